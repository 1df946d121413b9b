/*
 * Binds the dc_xpopup_bubble_attach_popup_view layout, whose BubbleLayout root is returned by
 * getRoot and also held in bubbleContainer as the same object. Both inflate overloads end in bind.
 * The one-argument overload passes no parent and no attachment.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallalor.digitalcard.R;
import com.vallalor.library.xpopup.widget.BubbleLayout;

public final class DcXpopupBubbleAttachPopupViewBinding implements ViewBinding {
  @NonNull
  private final BubbleLayout rootView;

  @NonNull
  public final BubbleLayout bubbleContainer;

  private DcXpopupBubbleAttachPopupViewBinding(@NonNull BubbleLayout rootView,
      @NonNull BubbleLayout bubbleContainer) {
    this.rootView = rootView;
    this.bubbleContainer = bubbleContainer;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcXpopupBubbleAttachPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcXpopupBubbleAttachPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here even when true is requested, because attaching is done by
    // addView below after params come from parent. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_xpopup_bubble_attach_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcXpopupBubbleAttachPopupViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    BubbleLayout bubbleContainer = (BubbleLayout) rootView;

    return new DcXpopupBubbleAttachPopupViewBinding((BubbleLayout) rootView, bubbleContainer);
  }
}
