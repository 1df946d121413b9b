/*
 * Checks the DID screen reached from the privacy screen's DID row. A wrong card password leaves
 * the DID row hidden and shows an error toast. The right password hides the password form and
 * shows the DID row. The copy icon then puts the card's current DID on the clipboard. The password
 * is stored as the SM3 hash of its digits, the same form the test writes to CARD_PWD.
 */
package com.vallalor.digitalcard.ui.setting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.hutool.crypto.SmUtil;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card password shows the DID, which is then copied. */
@RunWith(RobolectricTestRunner.class)
public class MineDidActivityTest {

    @After
    public void tearDown() {
        // Drops the card created by the test and empties the stored password, so later tests start
        // without either.
        TestCards.reset();
        MMKVUtil.get().setString("CARD_PWD", "");
    }

    @Test
    public void cardPasswordShowsTheDidAndCopiesIt() throws InterruptedException {
        Harness.init();
        // The DID expected on the clipboard at the end of the test.
        String did = TestCards.create().getCurrentDID().getDid();
        // the card password as a change of password stores it
        MMKVUtil.get().setString("CARD_PWD", SmUtil.sm3("2580"));
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        MineDidActivity mine = Harness.open(privacy, R.id.did_ll, MineDidActivity.class);
        EditText pwd = mine.findViewById(R.id.pwd_et);
        View next = mine.findViewById(R.id.next_btn);

        // 2581 differs from the stored 2580 in its last digit, so the press must be refused.
        pwd.setText("2581");
        next.performClick();
        assertEquals("密码错误请重试！", Harness.toast());
        // The DID row stays GONE after a refused password.
        assertEquals(View.GONE, mine.findViewById(R.id.did_ll).getVisibility());

        Thread.sleep(800); // presses less than 800 ms apart count once
        pwd.setText("2580");
        next.performClick();
        assertEquals(View.GONE, mine.findViewById(R.id.input_pwd_ll).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.did_ll).getVisibility());

        mine.findViewById(R.id.copy_iv).performClick();
        // Runs the posted work so the clipboard write and the toast are done before they are
        // checked.
        shadowOf(getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item must hold exactly the card's current DID string.
        assertEquals(did, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", Harness.toast());
    }
}
