/*
 * Runs the card-import flow as a two-page ViewPager, an import page followed by a finish page.
 * Swiping is turned off, so the page follows the `step` LiveData of `ImportCardViewModel`.
 * `initData` forwards the `returnDid` extra into the view model for the finish page. Back moves
 * one page back and finishes the activity only from the first page.
 */
package com.vallalor.digitalcard.ui.card.importcard;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.adapter.AuthFragmentAdapter;
import com.vallalor.digitalcard.databinding.DcActivityImportCardBinding;
import com.vallalor.digitalcard.mvvm.card.importcard.ImportCardViewModel;

import java.util.ArrayList;
import java.util.List;

public class ImportCardActivity extends BaseMVVMActivity<DcActivityImportCardBinding, ImportCardViewModel> {

    private boolean needReturn;

    @Override
    protected ImportCardViewModel getViewModel() {
        return new ViewModelProvider(this).get(ImportCardViewModel.class);
    }

    @Override
    protected void registerViewModel() {
        // Step values are pager positions applied without animation: 0 is `ImportStepOneFragment`
        // and 1 is `ImportStepFinishFragment`, matching the list order in `init`.
        mViewModel.getStep().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mBinding.viewPager.setCurrentItem(integer, false);
            }
        });
    }

    @Override
    protected void requestError(ErrorData error) {

    }

    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, new BaseActivity.OnMenuCallback() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ImportStepOneFragment());
        fragments.add(new ImportStepFinishFragment());
        AuthFragmentAdapter fragmentAdapter = new AuthFragmentAdapter(this);
        fragmentAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(fragmentAdapter);
        mBinding.viewPager.setUserInputEnabled(false);
    }

    @Override
    public void initData() {
        needReturn = getIntent().getBooleanExtra("returnDid", false);
        //将needReturn值传入viewmodel，共创建卡，导入卡完成页使用，在最后一步callback
        getViewModel().returnDid.postValue(needReturn);

    }

    @Override
    public void onBackPressed() {
        if (mBinding.viewPager.getCurrentItem() <= 0) {
            super.onBackPressed();
        } else {
            mBinding.viewPager.setCurrentItem(mBinding.viewPager.getCurrentItem() - 1, false);
        }
    }

    /**
     * Lets the finish page pass the original launch extras on to `CardMainActivity`.
     */
    public Bundle getIntentExtras(){
        return getIntent().getExtras();
    }
}
