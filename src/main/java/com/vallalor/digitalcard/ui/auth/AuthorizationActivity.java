/*
 * Runs the authorization flow that starts from a scanned or forwarded code string, shown as two
 * pages in a ViewPager with swiping turned off. initData splits the "code" extra into segments,
 * and the public getters read those segments: the type prefix, the applicant id, the auth types,
 * the uuid, the auth info and a Base64 upload URL. The pages created by the adapter read them back
 * through the activity. The view model's step LiveData is the only thing that moves between pages.
 * Leaving before the finish page calls cancel, which reports status -2 to the caller.
 */
package com.vallalor.digitalcard.ui.auth;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.codec.Base64;

import com.vallalor.common.base.BaseActivity;
import com.vallalor.common.base.BaseFragmentStateAdapter;
import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.AuthCodeTypeBean;
import com.vallalor.digitalcard.bean.AuthTypeVcDataBean;
import com.vallalor.digitalcard.bean.request.AuthStatusReqBean;
import com.vallalor.digitalcard.databinding.DcActivityAuthorizationBinding;
import com.vallalor.digitalcard.mvvm.auth.AuthorizationViewModel;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.QrCodeResponse;
import com.vallalor.digitalcard.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 授权
 */
public class AuthorizationActivity extends BaseMVVMActivity<DcActivityAuthorizationBinding, AuthorizationViewModel> {
    @Override
    protected AuthorizationViewModel getViewModel() {
        // Obtained through ViewModelProvider, so the same view model instance is kept across
        // configuration changes of this activity.
        return new ViewModelProvider(this).get(AuthorizationViewModel.class);
    }

    public static final int STEP_TWO_CHOOSE_ACCOUNT = 1;
    public static final int STEP_THREE_FINISH = 2;

    private String[] codeArr;
    private String from;
    private String callback;
    private AuthorizationFragmentStateAdapter adapter;

    @Override
    public void init() {
        // The toolbar back arrow calls cancel before finish, the same order as onBackPressed, so
        // both ways out report a cancellation.
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, new BaseActivity.OnMenuCallback() {
            @Override
            public void onBackClick() {
                cancel();
                finish();
            }
        });
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        // The values 0 and 1 equal their positions, so the fragment cache key in createFragment
        // and the position switch always agree.
        adapter = new AuthorizationFragmentStateAdapter(this, new ArrayList<Integer>() {{
            add(0);
            add(1);
        }});
        mBinding.viewpager.setAdapter(adapter);
        // With swiping off, only mViewModel.step can change the page.
        mBinding.viewpager.setUserInputEnabled(false);

    }

    @Override
    public void initData() {
        String code = getIntent().getStringExtra("code");
        from = getIntent().getStringExtra("from");
        callback = getIntent().getStringExtra("callback");
        // The regex matches two consecutive backslash characters. The segments are then read by
        // index: 0 type, 1 applicant id, 2 auth types, 3 uuid, 4 auth info, 5 Base64 upload URL.
        // The "code" extra must be present.
        codeArr = code.split("\\\\\\\\");
    }

    @Override
    protected void registerViewModel() {
        mViewModel.step.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer step) {
                // Jumps to the page without animation; step values are used directly as page
                // positions.
                mBinding.viewpager.setCurrentItem(step,false);
            }
        });
    }

    @Override
    protected void requestError(ErrorData errorData) {

    }


    class AuthorizationFragmentStateAdapter extends BaseFragmentStateAdapter {
        /**
         * Keeps each created fragment, keyed by its data value, so a repeated createFragment call
         * returns the same instance.
         */
        private HashMap<Integer, Fragment> fragments = new HashMap<>();

        public AuthorizationFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Integer> data) {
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

            switch (position) {
                case 0:
                    fragment = new PartlyVcAuthFragment();
                    break;
                case 1:
                    fragment = new com.vallalor.digitalcard.ui.auth.FinishFragment();
                    break;
            }
            fragments.put(value, fragment);
            return fragment;
        }

    }


    /**
     * Maps the first segment to a number, and any unknown prefix falls back to 1. For example,
     * "DA2\\\\abc" gives 2, while "XYZ\\\\abc" gives 1.
     */
    public int getQrCodeType() {
        int type = 1;
        if (codeArr[0].equals("DA1")) {
            type = 1;
        } else if (codeArr[0].equals("DA2")) {
            type = 2;
        } else if(codeArr[0].equals("DA3")){
            type = 3;
        }
        return type;
    }

    public List<AuthCodeTypeBean> getAuthType() {
        // The raw third segment is first parsed as an auth-type code, and that result is then
        // turned into the bean list. An empty string goes through the same path.
        return Utils.parseTypeCode(Utils.parseAuthTypeCode(getAuthTypeStr()));
    }

    public String getAuthTypeStr() {
        String type = "";
        if (codeArr != null && codeArr.length > 2) {
            type = codeArr[2];
        }
        return type;
    }

    public String getApplyDid() {
        if (codeArr != null && codeArr.length > 1) {
            return codeArr[1];
        } else {
            return "";
        }
    }

    public String getUuid() {
        if (codeArr != null && codeArr.length > 3) {
            return codeArr[3];
        } else {
            return "";
        }
    }

    public String getAuthInfo() {
        if (codeArr != null && codeArr.length > 4) {
            return codeArr[4];
        } else {
            return "";
        }
    }

    public String getUploadUrl() {
        if (codeArr != null && codeArr.length > 5) {
            // The sixth segment holds the URL in Base64 form, and it is decoded on every call.
            return Base64.decodeStr(codeArr[5]);
        } else {
            return "";
        }
    }

    public String openFrom() {
        // A missing or empty "from" extra counts as "local". This decides whether cancel and
        // FinishFragment send a response through DigitalPocket.
        if(TextUtils.isEmpty(from)){
            return "local";
        }
        return from;
    }

    public String getCallback() {
        return callback;
    }

    public List<AuthTypeVcDataBean> getAuthData() {
        ArrayList<AuthTypeVcDataBean> data = (ArrayList<AuthTypeVcDataBean>) getIntent().getSerializableExtra("authData");
        // Callers get an empty list instead of null when no "authData" extra was passed.
        return data == null ? new ArrayList<AuthTypeVcDataBean>() : data;

    }


    @Override
    public void onBackPressed() {
        cancel();
        super.onBackPressed();
    }

    private void cancel() {
        // Once on the finish page (item 1), leaving is not reported as a cancellation.
        if (mBinding.viewpager.getCurrentItem() == 1) {//已到完成页
            return;
        }
        if (openFrom().equals("local")) {
            // Only types 2 and 3 get a local response: status -2 with "用户取消授权", carrying the uuid
            // and the callback from the intent.
            if (getQrCodeType() == 3 || getQrCodeType() == 2) {
                QrCodeResponse response = new QrCodeResponse();
                response.flag = true;
                response.result = "";
                response.errorCode = 0;
                response.errorMsg = "用户取消授权";
                response.status = -2;
                response.uuid = getUuid();
                DigitalPocket.instance().sendResp(AuthorizationActivity.this, response, callback);
            }
        }

        // Type 2 also reports status "-2" to the decoded upload URL, whatever openFrom returns. So
        // a local type-2 cancel both sends the response and uploads.
        if (getQrCodeType() == 2) {//url回调
            AuthStatusReqBean requestBean = new AuthStatusReqBean();
            requestBean.setStatus("-2");
            requestBean.setUuid(getUuid());
            mViewModel.uploadAuthByUrl(this,getUploadUrl(), requestBean);
        }
    }
}
