/*
 * Wraps the dc_dialog_identity_refresh layout, which has six required children: a RippleView close
 * control, a NestedScrollView, content and submit texts, a tips image and a title. inflate creates
 * the tree and defers to bind. bind resolves the children in declaration order and returns a
 * binding only if all six exist; otherwise it throws with the first missing id.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.common.ui.RippleView;
import com.vallalor.digitalcard.R;

public final class DcDialogIdentityRefreshBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RippleView close;

  /**
   * Bound independently of contentTv; bind does not check how the two are nested, only that each
   * id exists under the root.
   */
  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final AppCompatTextView contentTv;

  @NonNull
  public final AppCompatTextView submitTv;

  @NonNull
  public final ImageView tipsIv;

  @NonNull
  public final AppCompatTextView title;

  private DcDialogIdentityRefreshBinding(@NonNull ConstraintLayout rootView,
      @NonNull RippleView close, @NonNull NestedScrollView content,
      @NonNull AppCompatTextView contentTv, @NonNull AppCompatTextView submitTv,
      @NonNull ImageView tipsIv, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.contentTv = contentTv;
    this.submitTv = submitTv;
    this.tipsIv = tipsIv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDialogIdentityRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDialogIdentityRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, supplies layout params to the root during inflation but is not attached
    // to yet. A later attachToParent true needs it non-null.
    View root = inflater.inflate(R.layout.dc_dialog_identity_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDialogIdentityRefreshBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share one error path instead of six separate
    // throws.
    missingId: {
      id = R.id.close;
      RippleView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_tv;
      AppCompatTextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.submit_tv;
      AppCompatTextView submitTv = ViewBindings.findChildViewById(rootView, id);
      if (submitTv == null) {
        break missingId;
      }

      id = R.id.tips_iv;
      ImageView tipsIv = ViewBindings.findChildViewById(rootView, id);
      if (tipsIv == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast without a check; it must be a ConstraintLayout, or a ClassCastException
      // is thrown even though all children were found.
      return new DcDialogIdentityRefreshBinding((ConstraintLayout) rootView, close, content,
          contentTv, submitTv, tipsIv, title);
    }
    // id is the last value assigned before the break. For example, it is R.id.submit_tv when
    // close, content and content_tv were found but submit_tv was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
