/*
 * Grants a donation certificate and opens the home screen with the recommend flag off. It waits
 * for the honour card on tab 1 to load overview.html, then follows toContent into
 * WebContainerActivity and checks which page it loads and the data initData gives it. Sharing to
 * WeChat is tried twice: first with no API set on App, then with a dynamic proxy that forwards
 * each call to a real IWXAPI and records every sendReq request and result. tearDown clears the API
 * so no later test inherits the proxy.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.ui.main.CardMainActivityTest;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.vallalor.digitalcard.view.CredentialView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A credential's detail page, and sharing a donation certificate to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerActivityTest {

    @After
    public void tearDown() {
        Harness.awaitTasks();
        // Clears the proxy set during the test so later tests start without a WeChat API.
        App.get().setWXAPI(null);
    }

    @Test
    public void honourDetailShowsTheCertificateAndSharesItsPictureToWeChat() {
        String did = Harness.createCard().getCurrentDID().getDid();
        Harness.server().grantHonour(did, "张三", "520");
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", false);
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        // Waits for both the card and its overview page, so toContent is called on a page that has
        // loaded.
        Harness.await("the honour card", () -> {
            List<CredentialView> cards = CardMainActivityTest.credentialViews(main, 1);
            return cards.size() == 1 && shadowOf(cards.get(0)).getLastLoadedUrl().endsWith("/overview.html");
        });
        // Drains earlier intents, so the next one started is the one toContent leads to.
        Harness.startedIntents();
        CardMainActivityTest.callPage(CardMainActivityTest.credentialViews(main, 1).get(0), "toContent");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("VerifiableCredential,DonationCertificate", ((MemberCardBean) next.getSerializableExtra("member")).getVcType());

        WebContainerActivity detail = Robolectric.buildActivity(WebContainerActivity.class, next).setup().get();
        WebView page = detail.findViewById(R.id.web_view);
        // The detail page is taken from the credential template directory, under honor and the
        // credential's type.
        String dir = TemplateUtils.getCredentialDir(RuntimeEnvironment.getApplication()).getPath();
        assertEquals("file:///" + dir + "/honor/DonationCertificate/content.html", shadowOf(page).getLastLoadedUrl());
        CardMainActivityTest.callPage(page, "initData");
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // 520, the value granted with the honour, must appear in the data handed to the page.
        assertTrue(script, script.startsWith("setData(") && script.contains("520"));

        // Without the host's WeChat API the share is refused.
        shadowOf(detail).clickMenuItem(R.id.right);
        Harness.settle(300);
        detail.findViewById(R.id.share_wx_ll).performClick();
        Harness.settle(300);
        assertEquals("微信API未初始化！", Harness.toast());

        // With it, a picture of the page goes to a WeChat chat; WeChat is not installed here.
        IWXAPI real = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "wx_host_example");
        List<Object[]> sent = new ArrayList<>();
        App.get().setWXAPI((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    Object answer = method.invoke(real, args);
                    if (method.getName().equals("sendReq")) {
                        sent.add(new Object[]{args[0], answer});
                    }
                    return answer;
                }));
        shadowOf(detail).clickMenuItem(R.id.right);
        Harness.settle(300);
        // Robolectric's WebView leaves its frame to a browser engine it lacks and stays empty; a
        // device gives the page the screen.
        Harness.setFrame(page, 0, 0, 360, 600);
        detail.findViewById(R.id.share_wx_ll).performClick();
        Harness.settle(300);
        // One click leads to exactly one send request.
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0)[0];
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        assertTrue(req.message.thumbData.length > 0);
        // The recorded answer is the real API's false, as WeChat is not installed.
        assertFalse((Boolean) sent.get(0)[1]);

        // The page's closePage call finishes the detail activity.
        CardMainActivityTest.callPage(page, "closePage");
        assertTrue(detail.isFinishing());
    }
}
