/*
 * Binds the delete-history layout, which reuses the radio-group, list and title IDs of the
 * credential screen and adds an empty-state container and a tips text. The inflate overloads
 * create the view tree and pass its root to bind. Bind resolves eight IDs in a fixed order and
 * builds the nested title binding along the way. It then hands everything to the private
 * constructor. A missing ID ends the lookup at once and raises a NullPointerException naming that
 * ID, so callers never see a partly filled binding.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

/**
 * Immutable holder; getRoot returns the ConstraintLayout passed to the constructor, not a fresh
 * lookup.
 */
public final class DcActivityDeleteHistoryBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final RadioButton certificateRb;

   @NonNull
   public final RecyclerView credentialRv;

   /**
    * Required like every other field, so the layout must always contain empty_ll even when the
    * list has items.
    */
   @NonNull
   public final LinearLayout emptyLl;

   @NonNull
   public final RadioButton honorRb;

   @NonNull
   public final RadioGroup menuRg;

   @NonNull
   public final TextView tipsTv;

   @NonNull
   public final DcCommonTitleBinding title;

   @NonNull
   public final RadioButton welfareRb;

   private DcActivityDeleteHistoryBinding(@NonNull ConstraintLayout rootView,
       @NonNull RadioButton certificateRb, @NonNull RecyclerView credentialRv,
       @NonNull LinearLayout emptyLl, @NonNull RadioButton honorRb, @NonNull RadioGroup menuRg,
       @NonNull TextView tipsTv, @NonNull DcCommonTitleBinding title,
       @NonNull RadioButton welfareRb) {
     this.rootView = rootView;
     this.certificateRb = certificateRb;
     this.credentialRv = credentialRv;
     this.emptyLl = emptyLl;
     this.honorRb = honorRb;
     this.menuRg = menuRg;
     this.tipsTv = tipsTv;
     this.title = title;
     this.welfareRb = welfareRb;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static DcActivityDeleteHistoryBinding inflate(@NonNull LayoutInflater inflater) {
     // Shortcut for inflation with no parent, which leaves the root detached and without
     // parent-derived layout params.
     return inflate(inflater, null, false);
   }

   @NonNull
   public static DcActivityDeleteHistoryBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // The parent is passed only so layout params can be generated for the root; with
     // attachToParent false the root stays detached.
     View root = inflater.inflate(R.layout.dc_activity_delete_history, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static DcActivityDeleteHistoryBinding bind(@NonNull View rootView) {
     // Breaks out of the block on the first missing view, whose ID is then reported.
     int id;
     missingId: {
       id = R.id.certificate_rb;
       // ViewBindings.findChildViewById searches the descendants of rootView and yields null when
       // the ID is absent, which is what each check below relies on.
       RadioButton certificateRb = ViewBindings.findChildViewById(rootView, id);
       if (certificateRb == null) {
         break missingId;
       }

       id = R.id.credential_rv;
       RecyclerView credentialRv = ViewBindings.findChildViewById(rootView, id);
       if (credentialRv == null) {
         break missingId;
       }

       // Checked before honor_rb, so if both empty_ll and honor_rb are gone, the exception reports
       // empty_ll.
       id = R.id.empty_ll;
       LinearLayout emptyLl = ViewBindings.findChildViewById(rootView, id);
       if (emptyLl == null) {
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

       id = R.id.tips_tv;
       TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
       if (tipsTv == null) {
         break missingId;
       }

       id = R.id.title;
       View title = ViewBindings.findChildViewById(rootView, id);
       if (title == null) {
         break missingId;
       }
       // Runs only after the earlier six lookups succeeded; welfare_rb is still checked
       // afterwards, so the title binding can be built and then dropped if that last lookup fails.
       DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

       id = R.id.welfare_rb;
       RadioButton welfareRb = ViewBindings.findChildViewById(rootView, id);
       if (welfareRb == null) {
         break missingId;
       }

       // Argument order must match the constructor's parameter order, which differs from the
       // lookup order: binding_title comes before welfareRb.
       return new DcActivityDeleteHistoryBinding((ConstraintLayout) rootView, certificateRb,
           credentialRv, emptyLl, honorRb, menuRg, tipsTv, binding_title, welfareRb);
     }
     // Any break lands here; id is the last value assigned, which is the ID that could not be
     // found.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
