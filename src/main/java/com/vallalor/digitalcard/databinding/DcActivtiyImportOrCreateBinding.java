/*
 * Turns the layout dc_activtiy_import_or_create into a view tree, or wraps one that already
 * exists, and keeps typed references to sixteen of its views. One of them is a nested
 * DcCommonTitleBinding for the view with id title. Callers get an instance only through inflate or
 * bind. inflate builds the tree and passes its root to bind, which looks up each required id in a
 * fixed order. bind then either builds the object or throws, naming the first id it could not
 * find. The fields never change after that, so a binding stays tied to the one tree it came from.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.vallalor.digitalcard.R;

/**
 * Every public field is final and is set once by the private constructor, so each one is non-null
 * for as long as the binding exists.
 */
public final class DcActivtiyImportOrCreateBinding implements ViewBinding {
    /**
     * This is the root of the tree. It is private and reached only through getRoot, which returns
     * it with its concrete ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View contentView;

    @NonNull
    public final Button createCard;

    @NonNull
    public final ImageView dot1Iv;

    @NonNull
    public final ImageView dot2Iv;

    @NonNull
    public final ImageView dot3Iv;

    @NonNull
    public final TextView guideInfoTv;

    @NonNull
    public final ConstraintLayout guideLl;

    @NonNull
    public final TextView guideTitleTv;

    @NonNull
    public final ViewPager guideVp;

    @NonNull
    public final Button importCard;

    @NonNull
    public final ConstraintLayout optionLayout;

    @NonNull
    public final Button startBtn;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    /**
     * The included title view is held as its own binding, so its children are reached through this
     * field rather than as fields of this class.
     */
    @NonNull
    public final DcCommonTitleBinding title;

    /**
     * The constructor is private, so bind is the only way to get an instance, and bind passes each
     * argument only after checking that it is non-null.
     */
    private DcActivtiyImportOrCreateBinding(@NonNull ConstraintLayout rootView,
            @NonNull View contentView, @NonNull Button createCard, @NonNull ImageView dot1Iv,
            @NonNull ImageView dot2Iv, @NonNull ImageView dot3Iv, @NonNull TextView guideInfoTv,
            @NonNull ConstraintLayout guideLl, @NonNull TextView guideTitleTv,
            @NonNull ViewPager guideVp, @NonNull Button importCard,
            @NonNull ConstraintLayout optionLayout, @NonNull Button startBtn,
            @NonNull TextView text1, @NonNull TextView text2, @NonNull DcCommonTitleBinding title) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.createCard = createCard;
        this.dot1Iv = dot1Iv;
        this.dot2Iv = dot2Iv;
        this.dot3Iv = dot3Iv;
        this.guideInfoTv = guideInfoTv;
        this.guideLl = guideLl;
        this.guideTitleTv = guideTitleTv;
        this.guideVp = guideVp;
        this.importCard = importCard;
        this.optionLayout = optionLayout;
        this.startBtn = startBtn;
        this.text1 = text1;
        this.text2 = text2;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DcActivtiyImportOrCreateBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater ignores the root's layout_ attributes, so use the
        // three-argument form when the root's sizing matters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DcActivtiyImportOrCreateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed to the inflater. The parent is then used only to build the root's
        // layout params, and attaching is left to the addView call below.
        View root = inflater.inflate(R.layout.dc_activtiy_import_or_create, parent, false);
        // attachToParent may be true only when parent is non-null, because parent.addView is
        // called with no null check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DcActivtiyImportOrCreateBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores its id before the search, so after a break, id still names the view
        // that was missing, and no later lookup runs. For example, if create_card is absent:
        // content_view is found, id becomes R.id.create_card, the search returns null, and control
        // jumps past the block to the throw.
        missingId: {
            id = R.id.content_view;
            View contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.create_card;
            Button createCard = ViewBindings.findChildViewById(rootView, id);
            if (createCard == null) {
                break missingId;
            }

            id = R.id.dot1_iv;
            ImageView dot1Iv = ViewBindings.findChildViewById(rootView, id);
            if (dot1Iv == null) {
                break missingId;
            }

            id = R.id.dot2_iv;
            ImageView dot2Iv = ViewBindings.findChildViewById(rootView, id);
            if (dot2Iv == null) {
                break missingId;
            }

            id = R.id.dot3_iv;
            ImageView dot3Iv = ViewBindings.findChildViewById(rootView, id);
            if (dot3Iv == null) {
                break missingId;
            }

            id = R.id.guide_info_tv;
            TextView guideInfoTv = ViewBindings.findChildViewById(rootView, id);
            if (guideInfoTv == null) {
                break missingId;
            }

            id = R.id.guide_ll;
            ConstraintLayout guideLl = ViewBindings.findChildViewById(rootView, id);
            if (guideLl == null) {
                break missingId;
            }

            id = R.id.guide_title_tv;
            TextView guideTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (guideTitleTv == null) {
                break missingId;
            }

            id = R.id.guide_vp;
            ViewPager guideVp = ViewBindings.findChildViewById(rootView, id);
            if (guideVp == null) {
                break missingId;
            }

            id = R.id.import_card;
            Button importCard = ViewBindings.findChildViewById(rootView, id);
            if (importCard == null) {
                break missingId;
            }

            id = R.id.option_layout;
            ConstraintLayout optionLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionLayout == null) {
                break missingId;
            }

            id = R.id.start_btn;
            Button startBtn = ViewBindings.findChildViewById(rootView, id);
            if (startBtn == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            // This id comes from androidx.databinding.library.R rather than the app's R. The
            // lookup therefore depends on that library's resources staying on the build path.
            id = androidx.databinding.library.R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            // Here the title view is only checked for presence. DcCommonTitleBinding.bind then
            // checks that view's own children and throws if one is missing. Because of that, the
            // error can name an id that is not a field of this class.
            id = R.id.title;
            View title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            DcCommonTitleBinding binding_title = DcCommonTitleBinding.bind(title);

            // The cast assumes the root is a ConstraintLayout. A root of another type throws
            // ClassCastException here, even when every id was found.
            return new DcActivtiyImportOrCreateBinding((ConstraintLayout) rootView, contentView,
                    createCard, dot1Iv, dot2Iv, dot3Iv, guideInfoTv, guideLl, guideTitleTv,
                    guideVp, importCard, optionLayout, startBtn, text1, text2, binding_title);
        }
        // Control reaches this line only through a break. getResourceName turns the int id into
        // its package:type/entry name, so the message ends in, for example, id/guide_vp instead of
        // a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
