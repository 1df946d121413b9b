/*
 * Shows one stored authorization record: the passed date, its message, its app name and the
 * credential types it covered. The record is picked by the "index" extra from the JSON list stored
 * under AUTH_LIST. Types come from the record's own type list when it has no auth code. Otherwise
 * they are decoded from the code and, if a VP is stored, reduced to the types that VP contains.
 * After display the view model is asked for version data, and the observer loads the logo for the
 * entry whose DID matches. Deleting confirms in a dialog, removes the record from the stored list,
 * notifies AuthManagerActivity and closes.
 */
package com.vallalor.digitalcard.ui.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.adapter.AuthCredentialAdapter;
import com.vallalor.digitalcard.bean.AuthCodeTypeBean;
import com.vallalor.digitalcard.bean.AuthListBean;
import com.vallalor.digitalcard.bean.AuthTypeVcDataBean;
import com.vallalor.digitalcard.bean.response.AuthVersionRspBean;
import com.vallalor.digitalcard.databinding.DcActivityAuthInfoBinding;
import com.vallalor.digitalcard.dialog.CommonDialog;
import com.vallalor.digitalcard.mvvm.setting.AuthInfoViewModel;
import com.vallalor.digitalcard.util.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.CenterPopupView;
import com.did.sdk.protocol.VerifiableCredential;
import com.did.sdk.protocol.VerifiablePresentation;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

public class AuthInfoActivity extends BaseMVVMActivity<DcActivityAuthInfoBinding, AuthInfoViewModel> {

    /**
     * Parsed copy of AUTH_LIST, reloaded before reading the record and again before deleting.
     */
    private List<AuthListBean> authList;
    /**
     * Position chosen in AuthManagerActivity; it indexes this freshly loaded list, so both screens
     * must read the same stored order.
     */
    private int logIndex;
    /**
     * The displayed record; the delete guard and the logo lookup both read it, so it must be set
     * before either runs.
     */
    private AuthListBean authListBean;
    private AuthCredentialAdapter adapter;

    @Override
    public void init() {
        initToolBar(R.color.dc_color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.infoRv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new AuthCredentialAdapter();
        mBinding.infoRv.setAdapter(adapter);

        mBinding.cancelBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // One exact pairing of credential type and DID is refused with a toast; every
                // other record goes to the confirmation dialog.
                if (authListBean.getVcType().equals("MembersCredential|WorkerMembersCredential") && authListBean.getDid().equals("did:acftuid:1:ee20100aaeaa63fd0a6b45d1af014b90bfa8892c7ca33fbbce9b1fc7fc7fc3b3:version1.0")) {
                    ToastUtils.showLong("职工之家授权不能删除！");
                    return;
                }
                showTipDialog();
            }
        });
    }

    @Override
    public void initData() {
        String authDate = getIntent().getStringExtra("date");
        mBinding.dateTv.setText(authDate);
        getIntent().getStringExtra("type");
        logIndex = getIntent().getIntExtra("index", 0);

        loadLog();

        // Assumes logIndex lies within the list just loaded.
        authListBean = authList.get(logIndex);
        mBinding.infoTv.setText(authListBean.getMsg());

        List<AuthTypeVcDataBean> datas = new ArrayList<>();
        List<AuthCodeTypeBean> typeDataList = new ArrayList<>();
        if (TextUtils.isEmpty(authListBean.getAuthCode())) {
            if (authListBean.getAuthType() != null) {
                typeDataList.addAll(authListBean.getAuthType());
            }
        } else {
            // The auth code is decoded in two Utils steps into type tags.
            List<AuthCodeTypeBean> tagList = Utils.parseTypeCode(Utils.parseAuthTypeCode(authListBean.getAuthCode()));
            if (!TextUtils.isEmpty(authListBean.getVp())) {//只保留VP中包含的凭证类型
                List<String> cacheTypes = new ArrayList<>();
                VerifiablePresentation presentation = JSON.parseObject(authListBean.getVp(), VerifiablePresentation.class);
                for (Object obj : presentation.getVerifiableCredential()) {
                    VerifiableCredential vc = JSON.parseObject(obj.toString(), VerifiableCredential.class);
                    // When a credential lists several types the second is taken, otherwise the
                    // only one; e.g. ["A","B"] yields "B" and ["A"] yields "A".
                    cacheTypes.add(vc.getType().size() > 1 ? vc.getType().get(1) : vc.getType().get(0));
                }

                // Keeps the decoded tag order and drops tags whose type no credential in the VP
                // carries.
                for (AuthCodeTypeBean tag : tagList) {
                    if (cacheTypes.contains(tag.getType())) {
                        typeDataList.add(tag);
                    }
                }
            } else {
                typeDataList.addAll(tagList);
            }
        }

        for (AuthCodeTypeBean typeBean : typeDataList) {
            datas.add(new AuthTypeVcDataBean(null, typeBean));
        }
        adapter.setNewInstance(datas);
        mBinding.appNameTv.setText(authListBean.getAppName());

        // Requested only after authListBean is set, because the observer compares against its DID.
        mViewModel.getAuthInfoVersion(this);
    }

    /**
     * A missing or empty stored string gives an empty list instead of a parse.
     */
    private void loadLog() {
        String logStr = MMKVUtil.get().getString("AUTH_LIST");
        if (TextUtils.isEmpty(logStr)) {
            authList = new ArrayList<>();
        } else {
            authList = GsonUtils.fromJson(logStr, new TypeToken<List<AuthListBean>>() {
            }.getType());
        }
    }

    private void showTipDialog() {
        CommonDialog dialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip, "温馨提示", "是否删除授权？", "确认", "取消", 200, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView popupView) {
                popupView.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView popupView) {
                popupView.dismiss();
                deleteLog();
            }
        });
        new XPopup.Builder(this).asCustom(dialog).show();
    }

    private void deleteLog() {
        // Reloading first applies the removal to the current stored list. An out-of-range index
        // removes nothing, but the event is still posted and the screen still closes.
        loadLog();
        if (authList != null && authList.size() > logIndex) {
            authList.remove(logIndex);
            MMKVUtil.get().setString("AUTH_LIST", GsonUtils.toJson(authList));
        }
        // AuthManagerActivity observes this event and reloads its list.
        LiveEventBus.get("REFRESH_AUTH_LOG_EVENT").post("1");
        finish();
    }

    @Override
    protected AuthInfoViewModel getViewModel() {
        return new ViewModelProvider(this).get(AuthInfoViewModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {
        ToastUtils.showLong(errorData.msg);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getTemplateVersionData().observe(this, new Observer<List<AuthVersionRspBean>>() {
            @Override
            public void onChanged(List<AuthVersionRspBean> rspBeans) {
                AuthVersionRspBean curBean = null;
                // The first entry with the same DID wins; with no match the logo view is left as
                // it is.
                for (AuthVersionRspBean bean : rspBeans) {
                    if (authListBean.getDid().equals(bean.getDid())) {
                        curBean = bean;
                        break;
                    }
                }

                if (curBean != null) {
                    // The logo path is built from the entry's sort and app type; if loading fails,
                    // the bundled drawable is shown instead.
                    Glide.with(activity).load("https://assets.example:36002/authorisation/" + curBean.getSort() + "/" + curBean.getAppType() + "/logo.png").error(R.drawable.dc_icon_zh_logo).into(mBinding.logoIv);
                }
            }
        });
    }
}
