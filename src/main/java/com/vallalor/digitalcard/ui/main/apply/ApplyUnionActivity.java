/*
 * Applies for the trade-union organisation credential, or renews it when the "member" extra
 * carries the card to renew (the form then starts from that credential's content). The legal
 * person's ID-card photos and the union's legal-person certificate are picked through
 * ChooseFileDialog (camera, gallery or file) and are asked for and sent only when the union has a
 * unified social credit code. After the checks, the entries are shown for confirmation in the
 * union info dialog and sent with ApplyUnionViewModel.publishCredential. On success a renewed
 * card's old credential is deleted, the credentials are synced and the card page is refreshed.
 */
package com.vallalor.digitalcard.ui.main.apply;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.vallalor.digitalcard.databinding.DcActivityApplyUnionBinding;
import com.vallalor.digitalcard.databinding.DcDialogUnionInfoBinding;
import com.vallalor.digitalcard.mvvm.main.apply.ApplyUnionViewModel;
import com.vallalor.digitalcard.util.Utils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.CenterPopupView;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Builds on ApplyFormActivity, which fills facePath, emblemPath and legalPath through chooseFile
 * and draws each chosen file into the views that fileViews returns. This class adds the union
 * fields, the checks, the confirmation popup and the submission, and it reacts when the view model
 * reports the issued credential.
 */
public class ApplyUnionActivity extends ApplyFormActivity<DcActivityApplyUnionBinding, ApplyUnionViewModel> {

    /**
     * These labels fill the union-type dialog. The chosen label text itself, not its index, is
     * stored in unionType, shown in the form and sent with publishCredential.
     */
    private static final String[] UNION_TYPES = {"企业工会", "机关工会", "事业单位工会", "社会组织工会", "联合基层工会", "其他"};

    /**
     * The card being renewed, or null for a first application.
     */
    private MemberCardBean member;
    /**
     * Read once in initData. It is used both to publish the new credential and, on renewal, to
     * delete the old one.
     */
    private String did;
    /**
     * Both stay empty until a value is chosen or copied from the renewed credential, and checkForm
     * rejects either one while it is empty. unionDate is kept as year-month-day with the month and
     * day zero-padded to two digits.
     */
    private String unionType = "", unionDate = "";

    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.useCodeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showCodeViews(isChecked);
            }
        });
        // The listener only fires when the state changes, so the starting state is applied here
        // once. The setChecked(true) made when renewing then shows the views through the listener.
        showCodeViews(mBinding.useCodeCb.isChecked());

        mBinding.unionTypeLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtils.hideSoftInput(activity);
                // The item dialog reports the tapped row as which, and which indexes UNION_TYPES
                // directly.
                new AlertDialog.Builder(ApplyUnionActivity.this)
                        .setTitle("请选择工会类型")
                        .setItems(UNION_TYPES, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unionType = UNION_TYPES[which];
                                showChoice(mBinding.unionTypeTv, unionType);
                            }
                        }).show();
            }
        });

        mBinding.unionDateLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtils.hideSoftInput(activity);
                // The picker always opens on today's date, not on an earlier unionDate.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(ApplyUnionActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence month + 1. For example, month 2
                        // with day 5 gives the ending -03-05.
                        unionDate = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth);
                        showChoice(mBinding.unionDateTv, unionDate);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The indexes 0, 1 and 2 match the cases of fileViews and the base class's facePath,
        // emblemPath and legalPath in that order.
        mBinding.idFaceLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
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
                KeyboardUtils.hideSoftInput(activity);
                // checkForm toasts the first field that fails and returns false. Only a form that
                // passes every check reaches the confirmation popup.
                if (checkForm()) {
                    showConfirmDialog();
                }
            }
        });
    }

    @Override
    public void initData() {
        did = App.get().getCardInfo().getCurrentDID().getDid();
        // A non-null member switches the screen to renewal. In that case registerViewModel deletes
        // member's old credential once the new one is issued.
        member = (MemberCardBean) getIntent().getSerializableExtra("member");
        if (member != null && !TextUtils.isEmpty(member.getVcData())) {
            // vcData holds the credential as JSON and is parsed with fastjson. Each nested level
            // is null-checked, so a credential without content leaves the form blank instead of
            // failing.
            VerifiableCredential credential = JSON.parseObject(member.getVcData(), VerifiableCredential.class);
            if (credential != null && credential.getCredentialSubject() != null && credential.getCredentialSubject().getContent() != null) {
                Map<String, String> content = credential.getCredentialSubject().getContent();
                mBinding.unionNameEt.setText(content.get("unionName"));
                // A non-empty unionCode ticks the checkbox, which also shows the code field and
                // the three file pickers. No file paths are filled in from the credential, so
                // checkForm still asks for all three files again.
                if (!TextUtils.isEmpty(content.get("unionCode"))) {
                    mBinding.useCodeCb.setChecked(true);
                    mBinding.unionCodeEt.setText(content.get("unionCode"));
                }
                mBinding.higherNameEt.setText(content.get("issuingAuthority"));
                mBinding.legalNameEt.setText(content.get("leader"));
                // The type and the date are copied into the fields that checkForm and submit read,
                // not only into the text views.
                if (!TextUtils.isEmpty(content.get("basicUnionType"))) {
                    unionType = content.get("basicUnionType");
                    showChoice(mBinding.unionTypeTv, unionType);
                }
                if (!TextUtils.isEmpty(content.get("createUnionDate"))) {
                    unionDate = content.get("createUnionDate");
                    showChoice(mBinding.unionDateTv, unionDate);
                }
            }
        }
    }

    /**
     * The code and the three files belong only to a union with a unified social credit code.
     */
    private void showCodeViews(boolean hasCode) {
        // A single visibility value is applied to the code row and all three file layouts, so they
        // appear and disappear together.
        int visibility = hasCode ? View.VISIBLE : View.GONE;
        mBinding.unionCodeLl.setVisibility(visibility);
        mBinding.idFaceLayout.setVisibility(visibility);
        mBinding.idEmblemLayout.setVisibility(visibility);
        mBinding.legalLayout.setVisibility(visibility);
    }

    private void showChoice(TextView textView, String text) {
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.c_333333));
    }

    /**
     * The order of the checks decides which message appears first. The code and the three files
     * are required only while the checkbox is ticked.
     */
    private boolean checkForm() {
        boolean hasCode = mBinding.useCodeCb.isChecked();
        String legalId = mBinding.legalIdEt.getText().toString().trim();
        if (TextUtils.isEmpty(mBinding.unionNameEt.getText().toString().trim())) {
            ToastUtils.showLong("请输入工会名称");
        } else if (hasCode && TextUtils.isEmpty(mBinding.unionCodeEt.getText().toString().trim())) {
            ToastUtils.showLong("请输入统一社会信用代码");
        } else if (TextUtils.isEmpty(unionType)) {
            ToastUtils.showLong("请选择工会类型");
        } else if (TextUtils.isEmpty(unionDate)) {
            ToastUtils.showLong("请选择成立会议时间");
        } else if (TextUtils.isEmpty(mBinding.higherNameEt.getText().toString().trim())) {
            ToastUtils.showLong("请输入上级工会名称");
        } else if (TextUtils.isEmpty(mBinding.legalNameEt.getText().toString().trim())) {
            ToastUtils.showLong("请输入法定代表人姓名");
        } else if (TextUtils.isEmpty(legalId)) {
            ToastUtils.showLong("请输入法定代表人身份证号");
        } else if (!TextUtils.isEmpty(Utils.isIdValidate(legalId))) {
            ToastUtils.showLong(Utils.isIdValidate(legalId));
        } else if (hasCode && TextUtils.isEmpty(facePath)) {
            ToastUtils.showLong("请上传法定代表人身份证人像面");
        } else if (hasCode && TextUtils.isEmpty(emblemPath)) {
            ToastUtils.showLong("请上传法定代表人身份证国徽面");
        } else if (hasCode && TextUtils.isEmpty(legalPath)) {
            ToastUtils.showLong("请上传工会法人资格证书");
        } else {
            return true;
        }
        return false;
    }

    /**
     * The popup reuses the shared union-info layout. closeIv only dismisses it, while closeBtn
     * dismisses it and then submits.
     */
    private void showConfirmDialog() {
        new XPopup.Builder(this).asCustom(new CenterPopupView(this) {
            @Override
            protected int getImplLayoutId() {
                return R.layout.dc_dialog_union_info;
            }

            @Override
            protected void onCreate() {
                super.onCreate();
                DcDialogUnionInfoBinding binding = DcDialogUnionInfoBinding.bind(getPopupImplView());
                binding.unionNameTv.setText("工会名称：" + mBinding.unionNameEt.getText().toString().trim());
                // Without a credit code, the code line is hidden instead of showing an empty
                // value.
                if (mBinding.useCodeCb.isChecked()) {
                    binding.unionCodeTv.setText("统一社会信用代码：" + mBinding.unionCodeEt.getText().toString().trim());
                } else {
                    binding.unionCodeTv.setVisibility(View.GONE);
                }
                binding.typeTv.setText("工会类型：" + unionType);
                binding.leaderUnionTv.setText("上级工会：" + mBinding.higherNameEt.getText().toString().trim());
                binding.nameTv.setText("法定代表人：" + mBinding.legalNameEt.getText().toString().trim());
                // The form asks for no address, city or validity.
                binding.validDateTv.setVisibility(View.GONE);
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
                        dismiss();
                        submit();
                    }
                });
            }
        }).show();
    }

    /**
     * hasCode is sent as the string "true" or "false". Note the path order emblem, face, legal,
     * and that the code is sent as an empty string when the box is unticked.
     */
    private void submit() {
        boolean hasCode = mBinding.useCodeCb.isChecked();
        mViewModel.publishCredential(this, did, String.valueOf(hasCode),
                mBinding.unionNameEt.getText().toString().trim(),
                mBinding.legalNameEt.getText().toString().trim(),
                mBinding.legalIdEt.getText().toString().trim(),
                mBinding.higherNameEt.getText().toString().trim(),
                unionType, unionDate, emblemPath, facePath, legalPath,
                hasCode ? mBinding.unionCodeEt.getText().toString().trim() : "");
    }

    @Override
    protected View[] fileViews(int index) {
        // Each array holds the image view, then the PDF mark or null, then the placeholders that
        // showFile hides. Any index other than 0 or 1 gets the certificate views, which matches
        // the else branch in showFile.
        if (index == 0) {
            return new View[]{mBinding.idCardFaceIv, mBinding.facePdfIv, mBinding.idFaceBg2};
        } else if (index == 1) {
            return new View[]{mBinding.idCardEmblemIv, mBinding.emblemPdfIv, mBinding.idEmblemBg2};
        }
        // The certificate has no PDF mark, so a PDF shows as the dc_icon_pdf image in idLegalIv.
        // addLegalIv is hidden along with legalBg2.
        return new View[]{mBinding.idLegalIv, null, mBinding.legalBg2, mBinding.addLegalIv};
    }

    @Override
    protected ApplyUnionViewModel getViewModel() {
        return new ViewModelProvider(this).get(ApplyUnionViewModel.class);
    }

    @Override
    protected void requestError(ErrorData error) {
        // Request errors from the view model are shown only as a toast. The form stays as filled
        // in, so the user can submit again.
        ToastUtils.showLong(error.msg);
    }

    @Override
    protected void registerViewModel() {
        // getVcUrl emits when publishCredential succeeds, and each emission runs the steps below
        // once.
        mViewModel.getVcUrl().observe(this, new Observer<VerifyRspBean>() {
            @Override
            public void onChanged(VerifyRspBean verifyRspBean) {
                // The renewed card's old credential is retired once the new one is issued.
                if (member != null) {
                    // syncAndFinish is called straight after this call, not from the delete's
                    // result.
                    mViewModel.deleteCredential(ApplyUnionActivity.this, did, member.getVcId());
                }
                syncAndFinish();
            }
        });
    }
}
