/*
 * Drives the gesture-setting screen under Robolectric. Each test starts with an empty stored
 * pattern and draws on the pattern view through Harness.drawPattern. It then checks the message
 * text, the stored "gesture_key" value and whether the screen finishes. The main looper's clock is
 * moved forward by hand between drawings so the view's delayed clearing runs before the next
 * pattern. The second test shows that a short drawing is refused and that a mismatch throws away
 * the first drawing.
 */
package com.vallalor.digitalcard.ui.setting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;


import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.EnvEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GesturePasswordActivityTest {

    /**
     * Rebuilt in setUp before every test, together with the pattern view and the message label
     * read after each drawing.
     */
    private GesturePasswordActivity activity;
    private View lock;
    private TextView msg;

    @Before
    public void setUp() {
        // Initialised before any storage call or activity is built in this test.
        DigitalPocket.instance().init(RuntimeEnvironment.getApplication(), EnvEnum.TEST);
        // An empty value means nothing is stored, which the first-drawing checks below rely on;
        // tearDown empties it again for the next test.
        MMKVUtil.get().setString("gesture_key", "");
        activity = Robolectric.buildActivity(GesturePasswordActivity.class).setup().get();
        // Runs the posted layout work so the pattern view has a size before any touch is simulated
        // on it.
        shadowOf(getMainLooper()).idle();
        lock = activity.findViewById(R.id.pattern_lock_view);
        msg = activity.findViewById(R.id.msg_tv);
    }

    @After
    public void tearDown() {
        MMKVUtil.get().setString("gesture_key", "");
    }

    /**
     * Moves the looper clock on by one second, which is long enough for the view to clear a
     * finished drawing before the next one begins.
     */
    private void waitForClear() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void patternDrawnTwiceIsStoredAndScreenReturnsOk() {
        // A positive width shows layout has run, which the simulated drawing needs so its touches
        // land on cells.
        assertTrue(lock.getWidth() > 0);
        // The first drawing only switches the message to the draw-again prompt, so gesture_key is
        // still empty afterwards.
        Harness.drawPattern(lock, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", msg.getText().toString());
        assertEquals("", MMKVUtil.get().getString("gesture_key"));
        waitForClear();

        Harness.drawPattern(lock, 0, 1, 2, 5);
        assertEquals("手势密码设置成功", msg.getText().toString());
        // The matching second drawing stores the cell indexes joined by commas, in the order
        // drawn.
        assertEquals("0,1,2,5", MMKVUtil.get().getString("gesture_key"));
        // the screen answers once the view has cleared the pattern, 500 ms later
        waitForClear();
        // After the first 1000 ms the screen is still open; the further 500 ms brings the answer,
        // so it fires between 1000 and 1500 ms after the drawing.
        assertFalse(activity.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());
        // PrivacyActivityTest passes this same result code back to the privacy screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void shortOrMismatchedPatternIsRefusedAndSettingStartsOver() {
        // Three cells are below the four-cell minimum, so the drawing is refused and the next
        // drawing still counts as a first one.
        Harness.drawPattern(lock, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", msg.getText().toString());
        waitForClear();

        Harness.drawPattern(lock, 0, 1, 2, 5);
        waitForClear();
        // A second drawing that differs from the first is a mismatch, so nothing is stored.
        Harness.drawPattern(lock, 0, 3, 6, 7);
        assertEquals("与上次绘制不一致，请重新设置", msg.getText().toString());
        assertEquals("", MMKVUtil.get().getString("gesture_key"));
        // Even 1500 ms later the screen stays open, unlike the success case, which has finished by
        // then.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(activity.isFinishing());

        // the mismatch dropped the first drawing: the next one is a new first drawing
        Harness.drawPattern(lock, 0, 3, 6, 7);
        assertEquals("请再次绘制手势密码", msg.getText().toString());
        assertEquals("", MMKVUtil.get().getString("gesture_key"));
    }
}
