/*
 * Sends auth codes to DigitalPocket.vcAuth and follows each one through the screens it starts. It
 * does this by collecting the started intents and setting up the next activity by hand. A code is
 * six segments joined by two backslashes: a DA-prefixed QR type, the relying party's DID, the
 * requested types, a uuid, a description and a Base64 status URL. uuid() links a code to the
 * server's presentation and status-report records. The host's answer is read as a QrCodeResponse
 * from the KBCallbackActivity intent. setUp takes the server from Harness before each test, and
 * cardWith() usually makes the card and the host.
 */
package com.vallalor.digitalcard.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.hutool.core.codec.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.AuthListBean;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.response.AuthVersionRspBean;
import com.vallalor.digitalcard.kbapi.KBCallbackActivity;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.QrCodeResponse;
import com.vallalor.digitalcard.ui.card.ImportOrCreateActivity;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.ui.main.apply.InputIdActivity;
import com.vallalor.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.IssuingServer;

/**
 * A relying party's auth code, handed to DigitalPocket.vcAuth, through AuthBridgeActivity and
 * the consent page to the presentation the server receives, the status reports and the answer to
 * the host; the routing of missing credentials, silent re-authorization and each outcome's status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class AuthBridgeActivityTest {
    /** The relying party whose member-only requests are always authorized silently. */
    private static final String HOME_APP_DID =
            "did:acftuid:1:ee20100aaeaa63fd0a6b45d1af014b90bfa8892c7ca33fbbce9b1fc7fc7fc3b3:version1.0";

    private IssuingServer server;
    /**
     * The activity that vcAuth is called from; cardWith sets it, and tests without a card build
     * their own.
     */
    private Activity host;
    /**
     * Intents already drained from the harness but not yet matched by find(), kept so that a later
     * wait can still match them.
     */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void setUp() {
        server = Harness.server();
    }

    @Test
    public void vcAuthSharesTheChosenFieldsAfterConsentThenAgainSilently() {
        String did = cardWith("PhoneNumberCredential", "MembersCredential");
        // the holder has been home once, which fetched the credential templates
        Robolectric.buildActivity(CardMainActivity.class).setup();
        File fieldNames = new File(TemplateUtils.getSortDir(RuntimeEnvironment.getApplication(), "certificate"),
                "MembersCredential/FieldInfo");
        // The MembersCredential FieldInfo file under the certificate sort directory is the sign
        // that the templates are stored.
        Harness.await("the templates", fieldNames::exists);
        // Drops the intents the home screen started, so later waits match only the auth flow.
        Harness.startedIntents();
        // Zeroed so that the assertion after consent proves the consent wrote a new login time.
        MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", 0);
        // "&" joins required types, and the ":name" suffix asks for only that field of the member
        // credential.
        String types = "PhoneNumberCredential&MembersCredential:name";
        String code = server.newAuthCode(2, types, "登录示例应用");

        Activity page = consentPage(code);
        assertNotNull("the field asked for, by its name", Harness.text(page, "姓名"));
        page.findViewById(R.id.auth_btn).performClick();
        // With the agreement box unticked, the authorize button only shows this toast.
        assertEquals("请同意隐私政策和用户服务协议", Harness.toast());
        // The span is found by its label text and clicked directly, as a tap on the link would do.
        agreementLink(page, "《隐私政策》").onClick(page.findViewById(R.id.agree_tv));
        Intent agreement = awaitStart(AgreementActivity.class);
        // The privacy link opens type 1 and passes the party's info, whose app type is "demo".
        assertEquals(1, agreement.getIntExtra("type", 0));
        assertEquals("demo", ((AuthVersionRspBean) agreement.getSerializableExtra("info")).getAppType());

        Harness.settle(1000);
        ((CheckBox) page.findViewById(R.id.agree_cb)).setChecked(true);
        page.findViewById(R.id.auth_btn).performClick();
        QrCodeResponse answer = awaitAnswer();
        assertEquals(0, answer.status);
        // The answer carries the code's uuid, its fourth segment.
        assertEquals(uuid(code), answer.uuid);
        assertTrue("the consent unlocked the card", MMKVUtil.get().getLong("LOGIN_SUCCESS_TIME") > 0);

        // Exactly two credentials reached the server in the presentation.
        JSONArray vcs = JSON.parseObject(server.presentation(uuid(code))).getJSONArray("verifiableCredential");
        assertEquals(2, vcs.size());
        for (int i = 0; i < vcs.size(); i++) {
            JSONObject subject = vcs.getJSONObject(i).getJSONObject("credentialSubject");
            if (vcs.getJSONObject(i).getJSONArray("type").contains("MembersCredential")) {
                // selective disclosure: the name alone, with its Merkle proof, no idNumber
                assertNull(subject.get("content"));
                JSONArray published = subject.getJSONArray("publish");
                assertEquals(1, published.size());
                assertEquals("张三", published.getJSONObject(0).getString("name"));
                assertNull(published.getJSONObject(0).get("idNumber"));
            } else {
                assertEquals("13800138000", subject.getJSONObject("content").getString("mobileNumber"));
            }
        }
        // One record is kept, with its types joined by "|", the party's name, and the presentation
        // whose holder is the card's DID.
        List<AuthListBean> records = authList();
        assertEquals(1, records.size());
        assertEquals("PhoneNumberCredential|MembersCredential", records.get(0).getVcType());
        assertEquals("示例应用", records.get(0).getAppName());
        assertEquals(did, JSON.parseObject(records.get(0).getVp()).getString("holder"));
        assertReports(code, "1");

        String again = server.newAuthCode(2, types, "再次登录");
        DigitalPocket.instance().vcAuth(host, again);
        // A second code for the same party and types is authorized without the consent page.
        Robolectric.buildActivity(AuthBridgeActivity.class, awaitStart(AuthBridgeActivity.class)).setup();
        assertEquals(0, awaitAnswer().status);
        assertNotNull(server.presentation(uuid(again)));
        assertReports(again, "1");
        // find() already consumed the first consent start, so any AuthorizationActivity intent
        // here would be a new one.
        assertNull("no consent page the second time", find(AuthorizationActivity.class));
    }

    @Test
    public void thePhoneChosenOnConsentIsTheOneSharedAgainSilently() {
        String did = cardWith("PhoneNumberCredential");
        // A second phone credential, so the consent page offers a choice of two numbers.
        server.grantCredential(did, "PhoneNumberCredential", phone("13900139000"), new Date(), null);
        String code = server.newAuthCode(2, "PhoneNumberCredential", "登录");

        Activity page = consentPage(code);
        String defaultPhone = null;
        // Finds which of the two numbers is currently the default, since the test then switches to
        // the other.
        for (LocalVcBean vc : App.get().getLocalCredentialList()) {
            if (vc.getVcId().equals(MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID"))) {
                defaultPhone = JSON.parseObject(vc.getVcData()).getJSONObject("credentialSubject")
                        .getJSONObject("content").getString("mobileNumber");
            }
        }
        String other = "13800138000".equals(defaultPhone) ? "13900139000" : "13800138000";
        // Clicking the default number and confirming is not accepted: a toast is shown instead.
        Harness.click(page, defaultPhone);
        page.getWindow().getDecorView().findViewById(R.id.ok_btn).performClick();
        Harness.settle(50);
        assertEquals("请选择手机号凭证", Harness.toast());
        // Choosing the other number and confirming is accepted; the settle lets the picker close
        // before agreeing.
        Harness.click(page, other);
        page.getWindow().getDecorView().findViewById(R.id.ok_btn).performClick();
        Harness.settle(300);
        ((CheckBox) page.findViewById(R.id.agree_cb)).setChecked(true);
        page.findViewById(R.id.auth_btn).performClick();
        assertEquals(0, awaitAnswer().status);
        // Only the chosen number is shared, and the silent re-authorization below shares it again.
        assertEquals(Collections.singletonList(other), phones(code));

        String again = server.newAuthCode(2, "PhoneNumberCredential", "再次登录");
        bridge(again);
        assertEquals(0, awaitAnswer().status);
        assertEquals(Collections.singletonList(other), phones(again));
    }

    @Test
    public void missingCredentialsLeadToTheScreenThatIssuesThem() {
        // No card, so the host is built here because cardWith is not called.
        Harness.init();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // no card yet
        assertRoute("PhoneNumberCredential", LoginByPhoneActivity.class, "authType", 1);
        assertRoute("UnitCredential&PhoneNumberCredential", LoginByPhoneActivity.class, "authType", 3);
        assertRoute("MembersCredential", ImportOrCreateActivity.class, "authType", 2);
        // a card lacking them
        cardWith("UnitCredential");
        // With a unit credential held, "|" asks for member or worker and leads to ID entry with
        // type 1, and unit-and-phone now lacks only the phone, so authType 1.
        assertRoute("MembersCredential|WorkerMembersCredential", InputIdActivity.class, "type", 1);
        assertRoute("UnitCredential&PhoneNumberCredential", LoginByPhoneActivity.class, "authType", 1);
        assertRoute("MembersCredential&PhoneNumberCredential", LoginByPhoneActivity.class, "authType", 3);
    }

    @Test
    public void otherMissingCredentialsAnswerMinusThree() {
        cardWith("MembersCredential");
        // A missing unit credential brings an offer to apply from home; cancelling answers -3 to
        // both the host and the status URL.
        String local = server.newAuthCode(2, "UnitCredential", "单位登录");
        Activity bridge = bridge(local);
        Harness.await("the offer to apply", () -> Harness.text(bridge, "到首页申领") != null);
        Harness.click(bridge, "取消");
        QrCodeResponse answer = awaitAnswer();
        assertEquals(-3, answer.status);
        assertReports(local, "-3");

        // With QR type 3, accepting the offer opens the home screen carrying the code and from
        // "AUTH_TO_MAIN".
        String toApply = server.newAuthCode(3, "UnionCredential", "工会登录");
        Activity second = bridge(toApply);
        Harness.await("the offer to apply", () -> Harness.text(second, "到首页申领") != null);
        Harness.click(second, "到首页申领");
        Intent home = awaitStart(CardMainActivity.class);
        assertEquals(toApply, home.getStringExtra("code"));
        assertEquals("AUTH_TO_MAIN", home.getStringExtra("from"));

        // A donation certificate gets no offer: it is answered -3 at once with a toast.
        String foreign = server.newAuthCode(2, "DonationCertificate", "捐赠证明");
        bridge(foreign);
        assertEquals(-3, awaitAnswer().status);
        assertTrue(Harness.toast(), Harness.toast().endsWith("数字身份"));
        assertReports(foreign, "-3");

        // a member credential without the occupation asked for
        String occupation = server.newAuthCode(2, "MembersCredential:occupationType", "新业态");
        bridge(occupation);
        assertEquals(-3, awaitAnswer().status);
        assertEquals("授权失败：请更新会员数字凭证或激活新业态劳动者数字凭证。", Harness.toast());
    }

    @Test
    public void theCodesTypeDecidesWhoHearsTheOutcome() {
        cardWith("PhoneNumberCredential");
        // DA2: the party hears "-2" and the host -2 when the holder declines
        String declined = server.newAuthCode(2, "PhoneNumberCredential", "登录");
        consentPage(declined).findViewById(R.id.cancel_btn).performClick();
        QrCodeResponse answer = awaitAnswer();
        assertEquals(-2, answer.status);
        assertEquals("用户取消授权", answer.errorMsg);
        assertReports(declined, "-2");

        // DA1: the presentation goes, but neither the party's status url nor the host hears of it
        String quiet = server.newAuthCode(1, "PhoneNumberCredential", "登录");
        Activity page = consentPage(quiet);
        ((CheckBox) page.findViewById(R.id.agree_cb)).setChecked(true);
        page.findViewById(R.id.auth_btn).performClick();
        Harness.await("the presentation", () -> server.presentation(uuid(quiet)) != null);
        Harness.settle(500);
        assertNull(find(KBCallbackActivity.class));
        // With no statuses given, assertReports checks that none arrived within its settle time.
        assertReports(quiet);

        // a request the party does not know is refused: -1 to the host and to the status url
        String unknown = code(2, server.relyingPartyDid(), "PhoneNumberCredential", "no-such-request");
        Activity refused = consentPage(unknown);
        ((CheckBox) refused.findViewById(R.id.agree_cb)).setChecked(true);
        refused.findViewById(R.id.auth_btn).performClick();
        answer = awaitAnswer();
        assertEquals(-1, answer.status);
        assertEquals("授权上传失败", answer.errorMsg);
        assertReports(unknown, "-1");
    }

    @Test
    public void anEarlierAuthorizationOfTheSameTypesMakesItSilent() {
        cardWith("PhoneNumberCredential", "MembersCredential");
        String rp = server.relyingPartyDid();
        // A stored record for this party with the same two types, in the other order and joined by
        // "|".
        AuthListBean older = new AuthListBean(rp, "MembersCredential|PhoneNumberCredential");
        MMKVUtil.get().setString("AUTH_LIST", GsonUtils.toJson(Collections.singletonList(older)));
        // same party, same type set in another order and form: silent
        String same = server.newAuthCode(2, "PhoneNumberCredential&!MembersCredential", "登录");
        bridge(same);
        assertEquals(0, awaitAnswer().status);
        assertNotNull(server.presentation(uuid(same)));
        // the silent authorization updates the record it went by
        assertEquals(1, authList().size());
        assertEquals("PhoneNumberCredential&!MembersCredential", authList().get(0).getAuthCode());

        // the same types for another party: consent
        bridge(code(2, "did:acftuid:1:other:version1.0", "MembersCredential&PhoneNumberCredential", "u-1"));
        awaitStart(AuthorizationActivity.class);

        // silent, but the party's status url fails: -1
        String[] parts = server.newAuthCode(2, "PhoneNumberCredential&!MembersCredential", "登录").split(Pattern.quote("\\\\"));
        parts[5] = Base64.encode("https://rp.example:38000/rp/v1/nowhere");
        bridge(String.join("\\\\", parts));
        QrCodeResponse failed = awaitAnswer();
        assertEquals(-1, failed.status);
        assertEquals("调用授权回调接口失败", failed.errorMsg);
        assertNotNull(server.presentation(parts[3]));

        // the home app asking for members only: silent even with no record (unknown here: -1)
        bridge(code(3, HOME_APP_DID, "MembersCredential", "u-2"));
        QrCodeResponse answer = awaitAnswer();
        assertEquals(-1, answer.status);
        assertNull(find(AuthorizationActivity.class));
    }

    @Test
    public void malformedCodesAreRefused() {
        Harness.init();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Three malformed cases: only three segments, an "AD" prefix instead of "DA", and a DID
        // segment without the "did:" start; each gets the format toast and starts nothing.
        for (String bad : Arrays.asList("DA1\\\\did:acftuid:1:x\\\\PhoneNumberCredential",
                "AD1\\\\did:acftuid:1:x\\\\PhoneNumberCredential\\\\u-1",
                "DA1\\\\acftuid:1:x\\\\PhoneNumberCredential\\\\u-1")) {
            // Cleared each round so that a toast from the previous case cannot pass the check.
            ShadowToast.reset();
            DigitalPocket.instance().vcAuth(host, bad);
            Harness.settle(50);
            assertEquals(bad, "授权规则格式错误！", Harness.toast());
            assertTrue(bad, Harness.startedIntents().isEmpty());
        }
    }

    // ---- steps ----

    /** A card made by the create-card screen, holding a credential of each type from the server. */
    private String cardWith(String... types) {
        // Phone credentials get a number with validity dates, and every other type gets the name
        // and ID fields.
        String did = Harness.createCard().getCurrentDID().getDid();
        for (String type : types) {
            Map<String, String> content = new LinkedHashMap<>();
            if (type.equals("PhoneNumberCredential")) {
                content.putAll(phone("13800138000"));
            } else {
                content.put("name", "张三");
                content.put("idNumber", "110101199003074514");
            }
            server.grantCredential(did, type, content, new Date(), null);
        }
        // The host is built once the card exists, and the intents from card creation are
        // discarded.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Harness.startedIntents();
        return did;
    }

    /** A phone credential's content as the server issues it (valid 90 days). */
    private static Map<String, String> phone(String number) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Map<String, String> content = new LinkedHashMap<>();
        content.put("mobileNumber", number);
        content.put("effectiveStartTime", day.format(new Date()));
        // 90 * 86_400_000L = 7,776,000,000 ms fits only because the L makes this long arithmetic;
        // an int product would overflow past 2,147,483,647.
        content.put("effectiveEndTime", day.format(new Date(System.currentTimeMillis() + 90 * 86_400_000L)));
        return content;
    }

    /** The host calls vcAuth with the code; the bridge it starts is set up. */
    private Activity bridge(String code) {
        DigitalPocket.instance().vcAuth(host, code);
        Intent intent = awaitStart(AuthBridgeActivity.class);
        // vcAuth marks its bridge intent "local", while the link route in RouteActivityTest uses
        // "remote".
        assertEquals("local", intent.getStringExtra("from"));
        return Robolectric.buildActivity(AuthBridgeActivity.class, intent).setup().get();
    }

    /** The consent page the bridge opens for the code, once it shows the relying party. */
    private Activity consentPage(String code) {
        bridge(code);
        Activity page = Robolectric.buildActivity(AuthorizationActivity.class, awaitStart(AuthorizationActivity.class))
                .setup().get();
        // The party's name on the page shows its info has loaded; the settle gives the rest of the
        // page time to bind.
        Harness.await("the relying party's page", () -> Harness.text(page, "示例应用应用请求") != null);
        Harness.settle(300);
        return page;
    }

    private void assertRoute(String types, Class<?> screen, String extra, int value) {
        // QR type 1; types also serves as the assertion message, so a failure names its case.
        String code = server.newAuthCode(1, types, "申领");
        bridge(code);
        Intent intent = awaitStart(screen);
        assertEquals(types, code, intent.getStringExtra("code"));
        assertEquals(types, "AUTH_TO_MAIN", intent.getStringExtra("from"));
        assertEquals(types, value, intent.getIntExtra(extra, 0));
    }

    /**
     * Returns the ClickableSpan on the agreement text whose covered text equals the label, so a
     * test can click one link among several; it throws when none matches.
     */
    private static ClickableSpan agreementLink(Activity page, String label) {
        CharSequence text = ((TextView) page.findViewById(R.id.agree_tv)).getText();
        Spanned spanned = (Spanned) text;
        for (ClickableSpan span : spanned.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(label)) {
                return span;
            }
        }
        throw new AssertionError("no link " + label + " in " + text);
    }

    /**
     * Drains the harness's new starts into started, then removes and returns the first match for
     * the screen, so each start is matched once and others wait for later calls; null when none
     * matches.
     */
    private Intent find(Class<?> screen) {
        started.addAll(Harness.startedIntents());
        for (Intent intent : started) {
            if (intent.getComponent().getClassName().equals(screen.getName())) {
                started.remove(intent);
                return intent;
            }
        }
        return null;
    }

    private Intent awaitStart(Class<?> screen) {
        Intent[] found = new Intent[1];
        // The one-element array carries the match out of the lambda, which can capture only
        // effectively final locals.
        Harness.await(screen.getSimpleName(), () -> (found[0] = find(screen)) != null);
        return found[0];
    }

    private QrCodeResponse awaitAnswer() {
        // The host's answer is the QrCodeResponse in the "extra_data" extra of the
        // KBCallbackActivity intent.
        return (QrCodeResponse) awaitStart(KBCallbackActivity.class).getSerializableExtra("extra_data");
    }

    /** The statuses reported to the code's status url, once as many as expected have come. */
    private void assertReports(String code, String... statuses) {
        // Waits for at least the expected count, then settles so that any late extra report makes
        // the exact comparison fail.
        Harness.await("the status reports", () -> reports(code).size() >= statuses.length);
        Harness.settle(200);
        assertEquals(Arrays.asList(statuses), reports(code));
    }

    private List<String> reports(String code) {
        List<String> got = new ArrayList<>();
        // In each report, index 1 is the uuid and index 2 the status string.
        for (String[] report : server.statusReports()) {
            if (report[1].equals(uuid(code))) {
                got.add(report[2]);
            }
        }
        return got;
    }

    /** The phone numbers in the presentation the relying party received for the code. */
    private List<String> phones(String code) {
        List<String> numbers = new ArrayList<>();
        JSONArray vcs = JSON.parseObject(server.presentation(uuid(code))).getJSONArray("verifiableCredential");
        for (int i = 0; i < vcs.size(); i++) {
            numbers.add(vcs.getJSONObject(i).getJSONObject("credentialSubject").getJSONObject("content")
                    .getString("mobileNumber"));
        }
        return numbers;
    }

    /**
     * AUTH_LIST holds the authorization records as a Gson JSON list.
     */
    private static List<AuthListBean> authList() {
        return GsonUtils.fromJson(MMKVUtil.get().getString("AUTH_LIST"), new TypeToken<List<AuthListBean>>() {
        }.getType());
    }

    private static String uuid(String code) {
        return code.split(Pattern.quote("\\\\"))[3];
    }

    /** An auth code put together by hand (DA<n>\\did\\types\\uuid\\info\\Base64 status url). */
    private String code(int qrType, String applyDid, String types, String uuid) {
        // Segment 4 is a fixed description, and segment 5 is the Base64 of the default status URL,
        // the segment one test swaps.
        return String.join("\\\\", "DA" + qrType, applyDid, types, uuid, "手写",
                Base64.encode("https://rp.example:38000/rp/v1/auth/status"));
    }
}
