/*
 * Exercises the two switches on the privacy screen. The fingerprint test fakes the biometric
 * sensor with Robolectric shadows. The switch is refused when the sensor cannot authenticate,
 * turns on only after the prompt succeeds, and turns off only after the confirm dialog. The
 * gesture test follows the switch to the gesture screen, draws a pattern twice, hands the result
 * back, then changes the pattern through the row that appears. setUp and tearDown clear the
 * gesture keys so each test starts with the gesture off. clickAgain waits out the click debounce
 * between presses of one view.
 */
package com.vallalor.digitalcard.ui.setting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.ImageView;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.dialog.CommonDialog;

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

/** Fingerprint unlock on and off, setting and changing the gesture from the privacy screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Before
    public void setUp() {
        // Creates a card after init and starts with no stored pattern and the gesture flag off;
        // tearDown undoes all three.
        Harness.init();
        TestCards.create();
        MMKVUtil.get().setString("gesture_key", "");
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", false);
    }

    @After
    public void tearDown() {
        TestCards.reset();
        MMKVUtil.get().setString("gesture_key", "");
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", false);
    }

    /** The switch icon shows on (true) or off (false). */
    private static void assertSwitch(boolean on, View view) {
        // Reads which drawable resource the icon was created from: the _s icon means on, the _n
        // icon means off.
        int icon = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
        assertEquals(on ? R.drawable.dc_fingerprint_check_s : R.drawable.dc_fingerprint_check_n, icon);
    }

    /** Clicks of one view less than 800 ms apart count once (OnSingleClickListener, wall clock). */
    private static void clickAgain(View view) throws InterruptedException {
        // Waiting the full 800 ms makes the press count as a new click; the idle afterwards runs
        // whatever the click posted.
        Thread.sleep(800);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void fingerprintTurnsOnAfterTheSensorAcceptsAndOffAfterConfirming() throws InterruptedException {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PrivacyActivity privacy = Harness.open(setting, R.id.privacy_manager, PrivacyActivity.class);
        View fingerprint = privacy.findViewById(R.id.fingerprint_switch);

        // The sensor reports strong biometrics; canAuthenticate, set below, then decides whether
        // the switch opens a prompt.
        BiometricManager sensor = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ShadowBiometricManager shadowSensor = Shadow.extract(sensor);
        shadowSensor.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);

        // no finger enrolled: refused
        shadowSensor.setCanAuthenticate(false);
        fingerprint.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("指纹不可用，请在系统设置中录入指纹！", Harness.toast());
        // No prompt is open after the refusal.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());

        // a finger enrolled: the prompt opens and the sensor accepts
        shadowSensor.setCanAuthenticate(true);
        clickAgain(fingerprint);
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        // The flag stays false while the prompt is open; only the successful session below sets
        // it.
        assertFalse(MMKVUtil.get().getBoolean("IS_FINGER_PRINT"));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(getMainLooper()).idle();
        assertTrue(MMKVUtil.get().getBoolean("IS_FINGER_PRINT"));
        assertSwitch(true, fingerprint);

        // off after "是否关闭？"
        clickAgain(fingerprint);
        // Turning the switch off goes through a CommonDialog, and the flag is still true until
        // submit is pressed.
        CommonDialog confirm = Harness.find(privacy, CommonDialog.class);
        assertNotNull(confirm);
        assertTrue(MMKVUtil.get().getBoolean("IS_FINGER_PRINT"));
        confirm.findViewById(R.id.submit).performClick();
        shadowOf(getMainLooper()).idle();
        // Submit closes the dialog before the flag and icon are checked.
        assertNull(Harness.find(privacy, CommonDialog.class));
        assertFalse(MMKVUtil.get().getBoolean("IS_FINGER_PRINT"));
        assertSwitch(false, fingerprint);
    }

    /** Draws the pattern twice on the gesture screen, which then answers and closes. */
    private static void drawTwice(GesturePasswordActivity gesture, int... cells) {
        View lock = gesture.findViewById(R.id.pattern_lock_view);
        Harness.drawPattern(lock, cells);
        // One second lets the view clear the first drawing; 1500 ms after the second covers the
        // screen's delayed answer measured in GesturePasswordActivityTest.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        Harness.drawPattern(lock, cells);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(gesture.isFinishing());
    }

    @Test
    public void gestureIsSetThroughTheSwitchAndChangedThroughItsRow() {
        // The controller is kept so the screen can be paused and resumed after the result, before
        // the switch and the row are checked.
        ActivityController<PrivacyActivity> controller = Robolectric.buildActivity(PrivacyActivity.class).setup();
        PrivacyActivity privacy = controller.get();
        View change = privacy.findViewById(R.id.change_gesture_ll);
        // The change row stays hidden while no gesture is set.
        assertEquals(View.GONE, change.getVisibility());

        // no gesture yet: the switch asks for one
        privacy.findViewById(R.id.gesture_switch).performClick();
        shadowOf(getMainLooper()).idle();
        // The switch starts the gesture screen for a result; its intent is captured here and the
        // screen is built from it by hand.
        Intent asked = shadowOf(privacy).getNextStartedActivityForResult().intent;
        assertEquals(GesturePasswordActivity.class.getName(), asked.getComponent().getClassName());
        GesturePasswordActivity gesture = Robolectric.buildActivity(GesturePasswordActivity.class, asked).setup().get();
        drawTwice(gesture, 0, 1, 2, 5);
        // Delivers the gesture screen's result code and intent to the privacy screen, as the
        // system would on return.
        shadowOf(privacy).receiveResult(asked, shadowOf(gesture).getResultCode(), shadowOf(gesture).getResultIntent());
        controller.pause().resume();
        // Only after the result and the resume are the flag, the stored pattern, the switch icon
        // and the row all expected on.
        assertTrue(MMKVUtil.get().getBoolean("IS_GESTURE_PWD"));
        assertEquals("0,1,2,5", MMKVUtil.get().getString("gesture_key"));
        assertSwitch(true, privacy.findViewById(R.id.gesture_switch));
        assertEquals(View.VISIBLE, change.getVisibility());

        // change: a new pattern replaces the old one, the gesture stays on
        gesture = Harness.open(privacy, R.id.change_gesture_ll, GesturePasswordActivity.class);
        drawTwice(gesture, 6, 4, 2, 5);
        assertEquals("6,4,2,5", MMKVUtil.get().getString("gesture_key"));
        assertTrue(MMKVUtil.get().getBoolean("IS_GESTURE_PWD"));
    }
}
