/*
 * Shows the deleted-credential history for the current DID, split into certificate, honor and
 * welfare tabs, and lets the user clear it. initData loads the template list and the deleted-VC
 * list from MMKV, prunes expired entries, then checks the certificate tab so the radio listener
 * renders it. Each tab method filters the shared localVcList against its own template list and
 * feeds the adapter, switching between the list and the empty view. Clearing asks the view model
 * to delete still-active credentials remotely, empties and saves the local list at once, and
 * redraws the selected tab.
 */
package com.vallalor.digitalcard.ui.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.adapter.DeleteHistoryAdapter;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;
import com.vallalor.digitalcard.databinding.DcActivityDeleteHistoryBinding;
import com.vallalor.digitalcard.dialog.CommonDialog;
import com.vallalor.digitalcard.mvvm.setting.DeleteHistoryViewModel;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.CenterPopupView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the loaded lists in fields so tab switches only filter them in memory without reading MMKV
 * again.
 */
public class DeleteHistoryActivity extends BaseMVVMActivity<DcActivityDeleteHistoryBinding,DeleteHistoryViewModel> {

    private DeleteHistoryAdapter mAdapter;
    /**
     * Deleted credentials parsed from the "DELETE_VC_LIST" key; every tab filters this same list,
     * and clear() empties it in place.
     */
    private List<LocalVcBean> localVcList;
    /**
     * Templates whose sort is exactly "certificate", passed to TemplateUtils.isCertificate to
     * decide which VCs belong on the first tab.
     */
    private List<TemplateVersionRspBean> certificateTemplateList;
    private List<TemplateVersionRspBean> honorTemplateList;
    private List<TemplateVersionRspBean> welfareTemplateList;
    /**
     * DID of the current card, read once in initData and passed with each remote delete request.
     */
    private String did;

    @Override
    public void init() {
        initToolBar(R.color.dc_color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view,mBinding.title.toolbar,null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");

        mBinding.title.rightTitle.setVisibility(View.VISIBLE);
        mBinding.title.rightTitle.setText("清空");
        // The right title action opens a confirmation dialog rather than clearing right away.
        mBinding.title.rightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDeleteDialog();
            }
        });
        mAdapter = new DeleteHistoryAdapter();
        mBinding.credentialRv.setLayoutManager(new LinearLayoutManager(activity));
        mBinding.credentialRv.setAdapter(mAdapter);

        // Each radio button maps to one filter method; refreshData repeats this mapping to redraw
        // the current tab after a clear.
        mBinding.menuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.certificate_rb) {
                    setCertificateData();
                }else if(checkedId == R.id.honor_rb) {
                    setHonorData();
                }else if(checkedId == R.id.welfare_rb) {
                    setWelfareData();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The current DID must be set before clear() can send delete requests that carry it.
        did = App.get().getCardInfo().getCurrentDID().getDid();
        String templateStr = MMKVUtil.get().getString("TEMPLATE_LIST");
        certificateTemplateList = new ArrayList<>();
        honorTemplateList = new ArrayList<>();
        welfareTemplateList = new ArrayList<>();
        // With no stored template string, all three template lists stay empty, so the
        // TemplateUtils checks receive empty lists.
        if(!TextUtils.isEmpty(templateStr)) {
            List<TemplateVersionRspBean> sortList = GsonUtils.fromJson(templateStr,new TypeToken<List<TemplateVersionRspBean>>(){}.getType());
            // Each template goes to at most one list, since its sort is compared against three
            // different exact strings; any other sort value is ignored.
            for(TemplateVersionRspBean versionRspBean : sortList) {
                if(versionRspBean.getSort().equals("certificate")) {
                    certificateTemplateList.add(versionRspBean);
                }
                if(versionRspBean.getSort().equals("honor")) {
                    honorTemplateList.add(versionRspBean);
                }
                if(versionRspBean.getSort().equals("welfare")) {
                    welfareTemplateList.add(versionRspBean);
                }
            }
        }
        String vcStr = MMKVUtil.get().getString("DELETE_VC_LIST");
        // A missing or empty stored value gives an empty mutable list, so the later iterator
        // removal and clear() still work.
        if(TextUtils.isEmpty(vcStr)) {
            localVcList = new ArrayList<>();
        }else {
            localVcList = GsonUtils.fromJson(vcStr,new TypeToken<List<LocalVcBean>>(){}.getType());
        }
        // Pruning runs before the first tab is drawn so expired entries never reach the adapter.
        initHistory();
        // Comes last so the tab handler fired by this check filters lists that are already loaded
        // and pruned.
        mBinding.certificateRb.setChecked(true);
    }

    // Drops entries with status 3 whose issue time is older than 90 days
    private void initHistory() {
        boolean isChange = false;
        for(Iterator<LocalVcBean> it = localVcList.iterator(); it.hasNext();) {
            LocalVcBean vcStr = it.next();
            if(vcStr.getStatus() == 3) {
                // The limit is 1000 × 60 × 60 × 24 × 90 = 7,776,000,000 ms; issueTime is parsed as
                // epoch milliseconds, and a value that is not a number throws
                // NumberFormatException. The long literal 1000L keeps the product from overflowing
                // int.
                if(System.currentTimeMillis() - Long.parseLong(vcStr.getIssueTime()) > (1000L * 60 * 60 * 24 * 90)) {
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // looping over localVcList.
                    it.remove();
                    isChange = true;
                }
            }
        }
        // The list is written back only when something was removed, so an unchanged history causes
        // no MMKV write.
        if(isChange) {
            MMKVUtil.get().setString("DELETE_VC_LIST",GsonUtils.toJson(localVcList));
        }
    }

    private void setCertificateData() {
        List<MemberCardBean> licenseList = new ArrayList<>();
        for (LocalVcBean localVcBean : localVcList) {
            if (TemplateUtils.isCertificate(localVcBean,certificateTemplateList)) {
                // A VC with no sort gets the tab's sort stamped onto the shared object in memory;
                // this is not saved here, since the list is written only by initHistory and clear.
                if(TextUtils.isEmpty(localVcBean.getSort())) {
                    localVcBean.setSort("certificate");
                }
                MemberCardBean memberCardBean = new MemberCardBean(localVcBean);
                licenseList.add(memberCardBean);
            }
        }
        // An empty result hides both the list and the tips text and shows the empty view; any
        // match reverses all three.
        if(licenseList.size() == 0) {
            mBinding.credentialRv.setVisibility(View.GONE);
            mBinding.tipsTv.setVisibility(View.GONE);
            mBinding.emptyLl.setVisibility(View.VISIBLE);
        }else {
            mBinding.credentialRv.setVisibility(View.VISIBLE);
            mBinding.tipsTv.setVisibility(View.VISIBLE);
            mBinding.emptyLl.setVisibility(View.GONE);
        }
        // setNewInstance swaps in the new list, replacing whatever the previous tab showed.
        mAdapter.setNewInstance(licenseList);
    }

    private void setHonorData() {
        List<MemberCardBean> licenseList = new ArrayList<>();
        for (LocalVcBean localVcBean : localVcList) {
            if (TemplateUtils.isHonor(localVcBean,honorTemplateList)) {
                if(TextUtils.isEmpty(localVcBean.getSort())) {
                    localVcBean.setSort("honor");
                }
                MemberCardBean memberCardBean = new MemberCardBean(localVcBean);
                licenseList.add(memberCardBean);
            }
        }
        // Same filtering as the certificate tab, using the honor template list and the "honor"
        // default sort.
        mAdapter.setNewInstance(licenseList);
        if(licenseList.size() == 0) {
            mBinding.credentialRv.setVisibility(View.GONE);
            mBinding.tipsTv.setVisibility(View.GONE);
            mBinding.emptyLl.setVisibility(View.VISIBLE);
        }else {
            mBinding.credentialRv.setVisibility(View.VISIBLE);
            mBinding.tipsTv.setVisibility(View.VISIBLE);
            mBinding.emptyLl.setVisibility(View.GONE);
        }
    }

    private void setWelfareData() {
        List<MemberCardBean> licenseList = new ArrayList<>();
        for (LocalVcBean localVcBean : localVcList) {
            if (TemplateUtils.isWelfare(localVcBean,welfareTemplateList)) {
                if(TextUtils.isEmpty(localVcBean.getSort())) {
                    localVcBean.setSort("welfare");
                }
                MemberCardBean memberCardBean = new MemberCardBean(localVcBean);
                licenseList.add(memberCardBean);
            }
        }
        // Same filtering as the certificate tab, using the welfare template list and the "welfare"
        // default sort.
        mAdapter.setNewInstance(licenseList);
        if(licenseList.size() == 0) {
            mBinding.credentialRv.setVisibility(View.GONE);
            mBinding.tipsTv.setVisibility(View.GONE);
            mBinding.emptyLl.setVisibility(View.VISIBLE);
        }else {
            mBinding.credentialRv.setVisibility(View.VISIBLE);
            mBinding.tipsTv.setVisibility(View.VISIBLE);
            mBinding.emptyLl.setVisibility(View.GONE);
        }
    }

    private void clear() {
        boolean isShowLoading = false;
        for(LocalVcBean localVcBean : localVcList) {
            // Only entries whose status is neither 3 nor 5 get a remote delete; the others are
            // dropped from the local list only. The loading view is shown once, before the first
            // request.
            if(localVcBean.getStatus() != 3 && localVcBean.getStatus() != 5) {
                if(!isShowLoading) {
                    showLoadingView(true);
                    isShowLoading = true;
                }
                // One request per qualifying VC; the loading view is hidden by the getDeleteInfo
                // observer or by requestError.
                mViewModel.deleteCredential(DeleteHistoryActivity.this,did,localVcBean);
            }
        }
        // The local list is emptied and saved at once, without waiting for the remote deletes to
        // answer.
        localVcList.clear();
        MMKVUtil.get().setString("DELETE_VC_LIST",GsonUtils.toJson(localVcList));
        // Redraws the selected tab, which now shows the empty view because localVcList is empty.
        refreshData();
    }

    private void showDeleteDialog() {
        CommonDialog dialog = new CommonDialog(DeleteHistoryActivity.this, R.drawable.dc_icon_dialog_tip, "温馨提示", "是否确认清空历史记录？", "是", "否", 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView popupView) {
                popupView.dismiss();
            }

            @Override
            public void onSubmit(CenterPopupView popupView) {
                // The popup is dismissed before clearing, so the loading view shown by clear() is
                // not covered by the dialog.
                popupView.dismiss();
                clear();
            }
        });
        new XPopup.Builder(DeleteHistoryActivity.this).asCustom(dialog).show();
    }

    private void refreshData() {
        // Reads which radio button is checked now, so a clear redraws the same tab instead of
        // resetting to certificates.
        int checkId = mBinding.menuRg.getCheckedRadioButtonId();
        if(checkId == R.id.certificate_rb) {
            setCertificateData();
        }else if(checkId == R.id.honor_rb) {
            setHonorData();
        }else if(checkId == R.id.welfare_rb) {
            setWelfareData();
        }
    }

    @Override
    protected DeleteHistoryViewModel getViewModel() {
        return new ViewModelProvider(DeleteHistoryActivity.this).get(DeleteHistoryViewModel.class);
    }

    @Override
    protected void requestError(ErrorData errorData) {
        // Any request error only hides the loading view; the local history has already been
        // cleared by then.
        showLoadingView(false);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getDeleteInfo().observe(DeleteHistoryActivity.this, new Observer<LocalVcBean>() {
            @Override
            public void onChanged(LocalVcBean localVcBean) {
                // The deleted bean is not used; any emission just hides the loading view.
                showLoadingView(false);
            }
        });
    }
}
