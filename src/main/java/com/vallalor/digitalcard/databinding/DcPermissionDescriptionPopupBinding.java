/*
 * Binds the permission-description popup, a FrameLayout holding a title and a description text
 * view. inflate builds the tree, and bind resolves the description first and then the title. bind
 * throws on the first one missing, so the constructor always receives both.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcPermissionDescriptionPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvPermissionDescription;

  @NonNull
  public final TextView tvPermissionTitle;

  /**
   * Both text arguments are TextView, so swapping description and title would still compile. The
   * order here must match the call in bind.
   */
  private DcPermissionDescriptionPopupBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvPermissionDescription, @NonNull TextView tvPermissionTitle) {
    this.rootView = rootView;
    this.tvPermissionDescription = tvPermissionDescription;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcPermissionDescriptionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent generates layout parameters, so the root's layout attributes
    // from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcPermissionDescriptionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The popup layout is inflated without attaching. It joins parent only through the addView
    // call below.
    View root = inflater.inflate(R.layout.dc_permission_description_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcPermissionDescriptionPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The description is checked before the title. If the description is missing, the exception
    // names tv_permission_description even when the title is missing too.
    missingId: {
      id = R.id.tv_permission_description;
      TextView tvPermissionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDescription == null) {
        break missingId;
      }

      id = R.id.tv_permission_title;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other root class throws ClassCastException here.
      return new DcPermissionDescriptionPopupBinding((FrameLayout) rootView,
          tvPermissionDescription, tvPermissionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
