/*
 * Binds the dc_activity_certificate_apply layout, whose LinearLayout root holds two included
 * layouts, an apply header and a title bar, plus a TextView and exit and submit buttons. bind
 * walks these in order and builds a nested binding for each include, so callers reach the included
 * views through applyHeader and title. Any absent child aborts with a NullPointerException naming
 * it.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcActivityCertificateApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built from the view found under apply_header, not a view itself.
   */
  @NonNull
  public final DcLayoutApplyHeaderBinding applyHeader;

  @NonNull
  public final TextView byTv;

  @NonNull
  public final AppCompatButton exitBtn;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityCertificateApplyBinding(@NonNull LinearLayout rootView,
      @NonNull DcLayoutApplyHeaderBinding applyHeader, @NonNull TextView byTv,
      @NonNull AppCompatButton exitBtn, @NonNull AppCompatButton submitBtn,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.applyHeader = applyHeader;
    this.byTv = byTv;
    this.exitBtn = exitBtn;
    this.submitBtn = submitBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityCertificateApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityCertificateApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then attached by hand, so with attachToParent false the
    // caller must add it to a container.
    View root = inflater.inflate(R.layout.dc_activity_certificate_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityCertificateApplyBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so falling out of this block reports whichever of
    // apply_header, by_tv, exit_btn, submit_btn or title was found missing first.
    missingId: {
      id = R.id.apply_header;
      View applyHeader = ViewBindings.findChildViewById(rootView, id);
      if (applyHeader == null) {
        break missingId;
      }
      // The header binding is created as soon as its view is found, before the lookups for by_tv
      // and the buttons run.
      DcLayoutApplyHeaderBinding binding_applyHeader = DcLayoutApplyHeaderBinding.bind(applyHeader);

      id = R.id.by_tv;
      TextView byTv = ViewBindings.findChildViewById(rootView, id);
      if (byTv == null) {
        break missingId;
      }

      id = R.id.exit_btn;
      AppCompatButton exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      AppCompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // The LinearLayout cast matches the root type returned by getRoot; any other root element
      // fails here.
      return new DcActivityCertificateApplyBinding((LinearLayout) rootView, binding_applyHeader,
          byTv, exitBtn, submitBtn, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
