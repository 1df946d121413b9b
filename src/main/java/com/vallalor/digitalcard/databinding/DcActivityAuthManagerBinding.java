/*
 * Binds the dc_activity_auth_manager layout, exposing a RecyclerView and a nested title binding
 * under a ConstraintLayout root. inflate hands the inflated root to bind, which checks auth_rv and
 * then title and builds the object, or throws naming whichever was missing first.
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

public final class DcActivityAuthManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView authRv;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityAuthManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView authRv, @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.authRv = authRv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityAuthManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityAuthManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false only supplies layout params; attaching happens on the
    // next lines, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dc_activity_auth_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityAuthManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.auth_rv;
      RecyclerView authRv = ViewBindings.findChildViewById(rootView, id);
      if (authRv == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Any exception from this nested bind ends bind before the root cast.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      return new DcActivityAuthManagerBinding((ConstraintLayout) rootView, authRv, binding_title);
    }
    // If both views are missing, only auth_rv is named, since it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
