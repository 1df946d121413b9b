/*
 * Holds typed references to the views of the dc_activity_mine_did layout, including a nested
 * binding for its included title bar. Either inflate overload inflates the layout and defers to
 * bind. bind looks children up by id in a fixed order, builds the title's own binding from the
 * found title view, and throws on the first id not found. The two LinearLayouts and three buttons
 * are exposed as plain final fields.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.view.SplitEditText;

public final class DcActivityMineDidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final ImageView copyIv;

  @NonNull
  public final LinearLayout didLl;

  @NonNull
  public final TextView didTv;

  @NonNull
  public final AppCompatButton finishBtn;

  @NonNull
  public final LinearLayout inputPwdLl;

  @NonNull
  public final AppCompatButton nextBtn;

  @NonNull
  public final SplitEditText pwdEt;

  /**
   * A binding of its own rather than a view; its root is the view found under R.id.title.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  private DcActivityMineDidBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelBtn, @NonNull ImageView copyIv, @NonNull LinearLayout didLl,
      @NonNull TextView didTv, @NonNull AppCompatButton finishBtn, @NonNull LinearLayout inputPwdLl,
      @NonNull AppCompatButton nextBtn, @NonNull SplitEditText pwdEt,
      @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.copyIv = copyIv;
    this.didLl = didLl;
    this.didTv = didTv;
    this.finishBtn = finishBtn;
    this.inputPwdLl = inputPwdLl;
    this.nextBtn = nextBtn;
    this.pwdEt = pwdEt;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityMineDidBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityMineDidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns this layout's root; the parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.dc_activity_mine_did, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityMineDidBinding bind(@NonNull View rootView) {
    // Reassigned ahead of every lookup so the error path below can name the view that was missing.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      AppCompatButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.copy_iv;
      ImageView copyIv = ViewBindings.findChildViewById(rootView, id);
      if (copyIv == null) {
        break missingId;
      }

      id = R.id.did_ll;
      LinearLayout didLl = ViewBindings.findChildViewById(rootView, id);
      if (didLl == null) {
        break missingId;
      }

      id = R.id.did_tv;
      TextView didTv = ViewBindings.findChildViewById(rootView, id);
      if (didTv == null) {
        break missingId;
      }

      id = R.id.finish_btn;
      AppCompatButton finishBtn = ViewBindings.findChildViewById(rootView, id);
      if (finishBtn == null) {
        break missingId;
      }

      id = R.id.input_pwd_ll;
      LinearLayout inputPwdLl = ViewBindings.findChildViewById(rootView, id);
      if (inputPwdLl == null) {
        break missingId;
      }

      id = R.id.next_btn;
      AppCompatButton nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.pwd_et;
      SplitEditText pwdEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdEt == null) {
        break missingId;
      }

      id = R.id.title;
      // Found as a plain View because only its presence is checked here; its children are resolved
      // by the nested bind call next.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Any exception from the title's own bind propagates unchanged, so a broken title layout
      // reports its own missing id, not one from this layout.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      return new DcActivityMineDidBinding((ConstraintLayout) rootView, cancelBtn, copyIv, didLl,
          didTv, finishBtn, inputPwdLl, nextBtn, pwdEt, binding_title);
    }
    // Turns the numeric id into its resource name for the message; since title is looked up last,
    // a missing title is reported only after the eight other views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
