/*
 * Gives typed access to the views of the union-info dialog layout: eight text views, a close
 * button and a close image under a ConstraintLayout root. inflate creates the view tree and always
 * hands it to bind, which looks up all ten views by ID and only then builds the binding. Callers
 * holding an already inflated root call bind directly. The fields are final and set once, so a
 * binding always points at the same views as the root it was built from.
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

public final class DcDialogUnionInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final TextView cityTv;

  @NonNull
  public final AppCompatButton closeBtn;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView leaderUnionTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView typeTv;

  @NonNull
  public final TextView unionCodeTv;

  @NonNull
  public final TextView unionNameTv;

  @NonNull
  public final TextView validDateTv;

  /**
   * Private; its only caller is bind, after every lookup has returned non-null, which is what
   * backs the NonNull on each field.
   */
  private DcDialogUnionInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addressTv,
      @NonNull TextView cityTv, @NonNull AppCompatButton closeBtn, @NonNull ImageView closeIv,
      @NonNull TextView leaderUnionTv, @NonNull TextView nameTv, @NonNull TextView typeTv,
      @NonNull TextView unionCodeTv, @NonNull TextView unionNameTv,
      @NonNull TextView validDateTv) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.cityTv = cityTv;
    this.closeBtn = closeBtn;
    this.closeIv = closeIv;
    this.leaderUnionTv = leaderUnionTv;
    this.nameTv = nameTv;
    this.typeTv = typeTv;
    this.unionCodeTv = unionCodeTv;
    this.unionNameTv = unionNameTv;
    this.validDateTv = validDateTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDialogUnionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is created detached and without container layout
    // params, and the caller adds getRoot() wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDialogUnionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is added through addView below, so
    // attachToParent true with a null parent fails on that call.
    View root = inflater.inflate(R.layout.dc_dialog_union_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDialogUnionInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in the same order as the fields. The first one that returns null leaves the
    // block, so only one missing ID is reported even when several are absent.
    missingId: {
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

      // The close control exists twice, as closeBtn and closeIv, and both IDs must be present for
      // bind to succeed.
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.leader_union_tv;
      TextView leaderUnionTv = ViewBindings.findChildViewById(rootView, id);
      if (leaderUnionTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.type_tv;
      TextView typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      id = R.id.union_code_tv;
      TextView unionCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (unionCodeTv == null) {
        break missingId;
      }

      id = R.id.union_name_tv;
      TextView unionNameTv = ViewBindings.findChildViewById(rootView, id);
      if (unionNameTv == null) {
        break missingId;
      }

      id = R.id.valid_date_tv;
      TextView validDateTv = ViewBindings.findChildViewById(rootView, id);
      if (validDateTv == null) {
        break missingId;
      }

      // The cast relies on the layout's root element being a ConstraintLayout; getRoot() returns
      // that type.
      return new DcDialogUnionInfoBinding((ConstraintLayout) rootView, addressTv, cityTv, closeBtn,
          closeIv, leaderUnionTv, nameTv, typeTv, unionCodeTv, unionNameTv, validDateTv);
    }
    // Example: if address_tv through close_iv resolve but leader_union_tv does not, id holds
    // R.id.leader_union_tv here, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
