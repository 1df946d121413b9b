/*
 * Covers a verifier redeeming a user's coupon. setUp makes two cards, the holder's and then the
 * verifier's, whom the server grants a work credential shown on home tab 0. The code helper builds
 * a coupon code the same way the user's dialog does: the fields followed by their SM3. Codes reach
 * VerificationCouponActivity either through a QR picture that PhotoCamera reads from a system
 * property and ScanWordActivity decodes, or directly as an intent extra with the verifier's work
 * credential as "member". The first test scans and redeems two coupons; the second checks each
 * refusal message shown in the failure panel.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.callPage;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.cards;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.hutool.crypto.SmUtil;

import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;
import com.vallalor.digitalcard.ui.card.importcard.ScanWordActivity;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.util.TemplateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.PhotoCamera;
import server.IssuingServer;

/** A station's verifier scans a user's coupon code and redeems the coupon. */
@RunWith(RobolectricTestRunner.class)
public class VerificationCouponActivityTest {
    /** Where the issuer serves a credential (the vcGetUrl of the user's coupon card). */
    private static final String VC_URL = "https://did.example:38000/api/v1/credential/vc/";

    /**
     * Set afresh in setUp for each test; user is the coupon holder's DID and home is the
     * verifier's card home screen.
     */
    private IssuingServer server;
    private String user;
    private CardMainActivity home;

    /** A user registered elsewhere; this wallet is the verifier's, holding his work credential. */
    @Before
    public void setUp() {
        server = Harness.server();
        user = Harness.createCard().getCurrentDID().getDid();
        String verifier = Harness.createCard().getCurrentDID().getDid();
        server.grantVerifier(verifier, "王五", "13700137000");
        home = home();
        // Tab 0 shows the work credential; one card there means the verifier's credential has been
        // loaded.
        Harness.await("the work credential", () -> cards(home, 0).size() == 1);
        Harness.awaitTasks();
    }

    @After
    public void tearDown() {
        // Clears the picture path so later tests' camera does not see this test's QR code.
        System.clearProperty(PhotoCamera.CAMERA_IMAGE_PROPERTY);
    }

    /** The code the user's coupon dialog shows at this time. */
    private static String code(String holder, String vcId, Date time) {
        // The field order, quoting and seconds-precision time must match the dialog's code, since
        // the signature is SM3 over this exact text; for a vcId of 7 the vcgeturl is VC_URL
        // followed by 7.
        String fields = "\"holder\":\"" + holder + "\",\"vcgeturl\":\"" + VC_URL + vcId + "\",\"time\":\""
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time) + "\"";
        return fields + ",\"signatureValue\":\"" + SmUtil.sm3(fields) + "\"";
    }

    /** The camera stand-in sees a QR code of this text, held in the middle of the picture. */
    private static void cameraSees(String text) {
        // Harness.qrPicture writes the QR picture to a file, and PhotoCamera reads it from the
        // path held in this property.
        System.setProperty(PhotoCamera.CAMERA_IMAGE_PROPERTY, Harness.qrPicture(text).getPath());
    }

    /** The verifier's page asks to scan; the scanner sees the camera's picture; returns what the scan leads to. */
    private static List<Intent> scan(Activity workPage) {
        // Drains earlier intents, so index 0 of the next batch is the scanner the page started.
        Harness.startedIntents();
        callPage(workPage.findViewById(R.id.web_view), "scan");
        Intent scanner = Harness.startedIntents().get(0);
        assertEquals(ScanWordActivity.class.getName(), scanner.getComponent().getClassName());
        Activity scanning = Robolectric.buildActivity(ScanWordActivity.class, scanner).setup().get();
        // The scan is done once the scanner finishes; settling 100 ms lets the intent it leads to
        // be started and recorded.
        Harness.await("the scan", scanning::isFinishing);
        Harness.settle(100);
        // An empty list means the scan led nowhere, as for text that is not a coupon code.
        return Harness.startedIntents();
    }

    private MemberCardBean workCard() {
        for (LocalVcBean vc : App.get().getLocalCredentialList()) {
            // The work credential is picked by its type ending in ",ChengduErifier"; without one
            // the test fails at once.
            if (vc.getVcType().endsWith(",ChengduErifier")) {
                return new MemberCardBean(vc);
            }
        }
        throw new AssertionError("no work credential");
    }

    /** What the redemption screen says about this code. */
    private String check(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCouponActivity.class)
                .putExtra("code", code).putExtra("member", workCard());
        Activity screen = Robolectric.buildActivity(VerificationCouponActivity.class, intent).setup().get();
        // Only the failure panel is awaited, so this helper serves refusals only; a code that
        // passes would leave it waiting.
        Harness.await("the verdict", () -> screen.findViewById(R.id.fail_ll).getVisibility() == View.VISIBLE);
        return ((TextView) screen.findViewById(R.id.error_tv)).getText().toString();
    }

    @Test
    public void verifierScansTheUsersCodeAndRedeemsTheCoupon() {
        String couponId = server.grantCoupon(user);
        // Camera permission is granted so the scan is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Harness.startedIntents();
        // toContent on the work card starts WebContainerActivity, the verifier's page that offers
        // the scan call.
        callPage(cards(home, 0).get(0), "toContent");
        Activity workPage = Robolectric.buildActivity(WebContainerActivity.class, Harness.startedIntents().get(0)).setup().get();

        cameraSees("not a coupon code");
        // Unreadable text starts nothing and only shows the recognition-failure toast.
        assertTrue(scan(workPage).isEmpty());
        assertEquals("识别失败！", Harness.toast());

        cameraSees(code(user, couponId, new Date()));
        // A valid code's scan starts the redemption screen first, which is built from that intent.
        Activity screen = Robolectric.buildActivity(VerificationCouponActivity.class, scan(workPage).get(0)).setup().get();
        String page = "file:///" + TemplateUtils.getSortDir(screen, "welfare") + "/ChengduBenefit01/verification.html";
        Harness.await("the coupon's page", () -> page.equals(shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl()));
        // Confirming with the button redeems the coupon, which the server then holds at status 5.
        screen.findViewById(R.id.ok_btn).performClick();
        Harness.await("the redemption", () -> screen.findViewById(R.id.success_ll).getVisibility() == View.VISIBLE);
        assertEquals(5, server.status(couponId));

        // His work credential once checked at this site, the next coupon is traded at once, here
        // confirmed on the coupon's page.
        String next = server.grantCoupon(user);
        // The second code is handed straight to the redemption screen instead of being scanned.
        Activity again = Robolectric.buildActivity(VerificationCouponActivity.class, new Intent(screen, VerificationCouponActivity.class)
                .putExtra("code", code(user, next, new Date())).putExtra("member", workCard())).setup().get();
        Harness.await("the coupon's page", () -> page.equals(shadowOf((WebView) again.findViewById(R.id.web_view)).getLastLoadedUrl()));
        // Here the redemption is confirmed by the page's verifyConfirm call rather than the
        // button.
        callPage(again.findViewById(R.id.web_view), "verifyConfirm");
        Harness.await("the redemption", () -> again.findViewById(R.id.success_ll).getVisibility() == View.VISIBLE);
        assertEquals(5, server.status(next));
    }

    /**
     * The code must carry its own SM3 and be at most two minutes old; the coupon must be of the
     * verifier's site, within its dates and neither redeemed nor withdrawn.
     */
    @Test
    public void theCodeAndTheCouponAreCheckedBeforeRedeeming() {
        String couponId = server.grantCoupon(user);
        String fresh = code(user, couponId, new Date());
        // Changing the holder after signing leaves signatureValue over the old text, so the SM3
        // check fails.
        assertEquals("您好，请提示用户出示正确二维码！", check(fresh.replace(user, user + "0")));
        // A code 121 s old is one second past the two-minute limit.
        assertEquals("您好，此二维码已超时，请扫描最新二维码！", check(code(user, couponId, new Date(System.currentTimeMillis() - 121_000))));

        // Issued for another site's DID and name; the refusal names that site so the user can be
        // sent there.
        String elsewhere = server.grantCoupon(user, "did:acftuid:1:other-site", "另一驿站");
        assertEquals("您好，请提示用户到另一驿站 扫描二维码！", check(code(user, elsewhere, new Date())));

        Map<String, String> content = new LinkedHashMap<>();
        // Uses this server's own site, so only the dates can cause the refusal.
        content.put("SiteDid", server.siteDid());
        content.put("SiteName", "示例工会驿站");
        long day = 86_400_000L;
        String notYet = server.grantCredential(user, "ChengduBenefit01", content,
                new Date(System.currentTimeMillis() + day), new Date(System.currentTimeMillis() + 2 * day));
        assertEquals("您好，此二维码已失效！", check(code(user, notYet, new Date())));

        // The same coupon is checked twice with a fresh code each time, first redeemed (5) and
        // then withdrawn (3).
        server.setStatus(couponId, 5);
        assertEquals("您好，该券已核销！", check(code(user, couponId, new Date())));
        server.setStatus(couponId, 3);
        assertEquals("您好，券已失效！", check(code(user, couponId, new Date())));
    }
}
