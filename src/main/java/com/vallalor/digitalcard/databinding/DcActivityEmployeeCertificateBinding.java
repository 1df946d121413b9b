/*
 * Binds the employee-certificate layout, which holds a ViewPager2 and the shared title section.
 * inflate creates the view tree and then calls bind. Bind requires both IDs, converts the title
 * view into a DcCommonTitleBinding, and builds the instance only if both are found. Otherwise it
 * throws a NullPointerException naming the first missing ID.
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

public final class DcActivityEmployeeCertificateBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout rootView;

   /**
    * Despite its name, this is a ViewPager2 found under the ID fragment.
    */
   @NonNull
   public final ViewPager2 fragment;

   @NonNull
   public final DcCommonTitleBinding title;

   private DcActivityEmployeeCertificateBinding(@NonNull ConstraintLayout rootView,
       @NonNull ViewPager2 fragment, @NonNull DcCommonTitleBinding title) {
     this.rootView = rootView;
     this.fragment = fragment;
     this.title = title;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   @NonNull
   public static DcActivityEmployeeCertificateBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static DcActivityEmployeeCertificateBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // False keeps the inflater from attaching, so root is always the inflated layout.
     View root = inflater.inflate(R.layout.dc_activity_employee_certificate, parent, false);
     if (attachToParent) {
       // Attaching is done here, after inflation; the root is returned either way.
       parent.addView(root);
     }
     return bind(root);
   }

   @NonNull
   public static DcActivityEmployeeCertificateBinding bind(@NonNull View rootView) {
     // Breaks out of the block on the first missing view, whose ID is then reported.
     int id;
     missingId: {
       // Checked first: with fragment and title both absent, the exception names fragment.
       id = R.id.fragment;
       ViewPager2 fragment = ViewBindings.findChildViewById(rootView, id);
       if (fragment == null) {
         break missingId;
       }

       id = R.id.title;
       View title = ViewBindings.findChildViewById(rootView, id);
       if (title == null) {
         break missingId;
       }
       DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

       // Casting to ConstraintLayout requires that type at the root of
       // dc_activity_employee_certificate.
       return new DcActivityEmployeeCertificateBinding((ConstraintLayout) rootView, fragment,
           binding_title);
     }
     // id holds whichever lookup failed last before the break.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
