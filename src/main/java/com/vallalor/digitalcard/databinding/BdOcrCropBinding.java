/*
 * Binds the crop layout, rooted in an OCRCameraLayout, to seven views: the cancel, confirm and
 * rotate buttons, a MaskView, a CropView, an OCRFrameLayout container and a FrameOverlayView.
 * inflate builds the layout and hands the root to bind, which resolves every id in turn and builds
 * the binding only when all seven are present. BdOcrActivityCameraBinding reaches this class
 * through its crop container, so any view missing here stops the whole camera screen from binding.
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

import com.baidu.ocr.ui.camera.MaskView;
import com.baidu.ocr.ui.camera.OCRCameraLayout;
import com.baidu.ocr.ui.camera.OCRFrameLayout;
import com.baidu.ocr.ui.crop.CropView;
import com.baidu.ocr.ui.crop.FrameOverlayView;
import com.vallalor.digitalcard.R;

public final class BdOcrCropBinding implements ViewBinding {
  @NonNull
  private final OCRCameraLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final MaskView cropMaskView;

  @NonNull
  public final CropView cropView;

  @NonNull
  public final OCRFrameLayout cropViewContainer;

  @NonNull
  public final FrameOverlayView overlayView;

  @NonNull
  public final ImageView rotateButton;

  private BdOcrCropBinding(@NonNull OCRCameraLayout rootView, @NonNull ImageView cancelButton,
      @NonNull ImageView confirmButton, @NonNull MaskView cropMaskView,
      @NonNull CropView cropView, @NonNull OCRFrameLayout cropViewContainer,
      @NonNull FrameOverlayView overlayView, @NonNull ImageView rotateButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.cropMaskView = cropMaskView;
    this.cropView = cropView;
    this.cropViewContainer = cropViewContainer;
    this.overlayView = overlayView;
    this.rotateButton = rotateButton;
  }

  @Override
  @NonNull
  public OCRCameraLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BdOcrCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BdOcrCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view itself, so the view is attached at
    // most once, by addView below.
    View root = inflater.inflate(R.layout.bd_ocr_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BdOcrCropBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found
    int id;
    // Lookups run in the constructor's parameter order, and the first null breaks out with id
    // unchanged. For example, a layout missing both crop_view and overlay_view reports crop_view.
    // After the break, getResourceName turns the int id into a resource name for the
    // NullPointerException message.
    missingId: {
      id = R.id.cancel_button;
      // Uses the same id as the confirm-result layout's cancel button. The search is limited to
      // this root, so the two views do not clash.
      ImageView btn_cancel = ViewBindings.findChildViewById(rootView, id);
      if (btn_cancel == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      ImageView btn_confirm = ViewBindings.findChildViewById(rootView, id);
      if (btn_confirm == null) {
        break missingId;
      }

      id = R.id.crop_mask_view;
      MaskView mask_view = ViewBindings.findChildViewById(rootView, id);
      if (mask_view == null) {
        break missingId;
      }

      id = R.id.crop_view;
      CropView crop_view = ViewBindings.findChildViewById(rootView, id);
      if (crop_view == null) {
        break missingId;
      }

      id = R.id.crop_view_container;
      OCRFrameLayout fl_crop_container = ViewBindings.findChildViewById(rootView, id);
      if (fl_crop_container == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      FrameOverlayView overlay_view = ViewBindings.findChildViewById(rootView, id);
      if (overlay_view == null) {
        break missingId;
      }

      id = R.id.rotate_button;
      ImageView btn_rotate = ViewBindings.findChildViewById(rootView, id);
      if (btn_rotate == null) {
        break missingId;
      }

      // The cast assumes the layout root is an OCRCameraLayout and throws ClassCastException
      // otherwise.
      return new BdOcrCropBinding((OCRCameraLayout) rootView, btn_cancel, btn_confirm, mask_view,
          crop_view, fl_crop_container, overlay_view, btn_rotate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
