/*
 * Binds one row of the dc_item_account_list layout: a checkbox, two text views and an image under
 * a ConstraintLayout. bind finds the four children by id in a fixed order and fails on the first
 * one absent. It also exposes the row root a second time, as the public field root. inflate
 * follows the same path as the other bindings, creating the tree, optionally attaching it, then
 * calling bind.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcItemAccountListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox check;

  @NonNull
  public final AppCompatTextView did;

  @NonNull
  public final ImageView img;

  @NonNull
  public final AppCompatTextView name;

  /**
   * root always holds the same object as rootView, because bind passes the one cast view for both
   * parameters. Code can change either field's view and affect the other.
   */
  @NonNull
  public final ConstraintLayout root;

  private DcItemAccountListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox check, @NonNull AppCompatTextView did, @NonNull ImageView img,
      @NonNull AppCompatTextView name, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.check = check;
    this.did = did;
    this.img = img;
    this.name = name;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcItemAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcItemAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, its layout params are applied to the row, but it is not attached
    // unless attachToParent is true.
    View root = inflater.inflate(R.layout.dc_item_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcItemAccountListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // For example, if check and did are present but img is missing, id ends as R.id.img, and
      // name is never searched.
      id = R.id.check;
      AppCompatCheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.did;
      AppCompatTextView did = ViewBindings.findChildViewById(rootView, id);
      if (did == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The row's own root is not looked up as a child. It is rootView itself, so it can never be
      // the missing view, only fail the cast.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new DcItemAccountListBinding((ConstraintLayout) rootView, check, did, img, name, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
