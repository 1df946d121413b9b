/*
 * Binds the login screen, a ConstraintLayout holding image views, text views for finger, gesture,
 * lock, name, reset and version, and a LinearLayout held as loginBtnLl. Every inflation ends in
 * bind. bind resolves the twelve child IDs in order and builds the object only when all are
 * present; otherwise it throws a NullPointerException with the missing resource's name. No nested
 * layout bindings are involved, so every failure is reported by this class itself.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

/**
 * Every field is assigned once in the private constructor and never changes, so a binding always
 * holds the views found when bind ran.
 */
public final class DcActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView fingerLogoIv;

  @NonNull
  public final TextView fingerTv;

  @NonNull
  public final TextView gestureTv;

  @NonNull
  public final TextView lockTv;

  @NonNull
  public final LinearLayout loginBtnLl;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView nameTv;

  /**
   * resetPwdTv and resetTv are separate views with separate IDs, and bind checks reset_pwd_tv
   * before reset_tv.
   */
  @NonNull
  public final TextView resetPwdTv;

  @NonNull
  public final TextView resetTv;

  @NonNull
  public final ImageView topIv;

  @NonNull
  public final TextView versionTv;

  private DcActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView fingerLogoIv, @NonNull TextView fingerTv, @NonNull TextView gestureTv,
      @NonNull TextView lockTv, @NonNull LinearLayout loginBtnLl, @NonNull ImageView logoIv,
      @NonNull TextView nameTv, @NonNull TextView resetPwdTv, @NonNull TextView resetTv,
      @NonNull ImageView topIv, @NonNull TextView versionTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.fingerLogoIv = fingerLogoIv;
    this.fingerTv = fingerTv;
    this.gestureTv = gestureTv;
    this.lockTv = lockTv;
    this.loginBtnLl = loginBtnLl;
    this.logoIv = logoIv;
    this.nameTv = nameTv;
    this.resetPwdTv = resetPwdTv;
    this.resetTv = resetTv;
    this.topIv = topIv;
    this.versionTv = versionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; parent only shapes the layout params, and a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dc_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back_iv;
      // back_iv is checked first; when a layout has several gaps, the earliest in this sequence
      // decides the exception message.
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.finger_logo_iv;
      ImageView fingerLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (fingerLogoIv == null) {
        break missingId;
      }

      id = R.id.finger_tv;
      TextView fingerTv = ViewBindings.findChildViewById(rootView, id);
      if (fingerTv == null) {
        break missingId;
      }

      id = R.id.gesture_tv;
      TextView gestureTv = ViewBindings.findChildViewById(rootView, id);
      if (gestureTv == null) {
        break missingId;
      }

      id = R.id.lock_tv;
      TextView lockTv = ViewBindings.findChildViewById(rootView, id);
      if (lockTv == null) {
        break missingId;
      }

      id = R.id.login_btn_ll;
      LinearLayout loginBtnLl = ViewBindings.findChildViewById(rootView, id);
      if (loginBtnLl == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.reset_pwd_tv;
      TextView resetPwdTv = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdTv == null) {
        break missingId;
      }

      id = R.id.reset_tv;
      TextView resetTv = ViewBindings.findChildViewById(rootView, id);
      if (resetTv == null) {
        break missingId;
      }

      id = R.id.top_iv;
      ImageView topIv = ViewBindings.findChildViewById(rootView, id);
      if (topIv == null) {
        break missingId;
      }

      id = R.id.version_tv;
      TextView versionTv = ViewBindings.findChildViewById(rootView, id);
      if (versionTv == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root, and the arguments must keep the constructor's
      // order; the many TextView and ImageView parameters of the same type would let a swap
      // compile unnoticed.
      return new DcActivityLoginBinding((ConstraintLayout) rootView, backIv, fingerLogoIv,
          fingerTv, gestureTv, lockTv, loginBtnLl, logoIv, nameTv, resetPwdTv, resetTv, topIv,
          versionTv);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message; an ID
    // these resources do not know would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
