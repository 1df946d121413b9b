/*
 * Binds the dc_item_add_word layout, a LinearLayout row holding a position text view and an
 * editable text field. inflate builds the row and hands it to bind. bind requires both views,
 * checks them in order, and throws, naming the first one it cannot find.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcItemAddWordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView positionTv;

  @NonNull
  public final AppCompatEditText word;

  private DcItemAddWordBinding(@NonNull LinearLayout rootView, @NonNull TextView positionTv,
      @NonNull AppCompatEditText word) {
    this.rootView = rootView;
    this.positionTv = positionTv;
    this.word = word;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcItemAddWordBinding inflate(@NonNull LayoutInflater inflater) {
    // The caller must attach the result itself, because this overload passes no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcItemAddWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so a parent is only needed when attachToParent is true.
    View root = inflater.inflate(R.layout.dc_item_add_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcItemAddWordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // position_tv is checked first. If both views are absent, only position_tv is named in the
      // exception.
      id = R.id.position_tv;
      TextView positionTv = ViewBindings.findChildViewById(rootView, id);
      if (positionTv == null) {
        break missingId;
      }

      id = R.id.word;
      AppCompatEditText word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException after
      // both lookups succeed.
      return new DcItemAddWordBinding((LinearLayout) rootView, positionTv, word);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
