/*
 * Binds the views of the dc_fragment_import_step_finish layout to typed final fields, so callers
 * reach them without repeated lookups. inflate builds the view tree from the layout and hands its
 * root to bind. bind finds each required child by id, checks that none is missing, and only then
 * calls the private constructor. A binding therefore never holds a null field, and a layout that
 * lacks any listed id fails at bind time with a NullPointerException naming that id.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.common.ui.RippleView;
import com.vallalor.digitalcard.R;

/**
 * Holds one reference per required view plus the root. The fields are final and set once in the
 * constructor, so the binding reflects the tree it was bound to and is not refreshed if views are
 * later added or removed.
 */
public final class DcFragmentImportStepFinishBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat bg2;

    @NonNull
    public final LinearLayoutCompat bg3;

    @NonNull
    public final TextView did;

    @NonNull
    public final RippleView finish;

    @NonNull
    public final AppCompatButton finishBtn;

    @NonNull
    public final ImageView headImg;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final TextView imgTip;

    @NonNull
    public final ImageView logoIv;

    @NonNull
    public final AppCompatEditText name;

    @NonNull
    public final AppCompatTextView stepOneTv;

    @NonNull
    public final AppCompatTextView stepThreeTv;

    @NonNull
    public final AppCompatTextView stepWordsTv;

    @NonNull
    public final TextView titleTv;

    /**
     * Private so that bind is the only way to create an instance, which guarantees every argument
     * was checked for null before it is stored.
     */
    private DcFragmentImportStepFinishBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayoutCompat bg2, @NonNull LinearLayoutCompat bg3,
            @NonNull TextView did, @NonNull RippleView finish, @NonNull AppCompatButton finishBtn,
            @NonNull ImageView headImg, @NonNull View headerDivider, @NonNull TextView imgTip,
            @NonNull ImageView logoIv, @NonNull AppCompatEditText name,
            @NonNull AppCompatTextView stepOneTv, @NonNull AppCompatTextView stepThreeTv,
            @NonNull AppCompatTextView stepWordsTv, @NonNull TextView titleTv) {
        this.rootView = rootView;
        this.bg2 = bg2;
        this.bg3 = bg3;
        this.did = did;
        this.finish = finish;
        this.finishBtn = finishBtn;
        this.headImg = headImg;
        this.headerDivider = headerDivider;
        this.imgTip = imgTip;
        this.logoIv = logoIv;
        this.name = name;
        this.stepOneTv = stepOneTv;
        this.stepThreeTv = stepThreeTv;
        this.stepWordsTv = stepWordsTv;
        this.titleTv = titleTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the returned root is not attached anywhere and the layout
     * parameters declared on the layout root are not resolved against any container.
     */
    @NonNull
    public static DcFragmentImportStepFinishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DcFragmentImportStepFinishBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent always false and attaches by hand afterwards. The parent
        // therefore only supplies layout parameters here, and the returned root is the inflated
        // layout itself rather than the parent.
        View root = inflater.inflate(R.layout.dc_fragment_import_step_finish, parent, false);
        // A true flag with a null parent fails here with a NullPointerException, so callers that
        // want attachment must pass a real container.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the ids in the fixed order below; when several are absent, only the first in this
     * order is reported. rootView must be the layout's root, since the final cast expects a
     * ConstraintLayout.
     */
    @NonNull
    public static DcFragmentImportStepFinishBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id, which is reported below.
        int id;
        missingId: {
            id = R.id.bg2;
            LinearLayoutCompat bg2 = ViewBindings.findChildViewById(rootView, id);
            if (bg2 == null) {
                break missingId;
            }

            id = R.id.bg3;
            LinearLayoutCompat bg3 = ViewBindings.findChildViewById(rootView, id);
            if (bg3 == null) {
                break missingId;
            }

            id = R.id.did;
            TextView did = ViewBindings.findChildViewById(rootView, id);
            if (did == null) {
                break missingId;
            }

            id = R.id.finish;
            RippleView finish = ViewBindings.findChildViewById(rootView, id);
            if (finish == null) {
                break missingId;
            }

            id = R.id.finish_btn;
            AppCompatButton finishBtn = ViewBindings.findChildViewById(rootView, id);
            if (finishBtn == null) {
                break missingId;
            }

            id = R.id.head_img;
            ImageView headImg = ViewBindings.findChildViewById(rootView, id);
            if (headImg == null) {
                break missingId;
            }

            id = R.id.header_divider;
            View headerDivider = ViewBindings.findChildViewById(rootView, id);
            if (headerDivider == null) {
                break missingId;
            }

            id = R.id.img_tip;
            TextView imgTip = ViewBindings.findChildViewById(rootView, id);
            if (imgTip == null) {
                break missingId;
            }

            id = R.id.logo_iv;
            ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
            if (logoIv == null) {
                break missingId;
            }

            id = R.id.name;
            AppCompatEditText name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.step_one_tv;
            AppCompatTextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
            if (stepOneTv == null) {
                break missingId;
            }

            id = R.id.step_three_tv;
            AppCompatTextView stepThreeTv = ViewBindings.findChildViewById(rootView, id);
            if (stepThreeTv == null) {
                break missingId;
            }

            id = R.id.step_words_tv;
            AppCompatTextView stepWordsTv = ViewBindings.findChildViewById(rootView, id);
            if (stepWordsTv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded. A root that is not a
            // ConstraintLayout raises ClassCastException here instead of the missing-view error.
            return new DcFragmentImportStepFinishBinding((ConstraintLayout) rootView, bg2, bg3, did,
                    finish, finishBtn, headImg, headerDivider, imgTip, logoIv, name, stepOneTv,
                    stepThreeTv, stepWordsTv, titleTv);
        }
        // Turns the numeric id left by the break into its full resource name for the message. The
        // id is always one of the R.id values assigned above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
