/*
 * Binds the layout dc_common_title, a LinearLayoutCompat root holding a Toolbar, two
 * AppCompatTextViews and one plain view. Besides being used on its own, it is reached from
 * DcActivtiyImportOrCreateBinding.bind, which passes in the included view with id title. Its
 * checks for missing ids therefore also decide whether that outer binding can be built.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcCommonTitleBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatTextView centerTitle;

    @NonNull
    public final AppCompatTextView rightTitle;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View view;

    /**
     * The constructor is private, so instances come only from bind, after every child has been
     * found.
     */
    private DcCommonTitleBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatTextView centerTitle, @NonNull AppCompatTextView rightTitle,
            @NonNull Toolbar toolbar, @NonNull View view) {
        this.rootView = rootView;
        this.centerTitle = centerTitle;
        this.rightTitle = rightTitle;
        this.toolbar = toolbar;
        this.view = view;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static DcCommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null, so the root's layout_ attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DcCommonTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root. The addView below does, and only when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.dc_common_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * When this bind is called from another binding, rootView is the included view, not an
     * activity root. A missing child here throws this method's exception with that child's id.
     */
    @NonNull
    public static DcCommonTitleBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            id = R.id.center_title;
            AppCompatTextView centerTitle = ViewBindings.findChildViewById(rootView, id);
            if (centerTitle == null) {
                break missingId;
            }

            id = R.id.right_title;
            AppCompatTextView rightTitle = ViewBindings.findChildViewById(rootView, id);
            if (rightTitle == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // This id name also appears in the fingerprint dialog binding. Each lookup searches
            // only under the given root, so the duplicate is harmless.
            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // The included view must be a LinearLayoutCompat, or this cast throws
            // ClassCastException.
            return new DcCommonTitleBinding((LinearLayoutCompat) rootView, centerTitle,
                    rightTitle, toolbar, view);
        }
        // This line is reached only by a break, with id still holding the child that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
