/*
 * Stand-in replacement for the XPopup library's LoadingPopupView (com.lxj.xpopup.impl), kept under
 * the package the project imports. A centre popup whose layout is dc_xpopup_center_impl_loading
 * (bound with DcXpopupCenterImplLoadingBinding): a spinning LoadingView and the title below it,
 * hidden while the title is empty. The title can change while the popup shows.
 */
package com.vallalor.library.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcXpopupCenterImplLoadingBinding;
import com.vallalor.library.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private CharSequence title;
    private DcXpopupCenterImplLoadingBinding binding;

    public LoadingPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dc_xpopup_center_impl_loading;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        binding = DcXpopupCenterImplLoadingBinding.bind(getPopupImplView());
        binding.loadProgress.setVisibility(View.GONE);
        binding.loadview.setVisibility(View.VISIBLE);
        applyTitle();
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        applyTitle();
        return this;
    }

    private void applyTitle() {
        if (binding == null) {
            return;
        }
        binding.tvTitle.setText(title);
        binding.tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
}
