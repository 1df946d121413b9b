/*
 * Handles an incoming authorization code that asks the local digital-identity card to disclose
 * credentials to an applicant DID. onCreate splits the code into fields and parses the requested
 * credential expression. Users without a card are routed to phone login or import/create screens;
 * otherwise credentials are synced and loadVcData checks them against the expression, redirecting
 * or reporting when some are missing and otherwise building authVcList. AuthTask then checks
 * stored authorization records off the main thread: a match leads to auth(), whose DID document
 * lookup feeds sendAuthData to sign, encrypt and upload a presentation, while no match hands the
 * data to AuthorizationActivity. Outcomes are reported as a QrCodeResponse through DigitalPocket
 * with the caller's callback before the activity finishes.
 */
package com.vallalor.digitalcard.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.AuthCodeTypeBean;
import com.vallalor.digitalcard.bean.AuthListBean;
import com.vallalor.digitalcard.bean.AuthTypeVcDataBean;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.ValidationResultBean;
import com.vallalor.digitalcard.bean.request.AuthStatusReqBean;
import com.vallalor.digitalcard.bean.request.UploadAuthRequestBean;
import com.vallalor.digitalcard.dialog.CommonDialog;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;
import com.vallalor.digitalcard.mvvm.auth.AuthBridgeViewModel;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.OnTypesCallbackListener;
import com.vallalor.digitalcard.openapi.QrCodeResponse;
import com.vallalor.digitalcard.task.SyncCredentialTask;
import com.vallalor.digitalcard.ui.card.ImportOrCreateActivity;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.ui.main.apply.InputIdActivity;
import com.vallalor.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.vallalor.digitalcard.util.CredentialTypeMapUtil;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.Utils;
import com.vallalor.digitalcard.util.daparse.Expression;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.vallalor.digitalcard.util.merkle.MerkleTreeUtil;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.CenterPopupView;
import com.vallalor.library.xpopup.impl.LoadingPopupView;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.PresentationService;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.impl.PresentationServer;
import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.VerifiableCredential;
import com.did.sdk.protocol.VerifiablePresentation;
import com.did.sdk.protocol.external.PresentationExternal;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Short-lived bridge screen: it shows only a loading popup and always ends by finishing itself or
 * starting another screen.
 */
public class AuthBridgeActivity extends AppCompatActivity {

    private LoadingPopupView mLoadingDialog;
    private AuthBridgeViewModel mViewModel;

    private int checkUpdateCount = 0;
    /**
     * Authorization record that isDirectAuth found or created; it is an element of authList, so
     * persisting authList also saves the vp and auth code that sendAuthData writes into it.
     */
    private AuthListBean authListBean;
    /**
     * Loaded from the "AUTH_LIST" MMKV key in isDirectAuth and written back whole only after a
     * successful upload (status "2").
     */
    private List<AuthListBean> authList = null;
    private List<LocalVcBean> localVcList = null;
    /**
     * Credential JSON strings placed in the presentation; built by loadVcData, possibly adjusted
     * by addPhoneVc, then consumed by sendAuthData.
     */
    private List<String> authVcList = null;
    /**
     * Set by the DID document observer; the first authentication entry supplies the SM2 public key
     * and the key id sent with the upload.
     */
    private DidDocument applyDidDoc;
    private String code;
    private String from;
    private String includeId;
    /**
     * Fields of the code split on a double backslash: [0] QR type tag, [1] applicant DID, [2]
     * requested type expression, [3] uuid, [4] auth info, [5] Base64 upload URL. The getters
     * return "" when a field is absent.
     */
    private String[] codeArr;
    private String uuid;
    private String callback;
    /**
     * 1, 2 or 3 from the DA1/DA2/DA3 tag; only type 2 posts an extra success status to the upload
     * URL.
     */
    private int qrCodeType; //二维码类型
    private String applyDid; //申请方的did
    private String cardDid; //当前卡did
    /**
     * Credential types the user can apply for from the home screen; showTips uses it to choose
     * between the go-home dialog and a plain toast.
     */
    private List<String> localTypeList;
    private List<AuthCodeTypeBean> credentialTypeList;
    private Expression expression;
    private ValidationResultBean validResult;
    /**
     * Kept so showGoHomeDialog can skip opening a second dialog while one is showing.
     */
    private CommonDialog toHomeDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(AuthBridgeViewModel.class);
        // Observers are attached before any view model request starts, so no result is missed.
        registerViewModel();
        // The popup stays up for the whole flow; it is hidden only when the DID document is
        // missing or in onDestroy.
        showLoadingView(true);
        code = getIntent().getStringExtra("code");
        System.out.println("authCode--------------> "+code);
        from = getIntent().getStringExtra("from");
        callback = getIntent().getStringExtra("callback");
        includeId = getIntent().getStringExtra("includeId");
        // The Java literal is the regex \\\\, which matches two literal backslashes; for example
        // the text DA2, two backslashes, X, two backslashes, Y gives ["DA2", "X", "Y"]. The "code"
        // extra must be present, since split is called on it directly.
        codeArr = code.split("\\\\\\\\");
        qrCodeType = getQrCodeType();
        applyDid = getApplyDid();
        expression = Utils.parseAuthTypeCode(getAuthType());
        // Flat list of requested credential types, used for no-card routing and for matching
        // stored authorization records.
        credentialTypeList = Utils.parseTypeCode(expression);

        // 本地没有数字身份，跳转到导入或创建数字身份
        if (App.get().getCardInfo() == null) {
            // The enum value is comma-separated and its second field is the plain type name
            // compared here.
            if (credentialTypeList.size() == 1 && credentialTypeList.get(0).getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1])) {
                Intent intent = new Intent(AuthBridgeActivity.this, LoginByPhoneActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("from", "AUTH_TO_MAIN");
                intent.putExtra("callback", callback);
                intent.putExtra("authType", 1);
                startActivity(intent);
            } else {
                boolean hasPhone = false;
                for (AuthCodeTypeBean authCodeTypeBean : credentialTypeList){
                    if (authCodeTypeBean.getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1])) {
                        hasPhone = true;
                    }
                }
                if (hasPhone) {
                    Intent intent = new Intent(AuthBridgeActivity.this, LoginByPhoneActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("from", "AUTH_TO_MAIN");
                    intent.putExtra("callback", callback);
                    intent.putExtra("authType", 3);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AuthBridgeActivity.this, ImportOrCreateActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("from", "AUTH_TO_MAIN");
                    intent.putExtra("callback", callback);
                    intent.putExtra("authType", 2);
                    startActivity(intent);
                }
            }

            // Returning here keeps the code below from running, since it reads the current DID
            // from card info.
            finish();
            return;
        }

        // Used as presentation holder, as the authorization DID in the upload, and as the "did"
        // extra for InputIdActivity.
        cardDid = App.get().getCardInfo().getCurrentDID().getDid();
        //二维码内容的uuid
        uuid = getUuid();

        checkUpdateCount = 0;
        //友盟统计事件
        Map<String, Object> eventMap = new HashMap<>();
        // The analytics event records codeArr[4], the auth info field.
        eventMap.put("external_link", getAuthInfo());
        MobclickAgent.onEventObject(this, "event_channel", eventMap);

        //需要本地展示的数字身份
        localTypeList = new ArrayList<>();
        localTypeList.add("MembersCredential");
        localTypeList.add("WorkerMembersCredential");
        localTypeList.add("UnitCredential");
        localTypeList.add("PhoneNumberCredential");
        localTypeList.add("UnionCredential");
        localTypeList.add("NewFormsWorkersCredential");
        // The sync results are ignored; the callback only signals that loadVcData can now read the
        // refreshed local credential list.
        new SyncCredentialTask(new OnTypesCallbackListener() {
            @Override
            public void onResult(ArrayList<String> types, List<MemberCardBean> originalList) {
                loadVcData();
            }
        }).execute();
    }

    private void registerViewModel() {
        // Error type 1116 is reported only as a callback failure; any other error also posts
        // status "-1" for this uuid to the decoded upload URL. Both cases send a status -1
        // response.
        mViewModel.getErrorLiveData().observe(this, error -> {
            String errorMsg = "授权上传失败";
            if (error.type != 1116) {
                AuthStatusReqBean requestBean = new AuthStatusReqBean();
                requestBean.setStatus("-1");
                requestBean.setUuid(getUuid());
                mViewModel.uploadAuthByUrl(AuthBridgeActivity.this, getUploadUrl(), requestBean);
            } else {
                errorMsg = "调用授权回调接口失败";
            }
            QrCodeResponse response = new QrCodeResponse();
            response.flag = true;
            response.result = "";
            response.errorCode = 0;
            response.errorMsg = errorMsg;
            response.status = -1;
            response.uuid = uuid;
            DigitalPocket.instance().sendResp(this, response, callback);
            // The toast and finish are delayed 200 ms so they follow the response dispatch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong(error.msg);
                    finish();
                }
            }, 200);
        });

        // Second half of auth(): queryDidDocument delivers the applicant's document here, and only
        // then can the presentation be encrypted and uploaded.
        mViewModel.getDidDoc().observe(this, new Observer<DidDocument>() {
            @Override
            public void onChanged(DidDocument didDocument) {
                applyDidDoc = didDocument;
                sendAuthData(authVcList);
            }
        });

        mViewModel.getUploadStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // "1": type-2 codes also post status "1" to the upload URL, while other types just
                // finish. "2": success, so the record is stamped and saved and status 0 is
                // returned. Anything else counts as a callback failure with status -1.
                if (s.equals("1")) {
                    if (qrCodeType == 2) {
                        AuthStatusReqBean requestBean = new AuthStatusReqBean();
                        requestBean.setStatus("1");
                        requestBean.setUuid(uuid);
                        mViewModel.uploadAuthByUrl(AuthBridgeActivity.this, getUploadUrl(), requestBean);
                    } else {
                        finish();
                    }
                } else if (s.equals("2")) {

                    if (authListBean != null) {
                        authListBean.setAuthDate(System.currentTimeMillis());
                        authListBean.setMsg(getAuthInfo());
                        authListBean.setStatus(1);
                        // The whole list is saved because authListBean is one of its elements,
                        // either found there or appended by isDirectAuth.
                        MMKVUtil.get().setString("AUTH_LIST", GsonUtils.toJson(authList));
                    }
                    QrCodeResponse response = new QrCodeResponse();
                    response.flag = true;
                    response.result = "";
                    response.errorCode = 0;
                    response.errorMsg = "";
                    response.status = 0;
                    response.uuid = uuid;
                    DigitalPocket.instance().sendResp(AuthBridgeActivity.this, response, callback);
                    finish();
                } else {
                    QrCodeResponse response = new QrCodeResponse();
                    response.flag = true;
                    response.result = "";
                    response.errorCode = 0;
                    response.errorMsg = "调用授权回调接口失败";
                    response.status = -1;
                    response.uuid = uuid;
                    DigitalPocket.instance().sendResp(AuthBridgeActivity.this, response, callback);
                    finish();
                }
            }
        });
    }

    /**
     * Runs on AuthTask's background thread and returns true when a stored record allows skipping
     * the confirmation screen. Side effects: it loads authList and sets authListBean to the
     * matched or newly created record.
     */
    private boolean isDirectAuth() {
        //查询所有授权记录
        String vcStr = MMKVUtil.get().getString("AUTH_LIST");
        if (TextUtils.isEmpty(vcStr)) {
            authList = new ArrayList<>();
        } else {
            authList = GsonUtils.fromJson(vcStr, new TypeToken<List<AuthListBean>>() {
            }.getType());
        }

        //请求的授权类型
        String authCodeStr = getAuthType();

        // For this fixed applicant DID with only member and worker types requested, authorization
        // is always direct: a matching record is reused, or a new one is appended to authList in
        // memory and saved only on upload success.
        if (Utils.isOnlyAuthMemberAndWorker(credentialTypeList) && applyDid.equals("did:acftuid:1:ee20100aaeaa63fd0a6b45d1af014b90bfa8892c7ca33fbbce9b1fc7fc7fc3b3:version1.0")) {
            for (AuthListBean authBean : authList) {
                String vcType = authBean.getVcType();
                // Stored types are pipe-separated; "MembersCredential|WorkerMembersCredential"
                // becomes two entries compared with credentialTypeList.
                String[] arrs = vcType.split("\\|");
                List<String> tmpList1 = Arrays.asList(arrs);
                if (Utils.isCredentialTypeEqual(tmpList1, credentialTypeList)) {
                    if (applyDid.equals(authBean.getDid())) {
                        authListBean = authBean;
                        return true;
                    }
                }
            }
            authListBean = new AuthListBean("did:acftuid:1:ee20100aaeaa63fd0a6b45d1af014b90bfa8892c7ca33fbbce9b1fc7fc7fc3b3:version1.0", "MembersCredential|WorkerMembersCredential");
            authListBean.setAppName("职工之家");
            authList.add(authListBean);
            return true;
        }

        //判断是否已有授权记录，可直接授权
        for (AuthListBean authBean : authList) {
            // Records that have an auth code (set by sendAuthData after an upload) must match the
            // exact expression string and DID. Older records without one are matched by credential
            // type set and DID.
            if (!TextUtils.isEmpty(authBean.getAuthCode())) {
                if (authBean.getAuthCode().equals(authCodeStr) && applyDid.equals(authBean.getDid())) {
                    authListBean = authBean;
                    return true;
                }
            } else {
                String vcType = authBean.getVcType();
                String[] arrs = vcType.split("\\|");
                List<String> tmpList1 = Arrays.asList(arrs);
                if (Utils.isCredentialTypeEqual(tmpList1, credentialTypeList)) {
                    if (applyDid.equals(authBean.getDid())) {
                        authListBean = authBean;
                        return true;
                    }
                }
            }

        }
        return false;
    }


    private void auth() {
        // Only the first satisfied phone entry is checked; when its getNeedOpt() is below 3,
        // addPhoneVc may swap in the phone credential used in the earlier presentation.
        for (AuthTypeVcDataBean authTypeVcDataBean : validResult.satisfiedCredentials) {
            if (authTypeVcDataBean.getVcType().equals("PhoneNumberCredential") && authTypeVcDataBean.getCodeType().getNeedOpt() < 3) {
                addPhoneVc();
                break;
            }
        }

        if (authVcList != null) {
            // The DID document arrives through the getDidDoc observer, which then calls
            // sendAuthData.
            mViewModel.queryDidDocument(this, applyDid);
        }
    }

    /**
     * Only applies when more than one local phone credential exists. It removes the phone
     * credentials from authVcList and re-adds those stored in the previous presentation in
     * authListBean. Any exception is printed and swallowed, leaving authVcList as it was at that
     * point.
     */
    private void addPhoneVc() {
        try {
            int phoneCount = 0;
            for (LocalVcBean localVcBean : localVcList) {
                if (localVcBean.getVcType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue())) {
                    phoneCount ++;
                }
            }
            // With zero or one local phone credential, authVcList is left unchanged.
            if (phoneCount <= 1) return;
            boolean hasPhone = false;
            Iterator<String> iterator = authVcList.iterator();
            while (iterator.hasNext()) {
                String vcStr = iterator.next();
                VerifiableCredential verifiableCredential = JSON.parseObject(vcStr, VerifiableCredential.class);
                if (verifiableCredential.getType().contains("PhoneNumberCredential")) {
                    iterator.remove();
                    hasPhone = true;
                }
            }

            if (hasPhone) {
                VerifiablePresentation verifiablePresentation = JSON.parseObject(authListBean.getVp(), VerifiablePresentation.class);
                LinkedList<Object> verifiableCredential = verifiablePresentation.getVerifiableCredential();
                for (int i = 0; i < verifiableCredential.size(); i++) {
                    // Each element is turned into its string form and parsed again as a
                    // credential.
                    String vcStr = verifiableCredential.get(i)+"";
                    VerifiableCredential vc = JSON.parseObject(vcStr, VerifiableCredential.class);
                    if (vc.getType().contains("PhoneNumberCredential")) {
                        String phone = "";
                        if (vc != null && vc.getCredentialSubject().getContent() != null) {
                            phone = (String) vc.getCredentialSubject().getContent().get("mobileNumber");
                        }

                        // The full string from the earlier presentation is added as is, without
                        // selective disclosure.
                        authVcList.add(vcStr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadVcData() {
        localVcList = App.get().getLocalCredentialList();
        authVcList = new ArrayList<>();

        // The result carries isValid plus the satisfied and missing entries, each pairing a
        // requested code type with matching local credential data.
        validResult = Utils.validateTypeList(expression, localVcList);

        if (!validResult.isValid) {
            // The missing code types decide which screen can supply them.
            List<AuthCodeTypeBean> lackList = new ArrayList<>();
            for (AuthTypeVcDataBean authTypeVcDataBean : validResult.missingCredentials) {
                lackList.add(authTypeVcDataBean.getCodeType());
            }
            // Redirect order: only member/worker missing goes to ID input (type 1); only phone
            // missing goes to phone login authType 1; member/worker/phone missing goes to phone
            // login authType 3.
            if (Utils.isOnlyAuthMemberAndWorker(lackList)) {
                Intent intent = new Intent(this, InputIdActivity.class);
                intent.putExtra("did", cardDid);
                intent.putExtra("from", "AUTH_TO_MAIN");
                intent.putExtra("code", code);
                intent.putExtra("callback", callback);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
                return;
            } else if (lackList.size() == 1 && lackList.get(0).getType().equals(LocalCredentialEnums.VC_PHONE_NO_CREDENTIAL_TYPE.getValue().split(",")[1])) {
                Intent intent = new Intent(AuthBridgeActivity.this, LoginByPhoneActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("from", "AUTH_TO_MAIN");
                intent.putExtra("callback", callback);
                intent.putExtra("authType", 1);
                startActivity(intent);
                finish();
                return;
            } else if (Utils.isOnlyAuthMemberAndWorkerAndPhone(lackList)) {
                Intent intent = new Intent(this, LoginByPhoneActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("from", "AUTH_TO_MAIN");
                intent.putExtra("callback", callback);
                intent.putExtra("authType", 3);
                startActivity(intent);
                finish();
                return;
            }
            // When some missing type cannot be applied for locally, showTips toasts and returns
            // false, so status -3 is posted and returned and the activity finishes after 1 s.
            // Otherwise the go-home dialog decides what happens.
            if (!showTips(validResult)) {
                //上传数据
                AuthStatusReqBean requestBean = new AuthStatusReqBean();
                requestBean.setStatus("-3");
                requestBean.setUuid(uuid);
                mViewModel.uploadAuthByUrl(this, getUploadUrl(), requestBean);

                QrCodeResponse response = new QrCodeResponse();
                response.flag = true;
                response.result = "";
                response.errorCode = 0;
                response.errorMsg = "";
                response.status = -3;
                response.uuid = uuid;
                DigitalPocket.instance().sendResp(AuthBridgeActivity.this, response, callback);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
            return;
        }

        // Runs before the list is built so an explicitly requested credential can replace the
        // matches for its type.
        isIncludeVc();

        for (AuthTypeVcDataBean authTypeVcDataBean : validResult.satisfiedCredentials) {
            if (authTypeVcDataBean.getVcData() == null || authTypeVcDataBean.getVcData().size() <= 0) {
                continue;
            }
            for (String vcStr : authTypeVcDataBean.getVcData()) {
                AuthCodeTypeBean codeTypeBean = authTypeVcDataBean.getCodeType();
                //选择了occupationType字段时，校验凭证中是否包含该字段及platformCompany
                if (codeTypeBean.getType().equals("MembersCredential") && (codeTypeBean.getChooseProperty() != null && codeTypeBean.getChooseProperty().size() > 0)) {
                    for (AuthCodeTypeBean.SubProperty subProperty : codeTypeBean.getChooseProperty()){
                        if (subProperty.getName().equals("occupationType")) {
                            VerifiableCredential verifiableCredential = JSON.parseObject(vcStr, VerifiableCredential.class);
                            if (verifiableCredential.getCredentialSubject().getContent().get(subProperty.getName()) == null || verifiableCredential.getCredentialSubject().getContent().get("platformCompany") == null) {
                                ToastUtils.showLong("授权失败：请更新会员数字凭证或激活新业态劳动者数字凭证。");
                                QrCodeResponse response = new QrCodeResponse();
                                response.flag = true;
                                response.result = "";
                                response.errorCode = 0;
                                response.errorMsg = "";
                                response.status = -3;
                                response.uuid = uuid;
                                DigitalPocket.instance().sendResp(AuthBridgeActivity.this, response, callback);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 200);
                                return;
                            }
                        }
                    }
                }
                String vcDataStr = generateVcData(vcStr, codeTypeBean);
                authVcList.add(vcDataStr);
            }
        }

        // isDirectAuth reads and parses the stored record list, so it runs off the main thread;
        // the outcome is handled in onPostExecute.
        new AuthTask(this).execute(0);
    }

    /**
     * With chosen properties, the credential and the chosen key names go to
     * MerkleTreeUtil.generatePublishVc and the result is serialized; for example, two chosen
     * properties give a two-name key list. Without chosen properties, the credential string is
     * used unchanged.
     */
    private String generateVcData(String vcStr, AuthCodeTypeBean codeTypeBean) {
        String vcDataStr = "";
        if (codeTypeBean.getChooseProperty() != null && codeTypeBean.getChooseProperty().size() != 0) {
            List<String> chooseKeyList = new ArrayList<>();
            for (AuthCodeTypeBean.SubProperty subProperty : codeTypeBean.getChooseProperty()) {
                chooseKeyList.add(subProperty.getName());
            }
            vcDataStr = MerkleTreeUtil.generatePublishVc(vcStr, chooseKeyList).toJSONString();
        } else {
            vcDataStr = vcStr;
        }
        return vcDataStr;
    }


    /**
     * The includeId extra names one local credential that must be presented. If it is found and
     * the first satisfied entry of its type does not already contain a credential with that id,
     * that entry's data is replaced by this single credential. Nothing changes when includeId is
     * empty, unknown, or no satisfied entry has its type.
     */
    private void isIncludeVc() {
        if (TextUtils.isEmpty(includeId)) {
            return;
        }
        LocalVcBean includeVc = null;
        for (LocalVcBean localVcBean : localVcList) {
            if (includeId.equals(localVcBean.getVcId())) {
                includeVc = localVcBean;
                break;
            }
        }
        if (includeVc == null) {
            return;
        }
        // Local type values are comma-separated, and the second field is compared with the
        // satisfied entries' types.
        String vcType = includeVc.getVcType().split(",")[1];
        AuthTypeVcDataBean includeAuthType = null;
        boolean exist = false;
        for (AuthTypeVcDataBean authTypeVcDataBean : validResult.satisfiedCredentials) {
            if (!authTypeVcDataBean.getVcType().equals(vcType)) {
                continue;
            } else {

                includeAuthType = authTypeVcDataBean;
            }

            if (authTypeVcDataBean.getVcData() != null && authTypeVcDataBean.getVcData().size() > 0) {
                for (String vcStr : authTypeVcDataBean.getVcData()) {
                    VerifiableCredential verifiableCredential = JSON.parseObject(vcStr, VerifiableCredential.class);
                    if (includeId.equals(verifiableCredential.getId())) {
                        exist = true;
                    }
                }
            }
            // Only the first satisfied entry of the matching type is examined.
            break;
        }
        if (!exist) {
            List<String> vclist = new ArrayList<>();
            vclist.add(includeVc.getVcData());
            if (includeAuthType != null) {
                includeAuthType.setVcData(vclist);
            }
        }
    }

    /**
     * Keeps one card per vcType, the one with the largest issueTime parsed as a long; on a tie the
     * earlier card stays. issueTime must be numeric, or parseLong throws. The output order follows
     * HashMap iteration, reversed by inserting at index 0.
     */
    private List<MemberCardBean> filterVc(List<MemberCardBean> list) {
        Map<String, MemberCardBean> cardMap = new HashMap<>();
        for (MemberCardBean vcBean : list) {
            MemberCardBean MapCard = cardMap.get(vcBean.getVcType());
            if (MapCard == null) {
                cardMap.put(vcBean.getVcType(), vcBean);
                continue;
            }

            if (Long.parseLong(vcBean.getIssueTime()) > Long.parseLong(MapCard.getIssueTime())) {
                cardMap.put(vcBean.getVcType(), vcBean);
            }
        }
        List<MemberCardBean> newList = new ArrayList<>();
        for (Map.Entry<String, MemberCardBean> entry : cardMap.entrySet()) {
            newList.add(0, entry.getValue());
        }
        return newList;
    }


    /**
     * Non-static inner class, so it reaches the activity's fields and methods directly.
     */
    class AuthTask extends AsyncTask<Integer, Integer, Boolean> {

        private Context mContext;

        public AuthTask(Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {
            return isDirectAuth();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                auth();
            } else {
                Intent intent = new Intent(mContext, AuthorizationActivity.class);
                Bundle bundle = AuthBridgeActivity.this.getIntent().getExtras();

                // In this case it only toasts and returns, without opening the confirmation screen
                // or finishing.
                if (validResult == null || validResult.satisfiedCredentials == null) {
                    ToastUtils.showLong("没有所需的授权数据");
                    return;
                }

                // This local list shadows the authList field and contains only satisfied entries
                // that have credential data.
                ArrayList<AuthTypeVcDataBean> authList = new ArrayList<>();
                for (AuthTypeVcDataBean authTypeVcDataBean : validResult.satisfiedCredentials) {
                    if (authTypeVcDataBean.getVcData() != null && authTypeVcDataBean.getVcData().size() > 0) {
                        authList.add(authTypeVcDataBean);
                    }
                }
                bundle.putSerializable("authData", authList);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * For example "DA3" gives 3; any unrecognized tag falls back to 1.
     */
    private int getQrCodeType() {
        int type = 1;
        if (codeArr[0].equals("DA1")) {
            type = 1;
        } else if (codeArr[0].equals("DA2")) {
            type = 2;
        } else if (codeArr[0].equals("DA3")) {
            type = 3;
        }
        return type;
    }

    private String getAuthType() {
        String type = "";
        if (codeArr != null && codeArr.length > 2) {
            type = codeArr[2];
        }
        return type;
    }

    private String getApplyDid() {
        if (codeArr != null && codeArr.length > 1) {
            return codeArr[1];
        }
        return "";
    }


    private String getUuid() {
        if (codeArr != null && codeArr.length > 3) {
            return codeArr[3];
        }
        return "";
    }

    public String getAuthInfo() {
        if (codeArr != null && codeArr.length > 4) {
            return codeArr[4];
        }
        return "";
    }

    public String getUploadUrl() {
        if (codeArr != null && codeArr.length > 5) {
            // Field 5 carries the upload URL in Base64 and is decoded into a string here.
            return Base64.decodeStr(codeArr[5]);
        }
        return "";
    }


    private void showLoadingView(Boolean isShow) {
        if (isShow) {
            // Created once and reused, with back press and outside touches unable to dismiss it;
            // hiding relies on onCreate having created it.
            if (null == mLoadingDialog) {
                mLoadingDialog = new XPopup.Builder(this).hasShadowBg(false).dismissOnBackPressed(false).dismissOnTouchOutside(false).asLoading();
            }
            mLoadingDialog.show();
        } else {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Builds and signs a presentation of vcStrList with the card's SM2 private key, encrypts it
     * with a fresh SM4 key, and encrypts that key with the applicant's SM2 public key. Only the
     * encrypted pair is uploaded, so only the applicant can recover the presentation.
     */
    private void sendAuthData(List<String> vcStrList) {
        String privateKey = generateSubFirstPrivateKey();
        LinkedList<Object> vcCombination = new LinkedList<>();
        if (vcStrList != null) {
            for (String vcStr : vcStrList) {
                // Each credential is embedded as a parsed JSON object, not as a string.
                vcCombination.add(JSONObject.parseObject(vcStr));
            }
        }
        PresentationExternal presentationExternal = new PresentationExternal();
        presentationExternal.setHolder(cardDid);
        presentationExternal.setSort(0);
        presentationExternal.setEncryptionType(EncryptionEnum.RAY_SM2);
        presentationExternal.setPrivateHex(privateKey);
        // 添加vc集合
        presentationExternal.setVcCombination(vcCombination);
        // 创建表现服务 -- 生成vp
        PresentationService presentationService = new PresentationServer();
        String vp = presentationService.generatePresentation(presentationExternal);
        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);

        // A new key is generated on every call; its "publicKey" entry is used as the symmetric
        // key.
        HashMap<String, String> map = encryptionStrategy.generateKey();
        String sm4Key = map.get("publicKey");
        String signData = encryptionStrategy.applyDataEncryption(sm4Key, vp);

        // This check comes after the presentation is built; a missing document only hides the
        // loading popup and toasts, with no response sent to the caller.
        if (applyDidDoc == null) {
            showLoadingView(false);
            ToastUtils.showLong("数据错误，请稍后重试");
            return;
        }

        //使用申请方SM2公钥加密SM4key
        EncryptionStrategy sm2Encryption = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        String encryptKey = sm2Encryption.applyDataEncryption(((Authentication) applyDidDoc.getAuthentication().get(0)).getPublicKey(), sm4Key);
        // These updates stay in memory and are persisted with authList only when the upload
        // reports status "2".
        if (authListBean != null) {
            authListBean.setVp(vp);
            authListBean.setAuthCode(getAuthType());
        }

        UploadAuthRequestBean requestBean = new UploadAuthRequestBean();
        requestBean.setApplyDid(applyDid);
        requestBean.setApplySecretKeyId(((Authentication) applyDidDoc.getAuthentication().get(0)).getId());
        requestBean.setAuthorizationDid(cardDid);
        requestBean.setAuthorizationData(signData);
        requestBean.setEncryptSymmetricKey(encryptKey);
        // The QR code's uuid is sent as the service code.
        requestBean.setUuidServiceCode(getUuid());

        //上传数据
        mViewModel.uploadAuthData(this, requestBean, privateKey);
    }


    /**
     * Derives the card's signing key: the stored password is decrypted via FingerPrintUtil and
     * hashed with SHA-1 to form the SM4 key, which decrypts the stored private info. Its mnemonic
     * yields a seed, and the child key is taken at the path of the current DID's first create-key
     * request.
     */
    private String generateSubFirstPrivateKey() {
        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));

        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
        // The stored ciphertext string is read back as ISO-8859-1, one byte per character, before
        // decryption.
        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
        CardPrivacyInformationBean info = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);

        String seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());
        CardKeyBean cardKeyBean = (CardKeyBean) App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());
        String privateHex = keyBean.getPrivateHex();
        return privateHex;
    }


    /**
     * Builds a message listing the Chinese names of missing types joined by the list separator;
     * deleteCharAt drops the trailing separator. It returns true and shows the go-home dialog only
     * when every missing type is in localTypeList, and otherwise toasts and returns false.
     */
    private boolean showTips(ValidationResultBean result) {
        boolean isOnlyLocal = true;
        StringBuilder sb = new StringBuilder();
        StringBuilder printSb = new StringBuilder();
        sb.append("需要 ");

        for (AuthTypeVcDataBean authTypeVcDataBean : result.missingCredentials) {
            if (!localTypeList.contains(authTypeVcDataBean.getVcType())) {
                isOnlyLocal = false;
            }
            sb.append(CredentialTypeMapUtil.getInstance().getChinese(authTypeVcDataBean.getVcType()));
            sb.append("、");
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(" 数字身份");

        if (isOnlyLocal) {
            showGoHomeDialog(sb.toString());
        } else {
            ToastUtils.showLong(sb.toString());
        }
        return isOnlyLocal;
    }


    private void showGoHomeDialog(String msg) {
        if (toHomeDialog != null && toHomeDialog.isShow()) return;
        // Cancel reports status -3 to the upload URL and the caller, then finishes after 200 ms.
        // Submit opens the main card screen with code and callback so the user can apply and
        // resume authorization.
        toHomeDialog = new CommonDialog(this,
                R.drawable.dc_icon_dialog_tip,
                "温馨提示",
                msg,
                "到首页申领",
                "取消",
                220,
                new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onCancel(CenterPopupView dialog) {
                        dialog.dismiss();

                        //上传数据
                        AuthStatusReqBean requestBean = new AuthStatusReqBean();
                        requestBean.setStatus("-3");
                        requestBean.setUuid(uuid);
                        mViewModel.uploadAuthByUrl(AuthBridgeActivity.this, getUploadUrl(), requestBean);

                        QrCodeResponse response = new QrCodeResponse();
                        response.flag = true;
                        response.result = "";
                        response.errorCode = 0;
                        response.errorMsg = "";
                        response.status = -3;
                        response.uuid = uuid;
                        DigitalPocket.instance().sendResp(AuthBridgeActivity.this, response, callback);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 200);

                    }

                    @Override
                    public void onSubmit(CenterPopupView dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(AuthBridgeActivity.this, CardMainActivity.class);
                        intent.putExtra("code", code);
                        intent.putExtra("from", "AUTH_TO_MAIN");
                        intent.putExtra("callback", callback);
                        startActivity(intent);
                        finish();
                    }
                });


        new XPopup.Builder(this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(toHomeDialog)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Pending toasts are cancelled and the loading popup dismissed as the screen goes away.
        ToastUtils.cancel();
        super.onDestroy();
        showLoadingView(false);
    }


}
