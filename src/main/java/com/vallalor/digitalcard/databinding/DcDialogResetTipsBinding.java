/*
 * Wraps the reset-tips dialog layout, a LinearLayout root holding a cancel button and a next
 * button, in typed final fields. Callers either inflate the layout, which always ends in bind, or
 * call bind on a root they already have. bind resolves both buttons once, and the object
 * afterwards only hands out those references.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcDialogResetTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final AppCompatButton nextBtn;

  /**
   * Private so that instances only come from bind, which has already checked that every view is
   * non-null.
   */
  private DcDialogResetTipsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancelBtn, @NonNull AppCompatButton nextBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDialogResetTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached
    // until the caller places getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDialogResetTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but the inflater never
    // attaches it; attaching, when asked for, is done by addView below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_dialog_reset_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDialogResetTipsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      // id is reassigned before each lookup. If cancel_btn is found but next_btn is not, id still
      // holds R.id.next_btn at the break, and the message names next_btn.
      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      return new DcDialogResetTipsBinding((LinearLayout) rootView, cancelBtn, nextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
