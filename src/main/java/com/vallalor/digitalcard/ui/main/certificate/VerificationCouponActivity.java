/*
 * Redeems a coupon whose QR payload was scanned, checking it against the member card passed in
 * with the intent. The payload is checked by its SM3 digest and a two-minute age. The coupon
 * credential is then fetched and matched against the member card by issuer and, in distribution
 * mode, by SiteDid, then checked for its validity window and its status. After that it is shown
 * through a local HTML template in the WebView. Confirming fetches the verifier DID, optionally
 * uploads an encrypted presentation of the member card, and finally sends a signed trade request.
 * Each step starts from the observer of the previous ViewModel result, so fields set earlier must
 * already hold values when later steps read them.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SymmetricCrypto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.vallalor.common.base.BaseMVVMActivity;
import com.vallalor.common.mvvm.ErrorData;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.bean.DownloadTemplateBean;
import com.vallalor.digitalcard.bean.HtmlDataBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.bean.request.TradeCouponReqBean;
import com.vallalor.digitalcard.bean.request.UploadAuthRequestBean;
import com.vallalor.digitalcard.bean.response.CredentialStatusRspBean;
import com.vallalor.digitalcard.bean.response.TemplateVersionRspBean;
import com.vallalor.digitalcard.bean.response.VcRspBean;
import com.vallalor.digitalcard.bean.response.VerifierDidRspBean;
import com.vallalor.digitalcard.databinding.DcActivityVerificationCouponBinding;
import com.vallalor.digitalcard.mvvm.main.certificate.VerificationCouponViewModel;
import com.vallalor.digitalcard.task.DownloadTemplateTask;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.PresentationService;
import com.did.sdk.constant.DidConstant;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.impl.PresentationServer;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.Proof;
import com.did.sdk.protocol.SecretKey;
import com.did.sdk.protocol.VerifiableCredential;
import com.did.sdk.protocol.external.PresentationExternal;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;

/**
 * 核销页面
 *
 */
public class VerificationCouponActivity extends BaseMVVMActivity<DcActivityVerificationCouponBinding, VerificationCouponViewModel> {
    /**
     * Raw scanned payload: a list of JSON members without the surrounding braces, which initData
     * adds before parsing.
     */
    private String code;
    private String holder;
    /**
     * The coupon credential's fetch URL from the payload. Its last path segment also becomes the
     * trade request's vcUrlId.
     */
    private String getUrl;
    /**
     * Payload creation time in yyyy-MM-dd HH:mm:ss, checked against the two-minute limit in
     * verifyCode.
     */
    private String time;
    /**
     * SM3 digest carried in the payload. verifyCode compares it with a digest it recomputes.
     */
    private String signatureValue;
    /**
     * Default service base URL. A non-empty serviceUrl in the member card's template config
     * replaces it.
     */
    private String requestUrl = "https://service.example:38006/credential/welfare/v1/";
    /**
     * Type of the member card, taken from its comma-separated vcType. It is sent when asking for
     * the verifier DID.
     */
    private String workerType = "";
    /**
     * When equal to distribution, the coupon's SiteDid must match the member card's SiteDid. The
     * config can change it, but an empty value falls back to distribution.
     */
    private String verificationMethod = "distribution";
    /**
     * Coupon credential parsed from the getVc response. The confirm paths and the download-finish
     * handler depend on it being set.
     */
    private VerifiableCredential verifiableCredential;
    /**
     * Parses the coupon's validFrom and validUntil.
     */
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    /**
     * Parses the payload time in verifyCode.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * DID document of the verifier DID. Its first authentication entry supplies the key that
     * encrypts the SM4 key in sendVp.
     */
    private DidDocument applyDidDoc;
    private String did;         //用户did
    private String applyDid;    // 申请did
    private String uuid;        // 申请文档uuid
    /**
     * Hex SM2 private key derived once in initData. It signs both the presentation and the trade
     * proof.
     */
    private String privateKey;
    private MemberCardBean workerBean;

    /**
     * Template list entry whose vcType equals the coupon's joined type list. It gives the sort
     * directory of verification.html.
     */
    private TemplateVersionRspBean couponTemplateData;

    @Override
    public void init() {
        // Sets up the toolbar and title, then configures the WebView so local template pages can
        // run script, use DOM storage and read files.
        initToolBar(R.color.dc_color_primary, true, R.drawable.dc_icon_back, 0, mBinding.title.view, mBinding.title.toolbar, null);
        mBinding.title.centerTitle.setText("工会数字身份卡包");
        mBinding.webView.getSettings().setJavaScriptEnabled(true);
        mBinding.webView.setWebViewClient(new MyWebViewClient());
        mBinding.webView.getSettings().setUseWideViewPort(true);
        mBinding.webView.getSettings().setLoadWithOverviewMode(true);
        mBinding.webView.getSettings().setDomStorageEnabled(true);
        mBinding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mBinding.webView.getSettings().setDatabaseEnabled(true);
        mBinding.webView.getSettings().setAllowFileAccess(true);
        mBinding.webView.getSettings().setAllowContentAccess(true);
        mBinding.webView.getSettings().setTextZoom(100);
        // Exposes JavaScriptInterface to page script under the name h5.
        mBinding.webView.addJavascriptInterface(new JavaScriptInterface(), "h5");
        mBinding.okBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Confirming does nothing until the coupon credential has arrived.
                if(verifiableCredential == null){
                    return;
                }
                // The member card's SiteDid identifies the site whose verifier DID is requested.
                // The observer of that result continues the redemption.
                VerifiableCredential workerVc = JSON.parseObject(workerBean.getVcData(),VerifiableCredential.class);
                String siteDid = (String) workerVc.getCredentialSubject().getContent().get("SiteDid");
                mViewModel.getVerifierDid(VerificationCouponActivity.this,requestUrl,did,siteDid,workerType);
            }
        });
        mBinding.finishBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
        mBinding.finishSuccessBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });

        // Fires when DownloadTemplateTask completes and retries loading the template. It reads
        // couponTemplateData and verifiableCredential, which the status observer set before it
        // started the download. If the file is still absent, the coupon is reported invalid.
        LiveEventBus.get("DOWNLOAD_TEMPLATE_FINISH_EVENT", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                String path = TemplateUtils.getSortDir(activity, couponTemplateData.getSort()) + "/" + verifiableCredential.getType().get(1) + "/verification.html";
                File vFile = new File(path);
                if (vFile.exists()) {
                    // 已下载
                    showCoupon(path);
                } else {
                    codeError("礼品券失效！");
                }
            }
        });
    }

    @Override
    public void initData() {
        code = getIntent().getStringExtra("code");
        workerBean = (MemberCardBean) getIntent().getSerializableExtra("member");
        // Wrapping in braces turns the payload into a JSON object. For example,
        // "holder":"h","vcgeturl":"u","time":"t","signatureValue":"s" becomes a four-entry map.
        HashMap<String, String> dataMap = JSON.parseObject("{" + code + "}", HashMap.class);
        holder = dataMap.get("holder");
        getUrl = dataMap.get("vcgeturl");
        time = dataMap.get("time");
        signatureValue = dataMap.get("signatureValue");
        did = App.get().getCardInfo().getCurrentDID().getDid();
        // The coupon is fetched only when both the digest and the age checks pass. Otherwise
        // verifyCode has already shown the error panel.
        if (verifyCode()) {
            mViewModel.getVc(this, getUrl, did);
        }
        try{
            // The second element of a comma-separated type is used when present. For example,
            // "A,B" gives B, while a single "A" is used as is.
            String[] types = workerBean.getVcType().split(",");
            if(types.length > 1){
                workerType = types[1];
            }else{
                workerType = workerBean.getVcType();
            }
            // Optional per-type config at <sort dir>/<type>/config/config.txt. Any failure while
            // reading or parsing it is printed, and the defaults are kept.
            String path = TemplateUtils.getSortDir(this,workerBean.getSort()) + "/" + workerType + "/config/config.txt";
            File configFile = new File(path);
            if (configFile.exists()) {
                String text = FileUtil.readUtf8String(configFile);
                if(!TextUtils.isEmpty(text)){
                    // The file holds JSON members that may end with a comma. For example,
                    // "serviceUrl":"x","verificationMethod":"y", loses the trailing comma before
                    // the braces are added.
                    if(text.lastIndexOf(",") == text.length() - 1){
                        text = text.substring(0,text.length() - 1);
                    }
                    JSONObject jo = JSON.parseObject("{" + text + "}");
                    String url = jo.getString("serviceUrl");
                    verificationMethod = jo.getString("verificationMethod");
                    if(!TextUtils.isEmpty(url)){
                        requestUrl = url;
                    }
                    if(TextUtils.isEmpty(verificationMethod)){
                        verificationMethod = "distribution";
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Derived here so that sendVp and tradeCoupon can sign without repeating the decryption.
        privateKey = generateSubFirstPrivateKey();
    }

    @Override
    protected VerificationCouponViewModel getViewModel() {
        return new ViewModelProvider(this).get(VerificationCouponViewModel.class);
    }

    @Override
    protected void requestError(ErrorData error) {
        // Every ViewModel request error is shown as a long toast, with no change to the panels.
        ToastUtils.showLong(error.msg);
    }

    @Override
    protected void registerViewModel() {
        mViewModel.getVcData().observe(this, new Observer<VcRspBean>() {
            @Override
            public void onChanged(VcRspBean vcRspBean) {
                // A response without credential data ends the flow with the invalid-coupon panel.
                if (vcRspBean.getVcData() == null) {
                    codeError("礼品券失效！");
                    return;
                }
                verifiableCredential = JSON.parseObject(vcRspBean.getVcData(), VerifiableCredential.class);
                VerifiableCredential workerVc = JSON.parseObject(workerBean.getVcData(),VerifiableCredential.class);
                // The member card and the coupon must share an issuer. Otherwise the message names
                // the coupon's SiteName as the place the user should scan.
                if (!workerVc.getIssuer().equals(verifiableCredential.getIssuer())) {
                    //用户绑定的工会身份卡与礼品卡的发行者不一致
                    codeError("您好，请提示用户到" + (String) verifiableCredential.getCredentialSubject().getContent().get("SiteName") + " 扫描二维码！");
                    return;
                }else{
                    //判断用户绑定的工会身份卡发行的会员卡所属驿站与礼品卡使用的驿站是否一致
                    if(verificationMethod.equals("distribution")){
                        if(!((String) workerVc.getCredentialSubject().getContent().get("SiteDid")).equals(verifiableCredential.getCredentialSubject().getContent().get("SiteDid"))){
                            codeError("您好，请提示用户到" + (String) verifiableCredential.getCredentialSubject().getContent().get("SiteName") + " 扫描二维码！");
                            return;
                        }
                    }
                }
                try {
                    Date startDate = sdf1.parse(verifiableCredential.getValidFrom());
                    Date endDate = sdf1.parse(verifiableCredential.getValidUntil());
                    Date currentDate = new Date();
                    // The validity window is inclusive at both ends: the coupon passes when
                    // validFrom is not after now and validUntil is not before now. If a date fails
                    // to parse, the exception is printed and the flow still goes on to the status
                    // query.
                    if (!startDate.after(currentDate) && !endDate.before(currentDate)) {
                        // 有效性
                    } else {
                        // 无效
                        codeError("您好，此二维码已失效！");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The status is looked up by the credential's credentialStatus id. The result
                // arrives in the getStatusChange observer.
                mViewModel.getVcStatus(VerificationCouponActivity.this, verifiableCredential.getCredentialStatus().getId());
            }
        });
        mViewModel.getVerifierDid().observe(this, new Observer<VerifierDidRspBean>() {
            @Override
            public void onChanged(VerifierDidRspBean s) {
                // applyDid and uuid are kept for sendVp, checkWorkCredentials and the upload
                // request.
                applyDid = s.getDid();
                uuid = s.getUuid();
                // When existed is 0, the verifier's DID document is fetched and an encrypted
                // presentation is uploaded before redeeming. Any other value redeems at once.
                if (s.getExisted() == 0) {
                    // 去链上查询
                    mViewModel.queryDidDocument(VerificationCouponActivity.this, s.getDid());
                } else {
                    // 不需查询,直接核销
                    tradeCoupon();
                }
            }
        });

        mViewModel.getDidDoc().observe(this, new Observer<DidDocument>() {
            @Override
            public void onChanged(DidDocument didDocument) {
                applyDidDoc = didDocument;
                // The document arrives only on the existed == 0 path, and sendVp needs it for the
                // encryption key.
                sendVp();
            }
        });

        mViewModel.getUploadStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // After the upload, the work credentials are checked using the uuid from the
                // verifier DID response. Success continues to tradeCoupon through
                // getCredentialStatus.
                mViewModel.checkWorkCredentials(VerificationCouponActivity.this, requestUrl, did, uuid);
            }
        });

        mViewModel.getCredentialStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                tradeCoupon();
            }
        });

        mViewModel.getTradeCouponStatus().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Only a successful trade reaches this observer, which shows the success panel.
                showSuccess();
            }
        });

        mViewModel.getStatusChange().observe(this, new Observer<CredentialStatusRspBean>() {
            @Override
            public void onChanged(CredentialStatusRspBean credentialStatusRspBean) {
                // Status 0, 3, 4, 5 and any value above 5 stop the flow. Only 5 gets the
                // already-redeemed message. Any other value, such as 1 or 2, counts as usable and
                // leads to showing the coupon template.
                if (credentialStatusRspBean == null) {
                    codeError("您好，券已失效！");
                } else {
                    if (credentialStatusRspBean.getStatus() == 0) {
                        //待分发 核销失败
                        codeError("您好，券已失效！");
                    } else if (credentialStatusRspBean.getStatus() == 3) {
                        //挂起 核销失败
                        codeError("您好，券已失效！");
                    } else if (credentialStatusRspBean.getStatus() == 4) {
                        //废除 核销失败
                        codeError("您好，券已失效！");
                    } else if (credentialStatusRspBean.getStatus() > 5) {
                        //未知状态 核销失败
                        codeError("您好，券已失效！");
                    } else if (credentialStatusRspBean.getStatus() == 5) {
                        //已使用 核销失败
                        codeError("您好，该券已核销！");
                    } else {
                        //可使用
                        if (verifiableCredential != null) {
                            // The cached template list is matched by the full type list joined
                            // with commas. For example, types [VerifiableCredential, X] must match
                            // a vcType of VerifiableCredential,X.
                            String templateStr = MMKVUtil.get().getString("TEMPLATE_LIST");
                            if (!TextUtils.isEmpty(templateStr)) {
                                List<TemplateVersionRspBean> sortList = GsonUtils.fromJson(templateStr, new TypeToken<List<TemplateVersionRspBean>>() {
                                }.getType());
                                for (TemplateVersionRspBean templateVersionRspBean : sortList) {
                                    if (templateVersionRspBean.getVcType().equals(String.join(",", verifiableCredential.getType()))) {
                                        couponTemplateData = templateVersionRspBean;
                                        break;
                                    }
                                }
                                if (couponTemplateData != null) {
                                    // 判断本地是否已下载,已下载显示,未下载执行下载任务
                                    String path = TemplateUtils.getSortDir(activity, couponTemplateData.getSort()) + "/" + verifiableCredential.getType().get(1) + "/verification.html";
                                    File vFile = new File(path);
                                    if (vFile.exists()) {
                                        // 已下载
                                        showCoupon(path);
                                    } else {
                                        List<DownloadTemplateBean> downloadList = new ArrayList<>();
                                        downloadList.add(new DownloadTemplateBean(couponTemplateData.getSort(), couponTemplateData.getVcType(), couponTemplateData.getVersion()));
                                        new DownloadTemplateTask(activity).execute(downloadList);
                                    }
                                } else {
                                    codeError("礼品券失效！");
                                }
                            } else {
                                // No cached template list, or no parsed credential, shows a busy
                                // message rather than the invalid-coupon message.
                                codeError("网络繁忙，请稍后再试！");
                            }
                        } else {
                            codeError("网络繁忙，请稍后再试！");
                        }
                    }
                }
            }
        });
    }

    private void showCoupon(String path) {
        mBinding.webView.loadUrl("file:///" + path);
    }

    /**
     * 校验二维码正确性
     *
     * @return true 正确  false 错误
     */
    private boolean verifyCode() {
        // Rebuilds the signed text from holder, vcgeturl and time in that exact order and quoting,
        // without signatureValue. Any change in layout makes the SM3 hex digest differ.
        String codeStr = "\"holder\":\"" + holder + "\",\"vcgeturl\":\"" + getUrl + "\",\"time\":\"" + time + "\"";
        String signStr = SmUtil.sm3(codeStr);
        if (!signStr.equals(signatureValue)) {
            // 提示用户出示正确二维码
            codeError("您好，请提示用户出示正确二维码！");
            return false;
        } else {
            long time1 = 0;
            try {
                // If parsing fails, time1 stays 0, so the age check below always reports the code
                // as expired.
                time1 = sdf.parse(time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Codes older than 120000 ms (2 × 60 × 1000) are rejected. For example, a code made 3
            // minutes ago fails.
            if (System.currentTimeMillis() - time1 > 2 * 60 * 1000) {
                // 超时,提示用户
                codeError("您好，此二维码已超时，请扫描最新二维码！");
                return false;
            }
        }
        return true;
    }

    private void sendVp() {
        // The presentation carries only the member card's credential, parsed as a JSON object and
        // signed with the derived SM2 key under key index 0.
        List<String> vcStrList = new ArrayList<>();
        vcStrList.add(workerBean.getVcData());
        LinkedList<Object> vcCombination = new LinkedList<>();
        for (String vcStr : vcStrList) {
            vcCombination.add(JSONObject.parseObject(vcStr));
        }
        //生成vp
        PresentationExternal presentationExternal = new PresentationExternal();
        presentationExternal.setHolder(did);
        presentationExternal.setSort(0);
        presentationExternal.setEncryptionType(EncryptionEnum.RAY_SM2);
        presentationExternal.setPrivateHex(privateKey);
        presentationExternal.setVcCombination(vcCombination);
        PresentationService presentationService = new PresentationServer();
        String vp = presentationService.generatePresentation(presentationExternal);

        // vp 用SM4加密, SM4的Key用申请方公钥SM2加密,并生成encryptKey
        // 1. 使用sdk生成SM4密钥,对上面的VP字段进行SM4加密
        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4);
        // A fresh SM4 key is taken from the map entry named publicKey and encrypts the
        // presentation. Only the SM2-encrypted form of this key is sent.
        HashMap<String, String> map = encryptionStrategy.generateKey();
        String sm4Key = map.get("publicKey");
        String signData = encryptionStrategy.applyDataEncryption(sm4Key, vp);

        // 2. 对第一步生成的SM4密钥,使用申请方Authentication中的公钥,用SM2加密,  生成 encryptKey
        if (applyDidDoc == null) {
            ToastUtils.showLong("数据错误，请稍后重试");
            return;
        }
        EncryptionStrategy sm2Encryption = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        // The first authentication entry's public key encrypts the SM4 key, and its id is sent so
        // the receiver can pick the matching private key.
        String encryptKey = sm2Encryption.applyDataEncryption(applyDidDoc.getAuthentication().get(0).getPublicKey(), sm4Key);
        UploadAuthRequestBean requestBean = new UploadAuthRequestBean();
        requestBean.setApplyDid(applyDid);   //对方的did
        requestBean.setApplySecretKeyId(applyDidDoc.getAuthentication().get(0).getId());
        requestBean.setAuthorizationDid(did);
        requestBean.setAuthorizationData(signData);
        requestBean.setEncryptSymmetricKey(encryptKey);         // SM4密钥被SM2加密过后的结果..
        requestBean.setUuidServiceCode(uuid);
        // The observer of the upload result continues with checkWorkCredentials.
        mViewModel.uploadAuthData(this, requestBean, privateKey);
    }

    private String generateSubFirstPrivateKey() {
        //生成签名需要指定子密钥,子证上层驿站,用第一个密钥获取私钥
        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        SymmetricCrypto sm4 = SmUtil.sm4(EncryptUtil.bySHA1(pwd));
        String privateInfo = MMKVUtil.get().getString("CARD_PRIVATE_INFO", "");
        String infoStr = StrUtil.utf8Str(sm4.decrypt(privateInfo.getBytes(StandardCharsets.ISO_8859_1)));
        CardPrivacyInformationBean info = GsonUtils.fromJson(infoStr, CardPrivacyInformationBean.class);
        String seed = KeyManager.getInstance().getSeedBin(info.getMnemonic());
        // The child key is derived at the path of the current DID's first create-key request. This
        // matches the #keys-0 method named in the trade proof.
        CardKeyBean cardKeyBean = App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(0);
        KeyBean keyBean = KeyManager.getInstance().getSonKey(seed, cardKeyBean.getPath());
        String privateHex = keyBean.getPrivateHex();
        return privateHex;
    }

    /**
     * 核销
     */
    private void tradeCoupon() {
        // Builds the trade request from the coupon's credentialSubject content and signs it with
        // the derived key. The result reaches getTradeCouponStatus.
        SortedMap<String, String> vcMap = verifiableCredential.getCredentialSubject().getContent();
        TradeCouponReqBean tradeCouponReqBean = new TradeCouponReqBean();
        tradeCouponReqBean.setVcSort("welfare");
        String vcType = "";
        // Keeps the last type that is not VerifiableCredential. For example,
        // [VerifiableCredential, X] gives X.
        for (String str : verifiableCredential.getType()) {
            if (!str.equals("VerifiableCredential")) {
                vcType = str;
            }
        }
        tradeCouponReqBean.setVcType(vcType);
        tradeCouponReqBean.setTradeType(3);
        tradeCouponReqBean.setWelfareId(vcMap.get("ActivityId"));
        // BenefitNum must be a decimal integer string. Otherwise Integer.parseInt throws
        // NumberFormatException.
        tradeCouponReqBean.setWelfareQuantity(Integer.parseInt(vcMap.get("BenefitNum")));
        tradeCouponReqBean.setFrom(holder);
        VerifiableCredential workerVc = JSON.parseObject(workerBean.getVcData(),VerifiableCredential.class);
        // The redemption goes from the coupon holder to the SiteDid on the member card.
        tradeCouponReqBean.setTo((String) workerVc.getCredentialSubject().getContent().get("SiteDid"));
        tradeCouponReqBean.setCouponId(vcMap.get("BenefitId"));
        // The text after the last slash of the fetch URL. For example, .../vc/abc gives abc, and a
        // URL with no slash is used whole.
        tradeCouponReqBean.setVcUrlId(getUrl.substring(getUrl.lastIndexOf("/") + 1));

        // proof
        Proof proof = new Proof();
        proof.setVerificationMethod(did.concat("#keys-").concat(String.valueOf(0)));
        proof.setCreated(DateUtil.now());
        proof.setType(EncryptionEnum.RAY_SM2.getType());
        proof.setProofPurpose(DidConstant.VC_PROOF_PURPOSE);
        //提交最终业务数据
        String json = JSON.toJSONString(tradeCouponReqBean, SerializerFeature.MapSortField);
        // 构建用户私钥对象
        EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        SecretKey secretKey = new SecretKey();
        secretKey.setJsonString(json);
        secretKey.setPrivateKey(privateKey);
        proof.setSignatureValue(encryptionStrategy.applySignData(secretKey));
        tradeCouponReqBean.setProof(proof);
        mViewModel.tradeCoupon(this, requestUrl, tradeCouponReqBean);
    }

    private void codeError(String text) {
        // Hides the template page and the info area, then shows the failure panel with the given
        // message.
        mBinding.webView.setVisibility(View.GONE);
        mBinding.msgLl.setVisibility(View.VISIBLE);
        mBinding.infoLl.setVisibility(View.GONE);
        mBinding.failLl.setVisibility(View.VISIBLE);
        mBinding.errorTv.setText(text);
    }

    private void showSuccess() {
        mBinding.webView.setVisibility(View.GONE);
        mBinding.msgLl.setVisibility(View.VISIBLE);
        mBinding.infoLl.setVisibility(View.GONE);
        mBinding.successLl.setVisibility(View.VISIBLE);
        // After a success, the page closes itself 10 seconds later (10 × 1000 ms).
        mBinding.successLl.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },10 * 1000);

    }

    /**
     * 设置WebView的一些相关设置
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The base implementation returns false, so links stay inside this WebView rather than
            // opening elsewhere.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * These methods are called by page script through the h5 name, on the WebView's script thread.
     * Anything that touches the WebView or the coupon flow is therefore posted to mHandler on the
     * main looper.
     */
    class JavaScriptInterface {
        /**
         * 返回首页
         */
        @JavascriptInterface
        public void returnHome() {
            finish();
        }

        /**
         * 二次验证
         */
        @JavascriptInterface
        public void verifyConfirm() {
            //二次验证
            mHandler.sendEmptyMessage(2);
        }

        /**
         * 关闭页面
         */
        @JavascriptInterface
        public void closePage() {
            finish();
        }

        /**
         * 初始化数据
         */
        @JavascriptInterface
        public void initData() {
            // Message 1 sends the coupon credential to the page.
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Runs JavaScriptInterface requests on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //向H5传递vc数据,以转义后的字符串字面量传入
                HtmlDataBean htmlDataBean = new HtmlDataBean();
                htmlDataBean.setVcData(verifiableCredential);
                // Serializing twice turns the JSON into a quoted, escaped string literal, so
                // setData receives a string. For example, {"a":1} is passed as "{\"a\":1}".
                mBinding.webView.evaluateJavascript("setData(" + JSON.toJSONString(JSON.toJSONString(htmlDataBean)) + ");", null);
            } else if (msg.what == 2) {
                // As with the confirm button, nothing happens before the coupon credential has
                // arrived.
                if(verifiableCredential == null){
                    return;
                }
                VerifiableCredential workerVc = JSON.parseObject(workerBean.getVcData(),VerifiableCredential.class);
                String siteDid = (String) workerVc.getCredentialSubject().getContent().get("SiteDid");
                mViewModel.getVerifierDid(VerificationCouponActivity.this,requestUrl,did,siteDid,workerType);
            }
        }
    };
}
