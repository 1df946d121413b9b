/*
 * Wraps the dc_dialog_gesture layout, binding a PatternLockerView, a reset text and a title.
 * Callers either inflate the layout or bind an existing tree. bind checks each child in order and
 * stops with an exception at the first absent one, so a returned binding never has null fields.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;
import com.vallalor.library.patternlocker.PatternLockerView;

public final class DcDialogGestureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Pattern input view from com.vallalor.library.patternlocker; this class only holds the reference
   * and attaches no listeners to it.
   */
  @NonNull
  public final PatternLockerView patternLockView;

  @NonNull
  public final TextView resetTv;

  @NonNull
  public final AppCompatTextView title;

  private DcDialogGestureBinding(@NonNull ConstraintLayout rootView,
      @NonNull PatternLockerView patternLockView, @NonNull TextView resetTv,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.patternLockView = patternLockView;
    this.resetTv = resetTv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDialogGestureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDialogGestureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred so that the returned View is the inflated root rather than the
    // parent, which keeps bind's input the same on both paths.
    View root = inflater.inflate(R.layout.dc_dialog_gesture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDialogGestureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pattern_lock_view;
      PatternLockerView patternLockView = ViewBindings.findChildViewById(rootView, id);
      if (patternLockView == null) {
        break missingId;
      }

      id = R.id.reset_tv;
      TextView resetTv = ViewBindings.findChildViewById(rootView, id);
      if (resetTv == null) {
        break missingId;
      }

      // The lookup covers only rootView's subtree, so a view with the same title id outside this
      // layout is never returned.
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DcDialogGestureBinding((ConstraintLayout) rootView, patternLockView, resetTv,
          title);
    }
    // Builds the error text from the id of the first missing child. For example, if only title is
    // absent, the first two lookups pass and the message names title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
