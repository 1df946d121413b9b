/*
 * Tests the unlock gate opened from the splash screen. setUp creates a card, stores the gesture
 * pattern "0,4,8,7" and zeroes the last successful unlock time. Each test then arranges the
 * fingerprint flag, the failure count and the failure time in MMKV and opens the screen through
 * open(). The fingerprint test completes the biometric prompt through Robolectric shadows. The
 * gesture tests draw on the GestureDialog and read the countdown banner through banner() and
 * seconds(). next() pops the intents the activity started, and tearDown zeroes every lockout value
 * so the shared store does not carry a lock into the next test.
 */
package com.vallalor.digitalcard.ui.main.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.dialog.GestureDialog;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.util.Utils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** The unlock gate opened by openPocket, its fingerprint and gesture checks and the lockout. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Harness.init();
        TestCards.create();
        MMKVUtil.get().setString("gesture_key", "0,4,8,7");
        // A zero success time is what lets the fingerprint test expect Utils.needInputPwd() to be
        // true before unlocking.
        MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", 0L);
    }

    @After
    public void tearDown() {
        TestCards.reset();
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", false);
        MMKVUtil.get().setString("gesture_key", "");
        MMKVUtil.get().setInt("LOGIN_FAIL_COUNT", 0);
        MMKVUtil.get().setLong("LOGIN_FAIL_TIME", 0L);
        MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", 0L);
    }

    private static ActivityController<LoginActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "splash");
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    private static Intent next() {
        // Robolectric removes and returns the oldest started intent, or null when none is pending,
        // so two calls never see the same intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Draws the cells (0 top left .. 8 bottom right) on the shown gesture dialog and waits for its answer. */
    private static void draw(LoginActivity login, int... cells) {
        GestureDialog dialog = Harness.find(login, GestureDialog.class);
        assertNotNull(dialog);
        View lock = dialog.findViewById(R.id.pattern_lock_view);
        Harness.drawPattern(lock, cells);
        // Advances the looper clock a full second so the dialog's delayed handling of the drawn
        // pattern runs before the caller checks results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** The remaining time the banner shows ("…剩余时间：2分5秒。" is 125). */
    private static int seconds(String banner) {
        // The minutes group is optional and the match is anchored at the end: "2分5秒。" gives 2*60+5
        // = 125, and "45秒。" gives 45 because group 1 is null.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:(\\d+)分)?(\\d+)秒。$").matcher(banner);
        assertTrue(banner, m.find());
        return (m.group(1) == null ? 0 : Integer.parseInt(m.group(1)) * 60) + Integer.parseInt(m.group(2));
    }

    private static String banner(LoginActivity login) {
        TextView lock = login.findViewById(R.id.lock_tv);
        // Null stands for a hidden banner, which the tests treat as no lock in force.
        return lock.getVisibility() == View.VISIBLE ? lock.getText().toString() : null;
    }

    /** The fingerprint prompt, once the sensor accepts, opens the wallet and records the unlock. */
    @Test
    public void acceptedFingerprintOpensTheWallet() {
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", true);
        // A nonzero count is set first so the later check that it is 0 proves a successful unlock
        // resets it.
        MMKVUtil.get().setInt("LOGIN_FAIL_COUNT", 3);
        // The shadowed BiometricManager reports a strong sensor that can authenticate, which is
        // what makes the screen show the prompt.
        ShadowBiometricManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        sensor.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        sensor.setCanAuthenticate(true);

        LoginActivity login = open().get();
        // Opening alone starts nothing; the screen waits for the prompt to answer.
        assertNull(next());
        assertTrue(Utils.needInputPwd());
        // Completes the prompt session the activity showed, as if the sensor accepted the finger.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(CardMainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(0, MMKVUtil.get().getInt("LOGIN_FAIL_COUNT"));
        // The recorded unlock time now makes the password check pass.
        assertFalse(Utils.needInputPwd());
    }

    /** After four earlier failures the fifth wrong gesture locks gesture login for a minute, counted down. */
    @Test
    public void fifthWrongGestureLocksGestureLoginForAMinute() throws InterruptedException {
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", true);
        MMKVUtil.get().setInt("LOGIN_FAIL_COUNT", 4);
        // Four failures just now stays below the lock threshold, matching the {4, 0L, 0} case of
        // the lock table.
        MMKVUtil.get().setLong("LOGIN_FAIL_TIME", System.currentTimeMillis());
        LoginActivity login = open().get();
        assertNull(banner(login));
        draw(login, 0, 4, 8, 6); // the gesture dialog opened with the screen
        // After the wrong draw on the dialog shown at opening, the banner is still hidden; only
        // the draw after reopening through gesture_tv brings the count to 5.
        assertNull(banner(login));

        login.findViewById(R.id.gesture_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        draw(login, 0, 4, 8, 6);
        assertEquals("登录失败，请通过忘记密码登录", Harness.toast());
        assertEquals(5, MMKVUtil.get().getInt("LOGIN_FAIL_COUNT"));
        String error = login.getString(R.string.pwd_error);
        assertNotNull(banner(login));
        assertTrue(banner(login), banner(login).startsWith(error));

        // Thread.sleep moves wall-clock time, which the looper's idleFor does not, so the click
        // throttle sees the gap.
        Thread.sleep(800); // gesture_tv takes one click in 800 ms
        login.findViewById(R.id.gesture_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请通过忘记密码登录", Harness.toast());
        // While locked, the click only shows a toast and opens no gesture dialog.
        assertNull(Harness.find(login, GestureDialog.class));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The lock lasts 60 s, and after 30 s of looper time the banner should read 28 to 30 s.
        // The lower bound tolerates the real time spent in the sleep and rounding.
        assertTrue(banner(login), seconds(banner(login)) <= 30 && seconds(banner(login)) >= 28);
        // 31 more seconds takes the total past 60 s, so the countdown has ended and hides the
        // banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(banner(login));
        assertNull(next());
    }

    /** The lock restored on opening: none below 5 failures, then 1, up to 3, 5 and 30 minutes from the last failure. */
    @Test
    public void lockLengthFollowsTheFailureCount() {
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", true);
        // Each row holds {failure count, ms since the last failure, expected minutes shown}. The
        // expected value is the lock still left, rounded up to whole minutes. For example, 6
        // failures lock for 3 minutes; 70 s after the failure 110 s remain, which shows as a fresh
        // 2-minute countdown of 118 to 120 s. From 8 failures on, including 12, the lock is 30
        // minutes, so 1,790,000 ms leaves 10 s, shown as 1 minute.
        Object[][] cases = {
                {4, 0L, 0},
                {5, 30_000L, 1}, {5, 61_000L, 0},
                {6, 70_000L, 2}, {6, 181_000L, 0},
                {7, 0L, 5}, {7, 301_000L, 0},
                {8, 600_000L, 20}, {12, 1_790_000L, 1}, {8, 1_801_000L, 0},
        };
        for (Object[] c : cases) {
            MMKVUtil.get().setInt("LOGIN_FAIL_COUNT", (Integer) c[0]);
            // The failure time is set relative to now, so the elapsed column is measured from when
            // this case starts.
            MMKVUtil.get().setLong("LOGIN_FAIL_TIME", System.currentTimeMillis() - (Long) c[1]);
            ActivityController<LoginActivity> controller = open();
            String banner = banner(controller.get());
            String what = c[0] + " failures " + c[1] + " ms ago: " + banner;
            int minutes = (Integer) c[2];
            if (minutes == 0) {
                assertNull(what, banner);
            } else {
                // the countdown of whole minutes has just started
                assertTrue(what, banner.startsWith(controller.get().getString(R.string.pwd_error)));
                // The 2 s of slack covers the time between writing the failure time and reading
                // the banner.
                assertTrue(what, seconds(banner) <= minutes * 60 && seconds(banner) >= minutes * 60 - 2);
            }
            // Destroying each activity keeps its countdown from running alongside the next case's
            // screen.
            controller.destroy();
        }
    }
}
