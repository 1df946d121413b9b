/*
 * Binds a popup adapter row that adds a CheckView to an image and a text. The layout is a
 * LinearLayout whose three children are found by id in bind. bind fails with the first missing id.
 * The constructor keeps those children next to the root. inflate creates the row and passes its
 * root to bind.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;
import com.vallalor.library.xpopup.widget.CheckView;

public final class DcXpopupAdapterTextMatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the CheckView from the xpopup widget package. A layout that declares a different view
   * class under check_view fails at the lookup in bind.
   */
  @NonNull
  public final CheckView checkView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvText;

  private DcXpopupAdapterTextMatchBinding(@NonNull LinearLayout rootView,
      @NonNull CheckView checkView, @NonNull ImageView ivImage, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.ivImage = ivImage;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcXpopupAdapterTextMatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcXpopupAdapterTextMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout parameters. attachToParent
    // true then adds the row with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_xpopup_adapter_text_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcXpopupAdapterTextMatchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The check view is looked up first. If it is absent, the exception names check_view, and the
    // image and text are never searched.
    missingId: {
      id = R.id.check_view;
      CheckView checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      // Uses the same iv_image and tv_text ids as the plain text row, so one layout id set serves
      // both row kinds.
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type throws ClassCastException once all
      // three children are found.
      return new DcXpopupAdapterTextMatchBinding((LinearLayout) rootView, checkView, ivImage,
          tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
