/*
 * Binds the OCR camera screen, a RelativeLayout holding three nested containers for taking,
 * cropping and confirming a picture, to typed fields. inflate builds the layout and hands its root
 * to bind. bind finds each container and passes it to the matching child binding's bind, so a view
 * missing from any nested layout also fails here. The result keeps the root and the three child
 * bindings, through which callers reach the individual views.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class BdOcrActivityCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BdOcrConfirmResultBinding confirmResultContainer;

  @NonNull
  public final BdOcrCropBinding cropContainer;

  @NonNull
  public final BdOcrTakePictureBinding takePictureContainer;

  private BdOcrActivityCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull BdOcrConfirmResultBinding confirmResultContainer,
      @NonNull BdOcrCropBinding cropContainer,
      @NonNull BdOcrTakePictureBinding takePictureContainer) {
    this.rootView = rootView;
    this.confirmResultContainer = confirmResultContainer;
    this.cropContainer = cropContainer;
    this.takePictureContainer = takePictureContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BdOcrActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BdOcrActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without adding the
    // view. The view is added just below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bd_ocr_activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BdOcrActivityCameraBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found
    int id;
    // The labeled block exits on the first lookup that returns null, and id still holds that
    // lookup's id, so the thrown message names exactly the missing view. Lookups run in field
    // order, so when several views are missing the confirm container is reported first.
    missingId: {
      id = R.id.confirm_result_container;
      View confirm_result_container = ViewBindings.findChildViewById(rootView, id);
      if (confirm_result_container == null) {
        break missingId;
      }
      BdOcrConfirmResultBinding confirmResultBinding = BdOcrConfirmResultBinding.bind(confirm_result_container);

      id = R.id.crop_container;
      View crop_container = ViewBindings.findChildViewById(rootView, id);
      if (crop_container == null) {
        break missingId;
      }
      BdOcrCropBinding cropBinding = BdOcrCropBinding.bind(crop_container);

      id = R.id.take_picture_container;
      View take_picture_container = ViewBindings.findChildViewById(rootView, id);
      if (take_picture_container == null) {
        break missingId;
      }
      BdOcrTakePictureBinding takePictureBinding = BdOcrTakePictureBinding.bind(take_picture_container);

      return new BdOcrActivityCameraBinding((RelativeLayout) rootView, confirmResultBinding, cropBinding,
          takePictureBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
