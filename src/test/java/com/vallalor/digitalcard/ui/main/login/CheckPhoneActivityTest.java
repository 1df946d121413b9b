/*
 * Checks CheckPhoneActivity, reached from LoginActivity's reset link, which compares a typed
 * number with the mobileNumber of a PhoneNumberCredential in the local list. A match clears the
 * fingerprint and gesture flags and the gesture key, sets IS_SHOW_RECOMMEND, finishes both screens
 * and opens CardMainActivity. A missing credential or a wrong number leaves the lock as it was,
 * and the fifth miss closes the screen. tearDown restores the MMKV keys and the test cards so the
 * tests can run in any order.
 */
package com.vallalor.digitalcard.ui.main.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.GsonUtils;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.task.SyncCredentialTask;
import com.vallalor.digitalcard.ui.main.CardMainActivity;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A forgotten unlock cleared by typing the number of the wallet's phone credential. */
@RunWith(RobolectricTestRunner.class)
public class CheckPhoneActivityTest {

    /**
     * The number both granted in the phone credential and typed to pass.
     */
    private static final String PHONE = "13800138000";

    @After
    public void tearDown() {
        // Resets the cards and every MMKV key the lock sets, so a later test does not start
        // locked.
        TestCards.reset();
        MMKVUtil.get().setString("gesture_key", "");
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", false);
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
        MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", 0);
    }

    /** Locks the wallet behind fingerprint and gesture, as a user who set both has it. */
    private static void lockWithFingerprintAndGesture() {
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", true);
        MMKVUtil.get().setBoolean("IS_GESTURE_PWD", true);
        // The gesture key is stored as this string and must still be the same after refused
        // attempts.
        MMKVUtil.get().setString("gesture_key", "0,4,8,7");
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", false);
        MMKVUtil.get().setLong("LOGIN_SUCCESS_TIME", 0);
    }

    private static void type(CheckPhoneActivity check, String phone) {
        ((EditText) check.findViewById(R.id.phone_et)).setText(phone);
        check.findViewById(R.id.login_btn).performClick();
        // Idles the main looper so the click's handling and its toasts finish before the asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void phoneNumberOfTheCredentialClearsTheUnlockAndOpensTheWallet() {
        String did = Harness.createCard().getCurrentDID().getDid();
        Harness.server().grantCredential(did, "PhoneNumberCredential", Collections.singletonMap("mobileNumber", PHONE),
                new Date(), new Date(System.currentTimeMillis() + 90L * 24 * 3600 * 1000));
        AtomicBoolean synced = new AtomicBoolean();
        new SyncCredentialTask((types, remote) -> synced.set(true)).execute();
        Harness.await("the synced phone credential", synced::get);
        // Exactly one local credential: the synced phone credential.
        assertEquals(1, App.get().getLocalCredentialList().size());
        lockWithFingerprintAndGesture();

        Intent intent = new Intent().putExtra("from", "splash");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        CheckPhoneActivity check = Harness.open(login, R.id.reset_pwd_tv, CheckPhoneActivity.class);
        // The button stays disabled until a number has been typed.
        assertFalse(check.findViewById(R.id.login_btn).isEnabled());
        type(check, PHONE);

        assertTrue(check.isFinishing());
        assertFalse(MMKVUtil.get().getBoolean("IS_FINGER_PRINT"));
        assertFalse(MMKVUtil.get().getBoolean("IS_GESTURE_PWD"));
        assertEquals("", MMKVUtil.get().getString("gesture_key"));
        assertTrue(MMKVUtil.get().getBooleanTrue("IS_SHOW_RECOMMEND"));
        assertTrue(login.isFinishing());
        List<Intent> started = Harness.startedIntents();
        assertEquals(CardMainActivity.class.getName(), started.get(started.size() - 1).getComponent().getClassName());
    }

    /** Without a phone credential, or with another number, nothing is cleared; the fifth miss closes the screen. */
    @Test
    public void otherNumberIsRefusedAndTheFifthMissClosesTheScreen() {
        // A wallet from TestCards with no phone credential, so the first attempt cannot match.
        Harness.init();
        TestCards.create();
        lockWithFingerprintAndGesture();
        CheckPhoneActivity check = Robolectric.buildActivity(CheckPhoneActivity.class).setup().get();
        type(check, PHONE);
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // One attempt without a phone credential shows two toasts: no phone credential, then the
        // wrong-number message, which is the latest one.
        assertEquals(2, toasts.size());
        assertEquals("没有手机号码凭证，请重置卡包",
                ((TextView) toasts.get(0).getView().findViewById(android.R.id.message)).getText().toString());
        assertEquals("手机号错误，请重新输入", Harness.toast());

        LocalVcBean phone = new LocalVcBean();
        phone.setVcType("VerifiableCredential,PhoneNumberCredential");
        phone.setVcData("{\"credentialSubject\":{\"content\":{\"mobileNumber\":\"" + PHONE + "\"}}}");
        // Writes a phone credential straight into VC_LIST; its JSON holds only the
        // credentialSubject.content.mobileNumber path the check reads.
        MMKVUtil.get().setString("VC_LIST", GsonUtils.toJson(Collections.singletonList(phone)));
        // After the first miss these four make five: a ten-digit number and three that differ only
        // in the last digit; the screen must stay open before each.
        for (String other : new String[]{"1380013800", "13800138001", "13800138002", "13800138003"}) {
            assertFalse(other, check.isFinishing());
            type(check, other);
            assertEquals("手机号错误，请重新输入", Harness.toast());
        }
        assertTrue(check.isFinishing());
        // No miss cleared any of the lock settings.
        assertTrue(MMKVUtil.get().getBoolean("IS_FINGER_PRINT"));
        assertTrue(MMKVUtil.get().getBoolean("IS_GESTURE_PWD"));
        assertEquals("0,4,8,7", MMKVUtil.get().getString("gesture_key"));
    }
}
