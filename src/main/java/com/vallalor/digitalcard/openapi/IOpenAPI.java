/*
 * Public entry points of the pocket SDK that a host app reaches through DigitalPocket.instance().
 * Callers run init first, then query pocket state or launch flows such as opening the pocket,
 * authorizing or scanning. Results of those flows come back as BaseResponse objects sent by
 * sendResp and decoded by handleIntent. Signature checks, phone pushing and shutdown round it out.
 */
package com.vallalor.digitalcard.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;

public interface IOpenAPI {
    public void init(Context mContext, EnvEnum envEnum);

    public void init(Context mContext, EnvEnum envEnum, KbPushAppNeedInfo onKbPushAppNeedInfo);

    public PocketInfo hasPocket();

    public void openPocket(Activity activity, boolean returnDid);

    @Deprecated
    public void authByDidAndVC(Activity activity, String authCode);

    @Deprecated
    public void authByDid(Activity activity, String authCode);

    public VcInfo getCertificateInfo(String vcType);

    public void scanQrCode(Context context);

    public boolean handleIntent(Intent intent, IKBAPIEventHandler iKBAPIEventHandler);

    public void sendResp(Activity activity, BaseResponse baseResponse, String entryClass);

    public void release();

    public void exit();

    public boolean verifySignature(String jsonString, String signValue, String signerKeyId);

    public void vcAuth(Activity activity, String authCode);

    public String getDid();

    public ArrayList<String> getList();

    public void setWXAPI(IWXAPI iwxapi);

    public void pushPhone(String did, String phone);
}
