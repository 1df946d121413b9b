/*
 * Binds the dc_xpopup_bottom_popup_view layout, whose root SmartDragLayout is the only bound view.
 * getRoot and bottomPopupContainer return that same object. inflate builds the view and then calls
 * bind, and bind only checks for null and casts, so it never searches for children.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallalor.digitalcard.R;
import com.vallalor.library.xpopup.widget.SmartDragLayout;

public final class DcXpopupBottomPopupViewBinding implements ViewBinding {
  @NonNull
  private final SmartDragLayout rootView;

  @NonNull
  public final SmartDragLayout bottomPopupContainer;

  private DcXpopupBottomPopupViewBinding(@NonNull SmartDragLayout rootView,
      @NonNull SmartDragLayout bottomPopupContainer) {
    this.rootView = rootView;
    this.bottomPopupContainer = bottomPopupContainer;
  }

  @Override
  @NonNull
  public SmartDragLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcXpopupBottomPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcXpopupBottomPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dc_xpopup_bottom_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcXpopupBottomPopupViewBinding bind(@NonNull View rootView) {
    // Enforces the annotated contract at run time, failing with the message rootView instead of
    // later at the cast. A root of another type fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SmartDragLayout bottomPopupContainer = (SmartDragLayout) rootView;

    return new DcXpopupBottomPopupViewBinding((SmartDragLayout) rootView, bottomPopupContainer);
  }
}
