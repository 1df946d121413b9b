/*
 * Binds the views of layout dc_activity_setting to typed final fields, so callers can reach the
 * eight LinearLayoutCompat rows, the size text and the nested title binding without repeated
 * lookups. Callers either inflate through inflate, which always ends in bind, or pass an already
 * inflated root straight to bind. bind checks every required view before building the object, so a
 * returned instance never holds a null field.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcActivitySettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat authManager;

  @NonNull
  public final LinearLayoutCompat chengduLl;

  @NonNull
  public final LinearLayoutCompat clearCache;

  @NonNull
  public final LinearLayoutCompat helpLl;

  @NonNull
  public final LinearLayoutCompat manageLl;

  @NonNull
  public final LinearLayoutCompat personalLl;

  @NonNull
  public final LinearLayoutCompat privacyManager;

  @NonNull
  public final LinearLayoutCompat resetManager;

  @NonNull
  public final AppCompatTextView size;

  /**
   * Holds a nested binding built by DcCommonTitleBinding.bind from the view found under
   * R.id.title, not the raw title view itself.
   */
  @NonNull
  public final DcCommonTitleBinding title;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private DcActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat authManager, @NonNull LinearLayoutCompat chengduLl,
      @NonNull LinearLayoutCompat clearCache, @NonNull LinearLayoutCompat helpLl,
      @NonNull LinearLayoutCompat manageLl, @NonNull LinearLayoutCompat personalLl,
      @NonNull LinearLayoutCompat privacyManager, @NonNull LinearLayoutCompat resetManager,
      @NonNull AppCompatTextView size, @NonNull DcCommonTitleBinding title) {
    this.rootView = rootView;
    this.authManager = authManager;
    this.chengduLl = chengduLl;
    this.clearCache = clearCache;
    this.helpLl = helpLl;
    this.manageLl = manageLl;
    this.personalLl = personalLl;
    this.privacyManager = privacyManager;
    this.resetManager = resetManager;
    this.size = size;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and attach is left false, because attaching
    // inside inflate would return the parent instead of the layout root that bind needs. Attaching
    // is done by hand below, so with attachToParent true a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dc_activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivitySettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first view that
    // was not found. Lookups run in this fixed order and stop at the first miss.
    missingId: {
      id = R.id.auth_manager;
      LinearLayoutCompat authManager = ViewBindings.findChildViewById(rootView, id);
      if (authManager == null) {
        break missingId;
      }

      id = R.id.chengdu_ll;
      LinearLayoutCompat chengduLl = ViewBindings.findChildViewById(rootView, id);
      if (chengduLl == null) {
        break missingId;
      }

      id = R.id.clear_cache;
      LinearLayoutCompat clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.help_ll;
      LinearLayoutCompat helpLl = ViewBindings.findChildViewById(rootView, id);
      if (helpLl == null) {
        break missingId;
      }

      id = R.id.manage_ll;
      LinearLayoutCompat manageLl = ViewBindings.findChildViewById(rootView, id);
      if (manageLl == null) {
        break missingId;
      }

      id = R.id.personal_ll;
      LinearLayoutCompat personalLl = ViewBindings.findChildViewById(rootView, id);
      if (personalLl == null) {
        break missingId;
      }

      id = R.id.privacy_manager;
      LinearLayoutCompat privacyManager = ViewBindings.findChildViewById(rootView, id);
      if (privacyManager == null) {
        break missingId;
      }

      id = R.id.reset_manager;
      LinearLayoutCompat resetManager = ViewBindings.findChildViewById(rootView, id);
      if (resetManager == null) {
        break missingId;
      }

      id = R.id.size;
      AppCompatTextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // A missing title breaks out before this call is reached, so DcCommonTitleBinding.bind only
      // ever receives a non-null view.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is handed the root of a different layout.
      return new DcActivitySettingBinding((ConstraintLayout) rootView, authManager, chengduLl,
          clearCache, helpLl, manageLl, personalLl, privacyManager, resetManager, size,
          binding_title);
    }
    // Reached only through a break. getResourceName renders the int as package:type/entry, so if
    // clear_cache is absent the message ends in id/clear_cache.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
