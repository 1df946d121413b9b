/*
 * Checks the /certificate deep link handled by RouteActivity against the test issuing server. With
 * an empty local credential list the link shows a toast and starts nothing; once a worker
 * credential has been synced, it starts QrCodeActivity. The QR bitmap that activity draws is
 * decoded back to text and checked as did\\vcId\\expiry\\signature, verified through DigitalPocket
 * with the key id of the first authentication entry in the current DID document. Main-looper time
 * is then advanced to check the countdown text and that a new signed code replaces the first.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.did.sdk.protocol.DidDocument;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.VcInfoBean;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.task.SyncCredentialTask;
import com.vallalor.digitalcard.ui.auth.RouteActivity;
import com.vallalor.library.kingzxing.util.CodeUtils;

import java.time.Duration;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rotating identity QR code the /certificate deep link opens. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

    @After
    public void tearDown() {
        // Waits for background tasks so none of them runs into the next test.
        Harness.awaitTasks();
    }

    private static void sync() {
        AtomicBoolean synced = new AtomicBoolean();
        // SyncCredentialTask reports through its callback, so a flag set there is awaited; each
        // sync brings the server's current credentials and statuses into the local list.
        new SyncCredentialTask((types, remote) -> synced.set(true)).execute();
        Harness.await("the sync", synced::get);
    }

    private static Intent certificateLink() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("digitalcard://pocket/certificate"));
    }

    private static String payload(QrCodeActivity activity) {
        // Decodes the bitmap actually drawn in qr_code, so the test checks what a scanner would
        // read.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        return CodeUtils.parseCode(bitmap);
    }

    /** did\\vcId\\expiry\\signature, the signature made with the wallet's key over the rest. */
    private static void assertSigned(String payload, String did, String vcId, String keyId) {
        // The Java literal is the regex \\\\, which matches two backslash characters, the
        // separator between the four fields.
        String[] parts = payload.split("\\\\\\\\");
        assertEquals(4, parts.length);
        assertEquals(did, parts[0]);
        assertEquals(vcId, parts[1]);
        // parts[2] is in seconds, hence millis / 1000; a 300 s lifetime is expected, and the lower
        // bound of 290 allows up to ten seconds between making the code and checking it.
        long expiry = Long.parseLong(parts[2]) - System.currentTimeMillis() / 1000;
        assertTrue("expires in " + expiry + " s", expiry > 290 && expiry <= 300);
        // The signed text is everything before the last separator: did, vcId and expiry with their
        // separators.
        String signed = payload.substring(0, payload.lastIndexOf("\\\\"));
        assertTrue(DigitalPocket.instance().verifySignature(signed, parts[3], keyId));
    }

    @Test
    public void certificateLinkShowsASignedCodeThatRenewsEveryMinute() {
        String did = Harness.createCard().getCurrentDID().getDid();
        Map<String, String> content = new LinkedHashMap<>();
        content.put("name", "张三");
        content.put("idNumber", "110101198805126326");
        // A wallet whose only credential was deleted holds an empty list.
        String deleted = Harness.server().grantCredential(did, "WorkerMembersCredential", content, new Date(), null);
        sync();
        Harness.server().setStatus(deleted, 3);
        sync();
        // Drains earlier intents so that none is mistaken for one the link started.
        Harness.startedIntents();
        Robolectric.buildActivity(RouteActivity.class, certificateLink()).setup();
        assertEquals("数字凭证为空！", Harness.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Harness.server().grantCredential(did, "WorkerMembersCredential", content, new Date(), null);
        sync();

        Robolectric.buildActivity(RouteActivity.class, certificateLink()).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), next.getComponent().getClassName());
        // After the second sync the new credential is the only local one, so index 0 is its
        // record.
        String vcData = App.get().getLocalCredentialList().get(0).getVcData();
        String vcId = GsonUtils.fromJson(vcData, VcInfoBean.class).getId();
        String keyId = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class)
                .getAuthentication().get(0).getId();

        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class, next).setup().get();
        assertEquals("工会职工数字身份", ((TextView) qr.findViewById(R.id.tip_1)).getText().toString());
        assertEquals(did, ((TextView) qr.findViewById(R.id.id)).getText().toString());
        String first = payload(qr);
        assertSigned(first, did, vcId, keyId);

        // After 20 s the countdown reads 39 or 40 seconds left; two values allow for a tick
        // landing on the boundary.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(((TextView) qr.findViewById(R.id.time)).getText().toString().matches("(39|40)s 后失效"));
        // 61 s in all passes the renewal, so the payload differs, is still correctly signed, and
        // the countdown restarts in the fifties.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        String renewed = payload(qr);
        assertNotEquals(first, renewed);
        assertSigned(renewed, did, vcId, keyId);
        assertTrue(((TextView) qr.findViewById(R.id.time)).getText().toString().startsWith("5"));
    }
}
