/*
 * Wraps the views of the dc_fragment_create_card_password layout in one object, so callers reach
 * each of its 34 named children through a final field instead of repeated lookups. Both inflate
 * overloads inflate the layout and pass its root to bind. bind finds every required child by ID,
 * in a fixed order, and only then calls the private constructor to store them. If any child is
 * absent, bind stops at the first one and throws NullPointerException naming that ID, so a binding
 * object only exists when every field is non-null.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.common.ui.RippleView;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.view.CircleProgressView;
import com.vallalor.digitalcard.view.SplitEditText;

/**
 * Holds only references: every field is final and set once in the constructor. The binding never
 * reads the hierarchy again, so if a view is later removed or replaced, the field still points to
 * the original one.
 */
public final class DcFragmentCreateCardPasswordBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, typed as ConstraintLayout; bind casts the inflated root to
     * this type, so the layout's top element must be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox check;

    /**
     * pass and confirmPass are both SplitEditText; the binding only stores them and sets no
     * listeners or text on either.
     */
    @NonNull
    public final SplitEditText confirmPass;

    @NonNull
    public final LinearLayoutCompat createKeyError;

    @NonNull
    public final TextView createTextTv;

    @NonNull
    public final ConstraintLayout creatingLayout;

    @NonNull
    public final TextView creatingSubTv;

    @NonNull
    public final TextView creatingTv;

    @NonNull
    public final VideoView descVv;

    @NonNull
    public final CheckBox fingerprintSwitch;

    @NonNull
    public final TextView fingerprintTv;

    @NonNull
    public final AppCompatButton laterTv;

    /**
     * next, protectBtn and recreateBtn share the RippleView type, so nothing here tells them apart
     * except their layout IDs.
     */
    @NonNull
    public final RippleView next;

    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final AppCompatTextView pNum;

    @NonNull
    public final SplitEditText pass;

    @NonNull
    public final ConstraintLayout passwordLayout;

    @NonNull
    public final ImageView playIv;

    @NonNull
    public final CircleProgressView progress;

    @NonNull
    public final RippleView protectBtn;

    @NonNull
    public final TextView protectInfoTv;

    @NonNull
    public final TextView protectTitleTv;

    @NonNull
    public final RippleView recreateBtn;

    @NonNull
    public final TextView showPwdTv;

    @NonNull
    public final AppCompatTextView stepCreateTv;

    @NonNull
    public final AppCompatTextView stepOneTv;

    @NonNull
    public final AppCompatTextView stepTwoTv;

    @NonNull
    public final TextView strengthTextTv;

    @NonNull
    public final TextView strengthTv;

    @NonNull
    public final ConstraintLayout successLayout;

    @NonNull
    public final AppCompatTextView tip;

    @NonNull
    public final AppCompatTextView tipConfirmNewPassw;

    @NonNull
    public final TextView tipNewPassw;

    @NonNull
    public final TextView tipsTv;

    /**
     * Typed as plain View, so bind accepts any view class under video_bg_view, unlike the other
     * fields whose declared types force a cast on lookup.
     */
    @NonNull
    public final View videoBgView;

    /**
     * Private, so bind is the only way to get an instance, and it relies on bind having checked
     * every argument for null. Parameters follow the layout IDs in sorted order, as bind passes
     * them. Many share a type such as TextView, so swapping two arguments would still compile but
     * would bind the wrong views.
     */
    private DcFragmentCreateCardPasswordBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBox check, @NonNull SplitEditText confirmPass,
            @NonNull LinearLayoutCompat createKeyError, @NonNull TextView createTextTv,
            @NonNull ConstraintLayout creatingLayout, @NonNull TextView creatingSubTv,
            @NonNull TextView creatingTv, @NonNull VideoView descVv,
            @NonNull CheckBox fingerprintSwitch, @NonNull TextView fingerprintTv,
            @NonNull AppCompatButton laterTv, @NonNull RippleView next,
            @NonNull AppCompatButton nextButton, @NonNull AppCompatTextView pNum,
            @NonNull SplitEditText pass, @NonNull ConstraintLayout passwordLayout,
            @NonNull ImageView playIv, @NonNull CircleProgressView progress,
            @NonNull RippleView protectBtn, @NonNull TextView protectInfoTv,
            @NonNull TextView protectTitleTv, @NonNull RippleView recreateBtn,
            @NonNull TextView showPwdTv, @NonNull AppCompatTextView stepCreateTv,
            @NonNull AppCompatTextView stepOneTv, @NonNull AppCompatTextView stepTwoTv,
            @NonNull TextView strengthTextTv, @NonNull TextView strengthTv,
            @NonNull ConstraintLayout successLayout, @NonNull AppCompatTextView tip,
            @NonNull AppCompatTextView tipConfirmNewPassw, @NonNull TextView tipNewPassw,
            @NonNull TextView tipsTv, @NonNull View videoBgView) {
        this.rootView = rootView;
        this.check = check;
        this.confirmPass = confirmPass;
        this.createKeyError = createKeyError;
        this.createTextTv = createTextTv;
        this.creatingLayout = creatingLayout;
        this.creatingSubTv = creatingSubTv;
        this.creatingTv = creatingTv;
        this.descVv = descVv;
        this.fingerprintSwitch = fingerprintSwitch;
        this.fingerprintTv = fingerprintTv;
        this.laterTv = laterTv;
        this.next = next;
        this.nextButton = nextButton;
        this.pNum = pNum;
        this.pass = pass;
        this.passwordLayout = passwordLayout;
        this.playIv = playIv;
        this.progress = progress;
        this.protectBtn = protectBtn;
        this.protectInfoTv = protectInfoTv;
        this.protectTitleTv = protectTitleTv;
        this.recreateBtn = recreateBtn;
        this.showPwdTv = showPwdTv;
        this.stepCreateTv = stepCreateTv;
        this.stepOneTv = stepOneTv;
        this.stepTwoTv = stepTwoTv;
        this.strengthTextTv = strengthTextTv;
        this.strengthTv = strengthTv;
        this.successLayout = successLayout;
        this.tip = tip;
        this.tipConfirmNewPassw = tipConfirmNewPassw;
        this.tipNewPassw = tipNewPassw;
        this.tipsTv = tipsTv;
        this.videoBgView = videoBgView;
    }

    /**
     * Returns the same root that bind received, which lets code holding only the ViewBinding
     * interface reach the hierarchy.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with attachToParent false, so the root gets no layout params from a
     * parent and the caller must add it to a hierarchy itself.
     */
    @NonNull
    public static DcFragmentCreateCardPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a non-null parent, the inflater can build the root's layout params for that parent's
     * type; attachToParent only decides whether the root is also added to it.
     */
    @NonNull
    public static DcFragmentCreateCardPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, so the call returns the layout's own root
        // rather than parent, and bind needs that root as its starting point; attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.dc_fragment_create_card_password, parent, false);
        if (attachToParent) {
            // With parent null and attachToParent true, this line throws NullPointerException, so
            // attaching needs a real parent.
            parent.addView(root);
        }
        // The lookups run after any addView, so a missing child leaves the root already attached
        // to parent when bind throws.
        return bind(root);
    }

    /**
     * Accepts any view that already holds this layout, not only one from inflate. Each child is
     * searched under rootView and nothing is cached between calls, so binding the same root twice
     * yields two objects pointing to the same views.
     */
    @NonNull
    public static DcFragmentCreateCardPasswordBinding bind(@NonNull View rootView) {
        // Set to each ID just before its lookup, so when a lookup fails it still holds that ID for
        // the error message after the block.
        int id;
        // Every failed lookup breaks out of this labeled block to the throw below; only the path
        // where all 34 lookups succeed reaches the return inside it. The label and the later
        // String variable can share the name missingId because Java keeps labels and variables in
        // separate namespaces.
        missingId: {
            // The lookup's result type is taken from the variable it is assigned to. So a view
            // with this ID whose class is not a CheckBox fails with ClassCastException rather than
            // taking the null branch.
            id = R.id.check;
            CheckBox check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            // For example, if check is found but confirm_pass is not, id is R.id.confirm_pass when
            // the block is left, and the message names confirm_pass rather than check; the later
            // IDs are never searched.
            id = R.id.confirm_pass;
            SplitEditText confirmPass = ViewBindings.findChildViewById(rootView, id);
            if (confirmPass == null) {
                break missingId;
            }

            id = R.id.create_key_error;
            LinearLayoutCompat createKeyError = ViewBindings.findChildViewById(rootView, id);
            if (createKeyError == null) {
                break missingId;
            }

            id = R.id.create_text_tv;
            TextView createTextTv = ViewBindings.findChildViewById(rootView, id);
            if (createTextTv == null) {
                break missingId;
            }

            id = R.id.creating_layout;
            ConstraintLayout creatingLayout = ViewBindings.findChildViewById(rootView, id);
            if (creatingLayout == null) {
                break missingId;
            }

            id = R.id.creating_sub_tv;
            TextView creatingSubTv = ViewBindings.findChildViewById(rootView, id);
            if (creatingSubTv == null) {
                break missingId;
            }

            id = R.id.creating_tv;
            TextView creatingTv = ViewBindings.findChildViewById(rootView, id);
            if (creatingTv == null) {
                break missingId;
            }

            id = R.id.desc_vv;
            // The VideoView is only found here; no video source or playback is set up.
            VideoView descVv = ViewBindings.findChildViewById(rootView, id);
            if (descVv == null) {
                break missingId;
            }

            id = R.id.fingerprint_switch;
            CheckBox fingerprintSwitch = ViewBindings.findChildViewById(rootView, id);
            if (fingerprintSwitch == null) {
                break missingId;
            }

            id = R.id.fingerprint_tv;
            TextView fingerprintTv = ViewBindings.findChildViewById(rootView, id);
            if (fingerprintTv == null) {
                break missingId;
            }

            id = R.id.later_tv;
            AppCompatButton laterTv = ViewBindings.findChildViewById(rootView, id);
            if (laterTv == null) {
                break missingId;
            }

            id = R.id.next;
            RippleView next = ViewBindings.findChildViewById(rootView, id);
            if (next == null) {
                break missingId;
            }

            id = R.id.next_button;
            AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.p_num;
            AppCompatTextView pNum = ViewBindings.findChildViewById(rootView, id);
            if (pNum == null) {
                break missingId;
            }

            id = R.id.pass;
            SplitEditText pass = ViewBindings.findChildViewById(rootView, id);
            if (pass == null) {
                break missingId;
            }

            id = R.id.password_layout;
            ConstraintLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.play_iv;
            ImageView playIv = ViewBindings.findChildViewById(rootView, id);
            if (playIv == null) {
                break missingId;
            }

            id = R.id.progress;
            // CircleProgressView comes from this module's view package; the binding stores it
            // without setting any progress value.
            CircleProgressView progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.protect_btn;
            RippleView protectBtn = ViewBindings.findChildViewById(rootView, id);
            if (protectBtn == null) {
                break missingId;
            }

            id = R.id.protect_info_tv;
            TextView protectInfoTv = ViewBindings.findChildViewById(rootView, id);
            if (protectInfoTv == null) {
                break missingId;
            }

            id = R.id.protect_title_tv;
            TextView protectTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (protectTitleTv == null) {
                break missingId;
            }

            id = R.id.recreate_btn;
            RippleView recreateBtn = ViewBindings.findChildViewById(rootView, id);
            if (recreateBtn == null) {
                break missingId;
            }

            id = R.id.show_pwd_tv;
            TextView showPwdTv = ViewBindings.findChildViewById(rootView, id);
            if (showPwdTv == null) {
                break missingId;
            }

            id = R.id.step_create_tv;
            AppCompatTextView stepCreateTv = ViewBindings.findChildViewById(rootView, id);
            if (stepCreateTv == null) {
                break missingId;
            }

            id = R.id.step_one_tv;
            AppCompatTextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
            if (stepOneTv == null) {
                break missingId;
            }

            id = R.id.step_two_tv;
            AppCompatTextView stepTwoTv = ViewBindings.findChildViewById(rootView, id);
            if (stepTwoTv == null) {
                break missingId;
            }

            id = R.id.strength_text_tv;
            TextView strengthTextTv = ViewBindings.findChildViewById(rootView, id);
            if (strengthTextTv == null) {
                break missingId;
            }

            id = R.id.strength_tv;
            TextView strengthTv = ViewBindings.findChildViewById(rootView, id);
            if (strengthTv == null) {
                break missingId;
            }

            id = R.id.success_layout;
            ConstraintLayout successLayout = ViewBindings.findChildViewById(rootView, id);
            if (successLayout == null) {
                break missingId;
            }

            id = R.id.tip;
            AppCompatTextView tip = ViewBindings.findChildViewById(rootView, id);
            if (tip == null) {
                break missingId;
            }

            id = R.id.tip_confirm_new_passw;
            AppCompatTextView tipConfirmNewPassw = ViewBindings.findChildViewById(rootView, id);
            if (tipConfirmNewPassw == null) {
                break missingId;
            }

            id = R.id.tip_new_passw;
            TextView tipNewPassw = ViewBindings.findChildViewById(rootView, id);
            if (tipNewPassw == null) {
                break missingId;
            }

            id = R.id.tips_tv;
            TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
            if (tipsTv == null) {
                break missingId;
            }

            id = R.id.video_bg_view;
            // Declared as View, so any view class with this ID passes; only its presence is
            // checked.
            View videoBgView = ViewBindings.findChildViewById(rootView, id);
            if (videoBgView == null) {
                break missingId;
            }

            // The cast needs the root to be a ConstraintLayout; if the layout's top element
            // changes type, bind fails here with ClassCastException even when every child is
            // present.
            return new DcFragmentCreateCardPasswordBinding((ConstraintLayout) rootView, check,
                    confirmPass, createKeyError, createTextTv, creatingLayout, creatingSubTv,
                    creatingTv, descVv, fingerprintSwitch, fingerprintTv, laterTv, next,
                    nextButton, pNum, pass, passwordLayout, playIv, progress, protectBtn,
                    protectInfoTv, protectTitleTv, recreateBtn, showPwdTv, stepCreateTv, stepOneTv,
                    stepTwoTv, strengthTextTv, strengthTv, successLayout, tip, tipConfirmNewPassw,
                    tipNewPassw, tipsTv, videoBgView);
        }
        // Converts the failed numeric ID back to its full resource name, so the message names the
        // view rather than printing a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull contract on bind: callers never
        // receive a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
