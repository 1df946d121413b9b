/*
 * Binds the take-picture layout, rooted in an OCRCameraLayout, to its album button, CameraView,
 * light button and take-photo button. inflate builds the layout and passes the root to bind. bind
 * looks up the four views in that order and builds the binding only when all exist; otherwise it
 * throws a NullPointerException naming the first missing id. BdOcrActivityCameraBinding calls bind
 * on its take-picture container.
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

import com.baidu.ocr.ui.camera.CameraView;
import com.baidu.ocr.ui.camera.OCRCameraLayout;
import com.vallalor.digitalcard.R;

public final class BdOcrTakePictureBinding implements ViewBinding {
  @NonNull
  private final OCRCameraLayout rootView;

  @NonNull
  public final ImageView albumButton;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final ImageView lightButton;

  @NonNull
  public final ImageView takePhotoButton;

  private BdOcrTakePictureBinding(@NonNull OCRCameraLayout rootView,
      @NonNull ImageView albumButton, @NonNull CameraView cameraView,
      @NonNull ImageView lightButton, @NonNull ImageView takePhotoButton) {
    this.rootView = rootView;
    this.albumButton = albumButton;
    this.cameraView = cameraView;
    this.lightButton = lightButton;
    this.takePhotoButton = takePhotoButton;
  }

  @Override
  @NonNull
  public OCRCameraLayout getRoot() {
    // Returns the same root view that bind received, not a copy.
    return rootView;
  }

  @NonNull
  public static BdOcrTakePictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BdOcrTakePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; passing attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.bd_ocr_take_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BdOcrTakePictureBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found
    int id;
    // Breaking out keeps id at the failed lookup: with camera_view missing, id stays
    // R.id.camera_view and the message carries that resource's name.
    missingId: {
      id = R.id.album_button;
      ImageView btn_album = ViewBindings.findChildViewById(rootView, id);
      if (btn_album == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView camera_view = ViewBindings.findChildViewById(rootView, id);
      if (camera_view == null) {
        break missingId;
      }

      id = R.id.light_button;
      ImageView btn_light = ViewBindings.findChildViewById(rootView, id);
      if (btn_light == null) {
        break missingId;
      }

      id = R.id.take_photo_button;
      ImageView btn_take_photo = ViewBindings.findChildViewById(rootView, id);
      if (btn_take_photo == null) {
        break missingId;
      }

      return new BdOcrTakePictureBinding((OCRCameraLayout) rootView, btn_album, camera_view,
          btn_light, btn_take_photo);
    }
    // Reached only through a break, so id is always one of the four ids looked up above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
