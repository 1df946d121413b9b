/*
 * Wraps the reset-confirmation dialog layout. It exposes an input field between cancel and reset
 * buttons on a LinearLayout root. inflate builds the tree from R.layout.dc_dialog_confirm_reset
 * and delegates to bind, which checks the three children in order and then stores them. Reading
 * the typed input and deciding what reset does are left to the holder of the binding.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcDialogConfirmResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  /**
   * Exposed as an EditText so callers can read its text when the reset button is clicked.
   */
  @NonNull
  public final EditText inputEt;

  @NonNull
  public final AppCompatButton resetBtn;

  private DcDialogConfirmResetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancelBtn, @NonNull EditText inputEt,
      @NonNull AppCompatButton resetBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.inputEt = inputEt;
    this.resetBtn = resetBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDialogConfirmResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDialogConfirmResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the inflated LinearLayout. The optional attach happens
    // in the next step.
    View root = inflater.inflate(R.layout.dc_dialog_confirm_reset, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDialogConfirmResetBinding bind(@NonNull View rootView) {
    // Looks up each child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is set ahead of each lookup so a break leaves the failing ID in place. If input_et is
      // missing, cancel_btn resolves first and id ends at R.id.input_et.
      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.input_et;
      EditText inputEt = ViewBindings.findChildViewById(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      AppCompatButton resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast requires the root to be a
      // LinearLayout.
      return new DcDialogConfirmResetBinding((LinearLayout) rootView, cancelBtn, inputEt, resetBtn);
    }
    // Resolves the stored ID to its resource name so the exception names the missing view rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
