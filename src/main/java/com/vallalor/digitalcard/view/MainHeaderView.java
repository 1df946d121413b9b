/*
 * Pull-to-refresh header of the credential lists: a small spinner and a status line that follow
 * the SmartRefreshLayout states (下拉刷新 / 释放立即刷新 / 正在刷新... / 刷新完成). setColor tints
 * both.
 */
package com.vallalor.digitalcard.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class MainHeaderView extends SimpleComponent implements RefreshHeader {

    private TextView titleTv;
    private ProgressBar progressBar;

    public MainHeaderView(Context context) {
        this(context, null);
    }

    public MainHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mSpinnerStyle is inherited from SimpleComponent; Translate lets the header slide in with
        // the pulled content.
        mSpinnerStyle = SpinnerStyle.Translate;
        float density = context.getResources().getDisplayMetrics().density;
        // Minimum height of 60dp, for example 180px at density 3.
        setMinimumHeight((int) (60 * density));

        LinearLayout contentLl = new LinearLayout(context);
        contentLl.setOrientation(LinearLayout.HORIZONTAL);
        contentLl.setGravity(Gravity.CENTER_VERTICAL);

        // Small indeterminate spinner, 18dp square with an 8dp gap before the text. It starts gone
        // and is shown only by the releasing and refreshing states.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams((int) (18 * density), (int) (18 * density));
        progressParams.rightMargin = (int) (8 * density);
        contentLl.addView(progressBar, progressParams);

        titleTv = new TextView(context);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleTv.setText("下拉刷新");
        contentLl.addView(titleTv);

        // SimpleComponent lays out its children as a RelativeLayout, so RelativeLayout params are
        // used to centre the spinner-and-text row.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(contentLl, params);
    }

    /**
     * Tints the text and the spinner with one colour. The spinner uses setIndeterminateTintList,
     * which needs API 21 or later.
     */
    public void setColor(int color) {
        titleTv.setTextColor(color);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Pulling past the trigger goes from PullDownToRefresh to ReleaseToRefresh, which changes
        // only the text. Letting go passes through RefreshReleased to Refreshing, which shows the
        // spinner. Falling back to None or PullDownToRefresh hides it again, and any other state
        // leaves the view as it is.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                progressBar.setVisibility(View.GONE);
                titleTv.setText("下拉刷新");
                break;
            // Spinner visibility is untouched here; coming from the pull state it is still gone.
            case ReleaseToRefresh:
                titleTv.setText("释放立即刷新");
                break;
            case RefreshReleased:
            case Refreshing:
                progressBar.setVisibility(View.VISIBLE);
                titleTv.setText("正在刷新...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Runs when refreshing ends, on either outcome. It hides the spinner, and success chooses
        // between the completed and failed text.
        progressBar.setVisibility(View.GONE);
        titleTv.setText(success ? "刷新完成" : "刷新失败");
        // Keeps the result line visible briefly before the header closes.
        return 500;
    }
}
