/*
 * Binds the dc_item_apply_credential_add layout: three image views under a ConstraintLayout root.
 * The root is also exposed as the public field root. inflate builds the tree and passes it to
 * bind. bind checks bg_iv, head_img and name_iv in that order and throws at the first one absent.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcItemApplyCredentialAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final ImageView nameIv;

  /**
   * Always the same object as rootView. bind passes the one cast view for both parameters.
   */
  @NonNull
  public final ConstraintLayout root;

  private DcItemApplyCredentialAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgIv, @NonNull ImageView headImg, @NonNull ImageView nameIv,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.headImg = headImg;
    this.nameIv = nameIv;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcItemApplyCredentialAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcItemApplyCredentialAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes layout params only. The row is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dc_item_apply_credential_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcItemApplyCredentialAddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // For example, if bg_iv is found but head_img is not, the exception names head_img, and
      // name_iv is skipped.
      id = R.id.bg_iv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.name_iv;
      ImageView nameIv = ViewBindings.findChildViewById(rootView, id);
      if (nameIv == null) {
        break missingId;
      }

      // The root is the view handed in, not a looked-up child, so it can only fail through this
      // cast, with ClassCastException if it is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new DcItemApplyCredentialAddBinding((ConstraintLayout) rootView, bgIv, headImg, nameIv,
          root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
