/*
 * Wraps the layout dc_brvah_quick_view_load_more, whose FrameLayout root holds four container
 * views plus a progress bar and two text views. The binding exposes all seven as typed fields. As
 * in the other bindings, inflate builds the tree and passes the root to bind. bind resolves the
 * ids in order and builds the object only when all seven are found. The first id that is not found
 * becomes the message of a NullPointerException. Nothing in the class changes which view is
 * visible; it only hands out references.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.digitalcard.R;

/**
 * All fields are final and set once, so a caller can hold the binding and read the same view
 * objects for the life of the tree.
 */
public final class DcBrvahQuickViewLoadMoreBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The three FrameLayout fields and loadMoreLoadingView are distinct views with their own ids.
     * Each has to be present in the layout, or bind fails.
     */
    @NonNull
    public final FrameLayout loadMoreLoadCompleteView;

    @NonNull
    public final FrameLayout loadMoreLoadEndView;

    @NonNull
    public final FrameLayout loadMoreLoadFailView;

    @NonNull
    public final LinearLayout loadMoreLoadingView;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final TextView loadingText;

    @NonNull
    public final TextView tvPrompt;

    /**
     * The constructor is private. Instances come only from bind, after each view has been checked
     * for null.
     */
    private DcBrvahQuickViewLoadMoreBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout loadMoreLoadCompleteView,
            @NonNull FrameLayout loadMoreLoadEndView, @NonNull FrameLayout loadMoreLoadFailView,
            @NonNull LinearLayout loadMoreLoadingView, @NonNull ProgressBar loadingProgress,
            @NonNull TextView loadingText, @NonNull TextView tvPrompt) {
        this.rootView = rootView;
        this.loadMoreLoadCompleteView = loadMoreLoadCompleteView;
        this.loadMoreLoadEndView = loadMoreLoadEndView;
        this.loadMoreLoadFailView = loadMoreLoadFailView;
        this.loadMoreLoadingView = loadMoreLoadingView;
        this.loadingProgress = loadingProgress;
        this.loadingText = loadingText;
        this.tvPrompt = tvPrompt;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DcBrvahQuickViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null, so LayoutInflater drops the root's layout_ attributes. Pass a parent
        // through the other overload when those values must apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DcBrvahQuickViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root. When attachToParent is true,
        // the addView below does it, and that call throws if parent is null.
        View root = inflater.inflate(R.layout.dc_brvah_quick_view_load_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DcBrvahQuickViewLoadMoreBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The lookups run in the order the constructor takes them. For example, if
        // loading_progress is missing: the four container lookups succeed, id is set to
        // R.id.loading_progress, the search returns null, and control breaks out with that id.
        missingId: {
            id = R.id.load_more_load_complete_view;
            FrameLayout loadMoreLoadCompleteView = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadCompleteView == null) {
                break missingId;
            }

            id = R.id.load_more_load_end_view;
            FrameLayout loadMoreLoadEndView = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadEndView == null) {
                break missingId;
            }

            id = R.id.load_more_load_fail_view;
            FrameLayout loadMoreLoadFailView = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadFailView == null) {
                break missingId;
            }

            id = R.id.load_more_loading_view;
            LinearLayout loadMoreLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadMoreLoadingView == null) {
                break missingId;
            }

            id = R.id.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.loading_text;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }

            id = R.id.tv_prompt;
            TextView tvPrompt = ViewBindings.findChildViewById(rootView, id);
            if (tvPrompt == null) {
                break missingId;
            }

            // The cast assumes the root is a FrameLayout. Any other root type makes bind throw
            // ClassCastException even after all ids were found.
            return new DcBrvahQuickViewLoadMoreBinding((FrameLayout) rootView,
                    loadMoreLoadCompleteView, loadMoreLoadEndView, loadMoreLoadFailView,
                    loadMoreLoadingView, loadingProgress, loadingText, tvPrompt);
        }
        // The id left by the last lookup is turned into its resource name. The exception therefore
        // names the first missing view, for example ending in id/tv_prompt.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
