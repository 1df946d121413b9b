/*
 * Wraps the dc_dialog_mian_account_list layout, exposing cancel and finish texts, a create
 * RippleView, a plain line View and a RecyclerView. Both inflate paths end in bind, which finds
 * the five children in order. bind aborts with an exception naming the first absent one, and
 * otherwise fixes the children in final fields.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.common.ui.RippleView;
import com.vallalor.digitalcard.R;

public final class DcDialogMianAccountListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancel;

  @NonNull
  public final RippleView create;

  @NonNull
  public final AppCompatTextView finish;

  /**
   * Held as a plain View, so a view of any type with this id satisfies the lookup.
   */
  @NonNull
  public final View line;

  /**
   * This class sets no adapter or layout manager on the list; that is left to whoever holds the
   * binding.
   */
  @NonNull
  public final RecyclerView list;

  private DcDialogMianAccountListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancel, @NonNull RippleView create,
      @NonNull AppCompatTextView finish, @NonNull View line, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.create = create;
    this.finish = finish;
    this.line = line;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDialogMianAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDialogMianAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate passes a null parent, so at this step the root's layout attributes
    // have no parent to produce layout params from.
    View root = inflater.inflate(R.layout.dc_dialog_mian_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDialogMianAccountListBinding bind(@NonNull View rootView) {
    int id;
    // Reassigning id before each lookup keeps it pointing at the view whose absence triggered a
    // break.
    missingId: {
      id = R.id.cancel;
      AppCompatTextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.create;
      RippleView create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.finish;
      AppCompatTextView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new DcDialogMianAccountListBinding((ConstraintLayout) rootView, cancel, create, finish,
          line, list);
    }
    // For example, if cancel, create and finish resolve but line does not, the message names
    // R.id.line through getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
