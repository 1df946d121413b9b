/*
 * Binds the dc_fragment_face_auth_success layout, whose root is a LinearLayout. Both inflate
 * overloads end in bind, which looks up eight children by ID in a fixed order. Two of them,
 * apply_header and reapply_header, are wrapped by passing the found view to another binding
 * class's bind, so their fields hold nested binding objects rather than views. Any child missing
 * at this level stops the lookups and throws NullPointerException with that ID's name.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcFragmentFaceAuthSuccessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding, not a view; the header's own children are reached through this object's
     * members.
     */
    @NonNull
    public final DcLayoutApplyHeaderBinding applyHeader;

    @NonNull
    public final AppCompatButton authBtn;

    @NonNull
    public final TextView failTv;

    @NonNull
    public final AppCompatButton finishBtn;

    @NonNull
    public final ImageView logoIv;

    /**
     * Also a nested binding, built from the view found under reapply_header in the same way as
     * applyHeader.
     */
    @NonNull
    public final DcLayoutReapplyHeaderBinding reapplyHeader;

    @NonNull
    public final TextView stateTv;

    @NonNull
    public final TextView tipsTv;

    private DcFragmentFaceAuthSuccessBinding(@NonNull LinearLayout rootView,
            @NonNull DcLayoutApplyHeaderBinding applyHeader, @NonNull AppCompatButton authBtn,
            @NonNull TextView failTv, @NonNull AppCompatButton finishBtn, @NonNull ImageView logoIv,
            @NonNull DcLayoutReapplyHeaderBinding reapplyHeader, @NonNull TextView stateTv,
            @NonNull TextView tipsTv) {
        this.rootView = rootView;
        this.applyHeader = applyHeader;
        this.authBtn = authBtn;
        this.failTv = failTv;
        this.finishBtn = finishBtn;
        this.logoIv = logoIv;
        this.reapplyHeader = reapplyHeader;
        this.stateTv = stateTv;
        this.tipsTv = tipsTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DcFragmentFaceAuthSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DcFragmentFaceAuthSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the inflater returns the layout root; adding it to
        // parent happens in the next branch, which throws NullPointerException if parent is null
        // while attachToParent is true.
        View root = inflater.inflate(R.layout.dc_fragment_face_auth_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DcFragmentFaceAuthSuccessBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup, so after a break it names exactly the child that was not
        // found.
        int id;
        missingId: {
            id = R.id.apply_header;
            // Looked up as a plain View because only its presence is checked at this level; its
            // contents are handed to DcLayoutApplyHeaderBinding.bind on the next line.
            View applyHeader = ViewBindings.findChildViewById(rootView, id);
            if (applyHeader == null) {
                break missingId;
            }
            // Runs before auth_btn is searched, so any exception from this nested bind escapes
            // before the remaining lookups. Its result, not the raw view, goes to the constructor.
            DcLayoutApplyHeaderBinding binding_applyHeader = DcLayoutApplyHeaderBinding.bind(applyHeader);

            id = R.id.auth_btn;
            AppCompatButton authBtn = ViewBindings.findChildViewById(rootView, id);
            if (authBtn == null) {
                break missingId;
            }

            id = R.id.fail_tv;
            TextView failTv = ViewBindings.findChildViewById(rootView, id);
            if (failTv == null) {
                break missingId;
            }

            id = R.id.finish_btn;
            AppCompatButton finishBtn = ViewBindings.findChildViewById(rootView, id);
            if (finishBtn == null) {
                break missingId;
            }

            id = R.id.logo_iv;
            ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
            if (logoIv == null) {
                break missingId;
            }

            id = R.id.reapply_header;
            View reapplyHeader = ViewBindings.findChildViewById(rootView, id);
            if (reapplyHeader == null) {
                break missingId;
            }
            // Runs only after apply_header and the four views before this one were found. A
            // missing reapply_header view itself still breaks out with id set to
            // R.id.reapply_header.
            DcLayoutReapplyHeaderBinding binding_reapplyHeader = DcLayoutReapplyHeaderBinding.bind(reapplyHeader);

            id = R.id.state_tv;
            TextView stateTv = ViewBindings.findChildViewById(rootView, id);
            if (stateTv == null) {
                break missingId;
            }

            id = R.id.tips_tv;
            TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
            if (tipsTv == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a LinearLayout, otherwise
            // ClassCastException is thrown even when every child exists.
            return new DcFragmentFaceAuthSuccessBinding((LinearLayout) rootView,
                    binding_applyHeader, authBtn, failTv, finishBtn, logoIv, binding_reapplyHeader,
                    stateTv, tipsTv);
        }
        // Maps the failed numeric ID to its resource name, so the message identifies the missing
        // child; the lookups after it were never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
