/*
 * Binds the dc_xpopup_drawer_popup_view layout, whose root PopupDrawerLayout holds a FrameLayout
 * content container. inflate creates the view and calls bind. bind searches only for
 * drawerContentContainer and reuses the root as drawerLayout, so getRoot and drawerLayout give the
 * same object.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;
import com.vallalor.library.xpopup.widget.PopupDrawerLayout;

public final class DcXpopupDrawerPopupViewBinding implements ViewBinding {
  @NonNull
  private final PopupDrawerLayout rootView;

  @NonNull
  public final FrameLayout drawerContentContainer;

  @NonNull
  public final PopupDrawerLayout drawerLayout;

  private DcXpopupDrawerPopupViewBinding(@NonNull PopupDrawerLayout rootView,
      @NonNull FrameLayout drawerContentContainer, @NonNull PopupDrawerLayout drawerLayout) {
    this.rootView = rootView;
    this.drawerContentContainer = drawerContentContainer;
    this.drawerLayout = drawerLayout;
  }

  @Override
  @NonNull
  public PopupDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcXpopupDrawerPopupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcXpopupDrawerPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params, and attaching is left to addView. When attaching is requested,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.dc_xpopup_drawer_popup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcXpopupDrawerPopupViewBinding bind(@NonNull View rootView) {
    int id;
    // A missing drawerContentContainer breaks out with id still set to its id, which names the
    // view in the thrown message.
    missingId: {
      id = R.id.drawerContentContainer;
      FrameLayout drawerContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContentContainer == null) {
        break missingId;
      }

      // No lookup is needed here because the root is the drawer layout. A root of another type
      // fails this cast with ClassCastException.
      PopupDrawerLayout drawerLayout = (PopupDrawerLayout) rootView;

      return new DcXpopupDrawerPopupViewBinding((PopupDrawerLayout) rootView,
          drawerContentContainer, drawerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
