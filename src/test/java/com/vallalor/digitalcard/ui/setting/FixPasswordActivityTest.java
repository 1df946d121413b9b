/*
 * Tests changing the card password. The first test creates a card and recovers the old password
 * from CARD_ENCRYPT_PWD, then reads the plaintext card data as a baseline. It opens the page from
 * the privacy settings and passes the first step, then saves "2580". It then checks four things:
 * the success toast, the SM3 hash in CARD_PWD, the re-encrypted stored password, and the same
 * plaintext under the new password. The second test opens the page directly at the confirm step.
 * It shows that each invalid entry, and card data that does not decrypt, leaves every stored value
 * unchanged. tearDown resets the card and empties CARD_PWD because the MMKV store outlives each
 * test.
 */
package com.vallalor.digitalcard.ui.setting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.SmUtil;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Changing the card password re-encrypts the private card data under the new one. */
@RunWith(RobolectricTestRunner.class)
public class FixPasswordActivityTest {

    @After
    public void tearDown() {
        TestCards.reset();
        MMKVUtil.get().setString("CARD_PWD", "");
    }

    /** The private card data (the mnemonic JSON) as the given password opens it. */
    private static String privateInfo(String pwd) {
        // ISO-8859-1 maps each char of the stored string to exactly one byte, which recovers the
        // ciphertext bytes.
        byte[] data = MMKVUtil.get().getString("CARD_PRIVATE_INFO").getBytes(StandardCharsets.ISO_8859_1);
        // The SM4 key comes from EncryptUtil.bySHA1 of the password, and the decrypted bytes are
        // read as UTF-8.
        return StrUtil.utf8Str(SmUtil.sm4(EncryptUtil.bySHA1(pwd)).decrypt(data));
    }

    /** Types both fields and presses the button; presses less than 800 ms apart count once. */
    private static void save(FixPasswordActivity fix, String newPwd, String confirmPwd) throws InterruptedException {
        // Sleeping before typing means a call made just after the previous press still counts.
        Thread.sleep(800);
        ((EditText) fix.findViewById(R.id.new_pass)).setText(newPwd);
        ((EditText) fix.findViewById(R.id.confirm_pass)).setText(confirmPwd);
        fix.findViewById(R.id.save).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void newPasswordReEncryptsTheCardData() throws InterruptedException {
        Harness.createCard();
        // The old password is recovered from its encrypted form so the card data can be opened
        // before the change.
        String oldPwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        // The plaintext kept here is compared after the change to prove only the encryption
        // changed.
        String info = privateInfo(oldPwd);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        FixPasswordActivity fix = Harness.open(privacy, R.id.fix_password, FixPasswordActivity.class);
        TextView label = fix.findViewById(R.id.save_btn);
        assertEquals("更改密码", label.getText().toString());

        // without fingerprint or gesture the stored password opens the second step
        fix.findViewById(R.id.save).performClick();
        shadowOf(getMainLooper()).idle();
        // The label change and the visible password fields show that the second step is open.
        assertEquals("确认修改", label.getText().toString());
        assertEquals(View.VISIBLE, fix.findViewById(R.id.password_ll).getVisibility());
        save(fix, "2580", "2580");

        assertEquals("密码修改成功", Harness.toast());
        assertTrue(fix.isFinishing());
        // CARD_PWD stores the SM3 hash of the new password, not the password itself.
        assertEquals(SmUtil.sm3("2580"), MMKVUtil.get().getString("CARD_PWD"));
        assertEquals("2580", FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD")));
        // The same plaintext opens under the new password, so the data was re-encrypted rather
        // than replaced.
        assertEquals(info, privateInfo("2580"));
    }

    /** Empty, unequal or short entries, and card data the old password does not open, change nothing. */
    @Test
    public void passwordChecksRefuseAndKeepEverything() throws InterruptedException {
        Harness.init();
        TestCards.create();
        String encryptPwd = MMKVUtil.get().getString("CARD_ENCRYPT_PWD");
        String oldPwd = FingerPrintUtil.getInstance().decrypt(encryptPwd);
        String info = privateInfo(oldPwd);
        // An extra "from" of 1 skips the first step, so the page starts at the confirm label.
        FixPasswordActivity fix = Robolectric.buildActivity(FixPasswordActivity.class, new Intent().putExtra("from", 1))
                .setup().get();
        assertEquals("确认修改", ((TextView) fix.findViewById(R.id.save_btn)).getText().toString());

        save(fix, "2580", "");
        assertEquals("请将密码全部填写！", Harness.toast());
        save(fix, "2580", "2581");
        assertEquals("密码不一致！", Harness.toast());
        save(fix, "258", "258");
        assertEquals("密码长度需是4位", Harness.toast());
        assertFalse(fix.isFinishing());
        // After the three refused entries, the hash, the encrypted password and the card data are
        // all as they were.
        assertEquals("", MMKVUtil.get().getString("CARD_PWD"));
        assertEquals(encryptPwd, MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        assertEquals(info, privateInfo(oldPwd));

        // "2580" passes every earlier check, so replacing the card data makes decryption with the
        // old password the only cause of the failure below.
        MMKVUtil.get().setString("CARD_PRIVATE_INFO", "not the card data");
        save(fix, "2580", "2580");
        assertEquals("修改失败", Harness.toast());
        assertFalse(fix.isFinishing());
        assertEquals("", MMKVUtil.get().getString("CARD_PWD"));
        // A failed re-encryption stores neither the new hash nor the new encrypted password.
        assertEquals(encryptPwd, MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
    }
}
