/*
 * The module's process-wide state, a plain singleton because the host app owns the Application.
 * DigitalPocket.init calls init once with the host's context and environment: it keeps the
 * application context (getContext stays null until then), sets up utilcodex, the network
 * environment, KeyManager's default configuration and the template folders. The card info is
 * kept in memory and loaded from MMKV "CARD_INFO" when the process starts again; the local
 * credential list is read from MMKV "VC_LIST" on every call.
 */
package com.vallalor.digitalcard;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.vallalor.common.net.Api;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.openapi.EnvEnum;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.vallalor.digitalcard.util.key.KeyManager;

import java.util.ArrayList;
import java.util.List;

public class App {

    private static volatile App instance;
    private static Context context;

    private CardInfoBean cardInfo;
    private IWXAPI wxapi;
    /**
     * Set by init, which only the open API (DigitalPocket.init) calls: the module then runs inside
     * a host app and reports back to it.
     */
    private boolean sdk;

    private App() {
    }

    public static App get() {
        if (instance == null) {
            synchronized (App.class) {
                if (instance == null) {
                    instance = new App();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public void init(Context context, EnvEnum envEnum) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        App.context = appContext;
        com.blankj.utilcode.util.Utils.init((Application) appContext);
        Api.init(envEnum);
        KeyManager.getInstance().init();
        TemplateUtils.init(appContext);
        sdk = true;
    }

    /**
     * Null when no card exists; after a restart the card saved under CARD_INFO is loaded.
     */
    public synchronized CardInfoBean getCardInfo() {
        if (cardInfo == null) {
            String cardInfoStr = MMKVUtil.get().getString("CARD_INFO");
            if (!TextUtils.isEmpty(cardInfoStr)) {
                cardInfo = GsonUtils.fromJson(cardInfoStr, CardInfoBean.class);
            }
        }
        return cardInfo;
    }

    public synchronized void setCardInfo(CardInfoBean cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * A new list each call, empty when nothing is stored, so callers may change it freely.
     */
    public List<LocalVcBean> getLocalCredentialList() {
        List<LocalVcBean> list = null;
        String vcStr = MMKVUtil.get().getString("VC_LIST");
        if (!TextUtils.isEmpty(vcStr)) {
            list = GsonUtils.fromJson(vcStr, new TypeToken<ArrayList<LocalVcBean>>() {
            }.getType());
        }
        return list == null ? new ArrayList<>() : list;
    }

    public boolean isSDK() {
        return sdk;
    }

    public IWXAPI getWXAPI() {
        return wxapi;
    }

    public void setWXAPI(IWXAPI wxapi) {
        this.wxapi = wxapi;
    }
}
