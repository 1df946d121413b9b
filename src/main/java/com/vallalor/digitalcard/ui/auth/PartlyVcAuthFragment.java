/*
 * Runs the screen where the holder presents locally stored credentials to a requesting DID.
 * initData reads the request from the hosting AuthorizationActivity. loadAuthVc then groups usable
 * credentials by type and fills vcList, while view-model LiveData supply the requester's DID
 * document, app name, logo and agreement text. Pressing the auth button obtains the password,
 * derives the holder's private key and signs a presentation over vcList. It encrypts that
 * presentation with a fresh SM4 key wrapped by the requester's first SM2 public key, then uploads
 * it. The upload-status observer, requestError and cancel report the outcome through DigitalPocket
 * responses and/or a status URL, then finish the activity.
 */
package com.vallalor.digitalcard.ui.auth;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vallalor.common.base.BaseMvvmFragment;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.adapter.AuthCredentialAdapter;
import com.vallalor.digitalcard.bean.AuthCodeTypeBean;
import com.vallalor.digitalcard.bean.AuthListBean;
import com.vallalor.digitalcard.bean.AuthPropertyTextBean;
import com.vallalor.digitalcard.bean.AuthTypeVcDataBean;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.request.AuthStatusReqBean;
import com.vallalor.digitalcard.bean.request.UploadAuthRequestBean;
import com.vallalor.digitalcard.bean.response.AuthVersionRspBean;
import com.vallalor.digitalcard.databinding.DcFragmentPartlyVcAuthBinding;
import com.vallalor.digitalcard.dialog.ChoosePhoneListDialog;
import com.vallalor.digitalcard.mvvm.auth.AuthorizationViewModel;
import com.vallalor.digitalcard.mvvm.auth.VcAuthViewModel;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.QrCodeResponse;
import com.vallalor.digitalcard.util.AutoSizeUtils;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.Utils;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.vallalor.digitalcard.util.merkle.MerkleTreeUtil;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.BottomPopupView;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.PresentationService;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.impl.PresentationServer;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.VerifiableCredential;
import com.did.sdk.protocol.external.PresentationExternal;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PartlyVcAuthFragment extends BaseMvvmFragment<DcFragmentPartlyVcAuthBinding, VcAuthViewModel> {

    /**
     * Requested credential types from the activity; setNewPhoneVc searches it for the phone type,
     * and a successful upload joins it with "|" into the saved record.
     */
    private List<AuthCodeTypeBean> type;
    private String authTypeStr;

    private AuthorizationViewModel activityViewModel;

    private String applyDid;

    private AuthCredentialAdapter mAdapter;
    private DidDocument applyDidDoc;
    private String selectDid;

    /**
     * Serialized credential JSON strings that become the presentation's content; loadAuthVc fills
     * it and setNewPhoneVc replaces its phone entries, so auth() sends whatever it holds at press
     * time.
     */
    private ArrayList<String> vcList;
    private String uuid;
    /**
     * 2 means outcomes are also posted to the activity's upload URL; 2 or 3 combined with openFrom
     * "local" means a DigitalPocket response is sent on success and cancel.
     */
    private int qrCodeType;

    /**
     * Assigned just before auth() runs, because generateSubFirstPrivateKey uses it as the basis of
     * the SM4 key for the stored private information.
     */
    private String password;

    private String callback;
    private String authMsg;
    /**
     * Signed presentation from the last sendAuthData call; kept so the success branch of the
     * upload observer can store it in the authorization record.
     */
    private String vp;
    private String appName;

    /**
     * Rows shown by the adapter, each pairing one credential's raw data with its requested type;
     * it is filled before setNewInstance hands this same list to the adapter.
     */
    private List<AuthTypeVcDataBean> selectTypeList;
    private List<AuthTypeVcDataBean> authDataList;

    /**
     * First template-version entry whose DID equals applyDid; while null, showAppInfo takes
     * everything from defaultProperty.
     */
    private AuthVersionRspBean authVersionBean;
    /**
     * Body of the per-app property file, holding JSON members without surrounding braces;
     * showAppInfo wraps it before parsing.
     */
    private String propertyText;
    /**
     * Parsed default property file, the fallback for agreement text and for the app name when no
     * version entry matched.
     */
    private AuthPropertyTextBean defaultProperty;

    /**
     * Credential id from the intent extras; loadAuthVc stores the matching local credential in
     * includeVc, and setAuthVc prefers it over the first credential of its type.
     */
    private String includeId;
    private LocalVcBean includeVc;
    /**
     * Credentials with status 1 or 2, keyed by the type taken from their vcType string.
     */
    private Map<String, List<LocalVcBean>> vcByTypeMap;

    /**
     * Wires the credential list and both buttons. Authorization requires the agreement box only
     * while the agreement row is visible, and it requires a password before auth() runs.
     */
    @Override
    public void init() {
        //获取和当前Activity绑定的ViewModel数据
        activityViewModel = new ViewModelProvider(context).get(AuthorizationViewModel.class);
        mBinding.infoRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AuthCredentialAdapter();
        mBinding.infoRv.setAdapter(mAdapter);

        mBinding.cancelBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PartlyVcAuthFragment.this.cancel();
            }
        });

        mBinding.authBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                if (mBinding.agreementLl.getVisibility() == View.VISIBLE && !mBinding.agreeCb.isChecked()) {
                    ToastUtils.showLong("请同意隐私政策和用户服务协议");
                    return;
                }
                // When a password is needed, the login prompt supplies it and the login time is
                // refreshed. Otherwise the stored encrypted password is decrypted. On prompt
                // failure nothing happens and no loading view is shown.
                if(Utils.needInputPwd()) {
                    FingerPrintUtil.getInstance().userLogin(getActivity(), new FingerPrintUtil.onLoginListener() {
                        @Override
                        public void onSuccess(String pwd) {
                            showLoadingView(true);
                            //刷新登录时间
                            MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", System.currentTimeMillis());
                            password = pwd;
                            auth();
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }else {
                    showLoadingView(true);
                    password = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
                    auth();
                }
            }
        });

    }

    /**
     * Copies the request fields from the hosting AuthorizationActivity, so the casts throw if this
     * fragment is attached elsewhere. loadAuthVc must come after authDataList, includeId and
     * selectTypeList are set, since it reads all three. The requests that follow are asynchronous,
     * and their results arrive through the observers in registerViewModel.
     */
    @Override
    public void initData() {
        type = ((AuthorizationActivity) getActivity()).getAuthType();
        authTypeStr = ((AuthorizationActivity) getActivity()).getAuthTypeStr();
        applyDid = ((AuthorizationActivity) getActivity()).getApplyDid();
        uuid = ((AuthorizationActivity) getActivity()).getUuid();
        qrCodeType = ((AuthorizationActivity) getActivity()).getQrCodeType();
        authMsg = ((AuthorizationActivity) getActivity()).getAuthInfo();
        callback = ((AuthorizationActivity) getActivity()).getCallback();
        includeId = getActivity().getIntent().getStringExtra("includeId");

        // The current DID is both the presentation holder and the authorizationDid in the upload
        // request.
        selectDid = App.get().getCardInfo().getCurrentDID().getDid();

        authDataList = ((AuthorizationActivity) getActivity()).getAuthData();
        selectTypeList = new ArrayList<>();
        //加载vc
        loadAuthVc();

        // The default property text only fills defaultProperty and never redraws, so showAppInfo
        // uses it only if it arrived before the version or property result.
        mViewModel.getServerDefaultText(this, "https://auth.example:36002/authorisation/Union/default/property.txt");

        mViewModel.getAuthInfoVersion(this);
        mAdapter.setNewInstance(selectTypeList);
        // The result is stored in applyDidDoc by an observer; sendAuthData stops with a toast
        // while it is still missing.
        mViewModel.queryDidDocument(this, applyDid);

    }


    /**
     * Chooses the app name, tip text, logo and agreement text. With a matching version entry, the
     * per-app property text may override the name and the description, and the agreement text
     * falls back to defaultProperty. Without one, defaultProperty supplies the values, and a fixed
     * app name is the last resort.
     */
    private void showAppInfo() {
        String description;
        String agreeText = "";
        if (authVersionBean != null) {
            if (!TextUtils.isEmpty(propertyText)) {
                String text = propertyText;
                if (!TextUtils.isEmpty(text)) {
                    // A trailing comma is dropped before wrapping, e.g. "appName":"A", becomes
                    // {"appName":"A"} for parsing.
                    if (text.lastIndexOf(",") == text.length() - 1) {
                        text = text.substring(0, text.length() - 1);
                    }
                    AuthPropertyTextBean jo = JSON.parseObject("{" + text + "}", AuthPropertyTextBean.class);
                    String nameText  = jo.getAppName();
                    description = jo.getDescription();
                    if(!TextUtils.isEmpty(nameText)){
                        appName = nameText;
                    }
                    if (!TextUtils.isEmpty(description)) {
                        authMsg = description;
                    }
                    if (!TextUtils.isEmpty(jo.getAgreementConfirm())) {
                        agreeText = jo.getAgreementConfirm();
                    } else if (defaultProperty != null && !TextUtils.isEmpty(defaultProperty.getAgreementConfirm())) {
                        agreeText = defaultProperty.getAgreementConfirm();
                    }
                }
            } else {
                if (defaultProperty != null && !TextUtils.isEmpty(defaultProperty.getAgreementConfirm())) {
                    agreeText = defaultProperty.getAgreementConfirm();
                }
            }
            // The per-app logo path is built from sort and appType. On failure, returning true
            // means Glide applies no failure handling of its own. A second load of the default
            // logo is posted to the view, with the bundled drawable as its error image.
            Glide.with(this).load("https://auth.example:36002/authorisation/" + authVersionBean.getSort() + "/" + authVersionBean.getAppType() + "/logo.png")
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            mBinding.logoIv.post(() ->
                                    Glide.with(context).load("https://auth.example:36002/authorisation/Union/default/logo.png")
                                            .error(R.drawable.dc_icon_zh_logo)
                                            .into(mBinding.logoIv)
                            );
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(mBinding.logoIv);

            // The version entry's own name is used only when the property text gave none.
            if(TextUtils.isEmpty(appName)) {
                appName = authVersionBean.getAppName();
            }
        } else {
            if (defaultProperty != null) {
                appName = defaultProperty.getAppName();
                if (!TextUtils.isEmpty(defaultProperty.getAgreementConfirm())) {
                    agreeText = defaultProperty.getAgreementConfirm();
                }
            }
            if (TextUtils.isEmpty(appName)) {
                appName = "职工之家APP";
            }
        }

        mBinding.appNameTv.setText(appName + "应用请求");
        mBinding.tipsTv.setText(authMsg);
        if (!TextUtils.isEmpty(agreeText)) {
            mBinding.agreementLl.setVisibility(View.VISIBLE);
            String text = agreeText;
            String text1 = "《用户服务协议》";
            String text2 = "和";
            String text3 = "《隐私政策》";
            // Span offsets follow the concatenation order. With a 10-character agreeText, the
            // 8-character agreement link covers [10,18), the single connector character sits at
            // 18, and the 6-character privacy link covers [19,25).
            SpannableString spannableString = new SpannableString(text + text1 + text2 + text3);
            ClickableSpan agreementSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Bundle bundle = new Bundle();
                    // Type 2 opens the service agreement and type 1 the privacy policy.
                    // authVersionBean is passed as is, and it is null when only the default text
                    // made the row visible.
                    bundle.putInt("type", 2);
                    bundle.putSerializable("info", authVersionBean);
                    startActivity(AgreementActivity.class, bundle);
                }
            };
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putSerializable("info", authVersionBean);
                    startActivity(AgreementActivity.class, bundle);
                }
            };
            spannableString.setSpan(agreementSpan, text.length(), text.length() + text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(privacySpan, text.length() + text1.length() + text2.length(), text.length() + text1.length() + text2.length() + text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBinding.agreeTv.setText(spannableString);
            //必须设置，否则点击事件无效
            mBinding.agreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mBinding.agreementLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected VcAuthViewModel getViewModel() {
        return new ViewModelProvider(this).get(VcAuthViewModel.class);
    }

    /**
     * Hides the loading view first, then branches on the error type. Type 2 is ignored, and types
     * 1115 and 1116 report failure and finish the activity after 200 ms. Any other type only shows
     * its message.
     */
    @Override
    protected void requestError(ErrorData errorData) {
        showLoadingView(false);
        if (errorData.type == 2) {
            //类型2不做处理
        } else if (errorData.type == 1115) {
            // Unlike cancel, this local response is sent regardless of qrCodeType, with status -1.
            if (((AuthorizationActivity) getActivity()).openFrom().equals("local")) {
                QrCodeResponse resp = new QrCodeResponse();
                resp.flag = true;
                resp.result = "";
                resp.errorCode = 0;
                resp.errorMsg = "授权上传失败";
                resp.status = -1;
                resp.uuid = uuid;
                DigitalPocket.instance().sendResp(getActivity(), resp, callback);

            }
            if (qrCodeType == 2) {
                AuthStatusReqBean requestBean = new AuthStatusReqBean();
                requestBean.setStatus("-1");
                requestBean.setUuid(uuid);
                mViewModel.uploadAuthByUrl(this, ((AuthorizationActivity) getActivity()).getUploadUrl(), requestBean);
            }

            mBinding.authBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            }, 200);
        } else if (errorData.type == 1116) {
            //直接返回
            QrCodeResponse resp = new QrCodeResponse();
            resp.flag = true;
            resp.result = "";
            resp.errorCode = 0;
            resp.errorMsg = "回调接口错误";
            resp.status = -1;
            resp.uuid = uuid;
            DigitalPocket.instance().sendResp(getActivity(), resp, callback);
            mBinding.authBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            }, 200);
        } else {
            ToastUtils.showLong(errorData.msg);
        }
    }


    /**
     * Registers every observer that drives this screen after the asynchronous requests from
     * initData and sendAuthData return.
     */
    @Override
    protected void registerViewModel() {
        mViewModel.getDidDoc().observe(this, new Observer<DidDocument>() {
            @Override
            public void onChanged(DidDocument didDocument) {
                applyDidDoc = didDocument;
            }
        });

        //upload
        mViewModel.getUploadStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Status "1" with qrCodeType 2 posts status "1" to the upload URL and does not
                // finish here; for any other qrCodeType it finishes at once. Status "2" records
                // the authorization and finishes. Any other value sends a status -1 response and
                // finishes.
                if (s.equals("1")) {
                    if (qrCodeType == 2) {
                        AuthStatusReqBean requestBean = new AuthStatusReqBean();
                        requestBean.setStatus("1");
                        requestBean.setUuid(uuid);
                        mViewModel.uploadAuthByUrl(PartlyVcAuthFragment.this, ((AuthorizationActivity) getActivity()).getUploadUrl(), requestBean);
                    } else {
                        getActivity().finish();
                    }
                } else if (s.equals("2")) {
                    // Joins the requested types with "|" and no trailing separator, e.g. A, B, C
                    // gives "A|B|C".
                    String tempType = "";
                    for (int i = 0; i < type.size(); i++) {
                        AuthCodeTypeBean authCodeTypeBean = type.get(i);
                        tempType += authCodeTypeBean.getType();
                        if (i < type.size() - 1) {
                            tempType += "|";
                        }
                    }
                    AuthListBean authListBean = new AuthListBean(applyDid, tempType);
                    authListBean.setAuthDate(System.currentTimeMillis());
                    authListBean.setStatus(1);
                    authListBean.setAppName(appName);
                    authListBean.setMsg(authMsg);
                    authListBean.setVp(vp);
                    authListBean.setAuthCode(authTypeStr);
                    saveAuth(authListBean);
                    // The success response with status 0 goes back only for a local opening with
                    // qrCodeType 2 or 3.
                    if (((AuthorizationActivity) getActivity()).openFrom().equals("local") && (qrCodeType == 3 || qrCodeType == 2)) {
                        QrCodeResponse resp = new QrCodeResponse();
                        resp.flag = true;
                        resp.result = "";
                        resp.errorCode = 0;
                        resp.errorMsg = "";
                        resp.status = 0;
                        resp.uuid = uuid;
                        DigitalPocket.instance().sendResp(getActivity(), resp, callback);

                    }
                    getActivity().finish();
                } else {
                    QrCodeResponse resp = new QrCodeResponse();
                    resp.flag = true;
                    resp.result = "";
                    resp.errorCode = 0;
                    resp.errorMsg = "调用授权回调接口失败";
                    resp.status = -1;
                    resp.uuid = uuid;
                    DigitalPocket.instance().sendResp(getActivity(), resp, callback);
                    getActivity().finish();
                }
            }
        });
        mViewModel.getTemplateVersionData().observe(this, new Observer<List<AuthVersionRspBean>>() {

            @Override
            public void onChanged(List<AuthVersionRspBean> authVersionRspBeans) {
                // Takes the first entry whose DID equals applyDid. If none match, authVersionBean
                // keeps its current value.
                for (AuthVersionRspBean rspBean : authVersionRspBeans) {
                    if (applyDid.equals(rspBean.getDid())) {
                        authVersionBean = rspBean;
                        break;
                    }
                }
                if (authVersionBean != null) {
                    String subUrl = "https://auth.example:36002/authorisation/" + authVersionBean.getSort() + "/" + authVersionBean.getAppType() + "/property.txt";
                    // showAppInfo is not called on this branch; it runs when the property text
                    // observer fires.
                    mViewModel.getServerText(PartlyVcAuthFragment.this, subUrl);
                } else {
                    showAppInfo();
                }

            }
        });
        mViewModel.getFileExist().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!aBoolean) {
                    ToastUtils.showLong("404 / Not Found");
                }
            }
        });

        mViewModel.getPropertyText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                propertyText = s;
                showAppInfo();
            }
        });

        mViewModel.getDefaultText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Uses the same trailing-comma trimming as showAppInfo; a null or empty body
                // leaves defaultProperty unchanged.
                if (!TextUtils.isEmpty(s)) {
                    if (s.lastIndexOf(",") == s.length() - 1) {
                        s = s.substring(0, s.length() - 1);
                    }
                    defaultProperty = JSON.parseObject("{" + s + "}", AuthPropertyTextBean.class);
                }
            }
        });
    }


    /**
     * Collects credentials with status 1 or 2 by type, then builds one selection per request
     * entry. The bucket key is the second comma-separated part of vcType when there is one, e.g.
     * "VerifiableCredential,PhoneNumberCredential" gives "PhoneNumberCredential", and "X" gives
     * "X".
     */
    private void loadAuthVc() {
        vcList = new ArrayList<>();
        List<LocalVcBean> localVcList = App.get().getLocalCredentialList();
        vcByTypeMap = new HashMap<>();
        for (LocalVcBean localVcBean : localVcList) {
            if (localVcBean.getStatus() == 1 || localVcBean.getStatus() == 2) {

                String[] typeArr = localVcBean.getVcType().split(",");
                String localType = typeArr.length > 1 ? typeArr[1] : typeArr[0];
                // This local vcList is the per-type bucket and shadows the field of the same name.
                List<LocalVcBean> vcList = vcByTypeMap.get(localType);
                if (vcList == null) {
                    vcList = new ArrayList<>();
                    vcByTypeMap.put(localType, vcList);
                }
                vcList.add(localVcBean);

                if (!TextUtils.isEmpty(includeId) && includeId.equals(localVcBean.getVcId())) {
                    includeVc = localVcBean;
                }
            }
        }

        for (AuthTypeVcDataBean codeTypeBean : authDataList) {
            // Each request entry names the bucket by getVcType, and its AuthCodeTypeBean decides
            // how many credentials of that bucket are presented.
            List<LocalVcBean> typeVcList = vcByTypeMap.get(codeTypeBean.getVcType());
            setAuthVc(codeTypeBean.getCodeType(), typeVcList);
        }
    }


    /**
     * Phone credentials with needOpt below 3 go through addPhoneVc. needOpt 3 presents every
     * credential of the type. Any other value presents one credential: includeVc when its second
     * type part equals the requested type, otherwise the first. The displayed row always shows the
     * first credential's raw data.
     */
    private void setAuthVc(AuthCodeTypeBean codeTypeBean, List<LocalVcBean> typeVcList) {
        String vcDataStr;
        if (codeTypeBean.getType().equals("PhoneNumberCredential") && codeTypeBean.getNeedOpt() < 3) {
            //手机号码默认选一条显示
            addPhoneVc(typeVcList, codeTypeBean);
        } else {
            if (codeTypeBean.getNeedOpt() == 3) {
                for (LocalVcBean localVcBean : typeVcList) {
                    vcDataStr = generateVcData(localVcBean, codeTypeBean);
                    vcList.add(vcDataStr);
                }
            } else {
                LocalVcBean localVcBean = null;
                if (includeVc != null && codeTypeBean.getType().equals(includeVc.getVcType().split(",")[1])) {
                    localVcBean = includeVc;
                } else {
                    localVcBean = typeVcList.get(0);
                }
                vcDataStr = generateVcData(localVcBean, codeTypeBean);
                vcList.add(vcDataStr);
            }
            selectTypeList.add(new AuthTypeVcDataBean(new ArrayList<>(Arrays.asList(typeVcList.get(0).getVcData())), codeTypeBean));
        }
    }

    /**
     * Requires at least one credential, since get(0) is read. With several, the one whose id
     * equals the stored DEFAULT_PHONE_VC_ID is chosen, and the last match wins; with no match the
     * first is used. It is added to vcList and the rows before the picker opens, so auth works
     * even if the picker is never confirmed.
     */
    private void addPhoneVc(List<LocalVcBean> typeVcList, AuthCodeTypeBean codeTypeBean) {
        String vcDataStr;
        if (typeVcList.size() > 1) {
            LocalVcBean localVcBean = null;
            String defaultVcId = MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID");
            for (LocalVcBean vcBean : typeVcList) {
                if (vcBean.getVcId().equals(defaultVcId)) {
                    localVcBean = vcBean;
                }
            }
            if (localVcBean == null) {
                localVcBean = typeVcList.get(0);
            }
            vcDataStr = generateVcData(localVcBean, codeTypeBean);

            selectTypeList.add(new AuthTypeVcDataBean(new ArrayList<>(Arrays.asList(localVcBean.getVcData())), codeTypeBean));
            showPhoneDialog(typeVcList);
        } else {
            vcDataStr = generateVcData(typeVcList.get(0), codeTypeBean);
            selectTypeList.add(new AuthTypeVcDataBean(new ArrayList<>(Arrays.asList(typeVcList.get(0).getVcData())), codeTypeBean));
        }
        vcList.add(vcDataStr);
    }

    /**
     * The popup is 330 dp high and ignores outside touches, though back press closes it.
     * Confirming replaces the phone entries in vcList, and cancelling aborts the whole
     * authorization through cancel().
     */
    private void showPhoneDialog(List<LocalVcBean> typeVcList) {
        new XPopup.Builder(context)
                .popupHeight(AutoSizeUtils.dp2px(context, 330f))
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .asCustom(new ChoosePhoneListDialog(context, typeVcList, new ChoosePhoneListDialog.OnDialogClickListener() {
                    @Override
                    public void onSuccess(BottomPopupView dialog, List<LocalVcBean> vcBeans) {
                        dialog.dismiss();
                        setNewPhoneVc(vcBeans);
                    }

                    @Override
                    public void onCancel(BottomPopupView dialog) {
                        dialog.dismiss();
                        cancel();
                    }
                }))
                .show();
    }

    /**
     * Uses the first requested PhoneNumberCredential type for disclosure rules. Every vcList entry
     * whose parsed type list contains PhoneNumberCredential is removed, and one entry is added for
     * each picked credential, so several phones can be presented. selectTypeList is not changed,
     * so the displayed row keeps the default phone.
     */
    private void setNewPhoneVc(List<LocalVcBean> vcBeans) {
        String vcDataStr;
        AuthCodeTypeBean phoneType = null;
        for (AuthCodeTypeBean codeTypeBean : type) {
            if (codeTypeBean.getType().equals("PhoneNumberCredential")) {
                phoneType = codeTypeBean;
                break;
            }
        }

        //删除之前的手机号码vc
        Iterator<String> iterator = vcList.iterator();
        while (iterator.hasNext()) {
            String vcStr = iterator.next();
            VerifiableCredential verifiableCredential = JSON.parseObject(vcStr, VerifiableCredential.class);
            if (verifiableCredential.getType().contains("PhoneNumberCredential")) {
                iterator.remove();
            }

        }

        for (LocalVcBean localVcBean : vcBeans) {
            vcDataStr = generateVcData(localVcBean, phoneType);
            vcList.add(vcDataStr);
        }
    }


    private void auth() {
        sendAuthData(vcList);
    }

    //处理选择性披露的数据
    private String generateVcData(LocalVcBean localVcBean, AuthCodeTypeBean codeTypeBean) {
        String vcDataStr = "";
        //选择性披露
        if (codeTypeBean.getChooseProperty() != null && codeTypeBean.getChooseProperty().size() != 0) {
            List<String> chooseKeyList = new ArrayList<>();
            for (AuthCodeTypeBean.SubProperty subProperty : codeTypeBean.getChooseProperty()) {
                chooseKeyList.add(subProperty.getName());
            }
            vcDataStr = MerkleTreeUtil.generatePublishVc(localVcBean.getVcData(), chooseKeyList).toJSONString();

        } else {
            vcDataStr = localVcBean.getVcData();
        }
        return vcDataStr;
    }

    //保存授权记录
    private void saveAuth(AuthListBean bean) {
        String vcStr = MMKVUtil.get().getString("AUTH_LIST");
        List<AuthListBean> authList;
        if (TextUtils.isEmpty(vcStr)) {
            authList = new ArrayList<>();
        } else {
            authList = GsonUtils.fromJson(vcStr, new TypeToken<List<AuthListBean>>() {
            }.getType());
        }
        authList.add(bean);
        MMKVUtil.get().setString("AUTH_LIST", GsonUtils.toJson(authList));
    }

    /**
     * 1、用自己的私钥生成vp
     * 2、用SM4加密整个vp，再用对方第一个公钥加密SM4的密钥
     * 3、上传授权数据
     */
    private void sendAuthData(List<String> vcStrList) {

        // The private key is derived before anything else, so password must already be set.
        String privateKey = generateSubFirstPrivateKey();

        //generate vp
        LinkedList<Object> vcCombination = new LinkedList<>();
        // A null list yields a presentation with an empty credential combination.
        if (vcStrList != null) {
            for (String vcStr : vcStrList) {
                vcCombination.add(JSONObject.parseObject(vcStr));
            }
        }
        PresentationExternal presentationExternal = new PresentationExternal();
        presentationExternal.setHolder(selectDid);
        presentationExternal.setSort(0);
        presentationExternal.setEncryptionType(EncryptionEnum.RAY_SM2);
        presentationExternal.setPrivateHex(privateKey);
        presentationExternal.setVcCombination(vcCombination);

        PresentationService presentationService = new PresentationServer();
        // vp is stored in the field before encryption, so the upload-status observer can save it
        // in the authorization record.
        vp = presentationService.generatePresentation(presentationExternal);

        //加密vp
        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
        // A new SM4 key is generated on every call and read from the map's "publicKey" entry.
        HashMap<String, String> map = encryptionStrategy.generateKey();
        String sm4Key = map.get("publicKey");
        String signData = encryptionStrategy.applyDataEncryption(sm4Key, vp);

        // The DID document check comes after the presentation is built. When it fails, the loading
        // view is hidden and nothing is uploaded.
        if (applyDidDoc == null) {
            showLoadingView(false);
            ToastUtils.showLong("数据错误，请稍后重试");
            return;
        }
        //加密sm4key
        EncryptionStrategy sm2Encryption = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        // Only the first authentication entry of the requester's document is used. Its id is sent
        // as applySecretKeyId alongside the key it wrapped.
        String encryptKey = sm2Encryption.applyDataEncryption(applyDidDoc.getAuthentication().get(0).getPublicKey(), sm4Key);

        UploadAuthRequestBean requestBean = new UploadAuthRequestBean();
        requestBean.setApplyDid(applyDid);
        requestBean.setApplySecretKeyId(applyDidDoc.getAuthentication().get(0).getId());
        requestBean.setAuthorizationDid(selectDid);
        requestBean.setAuthorizationData(signData);
        requestBean.setEncryptSymmetricKey(encryptKey);
        requestBean.setUuidServiceCode(uuid);

        //upload
        mViewModel.uploadAuthData(PartlyVcAuthFragment.this, requestBean, privateKey);
    }

    /**
     * 用密码的SHA-1作为SM4密钥解密本地隐私信息，
     * 由助记词生成种子，再按当前DID的密钥路径派生私钥
     */
    private String generateSubFirstPrivateKey() {
        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(password));
        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
        // ISO-8859-1 maps each char 0–255 to one byte, turning the stored string back into the
        // ciphertext bytes before SM4 decryption.
        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
        CardPrivacyInformationBean info = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
        String seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());
        //默认只选择一个
        CardKeyBean cardKeyBean = ((CardKeyBean) App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0));

        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());
        String privateHex = keyBean.getPrivateHex();
        return privateHex;
    }

    /**
     * Sends a status -2 response for a local opening with qrCodeType 2 or 3, and posts "-2" to the
     * upload URL for qrCodeType 2. It always finishes the activity immediately, without waiting
     * for that post.
     */
    private void cancel() {
        if (((AuthorizationActivity) getActivity()).openFrom().equals("local") && (qrCodeType == 3 || qrCodeType == 2)) {
            QrCodeResponse resp = new QrCodeResponse();
            resp.flag = true;
            resp.result = "";
            resp.errorCode = 0;
            resp.errorMsg = "用户取消授权";
            resp.status = -2;
            resp.uuid = uuid;
            DigitalPocket.instance().sendResp(getActivity(), resp, callback);
        }
        if (qrCodeType == 2) {
            AuthStatusReqBean requestBean = new AuthStatusReqBean();
            requestBean.setStatus("-2");
            requestBean.setUuid(uuid);
            mViewModel.uploadAuthByUrl(PartlyVcAuthFragment.this, ((AuthorizationActivity) getActivity()).getUploadUrl(), requestBean);
        }
        getActivity().finish();
    }

    /**
     * Hides the loading view before the fragment is destroyed so the indicator does not stay on
     * screen.
     */
    @Override
    public void onDestroy() {
        showLoadingView(false);
        super.onDestroy();
    }

}
