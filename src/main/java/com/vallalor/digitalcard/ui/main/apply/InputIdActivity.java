/*
 * First step of applying for (or updating) the member identity: the name and ID number are
 * entered, or shown read-only when the name and idNum extras come for an update, and the validity
 * period of the ID card is chosen. After the local checks, FaceCheckViewModel verifies the name
 * against the ID number, then the face picture goes through authByFace. Its token, with the ID
 * number and name, goes in a UserIdentityBean ("info") to FaceAuthActivity, together with all of
 * this screen's own extras and "type".
 */
package com.vallalor.digitalcard.ui.main.apply;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.FaceAuthTokenBean;
import com.vallalor.digitalcard.bean.UserIdentityBean;
import com.vallalor.digitalcard.bean.response.IdentityVerifyRspBean;
import com.vallalor.digitalcard.databinding.DcActivityInputIdBinding;
import com.vallalor.digitalcard.mvvm.main.apply.FaceCheckViewModel;
import com.vallalor.digitalcard.util.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import device.PhotoCamera;

public class InputIdActivity extends BaseMVVMActivity<DcActivityInputIdBinding, FaceCheckViewModel> {

    private int type;
    private String name, idNum;
    /**
     * Validity of the ID card in years from the start date; -1 is 长期 and 0 means not chosen yet.
     */
    private int years;
    private Calendar startDate;

    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.periodRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.date_btn1) {
                    years = 5;
                } else if (checkedId == R.id.date_btn2) {
                    years = 10;
                } else if (checkedId == R.id.date_btn3) {
                    years = 20;
                } else if (checkedId == R.id.date_btn4) {
                    years = -1;
                }
                showEndDate();
            }
        });

        mBinding.startDateTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                KeyboardUtils.hideSoftInput(activity);
                Calendar calendar = startDate == null ? Calendar.getInstance() : startDate;
                new DatePickerDialog(InputIdActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        startDate = Calendar.getInstance();
                        startDate.set(year, month, dayOfMonth);
                        mBinding.startDateTv.setText(formatDate(startDate));
                        mBinding.startDateTv.setTextColor(getResources().getColor(R.color.c_333333));
                        showEndDate();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        mBinding.nextBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mBinding.updateLl.getVisibility() != View.VISIBLE) {
                    name = mBinding.nameEt.getText().toString().trim();
                    idNum = mBinding.numberEt.getText().toString().trim();
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showLong("姓名不能为空");
                    return;
                }
                if (!Utils.isNameValidBasic(name)) {
                    ToastUtils.showLong("请输入正确的姓名");
                    return;
                }
                if (TextUtils.isEmpty(idNum)) {
                    ToastUtils.showLong("身份证号不能为空");
                    return;
                }
                String idError = Utils.isIdValidate(idNum);
                if (!TextUtils.isEmpty(idError)) {
                    ToastUtils.showLong(idError);
                    return;
                }
                if (years == 0 || startDate == null) {
                    ToastUtils.showLong("请选择身份证有效期");
                    return;
                }
                KeyboardUtils.hideSoftInput(activity);
                mViewModel.identityVerify(InputIdActivity.this, name, idNum);
            }
        });
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);
        // As on the result page, "main" marks a re-application and shows the reapply header.
        if ("main".equals(getIntent().getStringExtra("from"))) {
            mBinding.applyHeader.getRoot().setVisibility(View.GONE);
            mBinding.reapplyHeader.getRoot().setVisibility(View.VISIBLE);
            mBinding.reapplyHeader.stepOneTv.setBackgroundResource(R.drawable.dc_bg_white_circle);
            mBinding.reapplyHeader.stepOneTv.setTextColor(getResources().getColor(R.color.c_BD1B2D));
        } else {
            mBinding.applyHeader.stepOneTv.setBackgroundResource(R.drawable.dc_bg_white_circle);
            mBinding.applyHeader.stepOneTv.setTextColor(getResources().getColor(R.color.c_BD1B2D));
        }

        // An update brings the holder's name and ID number, which are shown but not edited.
        String extraName = getIntent().getStringExtra("name");
        String extraIdNum = getIntent().getStringExtra("idNum");
        if (!TextUtils.isEmpty(extraName) && !TextUtils.isEmpty(extraIdNum)) {
            name = extraName;
            idNum = extraIdNum;
            mBinding.updateLl.setVisibility(View.VISIBLE);
            mBinding.nameEt.setText(name);
            mBinding.numberEt.setText(idNum);
            mBinding.nameEt.setEnabled(false);
            mBinding.numberEt.setEnabled(false);
        }
    }

    private void showEndDate() {
        if (startDate == null || years == 0) {
            return;
        }
        if (years == -1) {
            mBinding.endDateTv.setText("长期");
        } else {
            Calendar end = (Calendar) startDate.clone();
            end.add(Calendar.YEAR, years);
            mBinding.endDateTv.setText(formatDate(end));
        }
        mBinding.endDateTv.setTextColor(getResources().getColor(R.color.c_333333));
    }

    private static String formatDate(Calendar calendar) {
        return String.format(Locale.CHINA, "%d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected FaceCheckViewModel getViewModel() {
        return new ViewModelProvider(this).get(FaceCheckViewModel.class);
    }

    @Override
    protected void requestError(ErrorData error) {
        ToastUtils.showLong(error.msg);
    }

    @Override
    protected void registerViewModel() {
        // The name matches the ID number: the face picture is taken and checked against them.
        mViewModel.getIdentityVerify().observe(this, new Observer<IdentityVerifyRspBean>() {
            @Override
            public void onChanged(IdentityVerifyRspBean identityVerifyRspBean) {
                File picture = PhotoCamera.takeFacePicture();
                if (picture == null) {
                    ToastUtils.showLong("未获取到人脸照片，请重试");
                    return;
                }
                mViewModel.authByFace(InputIdActivity.this, name, idNum, picture.getAbsolutePath());
            }
        });
        mViewModel.getToken().observe(this, new Observer<FaceAuthTokenBean>() {
            @Override
            public void onChanged(FaceAuthTokenBean faceAuthTokenBean) {
                UserIdentityBean identityBean = new UserIdentityBean();
                identityBean.setToken(faceAuthTokenBean == null ? null : faceAuthTokenBean.getToken());
                identityBean.setIdCode(idNum);
                identityBean.setName(name);

                // The result page reads did, from, code, callback and returnDid from these extras
                // and forwards them all on the create path.
                Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
                bundle.putInt("type", type);
                bundle.putSerializable("info", identityBean);
                startActivity(FaceAuthActivity.class, bundle);
                finish();
            }
        });
    }
}
