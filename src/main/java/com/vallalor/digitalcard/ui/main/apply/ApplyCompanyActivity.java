/*
 * Applies for the company (单位) credential, or renews it when the "member" extra carries the card
 * to renew (the form then starts from that credential's content). The legal person's ID-card
 * photos and the company's legal-person document are picked through ChooseFileDialog (camera,
 * gallery or file). After the checks, the entries are shown for confirmation in the company info
 * dialog and sent with ApplyCompanyViewModel.publishCredential. On success the credentials are
 * synced and the card page is refreshed.
 */
package com.vallalor.digitalcard.ui.main.apply;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.did.sdk.protocol.VerifiableCredential;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.response.VerifyRspBean;
import com.vallalor.digitalcard.databinding.DcActivityApplyCompanyBinding;
import com.vallalor.digitalcard.databinding.DcDialogCompanyInfoBinding;
import com.vallalor.digitalcard.mvvm.main.apply.ApplyCompanyViewModel;
import com.vallalor.digitalcard.util.Utils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.CenterPopupView;

import java.util.Map;

/**
 * The photo paths facePath, emblemPath and legalPath, together with chooseFile, syncAndFinish and
 * OnSingleClickListener, are not declared here. They come from ApplyFormActivity, which fills the
 * paths when the user picks files.
 */
public class ApplyCompanyActivity extends ApplyFormActivity<DcActivityApplyCompanyBinding, ApplyCompanyViewModel> {

    /**
     * Set in initData and sent as the applicant's DID when the user confirms.
     */
    private String did;

    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.idFaceLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Index 0 is the ID-card portrait side, 1 is the national-emblem side and 2 is the
                // legal-person document. fileViews receives the same indices.
                chooseFile(0);
            }
        });
        mBinding.idEmblemLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                chooseFile(1);
            }
        });
        mBinding.legalLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                chooseFile(2);
            }
        });

        mBinding.submitBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Hides the keyboard before a check toast or the confirm dialog appears, so it
                // does not cover them.
                KeyboardUtils.hideSoftInput(activity);
                if (checkForm()) {
                    showConfirmDialog();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The DID is read again whenever initData runs, so it is the current DID at that moment.
        did = App.get().getCardInfo().getCurrentDID().getDid();
        MemberCardBean member = (MemberCardBean) getIntent().getSerializableExtra("member");
        // When renewing, only the name, the credit code and the leader are prefilled. The legal
        // person's ID number and all three files must be entered again, and checkForm rejects the
        // form until they are.
        if (member != null && !TextUtils.isEmpty(member.getVcData())) {
            VerifiableCredential credential = JSON.parseObject(member.getVcData(), VerifiableCredential.class);
            if (credential != null && credential.getCredentialSubject() != null && credential.getCredentialSubject().getContent() != null) {
                Map<String, String> content = credential.getCredentialSubject().getContent();
                mBinding.companyNameEt.setText(content.get("unitName"));
                mBinding.companyCodeEt.setText(content.get("unitCode"));
                mBinding.legalNameEt.setText(content.get("leader"));
            }
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with its toast. For example, if
     * the name is filled but the credit code is blank, "请输入统一社会信用代码" is shown and no later field
     * is checked. A non-empty result from Utils.isIdValidate is taken as the error message to
     * show.
     */
    private boolean checkForm() {
        String legalId = mBinding.legalIdEt.getText().toString().trim();
        if (TextUtils.isEmpty(mBinding.companyNameEt.getText().toString().trim())) {
            ToastUtils.showLong("请输入单位名称");
        } else if (TextUtils.isEmpty(mBinding.companyCodeEt.getText().toString().trim())) {
            ToastUtils.showLong("请输入统一社会信用代码");
        } else if (TextUtils.isEmpty(mBinding.legalNameEt.getText().toString().trim())) {
            ToastUtils.showLong("请输入法定代表人姓名");
        } else if (TextUtils.isEmpty(legalId)) {
            ToastUtils.showLong("请输入法定代表人身份证号");
        } else if (!TextUtils.isEmpty(Utils.isIdValidate(legalId))) {
            ToastUtils.showLong(Utils.isIdValidate(legalId));
        } else if (TextUtils.isEmpty(facePath)) {
            ToastUtils.showLong("请上传法定代表人身份证人像面");
        } else if (TextUtils.isEmpty(emblemPath)) {
            ToastUtils.showLong("请上传法定代表人身份证国徽面");
        } else if (TextUtils.isEmpty(legalPath)) {
            ToastUtils.showLong("请上传单位法人证明材料");
        } else {
            return true;
        }
        return false;
    }

    private void showConfirmDialog() {
        // An anonymous popup built for this one confirmation; it reads the form's text when it is
        // created.
        new XPopup.Builder(this).asCustom(new CenterPopupView(this) {
            @Override
            protected int getImplLayoutId() {
                return R.layout.dc_dialog_company_info;
            }

            @Override
            protected void onCreate() {
                super.onCreate();
                DcDialogCompanyInfoBinding binding = DcDialogCompanyInfoBinding.bind(getPopupImplView());
                binding.companyNameTv.setText("单位名称：" + mBinding.companyNameEt.getText().toString().trim());
                binding.companyCodeTv.setText("统一社会信用代码：" + mBinding.companyCodeEt.getText().toString().trim());
                // The form asks for no city or address.
                binding.cityTv.setVisibility(View.GONE);
                binding.addressTv.setVisibility(View.GONE);
                binding.closeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                binding.closeBtn.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Closes the dialog before the request starts. The fields are read again
                        // here, so edits made while the dialog was open would be sent.
                        dismiss();
                        // Arguments follow the order DID, company name, credit code, legal person
                        // name, legal person ID, portrait side, emblem side, legal document.
                        mViewModel.publishCredential(ApplyCompanyActivity.this, did,
                                mBinding.companyNameEt.getText().toString().trim(),
                                mBinding.companyCodeEt.getText().toString().trim(),
                                mBinding.legalNameEt.getText().toString().trim(),
                                mBinding.legalIdEt.getText().toString().trim(),
                                facePath, emblemPath, legalPath);
                    }
                });
            }
        }).show();
    }

    /**
     * Returns the views for one picked file in the slot order ApplyFormActivity expects. Slots 0
     * and 1 give three views, while slot 2 gives null in the second place and a fourth view.
     */
    @Override
    protected View[] fileViews(int index) {
        if (index == 0) {
            return new View[]{mBinding.idCardFaceIv, mBinding.facePdfIv, mBinding.idFaceBg2};
        } else if (index == 1) {
            return new View[]{mBinding.idCardEmblemIv, mBinding.emblemPdfIv, mBinding.idEmblemBg2};
        }
        // Any index other than 0 or 1, which in practice is 2 from the legal layout, falls through
        // to this case.
        return new View[]{mBinding.idLegalIv, null, mBinding.legalBg2, mBinding.addLegalIv};
    }

    @Override
    protected ApplyCompanyViewModel getViewModel() {
        return new ViewModelProvider(this).get(ApplyCompanyViewModel.class);
    }

    @Override
    protected void requestError(ErrorData error) {
        // Every request error is shown as a long toast with its message; nothing else is reset.
        ToastUtils.showLong(error.msg);
    }

    @Override
    protected void registerViewModel() {
        // Any value emitted by getVcUrl counts as success. The value itself is not read; the
        // credentials are synced and the screen finishes.
        mViewModel.getVcUrl().observe(this, new Observer<VerifyRspBean>() {
            @Override
            public void onChanged(VerifyRspBean verifyRspBean) {
                syncAndFinish();
            }
        });
    }
}
