/*
 * Binds the face-auth layout: a shared title section above a ViewPager2. Both inflate overloads
 * inflate detached, optionally attach to the given parent, and then call bind. Bind requires the
 * title and view_pager IDs and builds the nested title binding first. It returns a new instance
 * only when both views exist and throws a NullPointerException naming the first missing one.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.vallalor.digitalcard.R;

public final class DcActivityFaceAuthBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Unlike most bindings here, the title comes first in field and constructor order, matching
    * alphabetical ID order.
    */
   @NonNull
   public final DcCommonTitleBinding title;

   @NonNull
   public final ViewPager2 viewPager;

   private DcActivityFaceAuthBinding(@NonNull ConstraintLayout rootView,
       @NonNull DcCommonTitleBinding title, @NonNull ViewPager2 viewPager) {
     this.rootView = rootView;
     this.title = title;
     this.viewPager = viewPager;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static DcActivityFaceAuthBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static DcActivityFaceAuthBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Passing false means the returned View is the layout root, which bind needs.
     View root = inflater.inflate(R.layout.dc_activity_face_auth, parent, false);
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static DcActivityFaceAuthBinding bind(@NonNull View rootView) {
     // Breaks out of the block on the first missing view, whose ID is then reported.
     int id;
     missingId: {
       id = R.id.title;
       View title = ViewBindings.findChildViewById(rootView, id);
       if (title == null) {
         break missingId;
       }
       // Built before view_pager is checked, so a missing view_pager throws after
       // DcCommonTitleBinding.bind has already run.
       DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

       id = R.id.view_pager;
       ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
       if (viewPager == null) {
         break missingId;
       }

       // The root must be a ConstraintLayout or the cast fails.
       return new DcActivityFaceAuthBinding((ConstraintLayout) rootView, binding_title, viewPager);
     }
     // id here is the ID whose lookup returned null: title if both are missing.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
