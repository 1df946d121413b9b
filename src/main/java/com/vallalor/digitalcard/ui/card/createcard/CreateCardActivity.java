/*
 * Hosts the card-creation flow in a ViewPager with swiping turned off, whose page follows the
 * `step` LiveData of the activity-scoped `CreateCardViewModel`. `initData` reads the launch
 * extras: it pushes `returnDid` into the view model for the final page, and for `authType` 1 it
 * cuts a `uuid` out of the `code` extra. Back moves the pager one page back. Only on the first
 * page does it finish the activity, and if the flow was started with `authType` 1 it first sends a
 * status -2 `QrCodeResponse` through `DigitalPocket`.
 */
package com.vallalor.digitalcard.ui.card.createcard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.common.base.BaseFragmentStateAdapter;
import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.databinding.DcActivityCreateCardBinding;
import com.vallalor.digitalcard.mvvm.card.createcard.CreateCardViewModel;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.QrCodeResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateCardActivity extends BaseMVVMActivity<DcActivityCreateCardBinding, CreateCardViewModel> {

    /**
     * These step indexes are pager positions posted to `step`; the adapter built in `init` holds a
     * single data entry, position 0.
     */
    public static final int STEP_TWO_CREATE_SECRETKEY = 1;
    public static final int STEP_THREE_ADDWORD = 2;
    public static final int STEP_FOUR_FINISH = 3;
    private CardFragmentStateAdapter adapter;

    private boolean needReturn;

    private int authType;
    private String authCode;
    private String uuid;

    private String callback;

    @Override
    protected CreateCardViewModel getViewModel() {
        return new ViewModelProvider(this).get(CreateCardViewModel.class);
    }

    @Override
    protected void registerViewModel() {
        // Each step value is applied without animation, and because swiping is turned off in
        // `init`, view-model posts are the only thing that moves the pager.
        mViewModel.step.observe(this, new Observer<Integer>() {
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
        adapter = new CardFragmentStateAdapter(this, new ArrayList<Integer>() {
            {
                add(0);
            }
        });
        mBinding.viewPager.setAdapter(adapter);
        mBinding.viewPager.setUserInputEnabled(false);
    }

    @Override
    public void initData() {
        needReturn = getIntent().getBooleanExtra("returnDid", false);
        //将needReturn值传入viewmodel，共创建卡，导入卡完成页使用，在最后一步callback
        getViewModel().returnDid.postValue(needReturn);

        authType = getIntent().getIntExtra("authType", 0);
        authCode = getIntent().getStringExtra("code");
        callback = getIntent().getStringExtra("callback");

        // For `authType` 1 the code is split on a pair of backslashes (each is escaped twice for
        // Java and regex) and the fourth piece, index 3, becomes `uuid`; with three or fewer
        // pieces `uuid` stays null.
        if (authType == 1) {
            String[] codeArr = authCode.split("\\\\\\\\");
            if (codeArr != null && codeArr.length > 3) {
                uuid = codeArr[3];
            }
        }

    }

    @Override
    public void onBackPressed() {
        // On position 0 the cancel response goes out before the activity finishes; on any later
        // position the pager steps back by one, e.g. from 2 to 1, without leaving.
        if (mBinding.viewPager.getCurrentItem() <= 0) {
            cancel();
            super.onBackPressed();
        } else {
            mBinding.viewPager.setCurrentItem(mBinding.viewPager.getCurrentItem() - 1, false);
        }
    }


    public static class CardFragmentStateAdapter extends BaseFragmentStateAdapter {

        /**
         * Caches fragments keyed by their data value, so a repeated `createFragment` call for the
         * same value returns the same instance.
         */
        private HashMap<Integer, Fragment> fragments = new HashMap<>();

        public CardFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Integer> data) {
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
            Fragment instance = null;
            // Only position 0 maps to a fragment; any other position stores and returns null.
            switch (position) {
                case 0:
                    instance = new PasswordFragment();
                    break;
            }
            fragments.put(value, instance);
            return instance;
        }
    }

    public Bundle getIntentExtras() {
        return getIntent().getExtras();
    }

    private void cancel() {
        // The reply carries `uuid` and the `callback` extra, both set in `initData`, so this
        // relies on `initData` having run first.
        if (authType == 1) {//取消
            QrCodeResponse qrCodeResponse = new QrCodeResponse();
            qrCodeResponse.flag = true;
            qrCodeResponse.result = "";
            qrCodeResponse.errorCode = 0;
            qrCodeResponse.errorMsg = "用户取消授权";
            qrCodeResponse.status = -2;
            qrCodeResponse.uuid = uuid;
            DigitalPocket.instance().sendResp(this, qrCodeResponse, callback);
        }
    }
}
