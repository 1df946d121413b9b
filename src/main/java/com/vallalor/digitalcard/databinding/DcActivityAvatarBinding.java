/*
 * Binds the dc_activity_avatar layout: a change button, a RecyclerView, a RippleView save control
 * and an included title bar. inflate creates the tree and passes it to bind, which resolves the
 * four children in a fixed order and returns a binding whose fields all point into the same root,
 * the one getRoot returns.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.common.ui.RippleView;
import com.vallalor.digitalcard.R;

public final class DcActivityAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton changeBtn;

  @NonNull
  public final RecyclerView headRv;

  @NonNull
  public final RippleView save;

  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton changeBtn, @NonNull RecyclerView headRv, @NonNull RippleView save,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.changeBtn = changeBtn;
    this.headRv = headRv;
    this.save = save;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root carries no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dc_activity_avatar, parent, false);
    // Only this branch attaches the root, and when it runs, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityAvatarBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order change_btn, head_rv, save, title, and the first one that returns
    // null ends the block with id still holding its value, so only that view is reported even if
    // later ones are missing too.
    missingId: {
      id = R.id.change_btn;
      AppCompatButton changeBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeBtn == null) {
        break missingId;
      }

      id = R.id.head_rv;
      RecyclerView headRv = ViewBindings.findChildViewById(rootView, id);
      if (headRv == null) {
        break missingId;
      }

      id = R.id.save;
      RippleView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // The included title view is wrapped in its own binding class, so its inner views are
      // reached through binding_title and not through this class.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      return new DcActivityAvatarBinding((ConstraintLayout) rootView, changeBtn, headRv, save,
          binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
