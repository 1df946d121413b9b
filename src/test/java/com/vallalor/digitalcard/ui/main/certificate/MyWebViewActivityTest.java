/*
 * Tests the H5 bridge of MyWebViewActivity when the page asks for an authorization. setUp
 * initialises DigitalPocket in the TEST environment and opens the activity with a URL and a
 * MembersCredential MemberCardBean with id vc-7. pageCalls feeds the bridge the
 * toOpenKbAuthGetAuthInfo call that the page's script makes. The first test follows the call to
 * AuthBridgeActivity's intent, sends a status −2 response back through sendResp, delivers it via
 * newIntent and reads the page callback it evaluates. The second test checks that a code for
 * another type starts the authorization without the coupon's id, and that a code with too few
 * parts starts nothing.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.EnvEnum;
import com.vallalor.digitalcard.openapi.QrCodeResponse;
import com.vallalor.digitalcard.ui.auth.AuthBridgeActivity;
import com.vallalor.digitalcard.view.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {

    /**
     * Only compared with the URL the WebView last loaded; no page content is used.
     */
    private static final String URL = "http://127.0.0.1:1/exchange.html";
    /** DA1 \\ applicant DID \\ requested types \\ uuid, parts joined by two backslashes. */
    private static final String CODE = "DA1\\\\did:acftuid:1:abc\\\\MembersCredential\\\\uuid-1";

    private ActivityController<MyWebViewActivity> controller;
    private BridgeWebView webView;

    @Before
    public void setUp() {
        // Must run before the activity starts, since the response is later sent through the same
        // DigitalPocket instance.
        DigitalPocket.instance().init(RuntimeEnvironment.getApplication(), EnvEnum.TEST);
        MemberCardBean coupon = new MemberCardBean();
        coupon.setVcType("VerifiableCredential,MembersCredential");
        coupon.setVcId("vc-7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("url", URL).putExtra("vcData", coupon);
        controller = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup();
        webView = controller.get().findViewById(R.id.web_view);
    }

    /** What the page's WebViewJavascriptBridge.callHandler("h5CallApp", {...}, cb) hands the app. */
    private void pageCalls(String authCode, String callbackId) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "toOpenKbAuthGetAuthInfo");
        data.put("authCode", authCode);
        BridgeWebView.BridgeInterface bridge = (BridgeWebView.BridgeInterface)
                shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        // Arguments are the handler name, the data as a JSON string and the page's callback id.
        // Idling the main looper runs the work the handler posts.
        bridge.callHandler("h5CallApp", JSON.toJSONString(data), callbackId);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void h5CallAppAuthorizesAndAnswersThePageCallback() throws Exception {
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        pageCalls(CODE, "cb_1_1");

        Intent auth = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AuthBridgeActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(CODE, auth.getStringExtra("code"));
        assertEquals("local", auth.getStringExtra("from"));
        assertEquals(MyWebViewActivity.class.getName(), auth.getStringExtra("callback"));
        // the page's coupon credential is of a requested type, so it goes with the authorization
        assertEquals("vc-7", auth.getStringExtra("includeId"));

        // the authorization screen reports its outcome to the callback class it was given
        QrCodeResponse response = new QrCodeResponse();
        // This status is expected to come back to the page as code "-2", together with the
        // message.
        response.status = -2;
        response.errorMsg = "用户取消授权";
        DigitalPocket.instance().sendResp(controller.get(), response, auth.getStringExtra("callback"));
        Intent reply = shadowOf(controller.get()).getNextStartedActivity();
        // it answers from above the page (AuthBridgeActivity, AuthorizationActivity...): only a
        // singleTask page gets it in onNewIntent rather than a new, empty page
        ActivityInfo info = controller.get().getPackageManager().getActivityInfo(reply.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // Delivers the reply to the existing activity, as a singleTask launch would.
        controller.newIntent(reply);
        shadowOf(getMainLooper()).idle();

        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleResponse(\"cb_1_1\",";
        assertTrue(script, script.startsWith(prefix) && script.endsWith(");"));
        // The script's argument is a JS string literal. Wrapping it in [ ] and reading it with
        // org.json unescapes it, and fastjson then parses the object inside.
        JSONObject answer = JSON.parseObject(new JSONArray(
                "[" + script.substring(prefix.length(), script.length() - 2) + "]").getString(0));
        assertEquals("-2", answer.getString("code"));
        assertEquals("用户取消授权", answer.getString("msg"));
    }

    @Test
    public void otherTypeGoesWithoutCouponAndMalformedCodeStartsNothing() {
        // The code now requests PhoneNumberCredential, which does not match the coupon's
        // MembersCredential type, so no includeId is added.
        String phoneCode = CODE.replace("MembersCredential", "PhoneNumberCredential");
        pageCalls(phoneCode, "cb_2_1");
        Intent auth = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(phoneCode, auth.getStringExtra("code"));
        assertNull(auth.getStringExtra("includeId"));

        // Only two of the four backslash-separated parts, so the code is rejected and no screen
        // starts.
        pageCalls("DA1\\\\did:acftuid:1:abc", "cb_3_1");
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
