/*
 * Exercises HostActivity, the example host, against the module under Robolectric. The helpers find
 * the host's buttons and fields by their position in its layout and click them. The test then
 * follows each activity started through the application shadow and builds it with that intent.
 * setUp initialises Harness, removes any card and zeroes CARD_REFRESH_DATE; tests that need a card
 * call TestCards.create. The tests cover refusal before initialisation, the create-or-import
 * offer, the DID return and exit path through KBCallbackActivity, and signing and checking a
 * pushed phone number.
 */
package com.vallalor.digitalcard.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.kbapi.KBCallbackActivity;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.ui.card.ImportOrCreateActivity;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.ui.main.login.LoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The module's entries as the example host drives them, with results reaching the host's KBCallbackActivity. */
@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {

    @Before
    public void setUp() {
        Harness.init();
        TestCards.reset();
        // A zero date lets the wallet test detect the end of its sync by waiting for this value to
        // become positive.
        MMKVUtil.get().setLong("CARD_REFRESH_DATE", 0L);
    }

    @After
    public void tearDown() {
        TestCards.reset();
    }

    /**
     * Expects the host's content to hold one view whose first child is the list of controls;
     * matching on the label keeps the test independent of button order. Idling then runs whatever
     * the click posted.
     */
    private static void click(Activity host, String label) {
        ViewGroup root = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup list = (ViewGroup) root.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                child.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** The host's input field (first) or result text (last). */
    private static TextView field(Activity host, boolean input) {
        ViewGroup root = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup list = (ViewGroup) root.getChildAt(0);
        // The input is child 0 and the result text is the last child, so buttons added between
        // them move neither.
        return (TextView) list.getChildAt(input ? 0 : list.getChildCount() - 1);
    }

    /**
     * The callback screen shows its result in the first child of its content view.
     */
    private static String shown(Activity callback) {
        return ((TextView) ((ViewGroup) callback.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    /**
     * Each call removes one started intent, so successive calls read the starts in order and
     * return null once none is left.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Before init the entries are refused; the host's onCreate initialises the module and hands it its WeChat API. */
    @Test
    public void hostInitialisesTheModule() {
        // Clearing App's static context and its WeChat API returns the module to its uninitialised
        // state.
        ReflectionHelpers.setStaticField(App.class, "context", null);
        App.get().setWXAPI(null);
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // Both calls are refused, each with a toast, which is why two toasts and no started
        // activity are expected.
        DigitalPocket.instance().openPocket(plain, false);
        DigitalPocket.instance().setWXAPI(WXAPIFactory.createWXAPI(plain, "wx"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next());
        assertNull(App.get().getWXAPI());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("未初始化！", Harness.toast());

        // Creating the host is enough: afterwards App has the application context, SDK mode and a
        // WeChat API.
        Robolectric.buildActivity(HostActivity.class).setup();
        assertSame(RuntimeEnvironment.getApplication(), App.getContext());
        assertTrue(App.get().isSDK());
        assertNotNull(App.get().getWXAPI());
    }

    /** Without a card: the host is offered to create or import one; exit closes the module's screens. */
    @Test
    public void openPocketWithoutCardOffersCreateOrImport() {
        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        click(host, "打开卡包");
        Intent intent = next();
        assertEquals(ImportOrCreateActivity.class.getName(), intent.getComponent().getClassName());
        // The default is true, so this fails both when the extra is missing and when it is true.
        assertFalse(intent.getBooleanExtra("returnDid", true));
        Activity offer = Robolectric.buildActivity(ImportOrCreateActivity.class, intent).setup().get();

        // The exit button must finish the module's open screen while the host keeps running.
        click(host, "退出卡包");
        assertTrue(offer.isFinishing());
        assertFalse(host.isFinishing());
    }

    /**
     * With a card and returnDid, the DID reaches the host's KBCallbackActivity, unlock leads to the
     * wallet, and leaving it sends type 4 to the host's callback screen.
     */
    @Test
    public void openPocketReturnsTheDidAndLeavingReturnsToTheHost() {
        CardInfoBean card = TestCards.create();
        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        click(host, "打开卡包并返回DID");

        Intent toHost = next();
        assertEquals(KBCallbackActivity.class.getName(), toHost.getComponent().getClassName());
        KBCallbackActivity callback = Robolectric.buildActivity(KBCallbackActivity.class, toHost).setup().get();
        assertEquals("卡包返回 type 3\ndid: " + card.getCurrentDID().getDid(), shown(callback));

        // Fifty milliseconds of the main looper let the delayed start of LoginActivity fire after
        // the DID has been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("splash", login.getStringExtra("from"));
        // With the card from TestCards.create, setting up LoginActivity starts CardMainActivity,
        // which the next intent shows.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        Intent main = next();
        assertEquals(CardMainActivity.class.getName(), main.getComponent().getClassName());
        CardMainActivity wallet = Robolectric.buildActivity(CardMainActivity.class, main).setup().get();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.back_btn).getVisibility());

        wallet.findViewById(R.id.back_btn).performClick();
        Intent back = next();
        assertEquals(KBCallbackActivity.class.getName(), back.getComponent().getClassName());
        KBCallbackActivity returned = Robolectric.buildActivity(KBCallbackActivity.class, back).setup().get();
        assertEquals("卡包返回 type 4\n从卡包返回", shown(returned));
        assertTrue(wallet.isFinishing());
        // the wallet's sync (it has no credentials yet) ends before the next test
        Harness.await("the wallet's sync", () -> MMKVUtil.get().getLong("CARD_REFRESH_DATE") > 0);
        Harness.settle(1500);
    }

    /** The pushed DID and phone come signed with the card's first key; the host's check accepts it, and refuses an edit. */
    @Test
    public void pushedPhoneIsSignedSoTheHostCanVerifyIt() {
        CardInfoBean card = TestCards.create();
        String did = card.getCurrentDID().getDid();
        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        field(host, true).setText("13800138000");
        click(host, "推送手机号");

        // Result lines: 0 is the callback name, 1 the DID, 2 the phone, 3 the signature, and 4 the
        // key id, which is the DID followed by #keys-0.
        String[] lines = field(host, false).getText().toString().split("\n");
        assertEquals("onPushPhone", lines[0]);
        assertEquals("did: " + did, lines[1]);
        assertEquals("phone: 13800138000", lines[2]);
        assertEquals("keyId: " + did + "#keys-0", lines[4]);
        String signature = lines[3].substring("signature: ".length());

        // the pushed json, signature and key id land in the input as the three lines 验签 takes
        String pushed = field(host, true).getText().toString();
        // For the DID d, the input reads {"did":"d","mobile":"13800138000"}, then the signature,
        // then d#keys-0, each on its own line.
        assertEquals("{\"did\":\"" + did + "\",\"mobile\":\"13800138000\"}\n" + signature + "\n" + did + "#keys-0", pushed);
        click(host, "验签");
        assertEquals("验签结果: true", field(host, false).getText().toString());
        // Changing one digit of the phone inside the signed JSON has to make the same signature
        // fail verification.
        field(host, true).setText(pushed.replace("13800138000", "13800138001"));
        click(host, "验签");
        assertEquals("验签结果: false", field(host, false).getText().toString());
    }
}
