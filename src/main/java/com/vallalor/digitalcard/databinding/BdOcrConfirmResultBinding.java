/*
 * Binds the confirm-result layout, rooted in an OCRCameraLayout, to its cancel button, confirm
 * button and image display view. inflate builds the layout and passes its root to bind. bind looks
 * up each view by id and either returns a binding holding all three or throws, naming the first
 * view not found. BdOcrActivityCameraBinding calls bind on its confirm container, so the same rule
 * applies there.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.ocr.ui.camera.OCRCameraLayout;
import com.vallalor.digitalcard.R;

public final class BdOcrConfirmResultBinding implements ViewBinding {
  @NonNull
  private final OCRCameraLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final ImageView displayImageView;

  private BdOcrConfirmResultBinding(@NonNull OCRCameraLayout rootView,
      @NonNull ImageView cancelButton, @NonNull ImageView confirmButton,
      @NonNull ImageView displayImageView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.displayImageView = displayImageView;
  }

  @Override
  @NonNull
  public OCRCameraLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BdOcrConfirmResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BdOcrConfirmResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes the layout params here; the view joins parent only through
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bd_ocr_confirm_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BdOcrConfirmResultBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found
    int id;
    missingId: {
      id = R.id.cancel_button;
      // findChildViewById searches below rootView, so an id placed on the root view itself would
      // not be found.
      ImageView btn_cancel = ViewBindings.findChildViewById(rootView, id);
      if (btn_cancel == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      ImageView btn_confirm = ViewBindings.findChildViewById(rootView, id);
      if (btn_confirm == null) {
        break missingId;
      }

      id = R.id.display_image_view;
      ImageView display_image_view = ViewBindings.findChildViewById(rootView, id);
      if (display_image_view == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not an OCRCameraLayout.
      return new BdOcrConfirmResultBinding((OCRCameraLayout) rootView, btn_cancel, btn_confirm,
          display_image_view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
