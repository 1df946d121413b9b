/*
 * Shows the user's locally stored credentials in three tabs (certificate, honor and welfare) and
 * lets the user delete them. The template list cached under TEMPLATE_LIST is split by sort in
 * initData. Each tab then filters App's local credential list against its own templates through
 * TemplateUtils. A deletion either goes straight to local removal or goes through the ViewModel,
 * whose LiveData results allow one retry before a failure toast is shown. Local removal rewrites
 * VC_LIST, appends to DELETE_VC_LIST, posts a refresh event and redraws the current tab.
 */
package com.vallalor.digitalcard.ui.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.adapter.CredentialManageAdapter;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;
import com.vallalor.digitalcard.databinding.DcActivityCredentialManageBinding;
import com.vallalor.digitalcard.dialog.CommonDialog;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.mvvm.setting.CredentialManageViewModel;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.CenterPopupView;
import com.did.sdk.protocol.VerifiableCredential;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CredentialManageActivity extends BaseMVVMActivity<DcActivityCredentialManageBinding, CredentialManageViewModel> {

    /**
     * Templates grouped by their sort value. They are filled once in initData and passed to
     * TemplateUtils to decide which local credentials belong in each tab.
     */
    private List<TemplateVersionRspBean> certificateTemplateList;
    private List<TemplateVersionRspBean> honorTemplateList;
    private List<TemplateVersionRspBean> welfareTemplateList;
    private CredentialManageAdapter mAdapter;
    /**
     * Pattern filterData uses to read a coupon's validUntil text. A value not in exactly this
     * layout raises ParseException and is ignored.
     */
    private SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * DID of the current card, read in initData and sent with every ViewModel delete request.
     */
    private String did;

    /**
     * Attempt counter for the remote delete. showDeleteDialog sets it to 1, and the remote-result
     * observer allows one more attempt before giving up.
     */
    private int deleteCount;
    /**
     * Read from MMKV in initData. The click handler refuses to delete the item whose vcId equals
     * this value.
     */
    private String defaultVcId = "";

    @Override
    public void init() {
        initToolBar(R.color.c_BD1B2D, true, R.drawable.dc_icon_back, 0,
                mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        mBinding.title.rightTitle.setVisibility(View.VISIBLE);
        mBinding.title.rightTitle.setText("历史记录");
        // The right toolbar action opens the deletion history screen.
        mBinding.title.rightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(DeleteHistoryActivity.class);
            }
        });
        mAdapter = new CredentialManageAdapter();
        // Only the delete area of each row reports child clicks, so the listener below fires only
        // for delete taps.
        mAdapter.addChildClickViewIds(R.id.delete_ll);

        mBinding.credentialRv.setLayoutManager(new LinearLayoutManager(activity));
        mBinding.credentialRv.setAdapter(mAdapter);


        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MemberCardBean memberCardBean = mAdapter.getItem(position);
                // Member-type credentials and the default phone credential can't be deleted here.
                // Both show a tip dialog instead of the confirm dialog.
                if (memberCardBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue()
                ) || memberCardBean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {
                    showTipDialog("会员/注册用户工会数字身份\n不可删除！");
                } else {
                    if (memberCardBean.getVcId().equals(defaultVcId)) {
                        showTipDialog("手机号码数字凭证\n不可删除！");
                    } else {
                        showDeleteDialog(memberCardBean);
                    }
                }
            }
        });

        // Each tab switch rebuilds the adapter contents from the current local credential list.
        mBinding.menuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.certificate_rb) {
                    setCertificateData();
                } else if (checkedId == R.id.honor_rb) {
                    setHonorData();
                } else if (checkedId == R.id.welfare_rb) {
                    setWelfareData();
                }
            }
        });
    }

    @Override
    public void initData() {
        defaultVcId = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
        did = App.get().getCardInfo().getCurrentDID().getDid();
        String templateStr = MMKVUtil.get().getString("TEMPLATE_LIST");
        certificateTemplateList = new ArrayList<>();
        honorTemplateList = new ArrayList<>();
        welfareTemplateList = new ArrayList<>();
        // With no cached templates all three lists stay empty, so what each tab shows then depends
        // on how TemplateUtils treats an empty template list.
        if (!TextUtils.isEmpty(templateStr)) {
            List<TemplateVersionRspBean> sortList = GsonUtils.fromJson(templateStr, new TypeToken<List<TemplateVersionRspBean>>() {
            }.getType());
            for (TemplateVersionRspBean versionRspBean : sortList) {
                if (versionRspBean.getSort().equals("certificate")) {
                    certificateTemplateList.add(versionRspBean);
                }
                if (versionRspBean.getSort().equals("honor")) {
                    honorTemplateList.add(versionRspBean);
                }
                if (versionRspBean.getSort().equals("welfare")) {
                    welfareTemplateList.add(versionRspBean);
                }
            }
        }

        // Checking the certificate tab fires the listener set in init, which fills the list.
        // RadioGroup reports only changes, so this loads nothing if that button is already
        // checked.
        mBinding.certificateRb.setChecked(true);
    }

    @Override
    protected CredentialManageViewModel getViewModel() {
        return new ViewModelProvider(this).get(CredentialManageViewModel.class);
    }

    @Override
    protected void requestError(ErrorData error) {
        ToastUtils.showLong(error.msg);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getDeleteInfo().observe(this, new Observer<MemberCardBean>() {
            @Override
            public void onChanged(MemberCardBean memberCardBean) {
                // A delete notification triggers a fetch of the credential list for this DID,
                // passing the card along.
                mViewModel.getDidCredentialList(CredentialManageActivity.this, did, memberCardBean);
            }
        });

        mViewModel.getRemoteDeleteInfo().observe(this, new Observer<MemberCardBean>() {
            @Override
            public void onChanged(MemberCardBean memberCardBean) {
                // Worked trace: the dialog sets deleteCount to 1. A first result with a status
                // other than 3 raises it to 2 and retries. A second such result finds 2 > 1 and
                // shows the failure toast. A status of 3 removes the credential locally.
                if (memberCardBean.getStatus() != 3) {
                    if (deleteCount > 1) {
                        ToastUtils.showLong("操作失败，请稍后再试!");
                    } else {
                        deleteCount++;
                        mViewModel.deleteCredential(CredentialManageActivity.this, did, memberCardBean);
                    }
                } else {
                    deleteCredential(memberCardBean);

                }
            }
        });
    }

    private void showTipDialog(String content) {
        CommonDialog dialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip,
                "温馨提示", content, "确认", null, 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView dialog) {

            }

            @Override
            public void onSubmit(CenterPopupView dialog) {
                dialog.dismiss();
            }
        });
        new XPopup.Builder(this)
                .asCustom(dialog).show();
    }

    private void showDeleteDialog(MemberCardBean memberCardBean) {
        CommonDialog dialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip,
                "温馨提示", "是否确认删除数字身份？", "是", "否", 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView dialog) {
                dialog.dismiss();
                // Status 5 skips the remote request and deletes locally at once. Any other status
                // resets the counter to 1 and asks the ViewModel to delete.
                if (memberCardBean.getStatus() == 5) {
                    deleteCredential(memberCardBean);
                } else {
                    deleteCount = 1;
                    mViewModel.deleteCredential(CredentialManageActivity.this, did, memberCardBean);
                }

            }
        });
        new XPopup.Builder(this)
                .asCustom(dialog).show();

    }

    /**
     * Redraws whichever tab is checked. If no button is checked, nothing is redrawn.
     */
    private void refreshData() {
        int checkId = mBinding.menuRg.getCheckedRadioButtonId();
        if (checkId == R.id.certificate_rb) {
            setCertificateData();
        } else if (checkId == R.id.honor_rb) {
            setHonorData();
        } else if (checkId == R.id.welfare_rb) {
            setWelfareData();
        }

    }

    /**
     * Wraps each local credential that TemplateUtils classes as a certificate. An empty sort is
     * set to "certificate" on the bean itself before it is wrapped.
     */
    private void setCertificateData() {
        List<LocalVcBean> localVcBeans = App.get().getLocalCredentialList();
        List<MemberCardBean> licenseList = new ArrayList<>();
        for (LocalVcBean localVcBean : localVcBeans) {
            if (TemplateUtils.isCertificate(localVcBean, certificateTemplateList)) {
                if (TextUtils.isEmpty(localVcBean.getSort())) {
                    localVcBean.setSort("certificate");
                }
                MemberCardBean memberCardBean = new MemberCardBean(localVcBean);
                licenseList.add(memberCardBean);
            }
        }

        // setNewInstance replaces the adapter's whole data set with the freshly built list.
        mAdapter.setNewInstance(licenseList);
    }


    /**
     * Works like the certificate tab but uses the honor templates and the "honor" sort.
     */
    private void setHonorData() {
        List<LocalVcBean> localVcBeans = App.get().getLocalCredentialList();
        List<MemberCardBean> licenseList = new ArrayList<>();
        for (LocalVcBean localVcBean : localVcBeans) {
            if (TemplateUtils.isHonor(localVcBean, honorTemplateList)) {
                if (TextUtils.isEmpty(localVcBean.getSort())) {
                    localVcBean.setSort("honor");
                }
                MemberCardBean memberCardBean = new MemberCardBean(localVcBean);
                licenseList.add(memberCardBean);
            }
        }

        mAdapter.setNewInstance(licenseList);
    }

    /**
     * Works like the certificate tab but uses the welfare templates and the "welfare" sort.
     */
    private void setWelfareData() {
        List<LocalVcBean> localVcBeans = App.get().getLocalCredentialList();
        List<MemberCardBean> licenseList = new ArrayList<>();
        for (LocalVcBean localVcBean : localVcBeans) {
            if (TemplateUtils.isWelfare(localVcBean, welfareTemplateList)) {
                if (TextUtils.isEmpty(localVcBean.getSort())) {
                    localVcBean.setSort("welfare");
                }
                MemberCardBean memberCardBean = new MemberCardBean(localVcBean);
                licenseList.add(memberCardBean);
            }
        }

        mAdapter.setNewInstance(licenseList);
    }


    /**
     * Moves one credential, matched by vcId, from the local list to the deletion history kept
     * under DELETE_VC_LIST. An empty stored history starts as a new list.
     */
    private void deleteCredential(MemberCardBean memberCardBean) {
        String deleteStr = MMKVUtil.get().getString("DELETE_VC_LIST");
        List<LocalVcBean> deleteList;
        if (TextUtils.isEmpty(deleteStr)) {
            deleteList = new ArrayList<>();
        } else {
            deleteList = GsonUtils.fromJson(deleteStr, new TypeToken<List<LocalVcBean>>() {
            }.getType());
        }

        List<LocalVcBean> localVcBeans = App.get().getLocalCredentialList();
        LocalVcBean deleteVc = null;
        // The loop breaks right after removing, because continuing a for-each over a list after
        // removing from it would throw ConcurrentModificationException on the next step.
        for (LocalVcBean localVcBean : localVcBeans) {
            if (localVcBean.getVcId().equals(memberCardBean.getVcId())) {
                localVcBeans.remove(localVcBean);
                deleteVc = localVcBean;
                break;
            }
        }
        // If no local credential has this vcId, nothing is saved, posted or redrawn.
        if (deleteVc != null) {
            boolean exist = false;
            for (LocalVcBean localDeleteVc : deleteList) {
                if (localDeleteVc.getVcId().equals(deleteVc.getVcId())) {
                    exist = true;
                    break;
                }

            }
            // The remaining list is saved whether or not the entry was already in the history.
            MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(localVcBeans));
            // Duplicates are kept out of the history by vcId. A new entry gets issueTime set to
            // the current epoch milliseconds as text and status 3.
            if (!exist) {
                deleteVc.setIssueTime(System.currentTimeMillis() + "");
                deleteVc.setStatus(3);
                deleteList.add(deleteVc);
                MMKVUtil.get().setString("DELETE_VC_LIST", GsonUtils.toJson(deleteList));
            }
            //实时发送刷新事件
            LiveEventBus.get("REFRESH_CERTIFICATE_EVENT").post("1");
            // Redraws after saving, so the tab is rebuilt from the list with the entry already
            // removed.
            refreshData();
        }
    }

    /**
     * Collects welfare credentials that are no longer valid and hands them to deleteCoupons. A
     * credential counts as invalid when its status is 5, or when now is after the validUntil
     * parsed from its VC JSON with fastjson.
     */
    private void filterData() {
        List<LocalVcBean> localVcBeans = App.get().getLocalCredentialList();
        List<LocalVcBean> deleteList = new ArrayList<>();
        List<String> deleteIdList = new ArrayList<>();
        for (LocalVcBean localVcBean : localVcBeans) {
            if (TemplateUtils.isWelfare(localVcBean, welfareTemplateList)) {
                if (TextUtils.isEmpty(localVcBean.getSort())) {
                    localVcBean.setSort("welfare");
                }
                boolean isValid = true;
                //检查本地优惠券状态是否已更新
                if (localVcBean.getStatus() == 5) {
                    isValid = false;
                }

                //判断优惠券是否过期
                try {
                    VerifiableCredential verifiableCredential = JSON.parseObject(localVcBean.getVcData(), VerifiableCredential.class);
                    Date couponDate = sdf3.parse(verifiableCredential.getValidUntil());
                    Date now = new Date();
                    if (now.after(couponDate)) {
                        isValid = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (!isValid) {
                    deleteList.add(localVcBean);
                    deleteIdList.add(localVcBean.getVcId());
                }
            }
        }

        // deleteCoupons is called only when at least one invalid coupon was found.
        if (deleteList.size() > 0) {
            deleteCoupons(deleteList, deleteIdList);
        }
    }


    /**
     * Removes every credential whose vcId is in ids. It uses the Iterator's own remove, which is
     * the supported way to delete while looping.
     */
    private void deleteCoupons(List<LocalVcBean> dataList, List<String> ids) {
        List<LocalVcBean> vcList = App.get().getLocalCredentialList();
        boolean isChange = false;
        Iterator<LocalVcBean> iterator = vcList.iterator();
        while (iterator.hasNext()) {
            LocalVcBean vcBean = iterator.next();
            if (ids.contains(vcBean.getVcId())) {
                iterator.remove();
                isChange = true;
            }
        }

        // VC_LIST is rewritten only if something was actually removed.
        if (isChange) {
            MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(vcList));
        }

        String deleteStr = MMKVUtil.get().getString("DELETE_VC_LIST");
        List<LocalVcBean> deleteList;
        if (TextUtils.isEmpty(deleteStr)) {
            deleteList = new ArrayList<>();
        } else {
            deleteList = GsonUtils.fromJson(deleteStr, new TypeToken<List<LocalVcBean>>() {
            }.getType());
        }
        boolean isAdd = false;
        for (LocalVcBean localVcBean : dataList) {
            boolean exist = false;
            for (LocalVcBean deleteVc : deleteList) {
                if (localVcBean.getVcId().equals(deleteVc.getVcId())) {
                    exist = true;
                    break;
                }

            }
            // New history entries get the current time as issueTime. Unlike deleteCredential,
            // their status is left unchanged here.
            if (!exist) {
                isAdd = true;
                localVcBean.setIssueTime(System.currentTimeMillis() + "");
                deleteList.add(localVcBean);
            }
        }
        // The history is saved only when at least one new entry was appended.
        if (isAdd) {
            MMKVUtil.get().setString("DELETE_VC_LIST", GsonUtils.toJson(deleteList));
        }
    }

}
