/*
 * Builds a complete card for tests and stores it in MMKV and in App, or clears it again. create
 * derives two child keys from a new mnemonic and registers both as SM2 authentications of a newly
 * generated DID. It then stores the card JSON, the SM4-encrypted mnemonic and the password wrapped
 * by FingerPrintUtil. reset blanks those entries and the credential lists, and drops the in-memory
 * card. HostActivityTest calls reset in setUp and tearDown and create inside a test, so each test
 * starts without a card.
 */
package com.vallalor.digitalcard;

import cn.hutool.crypto.SmUtil;

import com.blankj.utilcode.util.GsonUtils;
import com.did.sdk.build.ServiceBuilder;
import com.did.sdk.enums.ChainEnum;
import com.did.sdk.enums.ServiceEnum;
import com.did.sdk.impl.DidServer;
import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.Service;
import com.did.sdk.utils.DidUtils;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.key.KeyBean;
import com.vallalor.digitalcard.util.key.KeyManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Makes a card in storage the way the create-card screen does (PasswordFragment createKey,
 * createDid and saveData), and wipes it the way SettingActivity.reset does.
 */
public final class TestCards {

    private TestCards() {
    }

    /**
     * Keys m/0/0/0 and m/0/1/0 go into both loops in that order. Authentication 0 supplies the
     * service id, and each CardKeyBean type is keys.size() at the moment it is added, so m0 gets
     * type 0 and m1 gets type 1.
     */
    public static CardInfoBean create() {
        KeyManager km = KeyManager.getInstance();
        ArrayList<String> mnemonic = km.getMnemonic();
        String seed = km.getSeedBin(mnemonic);
        KeyBean m0 = km.getSonKey(seed, "m/0/0/0");
        KeyBean m1 = km.getSonKey(seed, "m/0/1/0");

        DidServer didServer = new DidServer();
        String did = didServer.generateDid(ChainEnum.RAY_UNION_CHAIN);
        ArrayList<Authentication> auths = new ArrayList<>();
        for (KeyBean key : Arrays.asList(m0, m1)) {
            Authentication a = new Authentication();
            a.setId(did);
            a.setPublicKey(key.getPublicHex());
            a.setType("SM2");
            auths.add(a);
        }
        DidUtils.updateAuthentication(auths);
        String didDoc = didServer.generateDidDocument(new ServiceBuilder().buildId(did).buildAuthentication(auths)
                .buildService(new Service(auths.get(0).getId(), ServiceEnum.getValueByKey("0"), "")).build());

        CardInfoBean card = new CardInfoBean();
        // The nanoTime suffix gives each call its own card id, so two cards created in one run
        // never share one.
        card.setCardId("111111111" + System.nanoTime());
        card.setRootPublicKey(km.getMainKey(seed).getPublicHex());
        CardInfoBean.DIDAccountBean account = new CardInfoBean.DIDAccountBean();
        account.setDid(did);
        account.setDidDoc(didDoc);
        account.setName("我的账户");
        account.setImage("0");
        ArrayList<CardKeyBean> keys = new ArrayList<>();
        for (KeyBean key : Arrays.asList(m0, m1)) {
            CardKeyBean cardKey = new CardKeyBean();
            cardKey.setPath(key.getPath());
            cardKey.setPublicKey(key.getPublicHex());
            cardKey.setType(keys.size());
            keys.add(cardKey);
        }
        account.setCreateKeyRequests(keys);
        card.setDidAccounts(new ArrayList<>(Arrays.asList(account)));
        card.setCurrentDID(account);
        // The card is written to MMKV as JSON here and handed to App at the end, so storage and
        // memory hold the same card.
        MMKVUtil.get().setString("CARD_INFO", GsonUtils.toJson(card));

        CardPrivacyInformationBean privacy = new CardPrivacyInformationBean();
        privacy.setMnemonic(mnemonic);
        String pwd = "48151623420815162342481516234208";
        // The SM4 key is EncryptUtil.bySHA1 of pwd, and pwd itself is stored wrapped by
        // FingerPrintUtil, so anything that unwraps pwd can rebuild the key and decrypt the
        // mnemonic.
        byte[] encrypt = SmUtil.sm4(EncryptUtil.bySHA1(pwd)).encrypt(GsonUtils.toJson(privacy));
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", FingerPrintUtil.getInstance().encrypt(pwd));
        // ISO-8859-1 maps each byte to exactly one char and back, so the ciphertext survives being
        // stored as a String.
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", new String(encrypt, StandardCharsets.ISO_8859_1));
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
        MMKVUtil.get().setBoolean("IS_REMEMBER_PWD", true);
        App.get().setCardInfo(card);
        return card;
    }

    /** No card and no credentials, in storage and in memory. */
    public static void reset() {
        // The last three keys are never written by create; clearing them too removes credentials
        // left by any other test.
        for (String key : new String[]{"CARD_INFO", "CARD_ENCRYPT_PWD", "CARD_PRIVATE_INFO", "VC_LIST", "CARD_VC_DATE", "DELETE_VC_LIST"}) {
            MMKVUtil.get().setString(key, "");
        }
        MMKVUtil.get().setInt("CARD_VC_COUNT", 0);
        // Without this, App would still hold the old card in memory after storage was blanked.
        App.get().setCardInfo(null);
    }
}
