/*
 * Binds the file-source chooser dialog layout to typed references for its three option rows and
 * its cancel button. inflate creates the tree from R.layout.dc_dialog_choose_file and delegates to
 * bind, which fills every field or throws. After a binding exists, no view lookup happens again.
 * Callers keep the instance and attach listeners through its public final fields.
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

public final class DcDialogChooseFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cameraLl;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final LinearLayout fileLl;

  @NonNull
  public final LinearLayout galleryLl;

  private DcDialogChooseFileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cameraLl,
      @NonNull AppCompatButton cancelBtn, @NonNull LinearLayout fileLl,
      @NonNull LinearLayout galleryLl) {
    this.rootView = rootView;
    this.cameraLl = cameraLl;
    this.cancelBtn = cancelBtn;
    this.fileLl = fileLl;
    this.galleryLl = galleryLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDialogChooseFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDialogChooseFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the parent is used only to size the root's layout params. This way
    // inflate returns the inflated LinearLayout instead of the parent.
    View root = inflater.inflate(R.layout.dc_dialog_choose_file, parent, false);
    if (attachToParent) {
      // A true flag with a null parent makes addView throw, so this pairing is a precondition on
      // callers.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDialogChooseFileBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order, camera_ll through gallery_ll. If several views are missing,
      // only the first one in this order is reported.
      id = R.id.camera_ll;
      LinearLayout cameraLl = ViewBindings.findChildViewById(rootView, id);
      if (cameraLl == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.file_ll;
      LinearLayout fileLl = ViewBindings.findChildViewById(rootView, id);
      if (fileLl == null) {
        break missingId;
      }

      id = R.id.gallery_ll;
      LinearLayout galleryLl = ViewBindings.findChildViewById(rootView, id);
      if (galleryLl == null) {
        break missingId;
      }

      // Reached only when all four lookups return non-null, which keeps every @NonNull field
      // actually non-null. The cast throws if the root is not a LinearLayout.
      return new DcDialogChooseFileBinding((LinearLayout) rootView, cameraLl, cancelBtn, fileLl,
          galleryLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The label and this local share the name missingId without clashing, because Java keeps
    // labels in a separate namespace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
