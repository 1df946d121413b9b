/*
 * Inflates the layout dc_biometricprompt_layout_fingerprint_dialog, or binds one that already
 * exists, and holds typed references to five of its views under a RelativeLayout root. inflate
 * builds the tree and hands the root to bind. bind looks up each id in order and returns a binding
 * only when all five are present. Otherwise it throws with the name of the first missing id.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

public final class DcBiometricpromptLayoutFingerprintDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivFingerprint;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvUsepwd;

    @NonNull
    public final View view;

    /**
     * The constructor is reachable only from bind, which checks every argument for null first.
     */
    private DcBiometricpromptLayoutFingerprintDialogBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView ivFingerprint, @NonNull TextView tvCancel,
            @NonNull TextView tvTip, @NonNull TextView tvUsepwd, @NonNull View view) {
        this.rootView = rootView;
        this.ivFingerprint = ivFingerprint;
        this.tvCancel = tvCancel;
        this.tvTip = tvTip;
        this.tvUsepwd = tvUsepwd;
        this.view = view;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DcBiometricpromptLayoutFingerprintDialogBinding inflate(
            @NonNull LayoutInflater inflater) {
        // The parent is null, so the root's layout_ attributes from the XML are ignored.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DcBiometricpromptLayoutFingerprintDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached by the inflater itself. It is attached by addView, and only
        // when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.dc_biometricprompt_layout_fingerprint_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DcBiometricpromptLayoutFingerprintDialogBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The id of each lookup is recorded before the search. A miss on, for example, tvTip
        // leaves id equal to R.id.tvTip when the break jumps to the throw.
        missingId: {
            id = R.id.ivFingerprint;
            AppCompatImageView ivFingerprint = ViewBindings.findChildViewById(rootView, id);
            if (ivFingerprint == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvTip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tvUsepwd;
            TextView tvUsepwd = ViewBindings.findChildViewById(rootView, id);
            if (tvUsepwd == null) {
                break missingId;
            }

            // The same id name is also looked up by DcCommonTitleBinding. Each bind searches only
            // under the root it is given, so the two do not interfere.
            id = R.id.view;
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // The cast requires the root to be a RelativeLayout. Any other root type fails here
            // with ClassCastException.
            return new DcBiometricpromptLayoutFingerprintDialogBinding((RelativeLayout) rootView,
                    ivFingerprint, tvCancel, tvTip, tvUsepwd, view);
        }
        // This line is reached only by a break. The message carries the resource name of the one
        // view that was not found, not a list of every missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
