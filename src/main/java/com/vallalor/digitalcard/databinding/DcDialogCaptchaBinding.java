/*
 * Turns the captcha dialog layout into typed view references. Both inflate overloads build the
 * view tree from R.layout.dc_dialog_captcha and pass its root to bind. bind resolves four children
 * by ID and returns a holder whose final fields never change afterward. A caller should create the
 * binding once and keep it, then reach the views through its fields and getRoot without further
 * lookups.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.view.captcha.widget.DragImageView;

public final class DcDialogCaptchaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final DragImageView dragView;

  @NonNull
  public final TextView refreshTv;

  @NonNull
  public final TextView titleTv;

  private DcDialogCaptchaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull DragImageView dragView, @NonNull TextView refreshTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.dragView = dragView;
    this.refreshTv = refreshTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDialogCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDialogCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attach set to false, so a non-null parent only supplies
    // layout params. Adding it by hand below keeps the returned root as the layout itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.dc_dialog_captcha, parent, false);
    if (attachToParent) {
      // Callers must pass a non-null parent whenever attachToParent is true, or this call throws.
      // The one-argument overload passes false, so it never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDialogCaptchaBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is assigned before every lookup so that, after a break, it still holds the ID of the
      // view that was not found.
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.drag_view;
      DragImageView dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.refresh_tv;
      TextView refreshTv = ViewBindings.findChildViewById(rootView, id);
      if (refreshTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. It runs only after all four
      // children have been found.
      return new DcDialogCaptchaBinding((ConstraintLayout) rootView, closeIv, dragView, refreshTv,
          titleTv);
    }
    // For example, if refresh_tv is absent, the first two lookups succeed, id equals
    // R.id.refresh_tv, and the message ends in a name of the form <package>:id/refresh_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
