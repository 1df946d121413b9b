/*
 * Drives the unlock screen's reset path. The test stores a card and every key a reset must clear,
 * then opens LoginActivity as if it came from the splash screen. It taps reset, goes through the
 * tips dialog and the final confirmation, and then checks three things: the keys are cleared,
 * exactly one started intent carries an account-reset response, and after 50 ms the screen
 * finishes and ImportOrCreateActivity is started. The MMKV store persists between tests in the
 * process, so tearDown writes back empty values and turns the gesture flag off.
 */
package com.vallalor.digitalcard.ui.main.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.dialog.ResetTipsDialog;
import com.vallalor.digitalcard.openapi.KBConstantsAPI;
import com.vallalor.digitalcard.ui.card.ImportOrCreateActivity;
import com.vallalor.digitalcard.ui.setting.SettingActivityTest;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the unlock screen: a user who cannot unlock wipes the wallet. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityResetTest {

    @After
    public void tearDown() {
        TestCards.reset();
        // Each key is overwritten with an empty string rather than removed, so the next test reads
        // an empty value instead of this test's card data.
        for (String key : new String[]{"CARD_PWD", "gesture_key", "CURRENT_VC_INFO", "AUTH_LIST", "DEFAULT_PHONE_VC_ID", "TEMPLATE_LIST"}) {
            MMKVUtil.get().setString(key, "");
        }
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", false);
    }

    @Test
    public void resetFromTheLockedUnlockScreenWipesTheWallet() {
        Harness.init();
        TestCards.create();
        SettingActivityTest.storeEveryResetKey();
        // The key stored before the reset is handed to the clearing check so it can compare
        // against the value that existed before the wipe.
        String encryptKey = MMKVUtil.get().getString("CARD_ENCRYPT_KEY");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("from", "splash"))
                .setup().get();
        // Runs the work that setup posted to the main looper, so reset_tv is ready before it is
        // clicked.
        shadowOf(getMainLooper()).idle();

        login.findViewById(R.id.reset_tv).performClick();
        shadowOf(getMainLooper()).idle();
        Harness.find(login, ResetTipsDialog.class).findViewById(R.id.next_btn).performClick();
        shadowOf(getMainLooper()).idle();
        // Each call returns the intents started since the previous call, so this discards earlier
        // ones and the count of 1 below covers only the confirmation.
        Harness.startedIntents();
        SettingActivityTest.confirmReset(login, "重置");

        SettingActivityTest.assertEveryResetKeyCleared(encryptKey);
        List<Intent> started = Harness.startedIntents();
        assertEquals(1, started.size());
        assertEquals(KBConstantsAPI.CODE_ACCOUNT_RESET, SettingActivityTest.responseOf(started.get(0)).getType());
        // Closing the screen and opening ImportOrCreateActivity happen after a delay, so the
        // looper clock is advanced past it before those checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(login.isFinishing());
        assertEquals(ImportOrCreateActivity.class.getName(), Harness.startedIntents().get(0).getComponent().getClassName());
    }
}
