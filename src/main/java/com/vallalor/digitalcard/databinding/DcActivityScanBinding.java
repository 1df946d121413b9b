/*
 * Binds the camera scan layout: a flash icon, a CameraX PreviewView, a DcViewfinderView and an
 * included title with its own binding. Callers get an instance only through inflate or bind. bind
 * resolves the four ids in order and throws on the first missing one.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;
import com.vallalor.library.kingzxing.DcViewfinderView;

public final class DcActivityScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView mFlashIv;

  /**
   * Found by id only; nothing here starts a camera or attaches a use case to it.
   */
  @NonNull
  public final PreviewView mPreviewView;

  @NonNull
  public final DcViewfinderView mViewfinderView;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityScanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView mFlashIv,
      @NonNull PreviewView mPreviewView, @NonNull DcViewfinderView mViewfinderView,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.mFlashIv = mFlashIv;
    this.mPreviewView = mPreviewView;
    this.mViewfinderView = mViewfinderView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root, then optionally
    // attaches it below.
    View root = inflater.inflate(R.layout.dc_activity_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityScanBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved so the throw below can name the absent view.
    int id;
    missingId: {
      id = R.id.m_flash_iv;
      ImageView mFlashIv = ViewBindings.findChildViewById(rootView, id);
      if (mFlashIv == null) {
        break missingId;
      }

      id = R.id.m_preview_view;
      PreviewView mPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (mPreviewView == null) {
        break missingId;
      }

      id = R.id.m_viewfinder_view;
      DcViewfinderView mViewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (mViewfinderView == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Nested bind of the included title; its failures surface from there, before this
      // constructor runs.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // Casts the root to ConstraintLayout; a root of any other type throws ClassCastException.
      return new DcActivityScanBinding((ConstraintLayout) rootView, mFlashIv, mPreviewView,
          mViewfinderView, binding_title);
    }
    // Example: a layout lacking m_viewfinder_view leaves id at R.id.m_viewfinder_view, so the
    // exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
