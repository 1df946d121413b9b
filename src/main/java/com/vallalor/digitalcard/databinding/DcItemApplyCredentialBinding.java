/*
 * Binds the dc_item_apply_credential layout: a single RecyclerView under a ConstraintLayout root.
 * The root is exposed both through getRoot and as the field root. inflate builds the tree and
 * calls bind. bind requires apply_rv and throws, naming it, when it is absent.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcItemApplyCredentialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView applyRv;

  /**
   * Holds the same object as rootView, because bind passes the one cast view for both.
   */
  @NonNull
  public final ConstraintLayout root;

  private DcItemApplyCredentialBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView applyRv, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.applyRv = applyRv;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcItemApplyCredentialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcItemApplyCredentialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout params come from parent here. Attaching is a separate step that needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.dc_item_apply_credential, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcItemApplyCredentialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view if it is missing.
    int id;
    missingId: {
      // apply_rv is the only required child, so any error from this method names apply_rv or comes
      // from the cast below.
      id = R.id.apply_rv;
      RecyclerView applyRv = ViewBindings.findChildViewById(rootView, id);
      if (applyRv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, even after
      // apply_rv was found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new DcItemApplyCredentialBinding((ConstraintLayout) rootView, applyRv, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
