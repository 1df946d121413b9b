/*
 * Wraps the inflated license-item layout so callers can reach its parts as fields. inflate builds
 * the view tree and hands it to bind. bind finds the one required CredentialView, and the private
 * constructor stores the root next to it. Every instance comes from bind, which throws instead of
 * returning a partial object.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.view.CredentialView;

public final class DcItemMemberTemplateLicenseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CredentialView credentialView;

  /**
   * bind casts the same rootView for this field, so it is always the object that getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  private DcItemMemberTemplateLicenseBinding(@NonNull LinearLayout rootView,
      @NonNull CredentialView credentialView, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.credentialView = credentialView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcItemMemberTemplateLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcItemMemberTemplateLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false lets the parent supply layout parameters, while
    // attaching is left to the next step. If attachToParent is true, parent must be non-null or
    // addView fails.
    View root = inflater.inflate(R.layout.dc_item_member_template_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcItemMemberTemplateLicenseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found. The
    // lines after the block turn that id into the exception message.
    missingId: {
      id = R.id.credential_view;
      CredentialView credentialView = ViewBindings.findChildViewById(rootView, id);
      if (credentialView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, not the missing-view
      // exception.
      LinearLayout root = (LinearLayout) rootView;

      return new DcItemMemberTemplateLicenseBinding((LinearLayout) rootView, credentialView, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
