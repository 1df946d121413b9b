/*
 * Inflates or binds the layout dc_dialog_apply_worker and keeps typed references to eleven of its
 * views, including two RippleView instances from com.vallalor.common.ui. inflate produces the tree and
 * passes its root to bind. bind resolves the ids one after another in a fixed order, and on the
 * first id it cannot find it stops and throws naming that id. Only when every view is present does
 * the private constructor run, so a binding that exists always has all fields set.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.common.ui.RippleView;
import com.vallalor.digitalcard.R;

/**
 * All view fields are final and non-null, so code holding a binding can use them directly without
 * null checks.
 */
public final class DcDialogApplyWorkerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView agreeTv;

    @NonNull
    public final View bg;

    /**
     * cancel and submit are typed as RippleView. If either id points to a view of another type in
     * the layout, the assignment in bind fails with ClassCastException rather than the
     * missing-view error.
     */
    @NonNull
    public final RippleView cancel;

    @NonNull
    public final AppCompatTextView cancelTv;

    @NonNull
    public final CheckBox check;

    @NonNull
    public final AppCompatTextView content;

    @NonNull
    public final AppCompatImageView img;

    @NonNull
    public final LinearLayout optionLayout;

    @NonNull
    public final RippleView submit;

    @NonNull
    public final AppCompatTextView submitTv;

    @NonNull
    public final AppCompatTextView title;

    /**
     * The constructor is private. bind is the only caller, and it passes each view only after
     * checking it is non-null.
     */
    private DcDialogApplyWorkerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView agreeTv,
            @NonNull View bg, @NonNull RippleView cancel, @NonNull AppCompatTextView cancelTv,
            @NonNull CheckBox check, @NonNull AppCompatTextView content,
            @NonNull AppCompatImageView img, @NonNull LinearLayout optionLayout,
            @NonNull RippleView submit, @NonNull AppCompatTextView submitTv,
            @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.agreeTv = agreeTv;
        this.bg = bg;
        this.cancel = cancel;
        this.cancelTv = cancelTv;
        this.check = check;
        this.content = content;
        this.img = img;
        this.optionLayout = optionLayout;
        this.submit = submit;
        this.submitTv = submitTv;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DcDialogApplyWorkerBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null, so LayoutInflater ignores the root's layout_ attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DcDialogApplyWorkerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach the root. The addView below attaches it when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.dc_dialog_apply_worker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DcDialogApplyWorkerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup writes its id before searching, so a break leaves the id of the missing
        // view. For example, if check is absent: agree_tv, bg, cancel and cancel_tv are found, id
        // becomes R.id.check, the search returns null, and control jumps to the throw.
        missingId: {
            id = R.id.agree_tv;
            TextView agreeTv = ViewBindings.findChildViewById(rootView, id);
            if (agreeTv == null) {
                break missingId;
            }

            id = R.id.bg;
            View bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.cancel;
            RippleView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.cancel_tv;
            AppCompatTextView cancelTv = ViewBindings.findChildViewById(rootView, id);
            if (cancelTv == null) {
                break missingId;
            }

            id = R.id.check;
            CheckBox check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            id = R.id.content;
            AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.img;
            AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
            if (img == null) {
                break missingId;
            }

            // DcActivtiyImportOrCreateBinding also looks up option_layout, but there as a
            // ConstraintLayout. Each bind searches only its own root, so the view types can differ
            // between the two layouts.
            id = R.id.option_layout;
            LinearLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionLayout == null) {
                break missingId;
            }

            id = R.id.submit;
            RippleView submit = ViewBindings.findChildViewById(rootView, id);
            if (submit == null) {
                break missingId;
            }

            id = R.id.submit_tv;
            AppCompatTextView submitTv = ViewBindings.findChildViewById(rootView, id);
            if (submitTv == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout. A different root type throws
            // ClassCastException here.
            return new DcDialogApplyWorkerBinding((ConstraintLayout) rootView, agreeTv, bg, cancel,
                    cancelTv, check, content, img, optionLayout, submit, submitTv, title);
        }
        // The exception message names only the first missing view. If several are missing, they
        // show up one at a time as each is restored and bind is run again.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
