/*
 * Hosts the face-authentication result flow. initData reads the integer "type" and the serialized
 * UserIdentityBean from the launching intent. It then puts a pager holding a single
 * FaceAuthSuccessFragment on screen and posts the identity into FaceAuthViewModel. The view
 * model's step LiveData selects which pager page is shown. getType and getIntentBundle let the
 * fragment read the same intent data.
 */
package com.vallalor.digitalcard.ui.main.apply;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.adapter.AuthFragmentAdapter;
import com.vallalor.digitalcard.bean.UserIdentityBean;
import com.vallalor.digitalcard.databinding.DcActivityFaceAuthBinding;
import com.vallalor.digitalcard.mvvm.main.apply.FaceAuthViewModel;

import java.util.ArrayList;
import java.util.List;

public class FaceAuthActivity extends BaseMVVMActivity<DcActivityFaceAuthBinding, FaceAuthViewModel> {

    private int type =0;

    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D,true, R.drawable.dc_icon_back,0,mBinding.title.view,mBinding.title.toolbar,null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
    }



    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);
        UserIdentityBean identityBean = (UserIdentityBean) getIntent().getSerializableExtra("info");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FaceAuthSuccessFragment());
        AuthFragmentAdapter fragmentAdapter = new AuthFragmentAdapter(this);
        fragmentAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(fragmentAdapter);
        // Swiping is disabled, so the page changes only through the step observer in
        // registerViewModel.
        mBinding.viewPager.setUserInputEnabled(false);

        // postValue queues the update, so observers receive it on the main thread after this
        // method returns.
        getViewModel().getUserIdentity().postValue(identityBean);

    }

    @Override
    protected FaceAuthViewModel getViewModel() {
        // A provider owned by this activity returns the same instance on every call.
        return new ViewModelProvider(this).get(FaceAuthViewModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {

    }

    @Override
    protected void registerViewModel() {
        mViewModel.getStep().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer)
            {
                // The step value is used directly as the page index, with no animation.
                mBinding.viewPager.setCurrentItem(integer,false);
            }
        });
    }

    public int getType() {
        return type;
    }

    public Bundle getIntentBundle(){
        return  getIntent().getExtras();
    }

}
