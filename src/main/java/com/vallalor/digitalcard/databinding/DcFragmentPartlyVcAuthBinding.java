/*
 * Binds the views of the dc_fragment_partly_vc_auth layout to typed fields so callers reach them
 * without their own lookups. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up nine child views by id in a fixed order and builds the instance only when all nine are
 * found. Otherwise it throws, naming the first missing id. The constructor is private, so bind is
 * the only way to get an instance, and every field then points into that one view tree.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcFragmentPartlyVcAuthBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox agreeCb;

  @NonNull
  public final TextView agreeTv;

  @NonNull
  public final LinearLayout agreementLl;

  @NonNull
  public final TextView appNameTv;

  @NonNull
  public final AppCompatButton authBtn;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final RecyclerView infoRv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView tipsTv;

  private DcFragmentPartlyVcAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreeCb, @NonNull TextView agreeTv, @NonNull LinearLayout agreementLl,
      @NonNull TextView appNameTv, @NonNull AppCompatButton authBtn,
      @NonNull AppCompatButton cancelBtn, @NonNull RecyclerView infoRv, @NonNull ImageView logoIv,
      @NonNull TextView tipsTv) {
    this.rootView = rootView;
    this.agreeCb = agreeCb;
    this.agreeTv = agreeTv;
    this.agreementLl = agreementLl;
    this.appNameTv = appNameTv;
    this.authBtn = authBtn;
    this.cancelBtn = cancelBtn;
    this.infoRv = infoRv;
    this.logoIv = logoIv;
    this.tipsTv = tipsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentPartlyVcAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the new tree is not attached, so the caller adds getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentPartlyVcAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A given parent only supplies layout params here,
    // and attaching happens separately below, so bind always sees the same tree.
    View root = inflater.inflate(R.layout.dc_fragment_partly_vc_auth, parent, false);
    // If attachToParent is true, a non-null parent is required, because a null parent fails at
    // addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentPartlyVcAuthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of checks decides which name is reported. For example, if agree_cb is found but
      // agree_tv is not, id holds R.id.agree_tv when the block is left, and the seven later views
      // are never searched.
      id = R.id.agree_cb;
      CheckBox agreeCb = ViewBindings.findChildViewById(rootView, id);
      if (agreeCb == null) {
        break missingId;
      }

      id = R.id.agree_tv;
      TextView agreeTv = ViewBindings.findChildViewById(rootView, id);
      if (agreeTv == null) {
        break missingId;
      }

      id = R.id.agreement_ll;
      LinearLayout agreementLl = ViewBindings.findChildViewById(rootView, id);
      if (agreementLl == null) {
        break missingId;
      }

      id = R.id.app_name_tv;
      TextView appNameTv = ViewBindings.findChildViewById(rootView, id);
      if (appNameTv == null) {
        break missingId;
      }

      id = R.id.auth_btn;
      AppCompatButton authBtn = ViewBindings.findChildViewById(rootView, id);
      if (authBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.info_rv;
      RecyclerView infoRv = ViewBindings.findChildViewById(rootView, id);
      if (infoRv == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.tips_tv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. A root of any other type
      // throws ClassCastException here, even when every child was found.
      return new DcFragmentPartlyVcAuthBinding((ConstraintLayout) rootView, agreeCb, agreeTv,
          agreementLl, appNameTv, authBtn, cancelBtn, infoRv, logoIv, tipsTv);
    }
    // id still holds the value set just before the failed lookup, so the message carries that
    // view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
