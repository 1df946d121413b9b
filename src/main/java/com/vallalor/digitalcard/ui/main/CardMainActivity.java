/*
 * Runs the card-wallet home screen: it shows the current DID's name and identity in a collapsing
 * header and three tab fragments, and keeps the credential list stored in MMKV under "VC_LIST" in
 * step with the server. loadVcData reads that stored list into localVcList and posts it to the
 * view model's identity LiveData. initVc runs SyncCredentialTask, and the memberCards observer
 * compares the remote list with the local one. Missing credentials are then fetched one at a time:
 * getVcCode, the code signed with the DID's SM2 key, then getVc for each queued item. In SDK mode
 * with from set to "AUTH_TO_MAIN", the screen also checks local credentials against the type
 * expression in the intent's "code" extra and replies to the calling app. LiveEventBus events from
 * other screens trigger the reloads.
 */
package com.vallalor.digitalcard.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.base.BaseFragmentStateAdapter;
import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Constants;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.DownloadTemplateBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.RefreshCouponStatusBean;
import com.vallalor.digitalcard.bean.ValidationResultBean;
import com.vallalor.digitalcard.bean.VcDataBean;
import com.vallalor.digitalcard.bean.VcInfoBean;
import com.vallalor.digitalcard.bean.request.AuthStatusReqBean;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;
import com.vallalor.digitalcard.bean.response.VcCodeRspBean;
import com.vallalor.digitalcard.bean.response.VcRspBean;
import com.vallalor.digitalcard.databinding.DcActivityCardMainBinding;
import com.vallalor.digitalcard.dialog.AccountListDialog;
import com.vallalor.digitalcard.dialog.CommonDialog;
import com.vallalor.digitalcard.dialog.IdentityRefreshDialog;
import com.vallalor.digitalcard.dialog.UpdateVcDialog;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.mvvm.MainViewModel;
import com.vallalor.digitalcard.openapi.CommonResponse;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.OnTypesCallbackListener;
import com.vallalor.digitalcard.openapi.QrCodeResponse;
import com.vallalor.digitalcard.task.DownloadTemplateTask;
import com.vallalor.digitalcard.task.SyncCredentialTask;
import com.vallalor.digitalcard.ui.main.apply.InputIdActivity;
import com.vallalor.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragment;
import com.vallalor.digitalcard.ui.main.certificate.PreferentialBenefitsFragment;
import com.vallalor.digitalcard.ui.main.certificate.TransferVoucherFragment;
import com.vallalor.digitalcard.ui.setting.PrivacyActivity;
import com.vallalor.digitalcard.ui.setting.SettingActivity;
import com.vallalor.digitalcard.ui.setting.WordVideoActivity;
import com.vallalor.digitalcard.util.AutoSizeUtils;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.PermissionDescription;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.vallalor.digitalcard.util.Utils;
import com.vallalor.digitalcard.util.daparse.Expression;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.gyf.immersionbar.ImmersionBar;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.BottomPopupView;
import com.vallalor.library.xpopup.core.CenterPopupView;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.SecretKey;
import com.did.sdk.protocol.VerifiableCredential;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardMainActivity extends BaseMVVMActivity<DcActivityCardMainBinding, MainViewModel> {

    /**
     * Holds the three tab fragments shown in the view pager; created once in init.
     */
    private MemberFragmentStateAdapter adapter;

    @Override
    protected MainViewModel getViewModel() {
        return new ViewModelProvider(this).get(MainViewModel.class);
    }

    /**
     * Tab titles, read by index in getViewAtI; they must stay parallel to icons and to the three
     * adapter keys.
     */
    private String[] tabs = {"数字身份", "荣誉纪念", "优惠福利"};
    private int[] icons = {R.drawable.dc_icon_main_szzz, R.drawable.dc_icon_main_zhpz, R.drawable.dc_icon_main_yhfl};

    /**
     * Working copy of the stored credentials. loadVcData replaces it on every call, so any
     * in-memory change must be written back to "VC_LIST" before the next loadVcData or it is lost.
     */
    private List<LocalVcBean> localVcList;
    /**
     * Credentials that showUpdateDialog asks the server to refresh when the user confirms.
     */
    private List<LocalVcBean> needUpdateList;
    /**
     * Set by the getCode observer and reused for every later getVc request in the same fetch
     * chain, so all queued credentials are requested with one signed code.
     */
    private String vcCode, signatureValue, keyId;
    private String currentDid;
    /**
     * Queue of server credentials that are not yet stored locally and have status 1, 2, 4 or 5.
     * The head is fetched and then removed when its response arrives.
     */
    private List<MemberCardBean> tempVcList;
    /**
     * Latest server-side credential list, used to prune local entries and to decide which
     * templates to download.
     */
    private List<MemberCardBean> remoteVcList;
    /**
     * Intent extras read in initData; from equal to "AUTH_TO_MAIN" marks the authorization flow,
     * and callback is passed back to DigitalPocket responses.
     */
    private String from, callback;
    /**
     * sdf formats the "CARD_VC_DATE" stamp; sdfDay parses the day-precision effective dates in
     * phone credentials.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set when "VC_LIST" was empty, i.e. the credentials are being downloaded for the first time;
     * the automatic authorization check only runs in that case.
     */
    private boolean isFirstInit;
    /**
     * Ensures the automatic authorization check in loadVcData runs at most once per activity
     * instance.
     */
    boolean isCheckAuth;
    /**
     * First members-type credential found by loadVcData; exposed to fragments through
     * getCurrentUserBean.
     */
    private LocalVcBean currentUserBean;
    /**
     * True while the phone-update dialog is open, so repeated loadVcData calls don't stack copies
     * of it.
     */
    private boolean showUpdatePhone;

    /**
     * Sets up the immersive status bar, toolbar, tabs and click handlers, and subscribes to the
     * LiveEventBus events that other screens post to refresh this one.
     */
    @Override
    public void init() {
        ImmersionBar.with(this)
                .statusBarView(mBinding.tView)
                .statusBarColor(R.color.c_00000000)
                .init();
        setSupportActionBar(mBinding.tToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mBinding.tCenterTitle.setText("工会数字身份卡包");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mBinding.tToolbar.setNavigationIcon(R.drawable.dc_icon_main_scan);
        // Toolbar 顶部间距,避免与状态栏重叠
        ((FrameLayout.LayoutParams) mBinding.tToolbar.getLayoutParams()).topMargin = BarUtils.getStatusBarHeight();

        mBinding.appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Maps collapse progress to an alpha of 0–255. verticalOffset runs from 0 down to
                // minus the total scroll range, so an offset of -100 with a range of 200 gives 255
                // * 0.5 = 127.
                int persent = (int) (255 * (Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange()));
                //需要将int型的值转换为16进制的值
                String pix = new BigInteger(persent + "").toString(16);
                // Single-digit hex (alpha below 16) is zero-padded so the colour string keeps the
                // #AARRGGBB form. For example 127 becomes "7f", which gives "#7fBD1B2D".
                if (pix.length() == 1) {
                    pix = "0" + pix;
                }
                mBinding.tView.setBackgroundColor(Color.parseColor("#" + pix + "BD1B2D"));
                mBinding.tToolbar.setBackgroundColor(Color.parseColor("#" + pix  + "BD1B2D"));
            }
        });
        // Keys 0, 1 and 2 match the three tabs and are the keys under which the adapter caches
        // fragments.
        adapter = new MemberFragmentStateAdapter(this, new ArrayList<Integer>() {{
            add(0);
            add(1);
            add(2);
        }});
        mBinding.viewpager.setAdapter(adapter);

        // Each tab gets a custom icon-plus-title view built from the tabs/icons arrays at the same
        // position.
        new TabLayoutMediator(mBinding.tab, mBinding.viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setCustomView(getViewAtI(position));
            }
        }).attach();
        mBinding.tab.setTabMode(TabLayout.MODE_FIXED);
        mBinding.tab.setTabGravity(TabLayout.GRAVITY_FILL);

        mBinding.accountsList.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showAccountsList();
            }
        });
        mBinding.backBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // backAuthApp runs before finish so the calling app receives its response while
                // this activity is still alive.
                backAuthApp();
                finish();
            }
        });
        mBinding.wordLl.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                startActivity(WordVideoActivity.class);
            }
        });

        // The back button only matters when the wallet runs inside another app as an SDK; as a
        // standalone app it is hidden.
        if (App.get().isSDK()) {
            mBinding.backBtn.setVisibility(View.VISIBLE);
        } else {
            mBinding.backBtn.setVisibility(View.GONE);
        }

        // Posted by showAccountsList after the current DID changes; initData re-reads the DID and
        // reloads everything.
        LiveEventBus
                .get("MAIN_REFERSH_EVENT", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        initData();
                    }
                });
        LiveEventBus
                .get("REFRESH_AVATAR_EVENT", Integer.class)
                .observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        // The event carries an index into Constants.HEAD_RESOURCE, not a resource
                        // id.
                        mBinding.headImg.setImageResource(Constants.HEAD_RESOURCE[integer]);
                    }
                });
        LiveEventBus
                .get("REFRESH_NICKNAME_EVENT", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        mBinding.name.setText(s);
                    }
                });
        LiveEventBus
                .get("REFRESH_CA_EVENT", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // "1" means credentials must be re-synced from the server; in the
                        // authorization flow the sync result is also checked against the requested
                        // credential types.
                        if (s.equals("1")) {
                            if(!TextUtils.isEmpty(from) && from.equals("AUTH_TO_MAIN")){
                                showLoadingView(true);
                                new SyncCredentialTask(new OnTypesCallbackListener() {
                                    @Override
                                    public void onResult(ArrayList<String> types, List<MemberCardBean> originalList) {
                                        showLoadingView(false);
                                        // 同步完成后判定本地凭证是否满足授权条件
                                        remoteVcList = originalList;
                                        localVcList = App.get().getLocalCredentialList();
                                        // loadVcData may run the authorization check itself and
                                        // schedule the callback. If the flag flips during this
                                        // call, that has already happened, so returning here
                                        // avoids a second callback and a double finish.
                                        boolean checkedBefore = isCheckAuth;
                                        loadVcData();
                                        if (!checkedBefore && isCheckAuth) {
                                            return;
                                        }
                                        String code = getIntent().getStringExtra("code");
                                        // The regex matches two literal backslashes, so a code
                                        // like a\\b\\c is split into [a, b, c]. Field 2 is the
                                        // required type expression, which is empty when there are
                                        // fewer fields.
                                        String[] codeArr = code.split("\\\\\\\\");
                                        String type = "";
                                        if(codeArr != null && codeArr.length > 2){
                                            type = codeArr[2];
                                        }
                                        Expression expression = Utils.parseAuthTypeCode(type);
                                        ValidationResultBean result = Utils.validateTypeList(expression, localVcList);
                                        // The 500 ms delay lets the refreshed list post before the
                                        // activity hands the code back and finishes.
                                        if (result.isValid) {
                                            mBinding.headImg.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Utils.vcAuthWithCallback(CardMainActivity.this, getIntent().getStringExtra("code"), callback);
                                                    finish();
                                                }
                                            }, 500);
                                        }
                                    }
                                }).execute();
                            } else {
                                initVc();
                            }
                        } else if (s.equals("2")) {
                            // 刷新凭证
                            loadVcData();
                        }
                    }
                });
        LiveEventBus
                .get("DOWNLOAD_TEMPLATE_FINISH_EVENT", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        System.out.println("receive download finish------------>");
                        // Re-posting the same list makes observers re-render once the new
                        // templates are on disk.
                        mViewModel.getIdentityList().postValue(localVcList);
                    }
                });
        LiveEventBus
                .get("REFRESH_CERTIFICATE_EVENT", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // 通知凭证更新
                        localVcList = App.get().getLocalCredentialList();
                        mViewModel.getIdentityList().postValue(localVcList);
                    }
                });
    }

    /**
     * Switching accounts updates the current DID on the shared card info, triggers a full reload
     * via MAIN_REFERSH_EVENT and persists the card info as JSON under "CARD_INFO".
     */
    private void showAccountsList() {
        new XPopup.Builder(this)
                .asCustom(new AccountListDialog(this, new AccountListDialog.onCheckListener() {
                    @Override
                    public void onChange(BottomPopupView dialog, CardInfoBean.DIDAccountBean accountBean) {
                        App.get().getCardInfo().setCurrentDID(accountBean);
                        LiveEventBus
                                .get("MAIN_REFERSH_EVENT").post("");
                        String cardInfoStr = GsonUtils.toJson(App.get().getCardInfo());
                        MMKVUtil.get().setString("CARD_INFO", cardInfoStr);
                        dialog.dismiss();
                    }
                }))
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dc_menu, menu);
        SpannableString spannable = new SpannableString("设置");
        // 设置文字颜色为白色
        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置文字大小
        spannable.setSpan(new AbsoluteSizeSpan(15, true), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Assumes the settings entry is the first item of dc_menu; it is restyled as white 15dp
        // text.
        menu.getItem(0).setTitle(spannable);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.right) {
            startActivity(SettingActivity.class);
            return true;
        } else if (itemId == android.R.id.home) {
            XXPermissions.with(this)
                    // 申请单个权限
                    .permission(PermissionLists.getCameraPermission())
                    .description(new PermissionDescription("申请权限“相机”", "APP需要获取您的相机权限，用于提供卡包授权登陆/活体检测/OCR识别/福利券识别服务。不用于其他用途，您可随时在设置中关闭权限。"))
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList) {
                            // Scanning starts only when no permission was denied; a denial simply
                            // returns without feedback.
                            boolean allGranted = deniedList.isEmpty();
                            if (!allGranted) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "main");
                            startActivity(ScanActivity.class, bundle);
                        }
                    });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initData() {
        currentDid = App.get().getCardInfo().getCurrentDID().getDid();
        mBinding.name.setText(App.get().getCardInfo().getCurrentDID().getName());
        mBinding.did.setText(currentDid);
        from = getIntent().getStringExtra("from");
        callback = getIntent().getStringExtra("callback");
        // 每次展示先加载本地，然后拉取，异步处理
        loadVcData();
        // When the local list is empty, loadVcData has already started initVc, so the extra fetch
        // runs only when something was loaded.
        if (localVcList != null && localVcList.size() > 0) {
            fetchAndRefresh();
        }
        boolean showDialog = MMKVUtil.get().getBooleanTrue("IS_SHOW_RECOMMEND");
        // The security-settings prompt is delayed 300 ms; showSetGestureDialog clears the flag so
        // it appears only once.
        if (showDialog) {
            mBinding.name.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSetGestureDialog();
                }
            }, 300);
        }
    }

    @Override
    protected void registerViewModel() {
        // Reconciles the server list with local storage: removes local credentials the server no
        // longer has, and queues new valid ones for download.
        mViewModel.memberCards().observe(this, new Observer<List<MemberCardBean>>() {
            @Override
            public void onChanged(List<MemberCardBean> memberCards) {
                remoteVcList = memberCards;
                List<MemberCardBean> filerList = memberCards;

                // Template versions are requested on every sync, independent of whether anything
                // changed.
                mViewModel.getTemplateVersion(CardMainActivity.this);

                tempVcList = new ArrayList<>();
                Map<String, LocalVcBean> localVcIdMap = new HashMap<>();
                Map<String, LocalVcBean> localVcTypeMap = new HashMap<>();
                List<LocalVcBean> removeList = new ArrayList<>();
                // Each local credential is kept only if its vcId appears in the server list; the
                // others are collected and removed after the loop, not during it.
                for (LocalVcBean localVcBean: localVcList) {
                    // 判断服务端还是否包含，先删除本地
                    boolean exist = false;
                    for (MemberCardBean memberCardBean: filerList) {
                        if (memberCardBean.getVcId().equals(localVcBean.getVcId())) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        removeList.add(localVcBean);
                    } else {
                        localVcIdMap.put(localVcBean.getVcId(), localVcBean);
                        localVcTypeMap.put(localVcBean.getVcType(), localVcBean);
                    }
                }

                // A server credential counts as new when its vcId has no local entry; only
                // statuses 1, 2, 4 and 5 are downloaded.
                for (MemberCardBean memberCardBean: filerList) {
                    // 过滤掉如果是新的
                    if (localVcIdMap.get(memberCardBean.getVcId()) == null) {
                        // 判断没有的是否有效
                        if (memberCardBean.getStatus() == 1
                                || memberCardBean.getStatus() == 2
                                || memberCardBean.getStatus() == 4
                                || memberCardBean.getStatus() == 5) {
                            tempVcList.add(memberCardBean);
                        }
                    }
                }

                // Removals are persisted with a fresh count and timestamp and posted right away,
                // without waiting for the download chain.
                if(removeList.size() > 0){
                    localVcList.removeAll(removeList);
                    MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(localVcList));
                    MMKVUtil.get().setInt("CARD_VC_COUNT", localVcList.size());
                    MMKVUtil.get().setString("CARD_VC_DATE", sdf.format(new Date()));

                    mViewModel.getIdentityList().postValue(localVcList);
                }

                if (tempVcList.size() > 0) {
                    // Starts the download chain; the getCode observer receives the code and
                    // requests the first queued item.
                    mViewModel.getVcCode(CardMainActivity.this, currentDid);
                }
            }
        });
        mViewModel.getCode().observe(this, new Observer<VcCodeRspBean>() {
            @Override
            public void onChanged(VcCodeRspBean vcCodeRspBean) {
                // 用当前DID的私钥对code签名
                String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
                String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
                String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
                CardPrivacyInformationBean info = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
                String seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());
                CardKeyBean cardKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
                KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());
                String privateHex = keyBean.getPrivateHex();
                EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                SecretKey secretKey = new SecretKey();
                secretKey.setPrivateKey(privateHex);
                secretKey.setJsonString(vcCodeRspBean.getCode());
                // The server-issued code is signed with the SM2 private key. The signature and the
                // first authentication key id from the DID document prove control of the DID to
                // the issuing service.
                signatureValue = encryptionStrategy.applySignData(secretKey);
                DidDocument didDocument = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                keyId = didDocument.getAuthentication().get(0).getId();
                vcCode = vcCodeRspBean.getCode();
                // Only the queue head is requested; the getVcData observer continues with the
                // rest.
                mViewModel.getVc(CardMainActivity.this, tempVcList.get(0).getVcGetUrl(),
                        vcCode, signatureValue, currentDid, keyId);
            }
        });

        // Handles one downloaded credential and either asks for the next queued item or, when the
        // queue is empty, persists the whole list.
        mViewModel.getVcData().observe(this, new Observer<VcDataBean>() {
            @Override
            public void onChanged(VcDataBean vcRspBean) {
                // 有效状态的凭证才保存到本地
                if (vcRspBean.getVcStatus() == 1
                        || vcRspBean.getVcStatus() == 2
                        || vcRspBean.getVcStatus() == 4
                        || vcRspBean.getVcStatus() == 5) {
                    // The response carries no card metadata, so issuer, URL, id, type and issue
                    // time come from the queue head it was requested for.
                    MemberCardBean vcCard = tempVcList.get(0);
                    LocalVcBean localVcBean = new LocalVcBean();
                    localVcBean.setDid(currentDid);
                    localVcBean.setIssuerDid(vcCard.getIssuerDid());
                    localVcBean.setUrl(vcCard.getVcGetUrl());
                    localVcBean.setVcId(vcCard.getVcId());
                    localVcBean.setVcData(vcRspBean.getVcRspBean().getVcData());
                    localVcBean.setSort(vcRspBean.getVcRspBean().getSort());
                    localVcBean.setVcVersion(vcCard.getVcVersion() == null ? "" : vcCard.getVcVersion());
                    localVcBean.setVcType(vcCard.getVcType());
                    localVcBean.setStatus(vcRspBean.getVcStatus());
                    localVcBean.setIssueTime(vcCard.getIssueTime());
                    localVcList.add(localVcBean);
                }

                // The head is dropped even when its status is not valid, so the chain always
                // advances and ends.
                tempVcList.remove(0);
                if (tempVcList.size() > 0) {
                    mViewModel.getVc(CardMainActivity.this, tempVcList.get(0).getVcGetUrl(),
                            vcCode, signatureValue, currentDid, keyId);
                } else {
                    if (localVcList.size() > 0) {
                        // The first list entry is recorded as the current credential.
                        MMKVUtil.get().setString("CURRENT_VC_INFO", GsonUtils.toJson(localVcList.get(0)));
                    }
                    MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(localVcList));
                    MMKVUtil.get().setInt("CARD_VC_COUNT", localVcList.size());
                    MMKVUtil.get().setString("CARD_VC_DATE", sdf.format(new Date()));
                    // setPhoneDefault must run before loadVcData, because loadVcData reloads
                    // localVcList from the just-saved "VC_LIST".
                    setPhoneDefault();
                    loadVcData();
                }
            }
        });

        // Applies a refreshed credential (version and data) to the first local entry with the same
        // vcId, then persists and reloads. Responses with no matching vcId are ignored.
        mViewModel.getRefreshVcData().observe(this, new Observer<VcRspBean>() {
            @Override
            public void onChanged(VcRspBean vcRspBean) {
                for (LocalVcBean localVcBean: localVcList){
                    if(!localVcBean.getVcId().equals(vcRspBean.getVcId())){
                        continue;
                    }
                    localVcBean.setVcVersion(vcRspBean.getVcVersion());
                    localVcBean.setVcData(vcRspBean.getVcData());

                    MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(localVcList));
                    MMKVUtil.get().setString("CARD_VC_DATE", sdf.format(new Date()));
                    loadVcData();
                    break;
                }
            }
        });

        // Credentials whose new status is 1, 2, 4 or 5 get the new status; others are deleted. The
        // break right after removal stops iteration on the modified list.
        mViewModel.getStatusChange().observe(this, new Observer<RefreshCouponStatusBean>() {
            @Override
            public void onChanged(RefreshCouponStatusBean statusBean) {
                // 更新本地状态
                if (statusBean.isChange()) {
                    for (LocalVcBean localVcBean: localVcList) {
                        if (!localVcBean.getVcId().equals(statusBean.getVcId())) {
                            continue;
                        }
                        if (statusBean.getStatus() == 1 || statusBean.getStatus() == 2 || statusBean.getStatus() == 4 || statusBean.getStatus() == 5) {
                            localVcBean.setStatus(statusBean.getStatus());
                        } else {
                            // 已核销或者已失效，则移除
                            localVcList.remove(localVcBean);
                        }
                        break;
                    }
                    // Persists even if no local entry matched; in that case the list is written
                    // unchanged.
                    MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(localVcList));
                    mViewModel.getIdentityList().postValue(localVcList);
                }
            }
        });

        mViewModel.getPhoneStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String phone) {
                // An empty phone string means nothing was updated; otherwise the phone is pushed
                // for the DID and the credentials are re-synced.
                if (!TextUtils.isEmpty(phone)) {
                    DigitalPocket.instance().pushPhone(currentDid, phone);
                    initVc();
                }
            }
        });

        // Stores the template version list and queues a template download for each distinct server
        // vcType whose local version differs or whose overview.html is missing.
        mViewModel.getTemplateVersionData().observe(this, new Observer<List<TemplateVersionRspBean>>() {
            @Override
            public void onChanged(List<TemplateVersionRspBean> list) {
                MMKVUtil.get().setString("TEMPLATE_LIST", GsonUtils.toJson(list));
                Map<String, TemplateVersionRspBean> templateMap = new HashMap<>();
                for (TemplateVersionRspBean templateVersionRspBean : list) {
                    templateMap.put(templateVersionRspBean.getVcType(), templateVersionRspBean);
                }

                // 先判断是否已存在本地
                Map<String, MemberCardBean> typeMap = new HashMap<>();
                // 收集需要下载的模板，交给后台任务
                List<DownloadTemplateBean> downloadList = new ArrayList<>();
                if (remoteVcList != null) {
                    for (MemberCardBean memberCardBean: remoteVcList) {
                        String vcType = memberCardBean.getVcType();
                        // typeMap is marked for a vcType even when the server has no template for
                        // it, so each type is checked only once.
                        if (typeMap.get(vcType) == null) {
                            if (templateMap.get(vcType) != null) {
                                TemplateVersionRspBean versionBean = templateMap.get(vcType);
                                String localVersion = MMKVUtil.get().getString("template_" + vcType + "_version");
                                // A comma-separated vcType uses its second segment as the
                                // directory name, so "a,b" looks under sortDir/b/overview.html; a
                                // type without a comma is used whole.
                                String[] types = vcType.split(",");
                                String type = "";
                                if (types.length > 1) {
                                    type = types[1];
                                } else {
                                    type = vcType;
                                }
                                String path = TemplateUtils.getSortDir(activity, versionBean.getSort()) + "/" + type + "/overview.html";
                                File file = new File(path);
                                if (!localVersion.equals(versionBean.getVersion()) || !file.exists()) {
                                    LogUtils.i("download template --------------> " + vcType + "   " + versionBean.getVersion());
                                    downloadList.add(new DownloadTemplateBean(versionBean.getSort(), vcType, versionBean.getVersion()));
                                }
                            }
                            typeMap.put(memberCardBean.getVcType(), memberCardBean);
                        }
                    }
                }

                if (downloadList.size() > 0) {
                    // All outdated templates go to one background task, which posts
                    // DOWNLOAD_TEMPLATE_FINISH_EVENT handled in init.
                    new DownloadTemplateTask(CardMainActivity.this).execute(downloadList);
                }
            }
        });
    }

    @Override
    protected void requestError(ErrorData error) {
        ToastUtils.showLong(error.msg);
    }

    @Override
    public void onBackPressed() {
        // The calling app gets its response before the activity goes away.
        backAuthApp();
        super.onBackPressed();
    }

    /**
     * Does nothing outside SDK mode. In the authorization flow it replies with status -3 and the
     * request's uuid, and reports the same status to the upload URL carried in the code; otherwise
     * it sends a CommonResponse with code 4 and errorCode 0.
     */
    private void backAuthApp() {
        if (App.get().isSDK()) {
            if(!TextUtils.isEmpty(from) && from.equals("AUTH_TO_MAIN")){
                String uuid = getUuid();
                QrCodeResponse response = new QrCodeResponse();
                response.flag = true;
                response.result = "";
                response.errorCode = 0;
                response.errorMsg = "";
                response.status = -3;
                response.uuid = uuid;
                DigitalPocket.instance().sendResp(this, response, callback);

                // 上传授权状态
                String url = getUploadUrl();
                AuthStatusReqBean requestBean = new AuthStatusReqBean();
                requestBean.setStatus("-3");
                requestBean.setUuid(uuid);
                // No upload is attempted when the code has fewer than six fields, because
                // getUploadUrl then returns "".
                if (!TextUtils.isEmpty(url)) {
                    mViewModel.uploadAuthByUrl(this, url, requestBean);
                }
            } else {
                CommonResponse commonResponse = new CommonResponse(4);
                commonResponse.errorCode = 0;
                DigitalPocket.instance().sendResp(this, commonResponse, callback);
            }
        }
    }

    /**
     * Field 3 of the double-backslash-separated code, or "" when it has fewer than four fields;
     * for a\\b\\c\\d the uuid is d.
     */
    private String getUuid() {
        String code = getIntent().getStringExtra("code");
        String[] codeArr = code.split("\\\\\\\\");
        if(codeArr != null && codeArr.length > 3){
            return codeArr[3];
        } else {
            return "";
        }
    }

    /**
     * Field 5 of the code holds the upload URL Base64-encoded; it is decoded to a string here.
     */
    private String getUploadUrl() {
        String code = getIntent().getStringExtra("code");
        String[] codeArr = code.split("\\\\\\\\");
        if (codeArr != null && codeArr.length > 5){
            return Base64.decodeStr(codeArr[5]);
        } else {
            return "";
        }
    }

    /**
     * position indexes tabs and icons directly, so it must be 0–2.
     */
    private View getViewAtI(int position) {
        View view = getLayoutInflater().inflate(R.layout.dc_item_main_view, null, false);
        ImageView imageView = view.findViewById(R.id.img);
        TextView titileView = view.findViewById(R.id.title);
        imageView.setImageResource(icons[position]);
        titileView.setText(tabs[position]);
        return view;
    }

    /**
     * Caches each created fragment under its data value and returns the cached one on later calls
     * instead of building a new instance.
     */
    public static class MemberFragmentStateAdapter extends BaseFragmentStateAdapter {
        private HashMap<Integer, Fragment> fragments = new HashMap<>();

        public MemberFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<Integer> data) {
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
            Fragment newFragment = null;
            // The fragment type is chosen by position, while the cache key is data.get(position);
            // both line up because the data list is 0, 1, 2.
            switch (position) {
                case 0:
                    newFragment = new DigitalLicenseFragment();
                    break;
                case 1:
                    newFragment = new TransferVoucherFragment();
                    break;
                case 2:
                    newFragment = new PreferentialBenefitsFragment();
                    break;
                default:
                    break;
            }
            fragments.put(value, newFragment);
            return newFragment;
        }
    }

    /**
     * Syncs credentials from the server with a loading indicator. Results are read back from App's
     * local list, because the task returns only types and the raw remote list.
     */
    private void initVc() {
        showLoadingView(true);
        new SyncCredentialTask(new OnTypesCallbackListener() {
            @Override
            public void onResult(ArrayList<String> types, List<MemberCardBean> originalList) {
                showLoadingView(false);
                remoteVcList = originalList;
                List<LocalVcBean> tempLocalList = App.get().getLocalCredentialList();
                // With credentials available, the list is reloaded from storage and templates are
                // checked. Otherwise App's list is posted as is, which avoids calling loadVcData,
                // since an empty "VC_LIST" would start initVc again.
                if(tempLocalList != null && tempLocalList.size() > 0){
                    loadVcData();
                    mViewModel.getTemplateVersion(CardMainActivity.this);
                } else {
                    mViewModel.getIdentityList().postValue(tempLocalList);
                }
            }
        }).execute();
    }

    private void loadVcData() {
        String vcStr = MMKVUtil.get().getString("VC_LIST");
        // "[]" is treated like a missing value; the empty list marks a first initialisation and
        // starts a server sync.
        if (!TextUtils.isEmpty(vcStr) && !vcStr.equals("[]")) {
            localVcList = GsonUtils.fromJson(vcStr, new TypeToken<List<LocalVcBean>>() {
            }.getType());
        } else {
            isFirstInit = true;
            localVcList = new ArrayList<>();
            initVc();
        }
        mViewModel.getIdentityList().postValue(localVcList);

        // 读取个人标签
        try {
            // The header real name comes from the first members or workers-members credential. Any
            // parsing failure is swallowed and leaves the previous name and currentUserBean in
            // place.
            for (LocalVcBean localVcBean: localVcList) {
                if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue()) || localVcBean.getVcType().equals(LocalCredentialEnums.VC_WORKERS_MEMBERS_TYPE.getValue())) {
                    VcInfoBean vcInfoBean = GsonUtils.fromJson(localVcBean.getVcData(), VcInfoBean.class);
                    mBinding.realNameTv.setText(vcInfoBean.getCredentialSubject().getContent().getName());
                    currentUserBean = localVcBean;
                    break;
                }
            }
        } catch (Exception ignored) {
        }

        // The automatic authorization check runs only in the authorization flow, on a first load,
        // once, and only when credentials exist. If the requested types are satisfied, the code is
        // handed back after 500 ms and the activity closes.
        if(!TextUtils.isEmpty(from) && from.equals("AUTH_TO_MAIN") && isFirstInit && !isCheckAuth && localVcList.size() > 0){
            isCheckAuth = true;
            // 验证是否满足要求
            String code = getIntent().getStringExtra("code");
            String[] codeArr = code.split("\\\\\\\\");
            String type = "";
            if(codeArr != null && codeArr.length > 2){
                type = codeArr[2];
            }
            Expression expression = Utils.parseAuthTypeCode(type);
            ValidationResultBean result = Utils.validateTypeList(expression, localVcList);
            if (result.isValid) {
                mBinding.headImg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.vcAuthWithCallback(CardMainActivity.this, getIntent().getStringExtra("code"), callback);
                        finish();
                    }
                }, 500);
            }
        }
        // Both checks run on every reload; their dialogs carry their own guards against
        // duplicates.
        checkPhone();
        checkMembersCredential();

    }

    /**
     * Null until loadVcData finds a members-type credential.
     */
    public LocalVcBean getCurrentUserBean() {
        return currentUserBean;
    }

    private void showUpdateDialog(String vcType) {
        new XPopup.Builder(this)
                .asCustom(new IdentityRefreshDialog(this, vcType, new IdentityRefreshDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm(CenterPopupView dialog) {
                        // Each credential is refreshed through the id of its refreshService; the
                        // results arrive in the getRefreshVcData observer.
                        for(LocalVcBean localVcBean: needUpdateList){
                            VcInfoBean vcInfoBean = GsonUtils.fromJson(localVcBean.getVcData(), VcInfoBean.class);
                            getViewModel().refreshVc(CardMainActivity.this, vcInfoBean.getRefreshService().getId(), localVcBean.getVcId());
                        }
                        dialog.dismiss();
                    }
                }))
                .show();
    }

    /**
     * Queries the status of every local credential that has a credentialStatus id; the changes are
     * applied in the getStatusChange observer.
     */
    public void refreshStatus() {
        // 读取所有凭证刷新状态
        if (localVcList.size() > 0){
            for (LocalVcBean localVcBean: localVcList) {
                VcInfoBean vcInfoBean = GsonUtils.fromJson(localVcBean.getVcData(), VcInfoBean.class);
                if (!TextUtils.isEmpty(vcInfoBean.getCredentialStatus().getId())) {
                    mViewModel.getVcStatus(this, vcInfoBean.getCredentialStatus().getId(), localVcBean);
                }
            }
        }
    }

    /**
     * Triggers a fresh server sync of the credentials.
     */
    public void fetchAndRefresh() {
        initVc();
    }

    /**
     * Keeps one card per vcType, the one with the largest issueTime parsed as a long. The output
     * order follows the map's iteration, reversed by inserting at index 0.
     */
    private List<MemberCardBean> filterVc(List<MemberCardBean> list) {
        Map<String, MemberCardBean> cardMap = new HashMap<>();
        for (MemberCardBean vcBean: list) {
            MemberCardBean mapCard = cardMap.get(vcBean.getVcType());
            if (mapCard == null) {
                cardMap.put(vcBean.getVcType(), vcBean);
            } else {
                if (Long.parseLong(vcBean.getIssueTime()) > Long.parseLong(mapCard.getIssueTime())) {
                    cardMap.put(vcBean.getVcType(), vcBean);
                }
            }
        }

        List<MemberCardBean> newList = new ArrayList<>();
        for (Map.Entry<String, MemberCardBean> entry : cardMap.entrySet()) {
            newList.add(0, entry.getValue());
        }

        return newList;
    }

    /**
     * Drops local entries whose vcId is not in remoteVcList and returns the same list object; with
     * remoteVcList null, every entry counts as missing.
     */
    private List<LocalVcBean> filterLocalVc (List<LocalVcBean> list) {
        for (LocalVcBean localVcBean: list) {
            boolean exist = false;
            if (remoteVcList != null) {
                for (MemberCardBean memberCardBean: remoteVcList) {
                    if (localVcBean.getVcId().equals(memberCardBean.getVcId())) {
                        exist = true;
                        break;
                    }
                }
            }
            if (!exist) {
                list.remove(localVcBean);
            }
        }
        return list;
    }

    /**
     * Keeps the stored default phone credential if it is still present; otherwise the phone
     * credential with the greatest issueTime becomes the default. Issue times are compared as
     * strings, so "1800000000000" beats "1700000000000" only because both have equal length.
     */
    private void setPhoneDefault() {
        String defaultVcId = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
        boolean hasDefault = false;
        LocalVcBean latestPhoneVc = null;
        for (LocalVcBean localVcBean: localVcList) {
            if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                // 先判断是否存在默认id，如果存在，则不作处理
                if(!TextUtils.isEmpty(defaultVcId) && localVcBean.getVcId().equals(defaultVcId)){
                    hasDefault = true;
                }
                // 记录签发时间最新的手机号凭证
                if(latestPhoneVc == null){
                    latestPhoneVc = localVcBean;
                }else{
                    if (localVcBean.getIssueTime().compareTo(latestPhoneVc.getIssueTime()) > 0) {
                        latestPhoneVc = localVcBean;
                    }
                }

            }
        }

        if(!hasDefault && latestPhoneVc != null){
            MMKVUtil.get().setString("DEFAULT_PHONE_VC_ID", latestPhoneVc.getVcId());
        }
    }

    private void checkPhone() {
        // Only the first phone credential whose validity exceeds 90 days is evaluated; the loop
        // breaks after it. A date-parse failure is logged and the next credential is tried.
        for (LocalVcBean localVcBean: localVcList) {
            if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                VerifiableCredential verifiableCredential = JSON.parseObject(localVcBean.getVcData(), VerifiableCredential.class);
                String phone = (String) verifiableCredential.getCredentialSubject().getContent().get("mobileNumber");
                String startTime = (String) verifiableCredential.getCredentialSubject().getContent().get("effectiveStartTime");
                String endTime = (String) verifiableCredential.getCredentialSubject().getContent().get("effectiveEndTime");

                try {
                    Date startDate = sdfDay.parse(startTime);
                    Date endDate = sdfDay.parse(endTime);
                    // Whole days between the effective start and end, using integer division; a
                    // start and end 365 days apart give 365, which passes the 90-day test.
                    long days = (endDate.getTime() - startDate.getTime()) / (24 * 60 * 60 * 1000);
                    if (days > 90) {
                        // 先判断是本地否超过了指定时间
                        if (System.currentTimeMillis() < 1725120000000L) {
                            showUpdatePhoneDialog(phone);
                        } else {
                            long endTimeMillis = startDate.getTime() + 90 * 24 * 60 * 60 * 1000L;
                            if(System.currentTimeMillis() > endTimeMillis) {
                                showUpdatePhoneDialog(phone);
                            }
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showUpdatePhoneDialog(String phone) {
        // Prevents stacking. The flag is reset only on submit, and the dialog can't be dismissed
        // by touch or back, so the flag and the dialog stay consistent.
        if(showUpdatePhone){
            return;
        }
        showUpdatePhone = true;

        CommonDialog dialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip, "温馨提示", "因系统升级，手机号凭证同步更新！", "更新", null, 220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView dialog) {

            }

            @Override
            public void onSubmit(CenterPopupView dialog) {
                dialog.dismiss();
                showUpdatePhone = false;
                // The same cutoff decides the update path: before it the view model updates the
                // phone credential automatically, after it the user re-applies through phone
                // login.
                if (System.currentTimeMillis() < 1725120000000L) {
                    mViewModel.autoUpdatePhone(CardMainActivity.this, currentDid, phone);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("vcRepeat", false);
                    startActivity(LoginByPhoneActivity.class, bundle);
                }
            }
        });

        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog)
                .show();
    }

    /**
     * Prompts an update for the first members credential, skipping status 3, whose subject lacks
     * occupationType or platformCompany.
     */
    private void checkMembersCredential() {
        for (LocalVcBean localVcBean: localVcList) {
            if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue())) {
                if (localVcBean.getStatus() == 3) {
                    continue;
                }
                VerifiableCredential verifiableCredential = JSON.parseObject(localVcBean.getVcData(), VerifiableCredential.class);
                String occupationType = (String) verifiableCredential.getCredentialSubject().getContent().get("occupationType");
                String platformCompany = (String) verifiableCredential.getCredentialSubject().getContent().get("platformCompany");
                // 缺少字段时提示更新凭证
                if (occupationType == null || platformCompany == null) {
                    showUpdateCredentialDialog(localVcBean);
                    break;
                }
            }
        }
    }

    private UpdateVcDialog updateVcDialog;
    private void showUpdateCredentialDialog(LocalVcBean localVcBean) {
        // A dialog that is still on screen is reused instead of opening another; the field keeps
        // the last instance for this check.
        if(updateVcDialog != null && updateVcDialog.isShow()){
            return;
        }

        updateVcDialog = new UpdateVcDialog(this, new UpdateVcDialog.OnDialogClickListener() {
            @Override
            public void onSubmit(CenterPopupView dialog) {
                dialog.dismiss();
                String name = "";
                String idNum = "";
                // Name and ID number are prefilled from the credential's subject when its data is
                // present, so the user only corrects them; type 1 tells InputIdActivity it is an
                // update.
                if(!TextUtils.isEmpty(localVcBean.getVcData())){
                    VerifiableCredential verifiableCredential = JSON.parseObject(localVcBean.getVcData(), VerifiableCredential.class);
                    name = (String) verifiableCredential.getCredentialSubject().getContent().get("name");
                    idNum = (String) verifiableCredential.getCredentialSubject().getContent().get("idNumber");
                }
                Bundle bundle = new Bundle();
                bundle.putString("from", "main");
                bundle.putString("name", name);
                bundle.putString("idNum", idNum);
                bundle.putInt("type", 1); // 更新个人信息
                startActivity(InputIdActivity.class, bundle);
            }
        });
        new XPopup.Builder(this)
                .popupHeight(AutoSizeUtils.dp2px(this, 233))
                .popupWidth(AutoSizeUtils.dp2px(this, 300))
                .asCustom(updateVcDialog)
                .show();
    }

    private boolean showSetGesture = false;
    /**
     * Shows the security-settings recommendation at most once at a time; both buttons dismiss it
     * and clear the flag.
     */
    private void showSetGestureDialog() {
        if(showSetGesture){
            return;
        }
        showSetGesture = true;

        CommonDialog dialog = new CommonDialog(this, R.drawable.dc_icon_dialog_tip, "安全提示", "    为保障您的账户权益与隐私安全，请您立即前往【设置-安全中心】开启手势密码、指纹/扫脸登录，更好的守护您的账户信息安全。",16,
                "去设置", "忽略",220, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onCancel(CenterPopupView dialog) {
                dialog.dismiss();
                showSetGesture = false;
            }

            @Override
            public void onSubmit(CenterPopupView dialog) {
                dialog.dismiss();
                showSetGesture = false;
                startActivity(PrivacyActivity.class);
            }
        });

        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(dialog)
                .show();

        // The flag is cleared as soon as the dialog opens, so initData won't show it again even if
        // the user ignores it.
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", false);
    }
}
