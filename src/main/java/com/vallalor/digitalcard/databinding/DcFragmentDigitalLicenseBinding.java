/*
 * Binds the dc_fragment_digital_license layout. Either inflate overload inflates it and hands the
 * root to bind. bind finds the header view, the RecyclerView and the SmartRefreshLayout by ID, in
 * that order, and throws NullPointerException naming the first one missing. The root must be a
 * ConstraintLayout for the cast in bind to succeed.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.view.MainHeaderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DcFragmentDigitalLicenseBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MainHeaderView headerView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private DcFragmentDigitalLicenseBinding(@NonNull ConstraintLayout rootView,
            @NonNull MainHeaderView headerView, @NonNull RecyclerView list,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.list = list;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DcFragmentDigitalLicenseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DcFragmentDigitalLicenseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false, so the returned view is the layout root rather than
        // parent; with parent null and attachToParent true, the next branch throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.dc_fragment_digital_license, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DcFragmentDigitalLicenseBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID of the lookup just tried, so a break leaves its name for the
        // error below; for example, a missing R.id.list means refreshLayout is never searched.
        missingId: {
            id = R.id.headerView;
            MainHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            // The binding only finds this refresh container and stores it; no refresh behavior or
            // listener is set here.
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the layout's top element is not a
            // ConstraintLayout, even when all three children exist.
            return new DcFragmentDigitalLicenseBinding((ConstraintLayout) rootView, headerView, list,
                    refreshLayout);
        }
        // Turns the numeric ID into its resource name, so the exception message says which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
