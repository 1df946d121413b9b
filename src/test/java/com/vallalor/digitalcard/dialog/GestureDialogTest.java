/*
 * Drives PrivacyActivity's gesture switch under Robolectric. setUp stores the pattern 0,4,8,7 with
 * gesture unlock on and a password. It then builds the activity and clicks the switch, so a
 * GestureDialog opens inside the content view. Each test draws a pattern with Harness and checks
 * the stored keys and the change-gesture row afterwards. tearDown blanks every key the tests
 * touch, so gesture unlock is off for whatever runs next.
 */
package com.vallalor.digitalcard.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.EnvEnum;
import com.vallalor.digitalcard.ui.setting.PrivacyActivity;
import com.vallalor.digitalcard.util.FingerPrintUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The gesture dialog as the privacy screen uses it to turn gesture unlock off. */
@RunWith(RobolectricTestRunner.class)
public class GestureDialogTest {

    private PrivacyActivity activity;

    @Before
    public void setUp() {
        DigitalPocket.instance().init(RuntimeEnvironment.getApplication(), EnvEnum.TEST);
        MMKVUtil.get().setString("gesture_key", "0,4,8,7");
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", true);
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", FingerPrintUtil.getInstance().encrypt("1234"));
        activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        activity.findViewById(R.id.gesture_switch).performClick();
        // Idling runs the work posted by the click, so the dialog is attached before a test looks
        // for it.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        MMKVUtil.get().setString("gesture_key", "");
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", false);
        MMKVUtil.get().setString("CARD_ENCRYPT_PWD", "");
        MMKVUtil.get().setString("CARD_ENCRYPT_KEY", "");
    }

    /**
     * Null here means the dialog has closed, which both tests check after drawing.
     */
    private GestureDialog dialog() {
        return find(activity.findViewById(android.R.id.content));
    }

    /**
     * Depth-first search that returns the first GestureDialog found, because the dialog is a view
     * inside the activity's content, not a separate window.
     */
    private static GestureDialog find(View view) {
        if (view instanceof GestureDialog) {
            return (GestureDialog) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GestureDialog found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches the cells (row by row, 0 top left .. 8 bottom right) in order and lifts the finger. */
    private void drawAndWait(int... cells) {
        GestureDialog dialog = dialog();
        assertNotNull(dialog);
        View lock = dialog.findViewById(R.id.pattern_lock_view);
        // The pattern view has to be laid out with a real width before Harness.drawPattern can
        // touch its cells.
        assertTrue(lock.getWidth() > 0);
        Harness.drawPattern(lock, cells);
        // the dialog answers when the view clears the pattern, 1 s after the finger lifts
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void storedPatternTurnsGestureUnlockOff() {
        drawAndWait(0, 4, 8, 7);
        // A match and a mismatch both close the dialog; only the stored keys and the row's
        // visibility tell the two outcomes apart.
        assertEquals(null, dialog());
        assertFalse(MMKVUtil.get().getBoolean("IS_GESTURE_PWD"));
        assertEquals("", MMKVUtil.get().getString("gesture_key"));
        assertEquals(View.GONE, activity.findViewById(R.id.change_gesture_ll).getVisibility());
    }

    @Test
    public void otherPatternIsRefused() {
        // The first three cells match the stored pattern and only the last differs, so a prefix
        // match is not enough to pass.
        drawAndWait(0, 4, 8, 6);
        assertEquals(null, dialog());
        assertTrue(MMKVUtil.get().getBoolean("IS_GESTURE_PWD"));
        assertEquals("0,4,8,7", MMKVUtil.get().getString("gesture_key"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.change_gesture_ll).getVisibility());
    }
}
