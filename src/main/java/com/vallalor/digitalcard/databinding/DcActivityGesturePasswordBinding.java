/*
 * Binds the gesture-password layout, which combines a PatternLockerView input, a
 * PatternIndicatorView, a message text, a background view, a container and the shared title
 * section. inflate creates the tree and passes it to bind. Bind fetches six IDs in a fixed order,
 * ending with the title, which it wraps as a nested binding. It returns an instance only when all
 * six exist and otherwise throws a NullPointerException naming the first absent ID.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;
import com.vallalor.library.patternlocker.PatternIndicatorView;
import com.vallalor.library.patternlocker.PatternLockerView;

public final class DcActivityGesturePasswordBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * A plain View, so the bg_view lookup accepts any view class.
    */
   @NonNull
   public final View bgView;

   @NonNull
   public final TextView msgTv;

   @NonNull
   public final LinearLayout passwordLl;

   @NonNull
   public final PatternIndicatorView patternIndicatorView;

   /**
    * The field is patternLockView while its type is PatternLockerView; it comes from the ID
    * pattern_lock_view.
    */
   @NonNull
   public final PatternLockerView patternLockView;

   @NonNull
   public final DcCommonTitleBinding title;

   private DcActivityGesturePasswordBinding(@NonNull ConstraintLayout rootView,
       @NonNull View bgView, @NonNull TextView msgTv, @NonNull LinearLayout passwordLl,
       @NonNull PatternIndicatorView patternIndicatorView,
       @NonNull PatternLockerView patternLockView, @NonNull DcCommonTitleBinding title) {
     this.rootView = rootView;
     this.bgView = bgView;
     this.msgTv = msgTv;
     this.passwordLl = passwordLl;
     this.patternIndicatorView = patternIndicatorView;
     this.patternLockView = patternLockView;
     this.title = title;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static DcActivityGesturePasswordBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static DcActivityGesturePasswordBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // False stops the inflater from attaching, so the returned value is the layout root, not the
     // parent.
     View root = inflater.inflate(R.layout.dc_activity_gesture_password, parent, false);
     if (attachToParent) {
       // Attaching happens only on request, after inflation.
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static DcActivityGesturePasswordBinding bind(@NonNull View rootView) {
     // Breaks out of the block on the first missing view, whose ID is then reported.
     int id;
     missingId: {
       id = R.id.bg_view;
       View bgView = ViewBindings.findChildViewById(rootView, id);
       if (bgView == null) {
         break missingId;
       }

       id = R.id.msg_tv;
       TextView msgTv = ViewBindings.findChildViewById(rootView, id);
       if (msgTv == null) {
         break missingId;
       }

       id = R.id.password_ll;
       LinearLayout passwordLl = ViewBindings.findChildViewById(rootView, id);
       if (passwordLl == null) {
         break missingId;
       }

       // pattern_indicator_view is checked before pattern_lock_view, so with both missing the
       // message names pattern_indicator_view.
       id = R.id.pattern_indicator_view;
       PatternIndicatorView patternIndicatorView = ViewBindings.findChildViewById(rootView, id);
       if (patternIndicatorView == null) {
         break missingId;
       }

       id = R.id.pattern_lock_view;
       // The result type is inferred from the assignment, so a different view class under this ID
       // fails with ClassCastException, not a null.
       PatternLockerView patternLockView = ViewBindings.findChildViewById(rootView, id);
       if (patternLockView == null) {
         break missingId;
       }

       id = R.id.title;
       View title = ViewBindings.findChildViewById(rootView, id);
       if (title == null) {
         break missingId;
       }
       // The nested binding is created only once all other lookups have passed, since title comes
       // last.
       DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

       // The root must be a ConstraintLayout; arguments follow the constructor's order.
       return new DcActivityGesturePasswordBinding((ConstraintLayout) rootView, bgView, msgTv,
           passwordLl, patternIndicatorView, patternLockView, binding_title);
     }
     // id still holds the ID of the failed lookup when control reaches here.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
