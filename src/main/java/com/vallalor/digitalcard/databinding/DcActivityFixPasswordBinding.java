/*
 * Binds the password-change layout, which holds two SplitEditText inputs, a RippleView and an
 * AppCompatButton, a show-password text, two LinearLayouts and the shared title section. inflate
 * builds the tree and delegates to bind. Bind resolves nine IDs in a fixed order, wrapping the
 * title view last, and calls the private constructor only if all of them are present. The first
 * missing ID ends the lookup and is reported in a NullPointerException, so every field of a
 * returned instance is non-null.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.common.ui.RippleView;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.view.SplitEditText;

public final class DcActivityFixPasswordBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Typed only as View, so any view class under bg_view satisfies the lookup.
    */
   @NonNull
   public final View bgView;

   /**
    * confirmPass and newPass share the SplitEditText type but come from separate IDs, confirm_pass
    * and new_pass.
    */
   @NonNull
   public final SplitEditText confirmPass;

   @NonNull
   public final SplitEditText newPass;

   @NonNull
   public final LinearLayout passwordLl;

   /**
    * save and saveBtn are distinct views with distinct IDs, one a RippleView and one an
    * AppCompatButton.
    */
   @NonNull
   public final RippleView save;

   @NonNull
   public final AppCompatButton saveBtn;

   @NonNull
   public final TextView showPwdTv;

   @NonNull
   public final LinearLayout tipsLl;

   @NonNull
   public final DcCommonTitleBinding title;

   private DcActivityFixPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
       @NonNull SplitEditText confirmPass, @NonNull SplitEditText newPass,
       @NonNull LinearLayout passwordLl, @NonNull RippleView save, @NonNull AppCompatButton saveBtn,
       @NonNull TextView showPwdTv, @NonNull LinearLayout tipsLl,
       @NonNull DcCommonTitleBinding title) {
     this.rootView = rootView;
     this.bgView = bgView;
     this.confirmPass = confirmPass;
     this.newPass = newPass;
     this.passwordLl = passwordLl;
     this.save = save;
     this.saveBtn = saveBtn;
     this.showPwdTv = showPwdTv;
     this.tipsLl = tipsLl;
     this.title = title;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static DcActivityFixPasswordBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static DcActivityFixPasswordBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Inflates with attachToRoot false so the return value is the layout root even when a parent
     // is given.
     View root = inflater.inflate(R.layout.dc_activity_fix_password, parent, false);
     if (attachToParent) {
       // Manual attach keeps the root as the value handed to bind.
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static DcActivityFixPasswordBinding bind(@NonNull View rootView) {
     // Breaks out of the block on the first missing view, whose ID is then reported.
     int id;
     missingId: {
       id = R.id.bg_view;
       View bgView = ViewBindings.findChildViewById(rootView, id);
       if (bgView == null) {
         break missingId;
       }

       // The generic lookup infers SplitEditText from the assignment; a view of another class
       // under confirm_pass would fail with ClassCastException rather than a null.
       id = R.id.confirm_pass;
       SplitEditText confirmPass = ViewBindings.findChildViewById(rootView, id);
       if (confirmPass == null) {
         break missingId;
       }

       // new_pass is checked after confirm_pass, so when both are missing only confirm_pass is
       // named.
       id = R.id.new_pass;
       SplitEditText newPass = ViewBindings.findChildViewById(rootView, id);
       if (newPass == null) {
         break missingId;
       }

       id = R.id.password_ll;
       LinearLayout passwordLl = ViewBindings.findChildViewById(rootView, id);
       if (passwordLl == null) {
         break missingId;
       }

       id = R.id.save;
       RippleView save = ViewBindings.findChildViewById(rootView, id);
       if (save == null) {
         break missingId;
       }

       id = R.id.save_btn;
       AppCompatButton saveBtn = ViewBindings.findChildViewById(rootView, id);
       if (saveBtn == null) {
         break missingId;
       }

       id = R.id.show_pwd_tv;
       TextView showPwdTv = ViewBindings.findChildViewById(rootView, id);
       if (showPwdTv == null) {
         break missingId;
       }

       id = R.id.tips_ll;
       LinearLayout tipsLl = ViewBindings.findChildViewById(rootView, id);
       if (tipsLl == null) {
         break missingId;
       }

       id = R.id.title;
       View title = ViewBindings.findChildViewById(rootView, id);
       if (title == null) {
         break missingId;
       }
       // The title is checked last, so DcCommonTitleBinding.bind runs only after all eight other
       // views were found.
       DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

       // The cast needs a ConstraintLayout root; the argument order follows the constructor, not
       // the lookup order.
       return new DcActivityFixPasswordBinding((ConstraintLayout) rootView, bgView, confirmPass,
           newPass, passwordLl, save, saveBtn, showPwdTv, tipsLl, binding_title);
     }
     // Reached only by break; id names the first lookup in the order above that returned null.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
