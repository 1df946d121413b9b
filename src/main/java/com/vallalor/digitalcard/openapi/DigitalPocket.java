/*
 * Implements the open API as a process-wide singleton that lets a host app check for, open and
 * authorize against the local DID card pocket held by App. Many entry points first require App to
 * have a context, and some also require card info; otherwise they show a short toast and return
 * early, so init must run before them. Flows run in the pocket's own activities, which are chosen
 * by the "from" and "code" extras. Results travel back as BaseResponse objects that sendResp puts
 * under extra_data in an intent to a callback activity, where handleIntent reads and dispatches
 * them. Signing and verification use the did SDK's RAY_SM2 strategy with keys of the current DID.
 */
package com.vallalor.digitalcard.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.vallalor.common.util.ActivityManager;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.ui.auth.AuthBridgeActivity;
import com.vallalor.digitalcard.ui.card.ImportOrCreateActivity;
import com.vallalor.digitalcard.ui.main.ScanActivity;
import com.vallalor.digitalcard.ui.main.login.LoginActivity;
import com.vallalor.digitalcard.util.Utils;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.enums.EncryptionEnum;
import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.DidDocument;
import com.did.sdk.protocol.SecretKey;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

public class DigitalPocket implements IOpenAPI {
    /**
     * Lazily created by the synchronized instance(), so every caller shares one object and
     * therefore one kbPushAppNeedInfo.
     */
    private static IOpenAPI digitalPocket;
    private static int LOGIN_REQUEST_CODE = 0x1001;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the singleton, so
     * instance() must first run on a thread with a Looper, normally the main thread; openPocket
     * posts through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only by the three-argument init, and pushPhone does nothing while it is null; the
     * two-argument init leaves any earlier value in place.
     */
    private KbPushAppNeedInfo kbPushAppNeedInfo;

    public synchronized static IOpenAPI instance() {
        if (digitalPocket == null) {
            digitalPocket = new DigitalPocket();
        }
        return digitalPocket;
    }

    private DigitalPocket() {
    }

    /**
     * Initialises the shared App with the context and environment; the context checks in other
     * methods fail until one of the init overloads has run.
     */
    @Override
    public void init(Context mContext, EnvEnum envEnum) {
        App.get().init(mContext, envEnum);
    }

    /**
     * Same as init above, and also stores the callback that pushPhone reports to.
     */
    public void init(Context mContext, EnvEnum envEnum, KbPushAppNeedInfo onKbPushAppNeedInfo){
        App.get().init(mContext,envEnum);
        this.kbPushAppNeedInfo = onKbPushAppNeedInfo;
    }


    /**
     * Returns null with a toast before init, and plain null when there is no card info or current
     * DID.
     */
    @Override
    public PocketInfo hasPocket() {
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return null;
        }

        if (App.get().getCardInfo() == null || App.get().getCardInfo().getCurrentDID() == null) {
            return null;
        }

        PocketInfo pocketInfo = new PocketInfo();
        pocketInfo.did = App.get().getCardInfo().getCurrentDID().getDid();
        // Name and DID come from the current DID, the avatar from Utils, and the count from the
        // CARD_VC_COUNT key in MMKV storage.
        pocketInfo.avatarBitmap = Utils.getAvatarBitmap(App.getContext());
        pocketInfo.name = App.get().getCardInfo().getCurrentDID().getName();
        pocketInfo.vcCount = MMKVUtil.get().getIntK("CARD_VC_COUNT");
        return pocketInfo;
    }

    /**
     * Without card info it opens the import-or-create screen and forwards returnDid. With a card
     * and returnDid true, it first sends a DidResponse (errorCode 0, current DID) to the default
     * callback activity.
     */
    @Override
    public void openPocket(Activity activity, boolean returnDid) {
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return;
        }
        if (App.get().getCardInfo() == null) {
            Intent intent = new Intent(activity, ImportOrCreateActivity.class);
            intent.putExtra("returnDid", returnDid);
            activity.startActivity(intent);
        } else {
            if (returnDid) {
                DidResponse didResponse = new DidResponse();
                didResponse.errorCode = 0;
                didResponse.did = getDid();
                sendResp(activity, didResponse, null);
            }
            // In both card cases the login screen starts 50 ms later on mHandler with from=splash,
            // after the callback launch has been issued.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("from", "splash");
                    activity.startActivity(intent);
                }
            }, 50);
        }
    }


    /**
     * Needs init and an existing card, and otherwise only shows a toast. The login screen receives
     * from=didvc and the caller's code.
     */
    @Override
    public void authByDidAndVC(Activity activity, String authCode) {
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return;
        }
        if (App.get().getCardInfo() == null) {
            ToastUtils.showShort("请先创建卡包！");
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("from", "didvc");
        intent.putExtra("code", authCode);
        activity.startActivity(intent);
    }

    /**
     * Same checks as authByDidAndVC; the only difference is that it passes from=did to the login
     * screen.
     */
    @Override
    public void authByDid(Activity activity, String authCode) {
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return;
        }
        if (App.get().getCardInfo() == null) {
            ToastUtils.showShort("请先创建卡包！");
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("from", "did");
        intent.putExtra("code", authCode);
        activity.startActivity(intent);
    }

    /**
     * Only the type "member" is recognised, and its date comes from the CARD_VC_DATE key; any
     * other type, including null, gives null.
     */
    @Override
    public VcInfo getCertificateInfo(String vcType) {
        if ("member".equals(vcType)) {
            VcInfo vcInfo = new VcInfo();
            vcInfo.vcType = vcType;
            vcInfo.vcDate = MMKVUtil.get().getString("CARD_VC_DATE");
            return vcInfo;
        }
        return null;
    }

    /**
     * Makes no init check; the scanner is told from=api.
     */
    @Override
    public void scanQrCode(Context context) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("from", "api");
        context.startActivity(intent);
    }


    /**
     * Returns false when either argument is null or the intent has no extra_data, and true once
     * the response has been handed to the handler.
     */
    @Override
    public boolean handleIntent(Intent intent, IKBAPIEventHandler eventHandler) {
        if (intent == null || eventHandler == null) {
            return false;
        }

        BaseResponse baseResponse = (BaseResponse) intent.getSerializableExtra("extra_data");
        if (baseResponse == null) {
            return false;
        }
        // Each cast fixes the static type passed to onResponse, which decides the overload Java
        // calls; CODE_POCKET_RETURN, CODE_ACCOUNT_RESET and unknown codes go to the BaseResponse
        // call.
        if (baseResponse.getType() == KBConstantsAPI.CODE_OPEN_POCKET) {
            DidResponse didResponse = (DidResponse) baseResponse;
            eventHandler.onResponse(didResponse);
        } else if (baseResponse.getType() == KBConstantsAPI.USER_AUTH_DID) {
            AuthDidResponse didResponse = (AuthDidResponse) baseResponse;
            eventHandler.onResponse(didResponse);
        } else if (baseResponse.getType() == KBConstantsAPI.USER_AUTH_DID_VC) {
            AuthDidAndVCResponse didResponse = (AuthDidAndVCResponse) baseResponse;
            eventHandler.onResponse(didResponse);
        } else if (baseResponse.getType() == KBConstantsAPI.CODE_SCAN_QRCODE) {
            QrCodeResponse qrCodeResponse = (QrCodeResponse) baseResponse;
            eventHandler.onResponse(qrCodeResponse);
        } else {
            eventHandler.onResponse(baseResponse);
        }
        return true;
    }

    /**
     * Starts the callback activity with the response under extra_data. Any exception, such as a
     * missing callback activity, is printed and swallowed, so the caller gets no failure signal.
     */
    @Override
    public void sendResp(Activity activity, BaseResponse baseResponse, String entryClass) {
        try {
            String callback = null;
            // A null or empty entryClass falls back to KBCallbackActivity in the kbapi subpackage
            // of the App context's package: package a.b gives a.b.kbapi.KBCallbackActivity.
            if (!TextUtils.isEmpty(entryClass)) {
                callback = entryClass;
            } else {
                callback = App.getContext().getPackageName() + ".kbapi.KBCallbackActivity";
            }
            Intent intent = new Intent();
            // ComponentName built from a Context takes that context's package, so the callback
            // class is resolved within the activity's own package.
            intent.setComponent(new ComponentName(activity, callback));
            // Type codes with no branch here leave the intent without extra_data, and handleIntent
            // then returns false for it.
            if (baseResponse.getType() == KBConstantsAPI.CODE_OPEN_POCKET) {
                DidResponse didResponse = (DidResponse) baseResponse;
                intent.putExtra("extra_data", didResponse);
            } else if (baseResponse.getType() == KBConstantsAPI.USER_AUTH_DID) {
                AuthDidResponse didResponse = (AuthDidResponse) baseResponse;
                intent.putExtra("extra_data", didResponse);
            } else if (baseResponse.getType() == KBConstantsAPI.USER_AUTH_DID_VC) {
                AuthDidAndVCResponse didResponse = (AuthDidAndVCResponse) baseResponse;
                intent.putExtra("extra_data", didResponse);
            } else if (baseResponse.getType() == KBConstantsAPI.CODE_POCKET_RETURN || baseResponse.getType() == KBConstantsAPI.CODE_ACCOUNT_RESET) {
                CommonResponse commonResponse = (CommonResponse) baseResponse;
                intent.putExtra("extra_data", commonResponse);
            } else if (baseResponse.getType() == KBConstantsAPI.CODE_SCAN_QRCODE) {
                QrCodeResponse qrCodeResponse = (QrCodeResponse) baseResponse;
                intent.putExtra("extra_data", qrCodeResponse);
            }

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {

    }

    /**
     * Finishes every activity that ActivityManager tracks.
     */
    @Override
    public void exit() {
        ActivityManager.getInstance().finishAllActivity();
    }

    /**
     * Returns false with a toast before init or without a card. It returns false silently for an
     * empty key id or any exception.
     */
    @Override
    public boolean verifySignature(String jsonString, String signValue, String signerKeyId) {

        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return false;
        }

        if (App.get().getCardInfo() == null) {
            ToastUtils.showShort("请先创建卡包！");
            return false;
        }

        if (TextUtils.isEmpty(signerKeyId)) {
            return false;
        }

        try {
            // The index is the second '-'-separated field of the text after the first '#':
            // "abc#key-2" gives "key-2", then "2", so key request 2 supplies the public key.
            String keyid = signerKeyId.split("#")[1].split("-")[1];
            int selectedKeyId = Integer.parseInt(keyid);
            EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
            SecretKey secretKey = new SecretKey();
            // A missing current DID or an index outside the key request list throws here, and the
            // catch turns that into false.
            CardKeyBean cardKeyBean = (CardKeyBean) App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(selectedKeyId);
            secretKey.setPublicKey(cardKeyBean.getPublicKey());
            secretKey.setJsonString(jsonString);
            secretKey.setSignValue(signValue);
            // The strategy checks signValue against jsonString using the selected public key.
            boolean verified = encryptionStrategy.applyVerifySign(secretKey);
            return verified;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike authByDid it needs no card, but the code must pass Utils.isAuth; the bridge screen
     * receives it with from=local.
     */
    @Override
    public void vcAuth(Activity activity, String authCode) {
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return;
        }

        if (!Utils.isAuth(authCode)) {
            ToastUtils.showShort("授权规则格式错误！");
            return;
        }

        Intent intent = new Intent(activity, AuthBridgeActivity.class);
        intent.putExtra("code", authCode);
        intent.putExtra("from", "local");
        activity.startActivity(intent);
    }

    /**
     * Makes no init check and returns null when there is no card info or current DID; openPocket
     * uses it for its DidResponse.
     */
    @Override
    public String getDid() {
        if (App.get().getCardInfo() == null || App.get().getCardInfo().getCurrentDID() == null) {
            return null;
        }
        return App.get().getCardInfo().getCurrentDID().getDid();
    }

    /**
     * Collects distinct credential type names, in first-seen order, from the locally stored
     * credentials; returns null with a toast before init.
     */
    @Override
    public ArrayList<String> getList() {

        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return null;
        }

        ArrayList<String> typeList = new ArrayList<>();
        List<LocalVcBean> localVcBeanList = App.get().getLocalCredentialList();
        for (LocalVcBean localVcBean : localVcBeanList) {
            // An entry counts when its sort is empty or exactly "certificate"; other sorts are
            // skipped.
            if (TextUtils.isEmpty(localVcBean.getSort()) || (!TextUtils.isEmpty(localVcBean.getSort()) && localVcBean.getSort().equals("certificate"))) {
                String[] arr = localVcBean.getVcType().split(",");
                // A comma-separated type keeps its second field, otherwise the whole value: "A,B"
                // gives "B" and "A" gives "A".
                String vcType = arr.length > 1 ? arr[1] : arr[0];
                if (!typeList.contains(vcType)) {
                    typeList.add(vcType);
                }
            }
        }

        return typeList;
    }

    /**
     * Stores the IWXAPI on App after the init check.
     */
    @Override
    public void setWXAPI(IWXAPI iwxapi){
        if(App.getContext() == null){
            ToastUtils.showShort("未初始化！");
            return;
        }

        App.get().setWXAPI(iwxapi);
    }

    /**
     * Does nothing unless the three-argument init supplied a callback. It signs the JSON
     * {"did":…,"mobile":…} and passes the DID, phone, signature and key id to onPushPhone.
     */
    @Override
    public void pushPhone(String did, String phone) {
        // 将 did 与手机号加签后推送
        String signature = null;
        String keyId = null;
        if(kbPushAppNeedInfo != null){
            // Index 0 selects both the signing key from Utils.getSignKey and the matching
            // authentication entry of the current DID document.
            int selectedKeyId = 0;
            try {
                KeyBean bean = Utils.getSignKey(selectedKeyId);
                JsonObject json = new JsonObject();
                json.addProperty("did", did);
                json.addProperty("mobile", phone);
                // The DID document is stored as JSON text and is parsed with GsonUtils on each
                // call.
                DidDocument currentDid = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                Authentication authentication = (Authentication) currentDid.getAuthentication().get(selectedKeyId);
                // keyId is set before signing, so a later failure can leave keyId filled while
                // signature stays null.
                keyId = authentication.getId();
                EncryptionStrategy encryptionStrategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                SecretKey secretKey = new SecretKey();
                secretKey.setPrivateKey(bean.getPrivateHex());
                secretKey.setJsonString(json.toString());
                signature = encryptionStrategy.applySignData(secretKey);
            }catch (Exception e){
                // Failures are only printed; onPushPhone is still called, with a null signature
                // and possibly a null keyId.
                e.printStackTrace();
            }

            kbPushAppNeedInfo.onPushPhone(did, phone, signature, keyId);
        }
    }
}
