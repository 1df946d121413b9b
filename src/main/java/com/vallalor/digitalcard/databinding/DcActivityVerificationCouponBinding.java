/*
 * Binds the views of layout dc_activity_verification_coupon to final fields: text views, three
 * buttons, several LinearLayout groups, a WebView and the nested title binding. inflate always
 * ends in bind, and bind resolves all fifteen views in one pass before the private constructor
 * runs, so every public field is non-null once an instance exists. Callers that already hold the
 * inflated root call bind directly.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcActivityVerificationCouponBinding implements ViewBinding {
  /**
   * The layout root, reachable only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView duringTv;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final LinearLayout failLl;

  @NonNull
  public final AppCompatButton finishBtn;

  @NonNull
  public final AppCompatButton finishSuccessBtn;

  @NonNull
  public final TextView giftNameTv;

  @NonNull
  public final TextView giftTv;

  @NonNull
  public final LinearLayout infoLl;

  @NonNull
  public final LinearLayout msgLl;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView siteNameTv;

  @NonNull
  public final TextView siteTv;

  @NonNull
  public final LinearLayout successLl;

  /**
   * Holds a nested binding made from the view under R.id.title, so callers reach the title's own
   * children through this object rather than through a plain View.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final WebView webView;

  /**
   * Private, so instances come only from bind, after all fifteen lookups have succeeded.
   */
  private DcActivityVerificationCouponBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView duringTv, @NonNull TextView errorTv, @NonNull LinearLayout failLl,
      @NonNull AppCompatButton finishBtn, @NonNull AppCompatButton finishSuccessBtn,
      @NonNull TextView giftNameTv, @NonNull TextView giftTv, @NonNull LinearLayout infoLl,
      @NonNull LinearLayout msgLl, @NonNull AppCompatButton okBtn, @NonNull TextView siteNameTv,
      @NonNull TextView siteTv, @NonNull LinearLayout successLl, @NonNull DcCommonTitleBinding title,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.duringTv = duringTv;
    this.errorTv = errorTv;
    this.failLl = failLl;
    this.finishBtn = finishBtn;
    this.finishSuccessBtn = finishSuccessBtn;
    this.giftNameTv = giftNameTv;
    this.giftTv = giftTv;
    this.infoLl = infoLl;
    this.msgLl = msgLl;
    this.okBtn = okBtn;
    this.siteNameTv = siteNameTv;
    this.siteTv = siteTv;
    this.successLl = successLl;
    this.title = title;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityVerificationCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityVerificationCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflate would otherwise return the parent, and bind must
    // get the layout root. Manual attaching below requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dc_activity_verification_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityVerificationCouponBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before looking the view up, so a break leaves id set to the first
    // missing view in this order. If both error_tv and web_view are absent, the message names
    // error_tv only.
    missingId: {
      id = R.id.during_tv;
      TextView duringTv = ViewBindings.findChildViewById(rootView, id);
      if (duringTv == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.fail_ll;
      LinearLayout failLl = ViewBindings.findChildViewById(rootView, id);
      if (failLl == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      AppCompatButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.finish_success_btn;
      AppCompatButton finishSuccessBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishSuccessBtn == null) {
        break missingId;
      }

      id = R.id.gift_name_tv;
      TextView giftNameTv = ViewBindings.findChildViewById(rootView, id);
      if (giftNameTv == null) {
        break missingId;
      }

      id = R.id.gift_tv;
      TextView giftTv = ViewBindings.findChildViewById(rootView, id);
      if (giftTv == null) {
        break missingId;
      }

      id = R.id.info_ll;
      LinearLayout infoLl = ViewBindings.findChildViewById(rootView, id);
      if (infoLl == null) {
        break missingId;
      }

      id = R.id.msg_ll;
      LinearLayout msgLl = ViewBindings.findChildViewById(rootView, id);
      if (msgLl == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      AppCompatButton okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.site_name_tv;
      TextView siteNameTv = ViewBindings.findChildViewById(rootView, id);
      if (siteNameTv == null) {
        break missingId;
      }

      id = R.id.site_tv;
      TextView siteTv = ViewBindings.findChildViewById(rootView, id);
      if (siteTv == null) {
        break missingId;
      }

      id = R.id.success_ll;
      LinearLayout successLl = ViewBindings.findChildViewById(rootView, id);
      if (successLl == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // web_view is looked up after this wrapping, so a missing title stops the search before
      // web_view is checked at all.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException when bind is given the root
      // of another layout.
      return new DcActivityVerificationCouponBinding((ConstraintLayout) rootView, duringTv, errorTv,
          failLl, finishBtn, finishSuccessBtn, giftNameTv, giftTv, infoLl, msgLl, okBtn, siteNameTv,
          siteTv, successLl, binding_title, webView);
    }
    // Runs only after a break. getResourceName yields package:type/entry, so a missing ok_btn
    // gives a message ending in id/ok_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
