/*
 * Binds a list layout whose root view is itself the VerticalRecyclerView. bind therefore does no
 * child lookup. It only null-checks and casts the root, then stores the same object in both
 * rootView and recyclerView.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallalor.digitalcard.R;
import com.vallalor.library.xpopup.widget.VerticalRecyclerView;

public final class DcXpopupAttachImplListBinding implements ViewBinding {
  @NonNull
  private final VerticalRecyclerView rootView;

  /**
   * Always the same instance as rootView, because bind passes one cast value for both.
   */
  @NonNull
  public final VerticalRecyclerView recyclerView;

  private DcXpopupAttachImplListBinding(@NonNull VerticalRecyclerView rootView,
      @NonNull VerticalRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public VerticalRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DcXpopupAttachImplListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcXpopupAttachImplListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching. It joins parent only through addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dc_xpopup_attach_impl_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcXpopupAttachImplListBinding bind(@NonNull View rootView) {
    // This explicit check is the only failure path besides the cast. With no child ids, there is
    // no missing-view message to build.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a VerticalRecyclerView throws ClassCastException here.
    VerticalRecyclerView recyclerView = (VerticalRecyclerView) rootView;

    return new DcXpopupAttachImplListBinding((VerticalRecyclerView) rootView, recyclerView);
  }
}
