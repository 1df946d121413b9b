/*
 * Wraps the dc_dialog_coupon_share layout, whose root is a RelativeLayout holding a close icon and
 * the share_pyq_ll and share_wx_ll rows. inflate builds the tree and bind verifies that the three
 * children exist. Only then are they captured in final fields.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcDialogCouponShareBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout sharePyqLl;

  @NonNull
  public final LinearLayout shareWxLl;

  private DcDialogCouponShareBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout sharePyqLl, @NonNull LinearLayout shareWxLl) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.sharePyqLl = sharePyqLl;
    this.shareWxLl = shareWxLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDialogCouponShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDialogCouponShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind needs; parent is used
    // only for layout params at this step.
    View root = inflater.inflate(R.layout.dc_dialog_coupon_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDialogCouponShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      // The lookup searches below rootView by id; a null result means the layout has no such child
      // and aborts the build.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.share_pyq_ll;
      LinearLayout sharePyqLl = ViewBindings.findChildViewById(rootView, id);
      if (sharePyqLl == null) {
        break missingId;
      }

      id = R.id.share_wx_ll;
      LinearLayout shareWxLl = ViewBindings.findChildViewById(rootView, id);
      if (shareWxLl == null) {
        break missingId;
      }

      return new DcDialogCouponShareBinding((RelativeLayout) rootView, ivClose, sharePyqLl,
          shareWxLl);
    }
    // Reached only after a break, with id naming the missing view. For example, it names
    // share_wx_ll if the first two lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
