/*
 * Inflates or binds the credential-management layout and returns one object with typed references
 * to its views. Both inflate overloads end in bind. Bind looks up every required ID under the root
 * and wraps the title view through DcCommonTitleBinding.bind. Only after all of that succeeds does
 * it call the private constructor, so no instance ever holds a missing view.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

/**
 * Every field is final and set once by the private constructor, so bind is the only way to obtain
 * an instance.
 */
public final class DcActivityCredentialManageBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final RadioButton certificateRb;

   @NonNull
   public final RecyclerView credentialRv;

   @NonNull
   public final RadioButton honorRb;

   @NonNull
   public final RadioGroup menuRg;

   /**
    * A nested binding built from the view with ID title, not a raw View.
    */
   @NonNull
   public final DcCommonTitleBinding title;

   @NonNull
   public final RadioButton welfareRb;

   private DcActivityCredentialManageBinding(@NonNull ConstraintLayout rootView,
       @NonNull RadioButton certificateRb, @NonNull RecyclerView credentialRv,
       @NonNull RadioButton honorRb, @NonNull RadioGroup menuRg,
       @NonNull DcCommonTitleBinding title, @NonNull RadioButton welfareRb) {
     this.rootView = rootView;
     this.certificateRb = certificateRb;
     this.credentialRv = credentialRv;
     this.honorRb = honorRb;
     this.menuRg = menuRg;
     this.title = title;
     this.welfareRb = welfareRb;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static DcActivityCredentialManageBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static DcActivityCredentialManageBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Always passes false, so the inflater returns the inflated root itself and not the parent;
     // the parent, when given, still supplies layout params, and attaching is done by hand below.
     View root = inflater.inflate(R.layout.dc_activity_credential_manage, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static DcActivityCredentialManageBinding bind(@NonNull View rootView) {
     // Breaks out of the block on the first missing view, whose ID is then reported.
     int id;
     missingId: {
       // Lookups run in this fixed order and stop at the first miss: with both honor_rb and
       // welfare_rb absent, the message names honor_rb only.
       id = R.id.certificate_rb;
       RadioButton certificateRb = ViewBindings.findChildViewById(rootView, id);
       if (certificateRb == null) {
         break missingId;
       }

       id = R.id.credential_rv;
       RecyclerView credentialRv = ViewBindings.findChildViewById(rootView, id);
       if (credentialRv == null) {
         break missingId;
       }

       id = R.id.honor_rb;
       RadioButton honorRb = ViewBindings.findChildViewById(rootView, id);
       if (honorRb == null) {
         break missingId;
       }

       id = R.id.menu_rg;
       RadioGroup menuRg = ViewBindings.findChildViewById(rootView, id);
       if (menuRg == null) {
         break missingId;
       }

       id = R.id.title;
       View title = ViewBindings.findChildViewById(rootView, id);
       if (title == null) {
         break missingId;
       }
       DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

       id = R.id.welfare_rb;
       RadioButton welfareRb = ViewBindings.findChildViewById(rootView, id);
       if (welfareRb == null) {
         break missingId;
       }

       // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
       // every lookup has passed.
       return new DcActivityCredentialManageBinding((ConstraintLayout) rootView, certificateRb,
           credentialRv, honorRb, menuRg, binding_title, welfareRb);
     }
     // Reached only through a break, with id still holding the ID whose lookup returned null;
     // getResourceName turns it into a name of the form package:id/entry.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
