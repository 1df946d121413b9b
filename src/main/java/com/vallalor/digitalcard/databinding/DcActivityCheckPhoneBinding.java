/*
 * Binds the dc_activity_check_phone layout: an editable phone field, a login button, two title
 * texts, back and top images and a background view, all inside a ConstraintLayout. inflate builds
 * the tree and bind resolves its seven children in a fixed order, throwing a NullPointerException
 * that names the first one missing. Every field is final and set once in the private constructor,
 * so the binding can only be obtained through inflate or bind.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcActivityCheckPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  /**
   * Declared as plain View, so any element type with id bg_iv satisfies the lookup.
   */
  @NonNull
  public final View bgIv;

  @NonNull
  public final AppCompatButton loginBtn;

  @NonNull
  public final AppCompatEditText phoneEt;

  @NonNull
  public final TextView titleTv1;

  @NonNull
  public final TextView titleTv2;

  @NonNull
  public final ImageView topIv;

  private DcActivityCheckPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backIv, @NonNull View bgIv, @NonNull AppCompatButton loginBtn,
      @NonNull AppCompatEditText phoneEt, @NonNull TextView titleTv1, @NonNull TextView titleTv2,
      @NonNull ImageView topIv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bgIv = bgIv;
    this.loginBtn = loginBtn;
    this.phoneEt = phoneEt;
    this.titleTv1 = titleTv1;
    this.titleTv2 = titleTv2;
    this.topIv = topIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityCheckPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root stays detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityCheckPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dc_activity_check_phone, parent, false);
    // Skipped when attachToParent is false, which is the only case in which a null parent is
    // accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityCheckPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Checks run back_iv, bg_iv, login_btn, phone_et, title_tv1, title_tv2, top_iv; if, say,
    // phone_et and top_iv are both absent, the break at phone_et leaves id set to it and top_iv is
    // never checked.
    missingId: {
      id = R.id.back_iv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.bg_iv;
      View bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.login_btn;
      AppCompatButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.phone_et;
      AppCompatEditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.title_tv1;
      TextView titleTv1 = ViewBindings.findChildViewById(rootView, id);
      if (titleTv1 == null) {
        break missingId;
      }

      id = R.id.title_tv2;
      TextView titleTv2 = ViewBindings.findChildViewById(rootView, id);
      if (titleTv2 == null) {
        break missingId;
      }

      id = R.id.top_iv;
      ImageView topIv = ViewBindings.findChildViewById(rootView, id);
      if (topIv == null) {
        break missingId;
      }

      return new DcActivityCheckPhoneBinding((ConstraintLayout) rootView, backIv, bgIv, loginBtn,
          phoneEt, titleTv1, titleTv2, topIv);
    }
    // A missing view is reported as a NullPointerException carrying the resource name rather than
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
