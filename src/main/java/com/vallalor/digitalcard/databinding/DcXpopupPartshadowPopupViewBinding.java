/*
 * Binds the dc_xpopup_partshadow_popup_view layout, whose root is a PartShadowContainer exposed
 * both as the root and as attachPopupContainer, so the two fields hold one view. The inflate
 * overloads build the tree and pass it to bind, which checks the root for null, casts it and
 * stores it. There are no child lookups.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallalor.digitalcard.R;
import com.vallalor.library.xpopup.widget.PartShadowContainer;

public final class DcXpopupPartshadowPopupViewBinding implements ViewBinding {
  @NonNull
  private final PartShadowContainer rootView;

  @NonNull
  public final PartShadowContainer attachPopupContainer;

  private DcXpopupPartshadowPopupViewBinding(@NonNull PartShadowContainer rootView,
      @NonNull PartShadowContainer attachPopupContainer) {
    this.rootView = rootView;
    this.attachPopupContainer = attachPopupContainer;
  }

  @Override
  @NonNull
  public PartShadowContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static DcXpopupPartshadowPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcXpopupPartshadowPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from it.
    // Attaching happens just below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dc_xpopup_partshadow_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcXpopupPartshadowPopupViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    PartShadowContainer attachPopupContainer = (PartShadowContainer) rootView;


    return new DcXpopupPartshadowPopupViewBinding((PartShadowContainer) rootView, attachPopupContainer);
  }
}
