package com.vallalor.digitalcard.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.kbapi.KBCallbackActivity;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.IssuingServer;

/**
 * An auth code from a link (digitalcard://pocket/auth?code=...): refused without a card or with a malformed
 * code; else the relying party gets the presentation and its status, and the host no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    @Test
    public void authLinkSharesWithTheRelyingPartyAlone() {
        IssuingServer server = Harness.server();
        Harness.init();
        String code = server.newAuthCode(2, "PhoneNumberCredential", "网页登录");
        Intent link = link(code);
        // Resolving through the package manager checks that the manifest routes the link to
        // RouteActivity.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(RouteActivity.class.getName(), target.activityInfo.name);

        follow(link);
        assertEquals("请先创建卡包！", Harness.toast());
        assertTrue(Harness.startedIntents().isEmpty());

        String did = Harness.createCard().getCurrentDID().getDid();
        Map<String, String> phone = new LinkedHashMap<>();
        phone.put("mobileNumber", "13800138000");
        server.grantCredential(did, "PhoneNumberCredential", phone, new Date(), null);
        // Discards the intents started while the card was made, so the checks below see only what
        // the link starts.
        Harness.startedIntents();
        // A code of three segments, with no uuid or later parts, is refused as malformed.
        follow(link("DA2\\\\did:acftuid:1:x\\\\PhoneNumberCredential"));
        assertEquals("授权规则格式错误！", Harness.toast());
        assertTrue(Harness.startedIntents().isEmpty());

        follow(link);
        List<Intent> started = Harness.startedIntents();
        assertEquals(1, started.size());
        assertEquals(code, started.get(0).getStringExtra("code"));
        // "remote" marks a request started by a link, as against "local" for vcAuth.
        assertEquals("remote", started.get(0).getStringExtra("from"));
        Robolectric.buildActivity(AuthBridgeActivity.class, started.get(0)).setup();
        Intent[] consent = new Intent[1];
        Harness.await("the consent page", () -> {
            List<Intent> next = Harness.startedIntents();
            consent[0] = next.isEmpty() ? null : next.get(0);
            return consent[0] != null;
        });
        AuthorizationActivity page = Robolectric.buildActivity(AuthorizationActivity.class, consent[0]).setup().get();
        Harness.await("the relying party", () -> Harness.text(page, "示例应用应用请求") != null);
        ((CheckBox) page.findViewById(R.id.agree_cb)).setChecked(true);
        page.findViewById(R.id.auth_btn).performClick();
        // A non-empty AUTH_LIST is the sign that the authorization finished and was recorded.
        Harness.await("the authorization record", () -> !MMKVUtil.get().getString("AUTH_LIST").isEmpty());

        // The regex of four backslashes matches the two literal backslashes between segments;
        // index 3 is the uuid.
        String uuid = code.split("\\\\\\\\")[3];
        assertTrue(server.presentation(uuid).contains("13800138000"));
        for (String[] report : server.statusReports()) {
            if (report[1].equals(uuid)) {
                assertEquals("1", report[2]);
            }
        }
        // Gives any late start time to appear before checking that none of them is the host
        // answer.
        Harness.settle(300);
        for (Intent intent : Harness.startedIntents()) {
            assertTrue(intent.toString(), !intent.getComponent().getClassName().equals(KBCallbackActivity.class.getName()));
        }
    }

    private static Intent link(String code) {
        // Uri.encode keeps the code's backslashes and other characters intact inside the query
        // parameter.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("digitalcard://pocket/auth?code=" + Uri.encode(code)));
    }

    private static void follow(Intent link) {
        // Clears earlier toasts so Harness.toast() sees only what this link causes; the settle
        // lets the activity's work run.
        ShadowToast.reset();
        Robolectric.buildActivity(RouteActivity.class, link).setup();
        Harness.settle(50);
    }
}
