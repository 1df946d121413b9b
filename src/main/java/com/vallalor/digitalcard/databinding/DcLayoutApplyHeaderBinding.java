/*
 * Turns the apply-header layout into a typed holder for its two step text views. inflate creates
 * the ConstraintLayout tree, and bind resolves both children by id, in order. The constructor
 * keeps them next to the root, so later code needs no findViewById calls.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcLayoutApplyHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView stepOneTv;

  @NonNull
  public final AppCompatTextView stepThreeTv;

  private DcLayoutApplyHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView stepOneTv, @NonNull AppCompatTextView stepThreeTv) {
    this.rootView = rootView;
    this.stepOneTv = stepOneTv;
    this.stepThreeTv = stepThreeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcLayoutApplyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcLayoutApplyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root comes back detached, and the caller must add it to a
    // parent. With true the root is added here before binding, so its parent is set by the time
    // bind runs.
    View root = inflater.inflate(R.layout.dc_layout_apply_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcLayoutApplyHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first miss. If both views are absent, the message
    // names only step_one_tv, and step_three_tv is never searched.
    missingId: {
      id = R.id.step_one_tv;
      AppCompatTextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
      if (stepOneTv == null) {
        break missingId;
      }

      id = R.id.step_three_tv;
      AppCompatTextView stepThreeTv = ViewBindings.findChildViewById(rootView, id);
      if (stepThreeTv == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout. It is cast only after both children have been
      // found.
      return new DcLayoutApplyHeaderBinding((ConstraintLayout) rootView, stepOneTv, stepThreeTv);
    }
    // getResourceName gives the id's full package:type/entry name for the message, not its raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
