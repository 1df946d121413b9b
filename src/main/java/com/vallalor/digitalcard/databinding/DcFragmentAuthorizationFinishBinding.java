/*
 * Binds the authorization-finish fragment layout: a ConstraintLayout root with a background View,
 * a RippleView and an AppCompatButton. inflate builds the tree, optionally attaches it, and passes
 * it to bind. bind finds the three views by ID and throws with the first missing ID's name if any
 * lookup fails.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.common.ui.RippleView;
import com.vallalor.digitalcard.R;

public final class DcFragmentAuthorizationFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final RippleView next;

  @NonNull
  public final AppCompatButton nextButton;

  /**
   * Private so that instances only come from bind, after all three views have been found.
   */
  private DcFragmentAuthorizationFinishBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull RippleView next, @NonNull AppCompatButton nextButton) {
    this.rootView = rootView;
    this.bg = bg;
    this.next = next;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcFragmentAuthorizationFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcFragmentAuthorizationFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params; when attachToParent is true, addView below attaches
    // the root and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dc_fragment_authorization_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcFragmentAuthorizationFinishBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      // next and next_button are separate views with separate IDs, and both are required.
      id = R.id.next;
      RippleView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.next_button;
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new DcFragmentAuthorizationFinishBinding((ConstraintLayout) rootView, bg, next,
          nextButton);
    }
    // Example: if bg resolves but next does not, id holds R.id.next, and next_button is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
