/*
 * Tests the reset and clear-cache actions of the settings screen, and offers static helpers that
 * other tests can reuse. The four key arrays list the stored keys a reset is checked against.
 * storeEveryResetKey puts a value the reset must change into each key. The reset then runs through
 * the tips dialog and the confirm dialog. assertEveryResetKeyCleared checks the reset values and
 * that the encrypt key and the template list survive. responseOf turns the intent started toward
 * the host's callback screen into the response the SDK hands over. The clear-cache test writes a
 * 2048-byte file and waits for the size label to drop to zero.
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
import android.widget.EditText;
import android.widget.TextView;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.dialog.ConfirmResetDialog;
import com.vallalor.digitalcard.dialog.ResetTipsDialog;
import com.vallalor.digitalcard.openapi.BaseResponse;
import com.vallalor.digitalcard.openapi.CommonResponse;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.KBConstantsAPI;
import com.vallalor.digitalcard.ui.card.ImportOrCreateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reset and clearing the cache from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * String keys a reset must leave empty; tearDown empties them again so other tests start
     * clean.
     */
    private static final String[] CLEARED_STRINGS = {"CARD_INFO", "CARD_PWD", "CARD_ENCRYPT_PWD", "CARD_PRIVATE_INFO",
            "gesture_key", "CARD_VC_DATE", "CURRENT_VC_INFO", "VC_LIST", "AUTH_LIST", "DEFAULT_PHONE_VC_ID", "DELETE_VC_LIST"};
    /**
     * Boolean keys a reset must leave false.
     */
    private static final String[] CLEARED_FLAGS = {"IS_FINGER_PRINT", "IS_GESTURE_PWD", "CARD_TRUST"};
    /**
     * Long keys a reset must leave at 0.
     */
    private static final String[] CLEARED_LONGS = {"LOGIN_FAIL_TIME", "CARD_REFRESH_DATE", "LOGIN_SUCCESS_TIME"};
    /**
     * Boolean keys a reset must leave true; they are read with getBooleanTrue in the check.
     */
    private static final String[] SET_FLAGS = {"IS_REMEMBER_PWD", "IS_SHOW_RECOMMEND"};

    @After
    public void tearDown() {
        for (String key : CLEARED_STRINGS) {
            MMKVUtil.get().setString(key, "");
        }
        // TEMPLATE_LIST survives a reset, so it is emptied here, and the in-memory card is dropped
        // as well.
        MMKVUtil.get().setString("TEMPLATE_LIST", "");
        App.get().setCardInfo(null);
    }

    /** Gives every key a reset names a value it does not leave, next to a card. */
    public static void storeEveryResetKey() {
        for (String key : CLEARED_STRINGS) {
            // Values already present, such as the card a test created, are kept; only empty keys
            // get "x", so each one differs from the empty value a reset leaves.
            if (MMKVUtil.get().getString(key).isEmpty()) {
                MMKVUtil.get().setString(key, "x");
            }
        }
        for (String key : CLEARED_FLAGS) {
            MMKVUtil.get().setBoolean(key, true);
        }
        for (String key : CLEARED_LONGS) {
            // Any non-zero value works; the check expects 0 afterwards.
            MMKVUtil.get().setLong(key, 1234L);
        }
        for (String key : SET_FLAGS) {
            MMKVUtil.get().setBoolean(key, false);
        }
        // Non-zero counts, so getting 0 back shows the reset changed them.
        MMKVUtil.get().setInt("CARD_VC_COUNT", 3);
        MMKVUtil.get().setInt("LOGIN_FAIL_COUNT", 4);
        // An empty JSON list that the reset must keep unchanged.
        MMKVUtil.get().setString("TEMPLATE_LIST", "[]");
    }

    /** Every key the reset names is back to empty, zero or false (the two flags true); the AES key and templates stay. */
    public static void assertEveryResetKeyCleared(String encryptKey) {
        for (String key : CLEARED_STRINGS) {
            assertEquals(key, "", MMKVUtil.get().getString(key));
        }
        for (String key : CLEARED_FLAGS) {
            assertFalse(key, MMKVUtil.get().getBoolean(key));
        }
        for (String key : CLEARED_LONGS) {
            assertEquals(key, 0L, MMKVUtil.get().getLong(key));
        }
        for (String key : SET_FLAGS) {
            // These two flags are read with getBooleanTrue, unlike the plain getBoolean used for
            // the flags above.
            assertTrue(key, MMKVUtil.get().getBooleanTrue(key));
        }
        assertEquals(0, MMKVUtil.get().getInt("CARD_VC_COUNT"));
        assertEquals(0, MMKVUtil.get().getInt("LOGIN_FAIL_COUNT"));
        assertNull(App.get().getCardInfo());
        // Must equal the value read before the reset, showing the key survived.
        assertEquals(encryptKey, MMKVUtil.get().getString("CARD_ENCRYPT_KEY"));
        assertEquals("[]", MMKVUtil.get().getString("TEMPLATE_LIST"));
    }

    /** Types the word into the confirm dialog the reset opens and presses its button. */
    public static void confirmReset(Activity activity, String word) {
        ConfirmResetDialog confirm = Harness.find(activity, ConfirmResetDialog.class);
        // Fails here if the reset never opened the confirm dialog.
        assertNotNull(confirm);
        ((EditText) confirm.findViewById(R.id.input_et)).setText(word);
        confirm.findViewById(R.id.reset_btn).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The response the host's callback screen gets from the given start. */
    public static BaseResponse responseOf(Intent intent) {
        AtomicReference<BaseResponse> response = new AtomicReference<>();
        // The intent must target the host's callback screen, and handleIntent must accept it and
        // pass its response to the setter.
        assertEquals("com.vallalor.digitalcard.kbapi.KBCallbackActivity", intent.getComponent().getClassName());
        assertTrue(DigitalPocket.instance().handleIntent(intent, response::set));
        // Null if the callback has not run by the time handleIntent returns.
        return response.get();
    }

    /** After both dialogs and the word 重置 the wallet is wiped, the host hears type 5 and the wallet starts over. */
    @Test
    public void resetWipesTheWalletAndTellsTheHost() {
        // Creates the card the reset is meant to wipe.
        Harness.createCard();
        storeEveryResetKey();
        // Read before the reset so the check can prove the key survived it.
        String encryptKey = MMKVUtil.get().getString("CARD_ENCRYPT_KEY");
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.reset_manager).performClick();
        shadowOf(getMainLooper()).idle();
        ResetTipsDialog tips = Harness.find(setting, ResetTipsDialog.class);
        assertNotNull(tips);
        tips.findViewById(R.id.next_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(Harness.find(setting, ResetTipsDialog.class));
        // The result is discarded so the later call sees only intents started by the confirm
        // press.
        Harness.startedIntents();
        confirmReset(setting, "重置");

        assertNull(Harness.find(setting, ConfirmResetDialog.class));
        assertEveryResetKeyCleared(encryptKey);
        // hasPocket gives null once the wallet is gone.
        assertNull(DigitalPocket.instance().hasPocket());
        List<Intent> started = Harness.startedIntents();
        assertEquals(1, started.size());
        BaseResponse response = responseOf(started.get(0));
        assertEquals(KBConstantsAPI.CODE_ACCOUNT_RESET, response.getType());
        // The only intent started at this point goes to the host, with type CODE_ACCOUNT_RESET and
        // errorCode 0.
        assertEquals(0, ((CommonResponse) response).errorCode);

        // 50 ms of looper time is enough for the screen to finish and start
        // ImportOrCreateActivity, the only start since the host intent.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(setting.isFinishing());
        started = Harness.startedIntents();
        assertEquals(1, started.size());
        assertEquals(ImportOrCreateActivity.class.getName(), started.get(0).getComponent().getClassName());
    }

    /** Reset refuses an empty or any other word and leaves the dialog open and the card in place. */
    @Test
    public void resetNeedsTheExactWord() {
        Harness.init();
        TestCards.create();
        // Kept to prove the stored card string is untouched after the refused attempts.
        String card = MMKVUtil.get().getString("CARD_INFO");
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.reset_manager).performClick();
        shadowOf(getMainLooper()).idle();
        Harness.find(setting, ResetTipsDialog.class).findViewById(R.id.next_btn).performClick();
        shadowOf(getMainLooper()).idle();
        // Drains earlier starts so the final isEmpty check sees only what the refused attempts
        // started.
        Harness.startedIntents();
        confirmReset(setting, "");
        assertEquals("请输入内容", Harness.toast());
        // The word with a trailing space is refused, so the match is exact and not trimmed.
        confirmReset(setting, "重置 ");
        assertEquals("输入错误", Harness.toast());

        assertNotNull(Harness.find(setting, ConfirmResetDialog.class));
        assertEquals(card, MMKVUtil.get().getString("CARD_INFO"));
        assertNotNull(App.get().getCardInfo());
        // No intent was started, so the host hears nothing when the reset is refused.
        assertTrue(Harness.startedIntents().isEmpty());
        assertFalse(setting.isFinishing());
    }

    /** The screen shows the cache size; clearing empties the cache and shows 0.0Byte. */
    @Test
    public void clearCacheEmptiesTheCache() throws IOException {
        Harness.init();
        // A 2048-byte file in the cache dir; the label shows 2048 / 1024 = 2.00 as 2.00KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apply_union_0.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = setting.findViewById(R.id.size);
        assertEquals("2.00KB", size.getText().toString());

        setting.findViewById(R.id.clear_cache).performClick();
        // The clearing finishes after the click returns, so the test polls the label instead of
        // checking it at once.
        Harness.await("the cache cleared", () -> "0.0Byte".equals(size.getText().toString()));

        assertFalse(cached.exists());
        assertEquals("缓存清理成功", Harness.toast());
    }
}
