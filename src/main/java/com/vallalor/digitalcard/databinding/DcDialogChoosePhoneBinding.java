/*
 * Wraps the phone-choice dialog layout, exposing its title, a RecyclerView list, and confirm and
 * cancel controls as fields. Construction goes inflate, then bind, then the private constructor,
 * and bind is the only path that checks that every child exists. Both the list's contents and the
 * button behavior belong to whoever holds the binding, since this class only locates the views.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcDialogChoosePhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTv;

  /**
   * The RecyclerView is exposed without an adapter or layout manager. The holder of the binding
   * must set both before any rows appear.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView titleTv;

  private DcDialogChoosePhoneBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelTv,
      @NonNull RecyclerView list, @NonNull Button okBtn, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.list = list;
    this.okBtn = okBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDialogChoosePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDialogChoosePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, because a true attach flag would make inflate return the
    // parent. The explicit addView below keeps the root in hand.
    View root = inflater.inflate(R.layout.dc_dialog_choose_phone, parent, false);
    if (attachToParent) {
      // This throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDialogChoosePhoneBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, so a break leaves id naming the failed
      // view. If cancel_tv alone is missing, the first lookup fails and id stays R.id.cancel_tv.
      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Built only after all four views resolve. The root cast fails with ClassCastException if
      // the layout's top element is not a ConstraintLayout.
      return new DcDialogChoosePhoneBinding((ConstraintLayout) rootView, cancelTv, list, okBtn,
          titleTv);
    }
    // Turns the failing numeric ID back into its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
