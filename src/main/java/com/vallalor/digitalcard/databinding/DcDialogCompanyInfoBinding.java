/*
 * Binds the company-details dialog layout. Four TextViews show name, code, city and address, and
 * two close controls are exposed: a button and an icon. inflate creates the tree from
 * R.layout.dc_dialog_company_info, then bind finds the six children by ID and either returns a
 * fully populated holder or throws. The fields are final, so a binding stays tied to the tree it
 * was built from, and callers fill the texts and wire both close controls themselves.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcDialogCompanyInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final TextView cityTv;

  /**
   * Both closeBtn and closeIv are required. The layout must hold both, or bind fails even if a
   * caller uses only one.
   */
  @NonNull
  public final AppCompatButton closeBtn;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView companyCodeTv;

  @NonNull
  public final TextView companyNameTv;

  private DcDialogCompanyInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressTv, @NonNull TextView cityTv, @NonNull AppCompatButton closeBtn,
      @NonNull ImageView closeIv, @NonNull TextView companyCodeTv,
      @NonNull TextView companyNameTv) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.cityTv = cityTv;
    this.closeBtn = closeBtn;
    this.closeIv = closeIv;
    this.companyCodeTv = companyCodeTv;
    this.companyNameTv = companyNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDialogCompanyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDialogCompanyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sizes the root here. Attaching is left to the explicit addView so that the
    // returned root is the dialog's own view.
    View root = inflater.inflate(R.layout.dc_dialog_company_info, parent, false);
    if (attachToParent) {
      // This throws if the flag is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDialogCompanyInfoBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups follow field order, address_tv first and company_name_tv last. The first missing
      // ID in that order is the one reported.
      id = R.id.address_tv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.city_tv;
      TextView cityTv = ViewBindings.findChildViewById(rootView, id);
      if (cityTv == null) {
        break missingId;
      }

      id = R.id.close_btn;
      AppCompatButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // close_iv is checked after close_btn. If both are absent, the message names close_btn.
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.company_code_tv;
      TextView companyCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (companyCodeTv == null) {
        break missingId;
      }

      id = R.id.company_name_tv;
      TextView companyNameTv = ViewBindings.findChildViewById(rootView, id);
      if (companyNameTv == null) {
        break missingId;
      }

      // All six children are non-null here, and the cast requires the root to be a
      // ConstraintLayout.
      return new DcDialogCompanyInfoBinding((ConstraintLayout) rootView, addressTv, cityTv, closeBtn,
          closeIv, companyCodeTv, companyNameTv);
    }
    // id names the view whose lookup failed. For example, a missing city_tv leaves id at
    // R.id.city_tv after address_tv succeeds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
