/*
 * Lists the user's welfare coupon credentials as cards and drives their redemption. The
 * activity-wide identity list feeds an observer that keeps only welfare-type credentials. It shows
 * the valid ones and moves used or expired ones from the stored VC_LIST to DELETE_VC_LIST. Tapping
 * a card runs showCode, which checks the validity window and asks the view model for the coupon's
 * status; that answer either opens the exchange web page or shows a QR dialog. While the dialog is
 * open, a timer polls the status every five seconds through a main-thread handler, and showCard
 * carries the tapped card through all of these steps.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.hutool.core.io.FileUtil;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.base.BaseMvvmFragment;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.TemplateConfigBean;
import com.vallalor.digitalcard.bean.response.CredentialStatusRspBean;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;
import com.vallalor.digitalcard.databinding.DcFragmentDigitalLicenseBinding;
import com.vallalor.digitalcard.dialog.CouponInfoDialog;
import com.vallalor.digitalcard.dialog.CouponQrcodeDialog;
import com.vallalor.digitalcard.mvvm.MainViewModel;
import com.vallalor.digitalcard.mvvm.main.certificate.PreferentialBenefitsViewModel;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.vallalor.digitalcard.view.CredentialView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.BasePopupView;
import com.vallalor.library.xpopup.interfaces.XPopupCallback;
import com.did.sdk.protocol.VerifiableCredential;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;

public class PreferentialBenefitsFragment extends BaseMvvmFragment<DcFragmentDigitalLicenseBinding, PreferentialBenefitsViewModel> {
    /**
     * Activity-scoped view model shared with the hosting activity; its identity list is the source
     * for every rebuild of the card list.
     */
    private MainViewModel activityViewModel;

    @Override
    protected PreferentialBenefitsViewModel getViewModel() {
        // Scoped to this fragment, so the status LiveData observed below belong to this screen
        // only.
        return new ViewModelProvider(this).get(PreferentialBenefitsViewModel.class);
    }

    /**
     * Backing list handed to the adapter by reference; every rebuild clears and refills it in
     * place and then notifies the adapter, so it must not be replaced with a new list.
     */
    private ArrayList<MultiItemEntity> datas = new ArrayList<>();

    private PreferentialBenefitsAdapter adapter;
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    /**
     * Parses a credential's validFrom and validUntil strings; a value not in this pattern throws
     * ParseException, which the callers only log, so the coupon then counts as within its dates.
     */
    private SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Card last tapped in showCode; the status observers, the QR dialog, the polling timer and
     * removeUsedCoupons all act on it, so it must be set before a status check is requested.
     */
    private MemberCardBean showCard;
    /**
     * Card sizes in pixels, set once in initData and applied to each credential view when the
     * adapter binds it.
     */
    private int certificateWidth;
    private int certificateHeight;
    private int outHeight;
    /**
     * Templates whose sort is welfare, rebuilt from the TEMPLATE_LIST store on each identity-list
     * change; refreshList reuses the last copy.
     */
    private List<TemplateVersionRspBean> templateList;

    @Override
    public void init() {
        adapter = new PreferentialBenefitsAdapter(datas);
        mBinding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.list.setAdapter(adapter);

        adapter.addChildClickViewIds(R.id.bg, R.id.info_tv);

        // Pull-to-refresh asks the host, which must be a CardMainActivity, to fetch again; the
        // spinner is closed only when the identity-list observer below runs, so that list has to
        // be published again.
        mBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((CardMainActivity) (getActivity())).fetchAndRefresh();
            }
        });
        mBinding.headerView.setColor(getResources().getColor(R.color.c_949494));
    }

    @Override
    public void initData() {
        // For a 1080-pixel-wide screen: width 864, full height 864 × 0.45 = 388, and the shorter
        // height 864 × 0.38333333 = 331, each truncated by the int cast.
        certificateWidth = (int) (ScreenUtils.getScreenWidth() * 0.8f);
        certificateHeight = (int) (certificateWidth * 0.45f);
        outHeight = (int) (certificateWidth * 0.38333333f);
    }

    @Override
    protected void registerViewModel() {
        // Uses the host context as the owner, so this fragment gets the same MainViewModel
        // instance as the activity.
        activityViewModel = new ViewModelProvider(context).get(MainViewModel.class);
        activityViewModel.getIdentityList().observe(this, new Observer<List<LocalVcBean>>() {
            @Override
            public void onChanged(List<LocalVcBean> localVcList) {
                // Cleared first so each emission replaces the shown cards rather than appending;
                // with a null or empty list the screen ends up empty.
                datas.clear();
                // Template catalogue cached as JSON; only entries whose sort equals welfare are
                // kept, and an absent value leaves templateList empty.
                String templateStr = MMKVUtil.get().getString("TEMPLATE_LIST");
                templateList = new ArrayList<>();
                if (!TextUtils.isEmpty(templateStr)) {
                    List<TemplateVersionRspBean> sortList = GsonUtils.fromJson(templateStr, new TypeToken<List<TemplateVersionRspBean>>() {
                    }.getType());
                    for (TemplateVersionRspBean versionRspBean : sortList) {
                        if (versionRspBean.getSort().equals("welfare")) {
                            templateList.add(versionRspBean);
                        }
                    }
                }

                if (localVcList != null && localVcList.size() != 0) {
                    List<MemberCardBean> licenseList = new ArrayList<>();
                    List<LocalVcBean> deleteList = new ArrayList<>();
                    List<String> deleteIdList = new ArrayList<>();
                    for (LocalVcBean localVcBean : localVcList) {
                        // Only welfare credentials are handled; others are neither shown nor
                        // deleted. A missing sort is filled in as welfare on the in-memory bean.
                        if (TemplateUtils.isWelfare(localVcBean, templateList)) {
                            if (TextUtils.isEmpty(localVcBean.getSort())) {
                                localVcBean.setSort("welfare");
                            }
                            boolean isValid = true;
                            // A coupon is dropped when its status is 5 or when the current time is
                            // after its validUntil; either check alone is enough.
                            if (localVcBean.getStatus() == 5) {
                                isValid = false;
                            }
                            try {
                                VerifiableCredential verifiableCredential = JSON.parseObject(localVcBean.getVcData(), VerifiableCredential.class);

                                // If validUntil does not parse, the exception is only logged and
                                // the status check alone decides.
                                Date couponDate = sdf3.parse(verifiableCredential.getValidUntil());
                                if (new Date().after(couponDate)) {
                                    isValid = false;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (isValid) {
                                MemberCardBean memberCardBean = new MemberCardBean(localVcBean);
                                licenseList.add(memberCardBean);
                            } else {
                                deleteList.add(localVcBean);
                                deleteIdList.add(localVcBean.getVcId());
                            }
                        }
                    }
                    // Invalid coupons are moved out of storage before the valid ones are shown;
                    // the list passed to this observer is not changed here.
                    if (deleteList.size() > 0) {
                        deleteCoupons(deleteList, deleteIdList);
                    }
                    if (licenseList.size() > 0) {
                        datas.addAll(licenseList);
                    }
                }
                // Runs even when nothing was added, so an empty result still clears the list and
                // stops the pull-to-refresh spinner.
                adapter.notifyDataSetChanged();
                mBinding.refreshLayout.finishRefresh();
            }
        });
        ((PreferentialBenefitsViewModel) mViewModel).getCredentialStatus().observe(this, new Observer<CredentialStatusRspBean>() {
            @Override
            public void onChanged(CredentialStatusRspBean credentialStatusRspBean) {
                // Status 5 means the coupon in showCard has been consumed: the open QR dialog is
                // closed, which also stops polling through onDismiss, and the card is moved to the
                // deleted store.
                if (credentialStatusRspBean.getStatus() == 5) {
                    if (couponPop != null && couponPop.isShow()) {
                        couponPop.dismiss();
                    }
                    removeUsedCoupons();
                }
            }
        });
        ((PreferentialBenefitsViewModel) mViewModel).getCouponStatus().observe(this, new Observer<CredentialStatusRspBean>() {
            @Override
            public void onChanged(CredentialStatusRspBean credentialStatusRspBean) {
                // Answer to the check requested by showCode: 1 or 2 lets the coupon be used, 5
                // reports it as already used and removes it, and any other value shows a
                // network-retry toast.
                if (credentialStatusRspBean.getStatus() == 1 ||
                        credentialStatusRspBean.getStatus() == 2) {
                    // Reads exchangeMethod from the credential subject; the value post opens the
                    // exchange page, while any other or missing value shows the QR code dialog.
                    VerifiableCredential verifiableCredential = JSON.parseObject(showCard.getVcData(), VerifiableCredential.class);
                    SortedMap<String, String> dataMap = verifiableCredential.getCredentialSubject().getContent();
                    String exchangeMethod = dataMap.get("exchangeMethod");
                    if (!TextUtils.isEmpty(exchangeMethod) && exchangeMethod.equals("post")) {
                        openUrl(showCard);
                    } else {
                        showCouponDialog(showCard);
                    }
                } else if (credentialStatusRspBean.getStatus() == 5) {
                    ToastUtils.showLong("此二维码已核销！");
                    removeUsedCoupons();
                } else {
                    ToastUtils.showLong("您好，由于网络不稳定，请稍后再试！");
                }

            }
        });
    }

    @Override
    protected void requestError(ErrorData error) {

    }

    /**
     * Rebuilds the cards from a given list without the expiry and status checks the identity
     * observer makes; a null or empty list leaves the current rows and the adapter untouched.
     */
    private void refreshList(List<LocalVcBean> localVcList) {
        if (localVcList != null && localVcList.size() != 0) {
            datas.clear();
            List<MemberCardBean> licenseList = new ArrayList<>();
            for (LocalVcBean localVcBean : localVcList) {
                MemberCardBean memberCardBean = new MemberCardBean(localVcBean);
                // Relies on templateList from the latest identity-list emission; a MemberCardBean
                // is built for every entry, but only welfare ones are kept.
                if (TemplateUtils.isWelfare(localVcBean, templateList)) {
                    if (TextUtils.isEmpty(localVcBean.getSort())) {
                        localVcBean.setSort("welfare");
                    }
                    licenseList.add(memberCardBean);
                }
            }

            if (licenseList.size() > 0) {
                datas.addAll(licenseList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the coupon held in showCard from the app's credential list, saves the remainder as
     * VC_LIST and records the coupon in DELETE_VC_LIST, then redraws the cards from the reduced
     * list.
     */
    private void removeUsedCoupons() {
        List<LocalVcBean> vcList = App.get().getLocalCredentialList();
        LocalVcBean invalidVc = null;
        //从本地vc列表移出，添加到过期列表
        for (LocalVcBean localVcBean : vcList) {
            if (localVcBean.getVcId().equals(showCard.getVcId())) {
                invalidVc = localVcBean;
                // Removing during the for-each is followed at once by break, so the iterator is
                // not advanced after the list changes.
                vcList.remove(localVcBean);
                MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(vcList));
                break;
            }
        }
        if (invalidVc != null) {
            String deleteStr = MMKVUtil.get().getString("DELETE_VC_LIST");
            List<LocalVcBean> deleteList;
            if (TextUtils.isEmpty(deleteStr)) {
                deleteList = new ArrayList<>();
            } else {
                deleteList = GsonUtils.fromJson(deleteStr, new TypeToken<List<LocalVcBean>>() {
                }.getType());
            }

            // Entries are matched by vcId, so a coupon already recorded is not added twice.
            boolean exist = false;
            for (LocalVcBean deleteVc : deleteList) {
                if (invalidVc.getVcId().equals(deleteVc.getVcId())) {
                    exist = true;
                    break;
                }
            }

            //不存在则添加到列表
            if (!exist) {
                // The recorded copy is marked as status 5 and stamped with the current time in
                // milliseconds, stored as a decimal string.
                invalidVc.setStatus(5);
                invalidVc.setIssueTime(System.currentTimeMillis() + "");
                deleteList.add(invalidVc);
                MMKVUtil.get().setString("DELETE_VC_LIST", GsonUtils.toJson(deleteList));
            }
        }
        // Runs even when no match was found, redrawing the cards from the unchanged list.
        refreshList(vcList);
    }

    /**
     * Batch form of removeUsedCoupons for the identity observer. Every credential whose id is in
     * ids leaves the app list, and each entry of dataList not yet in DELETE_VC_LIST is added with
     * the current time as issue time. Unlike removeUsedCoupons, it keeps each entry's status as it
     * is and does not redraw the cards.
     */
    private void deleteCoupons(List<LocalVcBean> dataList, List<String> ids) {
        List<LocalVcBean> vcList = App.get().getLocalCredentialList();
        //从本地vc列表移出，添加到过期列表
        boolean isChange = false;
        // An explicit iterator lets several entries be removed in one pass without a
        // ConcurrentModificationException.
        Iterator<LocalVcBean> iterator = vcList.iterator();
        while (iterator.hasNext()) {
            LocalVcBean vcBean = iterator.next();
            if (ids.contains(vcBean.getVcId())) {
                iterator.remove();
                isChange = true;
            }
        }

        // VC_LIST is written back only when something was removed, and DELETE_VC_LIST likewise
        // only when something was added.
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

            //不存在则添加到列表
            if (!exist) {
                isAdd = true;
                localVcBean.setIssueTime(System.currentTimeMillis() + "");
                deleteList.add(localVcBean);
            }
        }

        if (isAdd) {
            MMKVUtil.get().setString("DELETE_VC_LIST", GsonUtils.toJson(deleteList));
        }

    }

    /**
     * Receives events from each credential view: useNow and toContent start redemption through
     * showCode unless the card's status is 5, showDescription opens the coupon info dialog, and
     * other events do nothing.
     */
    CredentialView.OnCredentialViewClickListener credentialViewClickListener = new CredentialView.OnCredentialViewClickListener() {
        @Override
        public void onClick(String event, MemberCardBean dataBean) {
            if (event.equals("useNow") ||
                    event.equals("toContent")) {
                if (dataBean.getStatus() != 5) {
                    showCode(dataBean);
                }
            } else if (event.equals("showDescription")) {
                new XPopup.Builder(getContext())
                        .asCustom(new CouponInfoDialog(getContext(), dataBean))
                        .show();
            }

        }
    };

    private LocalVcBean getLocalVc(String vcId) {
        LocalVcBean localVcBean = null;
        String vcStr = MMKVUtil.get().getString("VC_LIST");
        if (!TextUtils.isEmpty(vcStr)) {
            List<LocalVcBean> localVcList = GsonUtils.fromJson(vcStr, new TypeToken<List<LocalVcBean>>() {
            }.getType());
            for (LocalVcBean vcBean : localVcList) {
                if (vcBean.getVcId().equals(vcId)) {
                    localVcBean = vcBean;
                    break;
                }
            }
        }
        return localVcBean;
    }

    /**
     * Renders two row types: type 0 uses the add layout with a fixed label, and type 1 uses a
     * credential view sized from the fragment's computed width and heights.
     */
    public class PreferentialBenefitsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        public PreferentialBenefitsAdapter(@Nullable List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.dc_item_member_add);
            addItemType(1, R.layout.dc_item_member_template_license);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, MultiItemEntity multiItemEntity) {
            if (multiItemEntity.getItemType() == 0) {
                holder.setText(R.id.state, "申领福利");
            } else if (multiItemEntity.getItemType() == 1) {
                MemberCardBean cardBean = (MemberCardBean) multiItemEntity;
                CredentialView credentialView = holder.getView(R.id.credential_view);
                credentialView.getLayoutParams().width = certificateWidth;
                // Only cards with status 1, 2 or 4 that are not past validUntil get the full
                // height; all others get outHeight, and an unparseable validUntil counts as still
                // valid.
                if (cardBean.getStatus() == 1
                        || cardBean.getStatus() == 2
                        || cardBean.getStatus() == 4) {
                    boolean isValid = true;
                    try {
                        VerifiableCredential verifiableCredential = JSON.parseObject(cardBean.getVcData(), VerifiableCredential.class);

                        Date couponDate = sdf3.parse(verifiableCredential.getValidUntil());
                        if (new Date().after(couponDate)) {
                            isValid = false;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (isValid) {
                        credentialView.getLayoutParams().height = certificateHeight;
                    } else {
                        credentialView.getLayoutParams().height = outHeight;
                    }
                } else {
                    credentialView.getLayoutParams().height = outHeight;
                }
                credentialView.setCredentialData(cardBean, 1);
                // The listener is set on every bind because row views are recycled and may have
                // shown another card.
                credentialView.setOnCredentialViewClickListener(credentialViewClickListener);

            }
        }
    }

    /**
     * Checks a tapped card before redemption. Status 4 shows the network-retry toast, and a start
     * time in the future or an end time in the past shows a matching toast. Otherwise the card is
     * remembered in showCard and its status URL is sent to the view model, whose answer reaches
     * the coupon-status observer.
     */
    private void showCode(MemberCardBean memberCardBean) {
        if (memberCardBean.getStatus() == 4) {
            ToastUtils.showLong("您好，由于网络不稳定，请稍后再试！");
            return;
        }
        VerifiableCredential verifiableCredential = JSON.parseObject(memberCardBean.getVcData(), VerifiableCredential.class);
        try {
            // If either date fails to parse, the whole window check is skipped and redemption goes
            // on.
            Date couponStartDate = sdf3.parse(verifiableCredential.getValidFrom());

            Date couponEndDate = sdf3.parse(verifiableCredential.getValidUntil());
            Date currentDate = new Date();
            if (couponStartDate.after(currentDate)) {
                ToastUtils.showLong("您好，领取礼包时间未到，请稍后再试！");
                return;
            } else if (currentDate.after(couponEndDate)) {
                ToastUtils.showLong("您好，礼包已过有效期！");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Set only after all checks pass, so showCard names the card whose status is being
        // checked.
        showCard = memberCardBean;
        mViewModel.checkCouponStatusBeforeShow(this, verifiableCredential.getCredentialStatus().getId());


    }

    /**
     * Open QR dialog, kept so that a used status can close it.
     */
    private BasePopupView couponPop;
    /**
     * Polling timer; it exists only while the QR dialog is shown.
     */
    private Timer timer;

    private void showCouponDialog(MemberCardBean memberCardBean) {
        couponPop = new XPopup.Builder(getContext()).setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {

                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onShow(BasePopupView popupView) {
                        // Polling is tied to the dialog's lifetime: it starts when the dialog
                        // appears and stops when it closes for any reason.
                        startCheckCouponStatus();
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        stopCheckCouponStatus();
                    }

                    @Override
                    public void beforeDismiss(BasePopupView popupView) {

                    }

                    @Override
                    public boolean onBackPressed(BasePopupView popupView) {
                        return false;
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                    }

                    @Override
                    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                    }

                    @Override
                    public void onClickOutside(BasePopupView popupView) {

                    }
                }).asCustom(new CouponQrcodeDialog(getContext(), memberCardBean))
                .show();
    }

    /**
     * The status URL is read from showCard once, when polling starts, so a later change of
     * showCard does not redirect the running timer.
     */
    private void startCheckCouponStatus() {
        VerifiableCredential verifiableCredential = JSON.parseObject(showCard.getVcData(), VerifiableCredential.class);
        timer = new Timer();
        // A TimerTask runs on a background thread, so it only posts the URL to mHandler, which
        // calls the view model on the main thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("url", verifiableCredential.getCredentialStatus().getId());
                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        };
        // The first check runs 5000 ms after the dialog opens, then every 5000 ms until the timer
        // is cancelled.
        timer.schedule(task, 5000, 5000);
    }

    /**
     * Cancelling and clearing the field makes repeated calls harmless and lets a later dialog
     * start a fresh timer.
     */
    private void stopCheckCouponStatus() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * Bound to the main looper so the view model is called on the UI thread, whatever thread sent
     * the message.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            mViewModel.checkCouponStatus(PreferentialBenefitsFragment.this, bundle.getString("url"));
        }
    };

    private boolean isWelfare(LocalVcBean localVcBean) {
        for (TemplateVersionRspBean templateVersion : templateList) {
            if (localVcBean.getVcType().equals(templateVersion.getVcType())) {
                localVcBean.setSort(templateVersion.getSort());
                return true;
            }
        }
        return false;
    }


    /**
     * Finds the exchange URL in the template's config file and opens it in MyWebViewActivity
     * together with the card; without the file or a URL, a toast says no address is configured.
     */
    private void openUrl(MemberCardBean memberCardBean) {
        String url = null;
        // vcType may hold several comma-separated types; the second is used when present, so "A,B"
        // gives B and "A" gives A.
        String[] types = memberCardBean.getVcType().split(",");
        String type = types.length > 1 ? types[1] : types[0];
        // The file lives under the sort's template directory, then the type, then
        // config/config.txt.
        String path = TemplateUtils.getSortDir(context, memberCardBean.getSort()) + "/"
                + type + "/config/config.txt";
        File configFile = new File(path);
        if (configFile.exists()) {
            String text = FileUtil.readUtf8String(configFile);
            if (!TextUtils.isEmpty(text)) {
                //配置文件少了括号
                if (text.lastIndexOf(",") == text.length() - 1) {
                    text = text.substring(0, text.length() - 1);
                }
                TemplateConfigBean configBean = JSON.parseObject("{" + text + "}", TemplateConfigBean.class);
                if (!TextUtils.isEmpty(configBean.getExchangePostUrl())) {
                    url = configBean.getExchangePostUrl();
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putSerializable("vcData", memberCardBean);
            startActivity(MyWebViewActivity.class, bundle);
        } else {
            ToastUtils.showLong("未配置访问地址！");
        }
    }
}
