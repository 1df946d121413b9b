/*
 * Wraps the dc_dialog_password layout, binding an EditText, a reset text, a submit RippleView with
 * its text, and a title. inflate builds the tree and hands its root to bind. bind checks the five
 * ids in order and either returns a fully populated binding or throws, naming the first id not
 * found.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.common.ui.RippleView;
import com.vallalor.digitalcard.R;

public final class DcDialogPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a plain EditText reference; the binding stores no entered text of its own.
   */
  @NonNull
  public final EditText pass;

  @NonNull
  public final TextView resetTv;

  @NonNull
  public final RippleView submit;

  @NonNull
  public final AppCompatTextView submitTv;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private, so a binding exists only after bind has found every child.
   */
  private DcDialogPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull EditText pass,
      @NonNull TextView resetTv, @NonNull RippleView submit, @NonNull AppCompatTextView submitTv,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.pass = pass;
    this.resetTv = resetTv;
    this.submit = submit;
    this.submitTv = submitTv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDialogPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDialogPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the layout root that bind expects. With
    // attachToParent true, the root is added afterwards and parent must be non-null.
    View root = inflater.inflate(R.layout.dc_dialog_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDialogPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pass;
      EditText pass = ViewBindings.findChildViewById(rootView, id);
      if (pass == null) {
        break missingId;
      }

      id = R.id.reset_tv;
      TextView resetTv = ViewBindings.findChildViewById(rootView, id);
      if (resetTv == null) {
        break missingId;
      }

      id = R.id.submit;
      RippleView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // submit and submitTv are separate ids, each checked on its own, so a layout with one but
      // not the other fails here or above.
      id = R.id.submit_tv;
      AppCompatTextView submitTv = ViewBindings.findChildViewById(rootView, id);
      if (submitTv == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DcDialogPasswordBinding((ConstraintLayout) rootView, pass, resetTv, submit,
          submitTv, title);
    }
    // Runs only when a lookup broke out. For example, a missing submit_tv after pass, reset_tv and
    // submit were found yields a message naming submit_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
