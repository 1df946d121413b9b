/*
 * Drives the welfare tab of the card home screen through Robolectric against the test issuing
 * server. Coupons are granted to a fresh card's DID, the home activity is opened, a coupon's card
 * is found on tab 2 by its credential id, and the card page's useNow call is invoked. The first
 * test reads the code the redemption dialog hands its page and checks its holder, URL and SM3
 * signature. It then changes the coupon's status on the server and waits for the coupon to leave
 * local storage and enter the DELETE_VC_LIST history. The second test checks the toast or started
 * intent for coupons in different date and status states.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.callPage;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.cards;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.home;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.local;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.pageData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.hutool.crypto.SmUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.dialog.CouponQrcodeDialog;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.vallalor.digitalcard.view.CredentialView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.IssuingServer;

/** Using a welfare coupon: its redemption code until the station redeems it, or the online exchange. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PreferentialBenefitsFragmentTest {

    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000 = 86,400,000, used to place validity dates a
     * day before or after now.
     */
    private static final long DAY = 86_400_000L;

    /** The coupon card of this credential on the welfare tab, or null. */
    static CredentialView coupon(CardMainActivity main, String vcId) {
        // Matches on vcData.id in the JSON each card page was given, so a card is found by
        // credential id whatever its position on the tab; callers rely on the null result to wait
        // for a card to appear.
        for (CredentialView card : cards(main, 2)) {
            if (vcId.equals(pageData(card).getJSONObject("vcData").getString("id"))) {
                return card;
            }
        }
        return null;
    }

    /** The code the redemption dialog gives its page to draw as a QR code. */
    static String redemptionCode(CardMainActivity main) {
        // The dialog appears only after useNow has been handled, so this waits for it before its
        // web view is looked up.
        Harness.await("the redemption dialog", () -> Harness.find(main, CouponQrcodeDialog.class) != null);
        WebView page = Harness.find(main, CouponQrcodeDialog.class).findViewById(R.id.web_view);
        // initData makes the dialog hand its data to the page by evaluating script, and the shadow
        // keeps the last script evaluated.
        callPage(page, "initData");
        String script = shadowOf(page).getLastEvaluatedJavascript();
        String prefix = "setData(JSON.stringify(";
        // For "setData(JSON.stringify({\"qrCodeString\":\"x\"}));", dropping the prefix and the
        // last three characters "));" leaves {"qrCodeString":"x"}, whose qrCodeString is returned.
        assertTrue(script, script.startsWith(prefix) && script.endsWith("));"));
        return JSON.parseObject(script.substring(prefix.length(), script.length() - 3)).getString("qrCodeString");
    }

    private static List<LocalVcBean> history() {
        // Parses the list the app keeps in MMKV under DELETE_VC_LIST, which the tests use to see
        // which coupons were put away and with what status.
        return GsonUtils.fromJson(MMKVUtil.get().getString("DELETE_VC_LIST"), new TypeToken<List<LocalVcBean>>() {
        }.getType());
    }

    @Test
    public void couponShowsItsSignedCodeUntilTheStationRedeemsIt() {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        String couponId = server.grantCoupon(did);
        CardMainActivity main = home();
        // One coupon was granted, so exactly one card on the welfare tab means it has loaded.
        Harness.await("the coupon card", () -> cards(main, 2).size() == 1);

        callPage(coupon(main, couponId), "useNow");
        CouponQrcodeDialog dialog = Harness.find(main, CouponQrcodeDialog.class);
        String code = redemptionCode(main);
        // The page comes from the welfare template directory, in a folder named after the coupon's
        // credential type.
        assertEquals("file:///" + TemplateUtils.getSortDir(main, "welfare") + "/ChengduBenefit01/content.html",
                shadowOf((WebView) dialog.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The code is the inside of a JSON object without its braces, so wrapping it in braces
        // lets it be parsed field by field.
        JSONObject fields = JSON.parseObject("{" + code + "}");
        assertEquals(did, fields.getString("holder"));
        assertTrue(fields.getString("vcgeturl").endsWith("/" + couponId));
        // The signature is SM3 over every character before ,"signatureValue", so the other fields
        // must keep this exact text and order for it to verify.
        assertEquals(SmUtil.sm3(code.substring(0, code.indexOf(",\"signatureValue\""))), fields.getString("signatureValue"));

        // The station redeems it; the dialog's status check (every 5 s) closes it and puts the coupon away.
        server.setStatus(couponId, 5);
        // The local ChengduBenefit01 list becoming empty shows the redeemed coupon was taken out
        // of local storage.
        Harness.await("the redeemed coupon put away", () -> local("ChengduBenefit01").isEmpty());
        assertFalse(dialog.isShow());
        // The put-away record keeps the status the server reported, 5.
        LocalVcBean used = history().get(0);
        assertEquals(couponId, used.getVcId());
        assertEquals(5, used.getStatus());
        // Lets background work started by the dialog finish before the next test begins.
        Harness.awaitTasks();
    }

    /** The page's useNow on this coupon's card; returns the toast it leads to, once shown. */
    private static String useNow(CardMainActivity main, String vcId) {
        // Counting toasts first lets the wait notice a new toast even when its text matches an
        // earlier one.
        int shown = ShadowToast.shownToastCount();
        callPage(coupon(main, vcId), "useNow");
        Harness.await("the answer", () -> ShadowToast.shownToastCount() > shown);
        return Harness.toast();
    }

    /**
     * useNow on each coupon: one not yet valid, one suspended (status 4) and one just expired are
     * refused at once; the status check refuses a redeemed one (and puts it away) and a deleted
     * one; a coupon to exchange online opens the exchange page its template names, with the coupon.
     */
    @Test
    public void useNowFollowsTheCouponsDatesAndStatus() throws Exception {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        long now = System.currentTimeMillis();
        // Insertion order is kept, so the content fields reach the server in the order they were
        // put.
        Map<String, String> content = new LinkedHashMap<>();
        content.put("BenefitName", "清凉礼包");
        // Valid from tomorrow until the day after, so the app refuses it by its dates.
        String notYet = server.grantCredential(did, "ChengduBenefit01", content, new Date(now + DAY), new Date(now + 2 * DAY));
        String suspended = server.grantCoupon(did);
        server.setStatus(suspended, 4);
        String redeemed = server.grantCoupon(did);
        String deleted = server.grantCoupon(did);
        // The credential granted next also carries exchangeMethod "post", which makes it a coupon
        // to exchange online.
        content.put("exchangeMethod", "post");
        // Valid from yesterday until tomorrow, so its dates allow use.
        String online = server.grantCredential(did, "ChengduBenefit01", content, new Date(now - DAY), new Date(now + DAY));
        CardMainActivity main = home();
        // Five cards: not yet valid, suspended, redeemed, deleted and online.
        Harness.await("the coupon cards", () -> cards(main, 2).size() == 5);

        assertEquals("您好，领取礼包时间未到，请稍后再试！", useNow(main, notYet));
        assertEquals("您好，由于网络不稳定，请稍后再试！", useNow(main, suspended));
        // The status changes only after the cards were loaded, so the card is still shown and only
        // the check run by useNow can find it redeemed.
        server.setStatus(redeemed, 5);
        assertEquals("此二维码已核销！", useNow(main, redeemed));
        assertFalse(local("ChengduBenefit01").contains(redeemed));
        // The put-away coupon is added at the end of the history list.
        assertEquals(redeemed, history().get(history().size() - 1).getVcId());
        server.setStatus(deleted, 3);
        assertEquals("您好，由于网络不稳定，请稍后再试！", useNow(main, deleted));
        // None of the refused coupons left a redemption dialog open.
        assertNull(Harness.find(main, CouponQrcodeDialog.class));

        // Drains the intents recorded so far, so what is collected next starts with the exchange
        // page.
        Harness.startedIntents();
        callPage(coupon(main, online), "useNow");
        List<Intent> started = new ArrayList<>();
        // startedIntents drains on each call, so every batch is kept in started; addAll returns
        // true once something arrives.
        Harness.await("the exchange page", () -> started.addAll(Harness.startedIntents()) || !started.isEmpty());
        assertEquals(MyWebViewActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("https://rp.example:38000/welfare/exchange.html", started.get(0).getStringExtra("url"));
        assertEquals(online, ((MemberCardBean) started.get(0).getSerializableExtra("vcData")).getVcId());

        // A coupon that expires while its card is shown.
        long until = System.currentTimeMillis() / 1000 * 1000 + 5_000;
        String expiring = server.grantCredential(did, "ChengduBenefit01", content, new Date(now - DAY), new Date(until));
        // Fetches again so the new credential's card appears without reopening the home screen.
        main.fetchAndRefresh();
        Harness.await("its card", () -> coupon(main, expiring) != null);
        Harness.awaitTasks();
        // Sleeps until one second past the expiry, so the card was loaded while valid and is used
        // after it ran out; max keeps the sleep from going negative when that time has already
        // passed.
        Thread.sleep(Math.max(0, until + 1_000 - System.currentTimeMillis()));
        assertEquals("您好，礼包已过有效期！", useNow(main, expiring));
        Harness.awaitTasks();
    }
}
