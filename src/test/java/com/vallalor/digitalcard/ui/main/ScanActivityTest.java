/*
 * Drives the home screen's QR scanner end to end: scan() writes a QR picture of the given text to
 * a temporary PNG, points the "dc.camera.image" system property at it, opens the scanner the way a
 * host app does and builds the ScanActivity from the started intent. The tests then check what
 * each kind of content leads to: a sign code's challenge signed once, an auth code handed to
 * AuthBridgeActivity, unknown text refused, and a web address opened in MyWebViewActivity, whose
 * JavaScript bridge runs a full authorization. only() and next() read the intents Harness records,
 * so every check depends on draining that list at the right moment.
 */
package com.vallalor.digitalcard.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.ui.auth.AuthBridgeActivity;
import com.vallalor.digitalcard.ui.auth.AuthorizationActivity;
import com.vallalor.digitalcard.ui.main.certificate.MyWebViewActivity;
import com.vallalor.digitalcard.view.jsbridge.BridgeWebView;
import com.vallalor.library.kingzxing.util.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.IssuingServer;

/**
 * The home screen's scanner: what each kind of scanned QR code leads to. The camera stand-in sees a
 * QR picture made with CodeUtils and hands it to the real decoder.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @After
    public void tearDown() {
        // System properties live for the whole JVM, so without this the last QR picture would
        // still be seen by later tests.
        System.clearProperty("dc.camera.image");
    }

    /** A SIGN code's challenge is signed with the card's key and accepted by its url. */
    @Test
    public void scannedSignCodeIsSignedAndUploaded() {
        // Asking for the server before the card is created means the card and the sign code are
        // both tied to this test's issuing server.
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        String code = server.newSignCode();
        Activity scan = scan(code);
        Harness.await("the outcome", () -> Harness.text(scan, "操作成功") != null);
        List<String[]> signatures = server.scanSignatures();
        // Each recorded signature is an array whose first element is the signer's DID; the newest
        // one, at the end of the list, must be the new card's.
        assertEquals(did, signatures.get(signatures.size() - 1)[0]);
        Harness.click(scan, "确定");
        assertTrue(scan.isFinishing());

        // a challenge is signed once: the same code again is refused
        Activity again = scan(code);
        Harness.await("the outcome", () -> Harness.text(again, "操作失败") != null);
        // The count from the first scan must stay the same, so the replayed challenge added no
        // signature.
        assertEquals(signatures.size(), server.scanSignatures().size());

        // a code cut short before its url is passed over, and the scanner stays open
        Activity cut = scan(code.substring(0, code.lastIndexOf('/')));
        assertFalse(cut.isFinishing());
        assertEquals(signatures.size(), server.scanSignatures().size());
    }

    /** Auth codes from the scanner, and text the scanner does not know. */
    @Test
    public void authCodesGoToTheBridgeAndOtherTextIsNotSupported() {
        Harness.init();
        String code = Harness.server().newAuthCode(3, "PhoneNumberCredential", "扫码登录");
        Activity scan = scan(code);
        List<Intent> started = Harness.startedIntents();
        assertEquals(1, started.size());
        assertEquals(AuthBridgeActivity.class.getName(), started.get(0).getComponent().getClassName());
        // The bridge gets the scanned text unchanged under "code", with "from" set to "local".
        assertEquals(code, started.get(0).getStringExtra("code"));
        assertEquals("local", started.get(0).getStringExtra("from"));
        assertTrue(scan.isFinishing());

        Activity other = scan("您好，世界");
        assertNotNull(Harness.text(other, "暂不支持"));
        // startedIntents() returns what was started since its last call; scan() already took the
        // scanner's own start, so an empty list means the unknown text started no further screen.
        assertTrue(Harness.startedIntents().isEmpty());
        Harness.click(other, "确定");
        assertTrue(other.isFinishing());
    }

    /**
     * A scanned web address opens in the wallet's web page, whose bridge lets the page ask for
     * an authorization and hear its outcome.
     */
    @Test
    public void scannedWebPageAuthorizesThroughItsBridge() throws JSONException {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        Map<String, String> phone = new LinkedHashMap<>();
        phone.put("mobileNumber", "13800138000");
        // The card needs a PhoneNumberCredential, the type the page's auth code asks for below.
        server.grantCredential(did, "PhoneNumberCredential", phone, new Date(), null);
        String url = "https://service.example/welfare/index.html";

        scan(url);
        Intent opened = only(MyWebViewActivity.class);
        assertEquals(url, opened.getStringExtra("url"));
        // The page is built from the intent the scanner started, so it receives the scanned url as
        // its "url" extra.
        ActivityController<MyWebViewActivity> page = Robolectric.buildActivity(MyWebViewActivity.class, opened).setup();
        BridgeWebView webView = page.get().findViewById(R.id.web_view);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        String code = server.newAuthCode(2, "PhoneNumberCredential", "驿站登录");
        // The call is made as the page's JavaScript would make it, through the native interface,
        // with callback id "cb_1"; the answer must later come back under that id.
        JSONObject call = new JSONObject();
        call.put("type", "toOpenKbAuthGetAuthInfo");
        call.put("authCode", code);
        ((BridgeWebView.BridgeInterface) shadowOf(webView).getJavascriptInterface(BridgeWebView.NATIVE_NAME))
                .callHandler("h5CallApp", call.toJSONString(), "cb_1");
        Harness.settle(50);
        // The bridge screen must be the only screen started by the handler call.
        Robolectric.buildActivity(AuthBridgeActivity.class, only(AuthBridgeActivity.class)).setup();
        Intent[] consent = new Intent[1];
        // The one-element array lets the lambda hand out the intent it found; next() returns the
        // latest started intent or null, so the wait polls until the consent page is started.
        Harness.await("the consent page", () -> (consent[0] = next()) != null);
        Activity authorization = Robolectric.buildActivity(AuthorizationActivity.class, consent[0]).setup().get();
        Harness.await("the relying party", () -> Harness.text(authorization, "示例应用应用请求") != null);
        ((CheckBox) authorization.findViewById(R.id.agree_cb)).setChecked(true);
        authorization.findViewById(R.id.auth_btn).performClick();

        Intent[] reply = new Intent[1];
        Harness.await("the answer to the page", () -> (reply[0] = next()) != null);
        assertEquals(MyWebViewActivity.class.getName(), reply[0].getComponent().getClassName());
        // newIntent delivers the reply to the page already open, whose web view then evaluates the
        // response script checked next.
        page.newIntent(reply[0]);
        Harness.settle(50);
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleResponse(\"cb_1\",";
        assertTrue(script, script.startsWith(prefix));
        // The script is the prefix, a JSON string literal and two closing characters; wrapping the
        // literal in brackets lets org.json unescape it as an array element, and that text is
        // parsed again as the answer object.
        JSONObject answer = JSON.parseObject(new JSONArray(
                "[" + script.substring(prefix.length(), script.length() - 2) + "]").getString(0));
        assertEquals("0", answer.getString("code"));
        // In Java source "\\\\\\\\" is the regex for two literal backslashes; the fourth segment
        // of the auth code is the key under which the server must hold a presentation.
        assertNotNull(server.presentation(code.split("\\\\\\\\")[3]));
    }

    /** The scanner the host opens (DigitalPocket.scanQrCode), its camera seeing a QR code of the text. */
    private static Activity scan(String text) {
        try {
            File file = File.createTempFile("scan", ".png");
            file.deleteOnExit();
            // 400 is the size requested from CodeUtils for the QR bitmap.
            Bitmap qr = CodeUtils.createQRCode(text, 400);
            try (OutputStream out = new FileOutputStream(file)) {
                qr.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The scanner's camera reads its picture from the path in this property, so it must be
            // set before the scanner opens.
            System.setProperty("dc.camera.image", file.getPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // A plain Activity stands in for the host app that calls scanQrCode.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Drains intents started earlier, so only() below sees just the scanner started by
        // scanQrCode.
        Harness.startedIntents();
        DigitalPocket.instance().scanQrCode(host);
        Activity scan = Robolectric.buildActivity(ScanActivity.class, only(ScanActivity.class)).setup().get();
        // Lets the scanner act on the picture before the caller inspects it.
        Harness.settle(100);
        return scan;
    }

    /**
     * Fails, printing the list, unless exactly one intent was started since the last drain and it
     * targets the given class; it drains the list itself.
     */
    private static Intent only(Class<?> screen) {
        List<Intent> started = Harness.startedIntents();
        assertEquals(started.toString(), 1, started.size());
        assertEquals(screen.getName(), started.get(0).getComponent().getClassName());
        return started.get(0);
    }

    /**
     * Returns the latest started intent, or null when none was started since the last call, so it
     * can be polled inside Harness.await.
     */
    private static Intent next() {
        List<Intent> started = Harness.startedIntents();
        return started.isEmpty() ? null : started.get(started.size() - 1);
    }
}
