/*
 * Two-step mnemonic setup screen built on a ViewPager2 holding a tips page and a remember page.
 * Swiping is disabled, so the only way to change pages is the step LiveData in
 * SecretWordViewModel. Its value is used directly as the page index.
 */
package com.vallalor.digitalcard.ui.setting;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.vallalor.common.base.BaseFragmentStateAdapter;
import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcActivitySecretWordBinding;
import com.vallalor.digitalcard.mvvm.setting.SecretWordViewModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置助记词
 */
public class SecretWordActivity extends BaseMVVMActivity<DcActivitySecretWordBinding, SecretWordViewModel> {

    /**
     * The adapter keeps each page's fragment for reuse.
     */
    private WordFragmentStateAdapter adapter;

    @Override
    public void init() {
        initToolBar(R.color.dc_color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        // The list values serve both as positions and as the keys createFragment switches on, so
        // position 0 is the tips page and position 1 is the remember page.
        adapter = new WordFragmentStateAdapter(this, new ArrayList<Integer>() {{
            add(0);
            add(1);
        }});
        mBinding.viewPager.setAdapter(adapter);
        // Blocking user swipes means the step value alone decides which page is shown.
        mBinding.viewPager.setUserInputEnabled(false);
    }

    @Override
    public void initData() {
    }

    @Override
    protected SecretWordViewModel getViewModel() {
        // The model is scoped to this activity, so the same instance is returned for this owner
        // and survives configuration changes.
        return new ViewModelProvider(this).get(SecretWordViewModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {

    }

    @Override
    protected void registerViewModel() {
        mViewModel.getStep().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                // The step value doubles as the page index; passing false jumps straight to the
                // page without a scroll animation.
                mBinding.viewPager.setCurrentItem(type,false);
            }
        });

    }

    public class WordFragmentStateAdapter extends BaseFragmentStateAdapter {

        /**
         * Fragments are cached by their value, so a repeated createFragment call for the same
         * position returns the existing instance instead of a new one.
         */
        private HashMap<Integer, Fragment> fragments = new HashMap<>();

        public WordFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Integer> data) {
            super(fragmentActivity, data);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Integer value = data.get(position);
            Fragment fragment = fragments.get(value);
            if (fragment != null) {
                return fragment;
            }
            switch (value) {
                case 0:
                    fragment = new WordTipsFragment();
                    break;
                case 1:
                    fragment = new WordRememberFragment();
                    break;
            }
            fragments.put(value, fragment);

            return fragment;
        }
    }
}
