/*
 * Binds the dc_activity_scan_word layout. Unlike the scan layout above, it has no title include
 * but adds a close icon and a plain View under gallery_view. bind looks up five ids in order. It
 * returns a new instance when all exist and throws NullPointerException naming the first missing
 * id otherwise.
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

public final class DcActivityScanWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIv;

  /**
   * Declared as View, so any view type under gallery_view binds; callers get no widget-specific
   * API from it.
   */
  @NonNull
  public final View galleryView;

  @NonNull
  public final ImageView mFlashIv;

  @NonNull
  public final PreviewView mPreviewView;

  @NonNull
  public final DcViewfinderView mViewfinderView;

  private DcActivityScanWordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIv,
      @NonNull View galleryView, @NonNull ImageView mFlashIv, @NonNull PreviewView mPreviewView,
      @NonNull DcViewfinderView mViewfinderView) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.galleryView = galleryView;
    this.mFlashIv = mFlashIv;
    this.mPreviewView = mPreviewView;
    this.mViewfinderView = mViewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityScanWordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a root with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityScanWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation so the layout root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.dc_activity_scan_word, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityScanWordBinding bind(@NonNull View rootView) {
    // Assigned before each findChildViewById so a break leaves it pointing at the missing view.
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.gallery_view;
      View galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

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

      // All five views were found; the root must be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new DcActivityScanWordBinding((ConstraintLayout) rootView, closeIv, galleryView,
          mFlashIv, mPreviewView, mViewfinderView);
    }
    // Example: if close_iv is missing, the block exits on its first check with id equal to
    // R.id.close_iv, and no other id is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
