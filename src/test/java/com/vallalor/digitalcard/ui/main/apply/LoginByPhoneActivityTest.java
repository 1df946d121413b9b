/*
 * Applies for, renews and updates the phone-number credential through the SMS screen and its
 * slider captcha. sendCode() types the number and taps send, solve() measures the puzzle's gap and
 * drags the slider there, then waits for the server's SMS code; login() types a code and taps
 * login. phones() and number() read the local phone credentials. Taps wait past the double-tap
 * window first, and tearDown() restores DigitalPocket without a push listener after background
 * tasks finish.
 */
package com.vallalor.digitalcard.ui.main.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.did.sdk.protocol.VerifiableCredential;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.mvvm.main.apply.LoginByPhoneViewModel;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.EnvEnum;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.ui.main.CardMainActivityTest;
import com.vallalor.digitalcard.view.CredentialView;
import com.vallalor.digitalcard.view.captcha.model.CaptchaGetIt;
import com.vallalor.digitalcard.view.captcha.utils.ImageUtil;
import com.vallalor.digitalcard.view.captcha.widget.DragImageView;
import com.vallalor.common.util.MMKVUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.IssuingServer;

/** The phone-number credential, applied for, renewed and updated through SMS and the slider captcha. */
@RunWith(RobolectricTestRunner.class)
public class LoginByPhoneActivityTest {

    @After
    public void tearDown() {
        // Background sync must finish before DigitalPocket is reset, so it cannot run into the
        // next test.
        Harness.awaitTasks();
        // Re-initialises with a null listener, removing the push recorder the tile test installs.
        DigitalPocket.instance().init(RuntimeEnvironment.getApplication(), EnvEnum.TEST, null);
    }

    /** Types the number, solves the slider puzzle as a person would and waits for the SMS code. */
    static String sendCode(LoginByPhoneActivity screen, String phone) {
        ((EditText) screen.findViewById(R.id.phone_et)).setText(phone);
        // The code is only sent after the slider puzzle is solved.
        tap(screen, R.id.send_code_tv);
        return solve(screen, phone);
    }

    /** A click after the 800 ms the screens take a second click on the same button for a double tap. */
    static void tap(android.app.Activity screen, int id) {
        Harness.settle(850);
        screen.findViewById(id).performClick();
    }

    static String solve(LoginByPhoneActivity screen, String phone) {
        // The slider is enabled only once the puzzle is ready to be dragged.
        Harness.await("the puzzle", () -> Harness.find(screen, DragImageView.class) != null
                && ((SeekBar) Harness.find(screen, DragImageView.class).findViewById(R.id.drag_sb)).isEnabled());
        CaptchaGetIt puzzle = new ViewModelProvider(screen).get(LoginByPhoneViewModel.class).getCaptchaGetIt().getValue();
        // The slider offset is where the square sits in the full picture minus where it sits in
        // the piece's image, e.g. 130 minus 10 gives a progress of 110.
        int x = Harness.squareLeft(ImageUtil.base64ToBitmap(puzzle.getOriginalImageBase64()))
                - Harness.squareLeft(ImageUtil.base64ToBitmap(puzzle.getJigsawImageBase64()));
        DragImageView drag = Harness.find(screen, DragImageView.class);
        SeekBar slider = drag.findViewById(R.id.drag_sb);
        // Start and stop tracking are called around the move, as a finger drag would produce them.
        drag.onStartTrackingTouch(slider);
        slider.setProgress(x);
        drag.onStopTrackingTouch(slider);
        // The countdown text appears once sending succeeds, so both it and a stored code are
        // awaited.
        Harness.await("the SMS code", () -> Harness.server().lastSmsCode(phone) != null
                && screen.<android.widget.TextView>findViewById(R.id.send_code_tv).getText().toString().endsWith("秒后重新获取"));
        return Harness.server().lastSmsCode(phone);
    }

    static void login(LoginByPhoneActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.code_et)).setText(code);
        tap(screen, R.id.login_btn);
    }

    /**
     * Keeps only the local credentials whose type string is exactly the phone credential's.
     */
    static List<LocalVcBean> phones() {
        List<LocalVcBean> phones = new ArrayList<>();
        for (LocalVcBean vc : App.get().getLocalCredentialList()) {
            if (vc.getVcType().equals("VerifiableCredential,PhoneNumberCredential")) {
                phones.add(vc);
            }
        }
        return phones;
    }

    static String number(LocalVcBean phone) {
        // The number is read from the credential subject's content after parsing the stored data
        // as a VerifiableCredential.
        return (String) JSON.parseObject(phone.getVcData(), VerifiableCredential.class).getCredentialSubject().getContent().get("mobileNumber");
    }

    private static LoginByPhoneActivity next(android.app.Activity from) {
        // Takes the next started intent from the given screen and fails unless it opens
        // LoginByPhoneActivity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginByPhoneActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginByPhoneActivity.class, next).setup().get();
    }

    @Test
    public void phoneTileIssuesThePhoneCredentialAndPushesTheNumberToTheHost() {
        String did = Harness.createCard().getCurrentDID().getDid();
        List<String> pushed = new ArrayList<>();
        // The listener records the pushed DID, phone and whether a signature came with it, so one
        // push can be checked as a single string.
        DigitalPocket.instance().init(RuntimeEnvironment.getApplication(), EnvEnum.TEST,
                (pushedDid, phone, signature, keyId) -> pushed.add(pushedDid + " " + phone + " " + (signature != null)));
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", false);
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        // Lets the home finish loading before the tile is clicked.
        Harness.settle(1500);
        // Drains earlier intents so next(main) finds the tile's screen.
        Harness.startedIntents();
        CardMainActivityTest.clickTile(main, "手机号");
        LoginByPhoneActivity screen = next(main);

        login(screen, sendCode(screen, "13900000023"));
        Harness.await("the synced phone credential", () -> phones().size() == 1);
        Harness.await("the screen to close", screen::isFinishing);
        assertEquals("13900000023", number(phones().get(0)));
        assertEquals(1, Harness.server().credentialsOf(did, "PhoneNumberCredential").size());
        assertEquals(1, pushed.size());
        // Exactly one push, for the new card's DID and number, with a signature.
        assertEquals(did + " 13900000023 true", pushed.get(0));
        // The home refreshes on the screen's event and shows the card.
        Harness.await("the phone card on the home", () -> {
            List<CredentialView> cards = CardMainActivityTest.credentialViews(main, 0);
            // Credential views are drawn as web pages; the card's url names the phone credential's
            // overview page.
            return cards.size() == 1 && shadowOf(cards.get(0)).getLastLoadedUrl().endsWith("/PhoneNumberCredential/overview.html");
        });
    }

    private static java.util.Map<String, String> phone(String number, java.util.Date start, int days) {
        // Builds the credential content: the number, the start day and the end day, both as
        // yyyy-MM-dd.
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Map<String, String> content = new java.util.LinkedHashMap<>();
        content.put("mobileNumber", number);
        content.put("effectiveStartTime", day.format(start));
        // The L suffix makes the product a long; as an int, days above 24 would overflow, while 90
        // days is 7,776,000,000 ms.
        content.put("effectiveEndTime", day.format(new java.util.Date(start.getTime() + days * 86_400_000L)));
        return content;
    }

    private static java.util.Date daysAgo(int days) {
        // Same long arithmetic as in phone(); 100 days back is 8,640,000,000 ms.
        return new java.util.Date(System.currentTimeMillis() - days * 86_400_000L);
    }

    /** The card of the certificate tab drawn for this credential, once the home shows it. */
    private static CredentialView card(CardMainActivity main, String vcId) {
        CredentialView[] found = new CredentialView[1];
        // Each card's page is asked for its data, and the card whose evaluated script names the id
        // is the one returned.
        Harness.await("the card of " + vcId, () -> {
            for (CredentialView card : CardMainActivityTest.credentialViews(main, 0)) {
                CardMainActivityTest.callPage(card, "initData");
                if (shadowOf(card).getLastEvaluatedJavascript().contains(vcId)) {
                    found[0] = card;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The card's update button, confirmed in the dialog it opens. */
    private static void renew(CardMainActivity main, String vcId) {
        // "updata" asks the card page for its update, which opens a confirmation dialog.
        CardMainActivityTest.callPage(card(main, vcId), "updata");
        Harness.settle(300);
        // next_btn in the window's decor view confirms the dialog and starts the phone screen.
        main.getWindow().getDecorView().findViewById(R.id.next_btn).performClick();
        Harness.settle(100);
    }

    @Test
    public void renewingAPhoneCardReplacesItWithTheSameNumberOrANewOne() {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        // The granted credential is 90 days long, starting today.
        String first = server.grantCredential(did, "PhoneNumberCredential", phone("13900000031", new java.util.Date(), 90), new java.util.Date(), null);
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", false);
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        Harness.await("the phone credential", () -> phones().size() == 1);
        // Drains earlier intents so next(main) finds the renewal screen.
        Harness.startedIntents();

        renew(main, first);
        LoginByPhoneActivity same = next(main);
        // The renewal screen comes filled with the credential's number.
        assertEquals("13900000031", ((EditText) same.findViewById(R.id.phone_et)).getText().toString());
        login(same, sendCode(same, "13900000031"));
        // Still one phone credential, but with a new id, so the old one was replaced.
        Harness.await("the renewed credential", () -> phones().size() == 1 && !phones().get(0).getVcId().equals(first));
        assertEquals(3, server.status(first));
        String second = phones().get(0).getVcId();
        assertEquals("13900000031", number(phones().get(0)));

        renew(main, second);
        LoginByPhoneActivity other = next(main);
        login(other, sendCode(other, "13900000032"));
        // Renewing with a different number still leaves a single phone credential, now with the
        // new number.
        Harness.await("the new number in place of the old", () -> phones().size() == 1 && number(phones().get(0)).equals("13900000032"));
        assertEquals(3, server.status(second));
    }

    /** Phone credentials of more than 90 days are updated once 90 days have passed since they began. */
    @Test
    public void longPhoneCredentialsPastTheirNinetyDaysPromptTheUpdate() {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        String recent = server.grantCredential(did, "PhoneNumberCredential", phone("13900000041", daysAgo(10), 365), daysAgo(10), null);
        // A 90-day credential started 100 days ago; it is not longer than 90 days, so it raises no
        // prompt.
        server.grantCredential(did, "PhoneNumberCredential", phone("13900000042", daysAgo(100), 90), daysAgo(100), null);
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", false);
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        Harness.await("the phone cards on the home", () -> CardMainActivityTest.credentialViews(main, 0).size() == 2);
        // The 365-day credential is only 10 days old, so no update prompt shows yet.
        assertNull(Harness.text(main, "因系统升级，手机号凭证同步更新！"));

        // Status 3 takes the recent credential out of the picture before the older long one is
        // granted.
        server.setStatus(recent, 3);
        String old = server.grantCredential(did, "PhoneNumberCredential", phone("13900000043", daysAgo(100), 365), daysAgo(100), null);
        // Posting this event makes the home reload, so the new credential and prompt appear.
        com.jeremyliao.liveeventbus.LiveEventBus.get("REFRESH_CA_EVENT").post("1");
        Harness.await("the update prompt", () -> Harness.text(main, "因系统升级，手机号凭证同步更新！") != null);
        Harness.startedIntents();
        Harness.click(main, "更新");
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The default is true, so false proves the extra was set to false.
        assertFalse(intent.getBooleanExtra("vcRepeat", true));
        LoginByPhoneActivity screen = Robolectric.buildActivity(LoginByPhoneActivity.class, intent).setup().get();
        login(screen, sendCode(screen, "13900000043"));
        // Four on the server: the three granted here and the one just issued by the update.
        Harness.await("the updated credential", () -> server.credentialsOf(did, "PhoneNumberCredential").size() == 4);
        assertEquals(3, server.status(old));
        // Done when the old credential is gone locally and two phone credentials remain.
        Harness.await("the update synced", () -> {
            for (LocalVcBean vc : phones()) {
                if (vc.getVcId().equals(old)) {
                    return false;
                }
            }
            return phones().size() == 2;
        });
    }

    @Test
    public void refusesEmptyOrMalformedNumbersAndCodesAndAMisplacedSlider() {
        Harness.createCard();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginByPhoneActivity.class);
        LoginByPhoneActivity screen = Robolectric.buildActivity(LoginByPhoneActivity.class, intent).setup().get();
        tap(screen, R.id.send_code_tv);
        // Sending with an empty number is refused before any puzzle appears.
        assertEquals("手机号不能为空", Harness.toast());
        ((EditText) screen.findViewById(R.id.phone_et)).setText("12900000051");
        tap(screen, R.id.send_code_tv);
        // A number starting 12 fails the format check.
        assertEquals("手机号格式不正确", Harness.toast());
        tap(screen, R.id.login_btn);
        assertEquals("验证码不能为空", Harness.toast());
        login(screen, "123456");
        // A code typed before any was sent is refused.
        assertEquals("请重新获取验证码", Harness.toast());

        // A slider let go away from the gap fails and brings a new puzzle.
        ((EditText) screen.findViewById(R.id.phone_et)).setText("13900000051");
        tap(screen, R.id.send_code_tv);
        Harness.await("the puzzle", () -> Harness.find(screen, DragImageView.class) != null
                && ((SeekBar) Harness.find(screen, DragImageView.class).findViewById(R.id.drag_sb)).isEnabled());
        LoginByPhoneViewModel model = new ViewModelProvider(screen).get(LoginByPhoneViewModel.class);
        CaptchaGetIt puzzle = model.getCaptchaGetIt().getValue();
        DragImageView drag = Harness.find(screen, DragImageView.class);
        SeekBar slider = drag.findViewById(R.id.drag_sb);
        // Releasing at the slider's maximum puts the piece away from the gap; no start-tracking
        // call is needed.
        slider.setProgress(slider.getMax());
        drag.onStopTrackingTouch(slider);
        // A failed release loads a new puzzle, so the model holds a different object.
        Harness.await("a new puzzle", () -> model.getCaptchaGetIt().getValue() != puzzle);
        assertNull(Harness.server().lastSmsCode("13900000051"));
        assertFalse(screen.findViewById(R.id.login_btn).isEnabled());

        String code = solve(screen, "13900000051");
        // Picks whichever of the two codes differs from the real one, so the code is always wrong.
        login(screen, code.equals("000000") ? "111111" : "000000");
        Harness.await("the refusal", () -> "短信验证码错误".equals(Harness.toast()));
        assertTrue(phones().isEmpty());
        // The wrong code leaves no phone credential and the screen open.
        assertFalse(screen.isFinishing());
    }
}
