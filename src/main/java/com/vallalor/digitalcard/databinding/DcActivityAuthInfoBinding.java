/*
 * Holds typed references to the views of the dc_activity_auth_info layout, including a
 * RecyclerView and a nested title binding. The inflate overloads inflate the layout, attach it by
 * hand if asked, and hand the root to bind. bind checks each id in order, wraps the title in
 * DcCommonTitleBinding, casts the root to ConstraintLayout and calls the private constructor, or
 * throws naming the first missing id.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcActivityAuthInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appNameTv;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final TextView dateTv;

  /**
   * bind sets no adapter or layout manager on this list; only the view reference is stored.
   */
  @NonNull
  public final RecyclerView infoRv;

  @NonNull
  public final TextView infoTv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityAuthInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appNameTv, @NonNull AppCompatButton cancelBtn, @NonNull TextView dateTv,
      @NonNull RecyclerView infoRv, @NonNull TextView infoTv, @NonNull ImageView logoIv,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.appNameTv = appNameTv;
    this.cancelBtn = cancelBtn;
    this.dateTv = dateTv;
    this.infoRv = infoRv;
    this.infoTv = infoTv;
    this.logoIv = logoIv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityAuthInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityAuthInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's root, not parent; parent must be
    // non-null when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.dc_activity_auth_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityAuthInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_name_tv;
      TextView appNameTv = ViewBindings.findChildViewById(rootView, id);
      if (appNameTv == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.info_rv;
      RecyclerView infoRv = ViewBindings.findChildViewById(rootView, id);
      if (infoRv == null) {
        break missingId;
      }

      id = R.id.info_tv;
      TextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      // Fetched as a plain View and then wrapped by DcCommonTitleBinding.bind, so the title field
      // holds that binding; this lookup runs last, after the six views above were found.
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // The root must be a ConstraintLayout, matching the type getRoot returns; any other type
      // throws ClassCastException here.
      return new DcActivityAuthInfoBinding((ConstraintLayout) rootView, appNameTv, cancelBtn,
          dateTv, infoRv, infoTv, logoIv, binding_title);
    }
    // id still holds the failing lookup, so for example a missing cancel_btn yields a message
    // ending in id/cancel_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
