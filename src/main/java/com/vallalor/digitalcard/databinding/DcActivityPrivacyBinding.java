/*
 * Ties the dc_activity_privacy layout to typed fields: four LinearLayoutCompat rows, two
 * ImageViews, a TextView, and a nested binding for the included title. bind walks the ids in order
 * and stops with NullPointerException at the first absent view. Otherwise it wraps the root and
 * the found views in a new instance. The inflate overloads only inflate and then call bind.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat changeGestureLl;

  @NonNull
  public final LinearLayoutCompat didLl;

  /**
   * Typed as ImageView, so any on or off state is only what the caller draws on it; no toggle
   * logic lives here.
   */
  @NonNull
  public final ImageView fingerprintSwitch;

  @NonNull
  public final TextView fingerprintTv;

  @NonNull
  public final LinearLayoutCompat fixPassword;

  @NonNull
  public final ImageView gestureSwitch;

  @NonNull
  public final DcCommonTitleBinding title;

  @NonNull
  public final LinearLayoutCompat wordLl;

  private DcActivityPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat changeGestureLl, @NonNull LinearLayoutCompat didLl,
      @NonNull ImageView fingerprintSwitch, @NonNull TextView fingerprintTv,
      @NonNull LinearLayoutCompat fixPassword, @NonNull ImageView gestureSwitch,
      @NonNull DcCommonTitleBinding title, @NonNull LinearLayoutCompat wordLl) {
    this.rootView = rootView;
    this.changeGestureLl = changeGestureLl;
    this.didLl = didLl;
    this.fingerprintSwitch = fingerprintSwitch;
    this.fingerprintTv = fingerprintTv;
    this.fixPassword = fixPassword;
    this.gestureSwitch = gestureSwitch;
    this.title = title;
    this.wordLl = wordLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the defaults of no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so it always returns the inflated root,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.dc_activity_privacy, parent, false);
    if (attachToParent) {
      // Attaches by hand; a null parent with attachToParent true fails here with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityPrivacyBinding bind(@NonNull View rootView) {
    // Holds whichever id is being looked up, so on an early exit it names the missing view.
    int id;
    missingId: {
      id = R.id.change_gesture_ll;
      LinearLayoutCompat changeGestureLl = ViewBindings.findChildViewById(rootView, id);
      if (changeGestureLl == null) {
        break missingId;
      }

      id = R.id.did_ll;
      LinearLayoutCompat didLl = ViewBindings.findChildViewById(rootView, id);
      if (didLl == null) {
        break missingId;
      }

      id = R.id.fingerprint_switch;
      ImageView fingerprintSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintSwitch == null) {
        break missingId;
      }

      id = R.id.fingerprint_tv;
      TextView fingerprintTv = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintTv == null) {
        break missingId;
      }

      id = R.id.fix_password;
      LinearLayoutCompat fixPassword = ViewBindings.findChildViewById(rootView, id);
      if (fixPassword == null) {
        break missingId;
      }

      id = R.id.gesture_switch;
      ImageView gestureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gestureSwitch == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Binds the title's children right after title is found; if that throws, word_ll is never
      // checked.
      DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

      // Checked last, so its absence is reported only when every earlier view and the title's own
      // children were present.
      id = R.id.word_ll;
      LinearLayoutCompat wordLl = ViewBindings.findChildViewById(rootView, id);
      if (wordLl == null) {
        break missingId;
      }

      return new DcActivityPrivacyBinding((ConstraintLayout) rootView, changeGestureLl, didLl,
          fingerprintSwitch, fingerprintTv, fixPassword, gestureSwitch, binding_title, wordLl);
    }
    // Example: with word_ll absent, id equals R.id.word_ll on leaving the block, and
    // getResourceName yields its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
