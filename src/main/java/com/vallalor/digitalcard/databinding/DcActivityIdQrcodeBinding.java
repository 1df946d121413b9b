/*
 * Wraps the QR-code screen's inflated layout in an object whose final fields hold its child views,
 * so callers reach each view directly instead of searching by ID. Both inflate overloads end in
 * bind. bind looks up every required child under the root, binds the nested title layout through
 * DcCommonTitleBinding, and passes the results to the private constructor; getRoot hands the root
 * back. Any missing child stops binding with a NullPointerException naming the resource, so a
 * layout edit that drops or renames an ID fails at bind time rather than later.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcActivityIdQrcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  /**
   * Holds the text view whose layout ID is R.id.id; bind passes it in as id2, and the
   * constructor's parameter is named id.
   */
  @NonNull
  public final AppCompatTextView id_2;

  @NonNull
  public final AppCompatImageView qrCode;

  @NonNull
  public final AppCompatImageView qrCodeBorder;

  @NonNull
  public final AppCompatImageView refresh;

  @NonNull
  public final View refreshView;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView tip1;

  /**
   * Holds the binding of the included title layout, not a raw view, so its inner views are reached
   * through this object.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final AppCompatImageView unionImg;

  private DcActivityIdQrcodeBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull AppCompatTextView id, @NonNull AppCompatImageView qrCode,
      @NonNull AppCompatImageView qrCodeBorder, @NonNull AppCompatImageView refresh,
      @NonNull View refreshView, @NonNull AppCompatTextView time, @NonNull AppCompatTextView tip1,
      @NonNull DcCommonTitleBinding title, @NonNull AppCompatImageView unionImg) {
    this.rootView = rootView;
    this.bg = bg;
    this.id_2 = id;
    this.qrCode = qrCode;
    this.qrCodeBorder = qrCodeBorder;
    this.refresh = refresh;
    this.refreshView = refreshView;
    this.time = time;
    this.tip1 = tip1;
    this.title = title;
    this.unionImg = unionImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityIdQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityIdQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params that suit it, but attaching is always left false
    // here and done by hand below, so the view is added at most once.
    View root = inflater.inflate(R.layout.dc_activity_id_qrcode, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityIdQrcodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.id;
      AppCompatTextView id2 = ViewBindings.findChildViewById(rootView, id);
      if (id2 == null) {
        break missingId;
      }

      id = R.id.qr_code;
      AppCompatImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qr_code_border;
      AppCompatImageView qrCodeBorder = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeBorder == null) {
        break missingId;
      }

      id = R.id.refresh;
      AppCompatImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.refresh_view;
      View refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tip_1;
      AppCompatTextView tip1 = ViewBindings.findChildViewById(rootView, id);
      if (tip1 == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The nested binding is built before union_img is checked, so any failure thrown by
      // DcCommonTitleBinding.bind propagates out of this method first.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.union_img;
      AppCompatImageView unionImg = ViewBindings.findChildViewById(rootView, id);
      if (unionImg == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type raises
      // ClassCastException here, after all lookups have passed.
      return new DcActivityIdQrcodeBinding((ConstraintLayout) rootView, bg, id2, qrCode,
          qrCodeBorder, refresh, refreshView, time, tip1, binding_title, unionImg);
    }
    // Checks run in a fixed order, so only the first absent ID is reported: if both refresh and
    // time were removed, id still holds R.id.refresh when the block is left, and the message names
    // that resource alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
