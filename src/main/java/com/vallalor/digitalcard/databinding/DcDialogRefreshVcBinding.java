/*
 * Wraps the dc_dialog_refresh_vc layout, which has two AppCompatButtons, cancel_btn and next_btn,
 * and a close icon. inflate creates the tree and bind resolves the three children in order. bind
 * returns a binding only when all three exist and throws otherwise.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcDialogRefreshVcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are final and set once, so the binding keeps pointing at the same views for its
   * lifetime.
   */
  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AppCompatButton nextBtn;

  private DcDialogRefreshVcBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelBtn, @NonNull ImageView closeIv,
      @NonNull AppCompatButton nextBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.closeIv = closeIv;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDialogRefreshVcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDialogRefreshVcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation, so bind receives it directly; parent only
    // contributes layout params.
    View root = inflater.inflate(R.layout.dc_dialog_refresh_vc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDialogRefreshVcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run cancel_btn, close_iv, next_btn, and that order decides which id is reported
      // when more than one is missing.
      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      return new DcDialogRefreshVcBinding((ConstraintLayout) rootView, cancelBtn, closeIv, nextBtn);
    }
    // If both cancel_btn and next_btn are absent, the first lookup breaks, so only cancel_btn
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
