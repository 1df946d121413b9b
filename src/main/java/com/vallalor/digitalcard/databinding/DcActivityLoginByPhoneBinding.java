/*
 * Maps the phone-login layout onto typed references to its nine child views plus the root. A
 * caller either inflates the layout through an inflate overload or hands an already inflated root
 * to bind. bind resolves every child by id, stops at the first one missing, and passes the rest to
 * the private constructor. All references are final, so one binding stays tied to the view tree it
 * was built from.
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

public final class DcActivityLoginByPhoneBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; bind casts the given root to ConstraintLayout before
   * storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final View bgIv;

  @NonNull
  public final AppCompatEditText codeEt;

  @NonNull
  public final AppCompatButton loginBtn;

  @NonNull
  public final AppCompatEditText phoneEt;

  @NonNull
  public final TextView sendCodeTv;

  @NonNull
  public final TextView titleTv1;

  @NonNull
  public final TextView titleTv2;

  @NonNull
  public final ImageView topIv;

  private DcActivityLoginByPhoneBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull View bgIv, @NonNull AppCompatEditText codeEt, @NonNull AppCompatButton loginBtn,
      @NonNull AppCompatEditText phoneEt, @NonNull TextView sendCodeTv, @NonNull TextView titleTv1,
      @NonNull TextView titleTv2, @NonNull ImageView topIv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bgIv = bgIv;
    this.codeEt = codeEt;
    this.loginBtn = loginBtn;
    this.phoneEt = phoneEt;
    this.sendCodeTv = sendCodeTv;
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
  public static DcActivityLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the inflater has no parent to build the
    // root's layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so it returns the layout root instead of the parent; the parent
    // is still given so layout params are made for it, and attaching happens below.
    View root = inflater.inflate(R.layout.dc_activity_login_by_phone, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityLoginByPhoneBinding bind(@NonNull View rootView) {
    // Set before each lookup, so if the labeled block is left early it holds the id of the first
    // view not found.
    int id;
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

      id = R.id.code_et;
      AppCompatEditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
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

      id = R.id.send_code_tv;
      TextView sendCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeTv == null) {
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

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new DcActivityLoginByPhoneBinding((ConstraintLayout) rootView, backIv, bgIv, codeEt,
          loginBtn, phoneEt, sendCodeTv, titleTv1, titleTv2, topIv);
    }
    // Example: if back_iv and bg_iv resolve but code_et does not, id is still R.id.code_et here,
    // so the message names code_et and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
