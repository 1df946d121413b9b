/*
 * Binds the help layout, which has one tips text and the shared title section. inflate builds the
 * tree, optionally attaches it to a parent and then calls bind. Bind requires tips_tv and title,
 * wraps the title view through DcCommonTitleBinding.bind, and throws a NullPointerException naming
 * the first missing ID.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcActivityHelpBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final TextView tipsTv;

   @NonNull
   public final DcCommonTitleBinding title;

   /**
    * Private, so instances exist only after bind has found both views.
    */
   private DcActivityHelpBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tipsTv,
       @NonNull DcCommonTitleBinding title) {
     this.rootView = rootView;
     this.tipsTv = tipsTv;
     this.title = title;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static DcActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static DcActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Passes false so the return value is the inflated root, which bind expects.
     View root = inflater.inflate(R.layout.dc_activity_help, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static DcActivityHelpBinding bind(@NonNull View rootView) {
     // Breaks out of the block on the first missing view, whose ID is then reported.
     int id;
     missingId: {
       // Checked first: if tips_tv and title are both missing, the message names tips_tv.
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
       DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

       // The cast requires dc_activity_help to have a ConstraintLayout at its root.
       return new DcActivityHelpBinding((ConstraintLayout) rootView, tipsTv, binding_title);
     }
     // Reached only via break, with id set to the ID that was not found.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
