/*
 * Runs the member application as the certificate tab's apply tile starts it, with "from" set to
 * "main" and "type" 1. fromTile() opens InputIdActivity with those extras, fillIn() enters name,
 * number, a ten-year validity and its start date; the first test follows the next screen to
 * FaceAuthActivity and checks the member credential on the server and in the local list, the
 * second checks the local check-digit refusal and the server's refusal of an identity the register
 * lacks. The face picture property and test cards are reset after each test.
 */
package com.vallalor.digitalcard.ui.main.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.UserIdentityBean;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.IssuingServer;

/**
 * The member application as the apply tile of the certificate tab starts it (from "main", type 1):
 * ID entry, real-name check and face picture, then the result page's identity check and sync.
 */
@RunWith(RobolectricTestRunner.class)
public class InputIdActivityTest {

    @After
    public void tearDown() {
        // The face picture is read from this property; clearing it keeps it from reaching later
        // tests in the same JVM.
        System.clearProperty("dc.face.image");
        TestCards.reset();
    }

    private static InputIdActivity fromTile() {
        // These extras are the ones FaceAuthActivity is checked to receive unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputIdActivity.class)
                .putExtra("from", "main")
                .putExtra("type", 1);
        return Robolectric.buildActivity(InputIdActivity.class, intent).setup().get();
    }

    /** Name, number, a 10-year validity and its start date chosen through the date picker. */
    private static void fillIn(InputIdActivity activity, String name, String idNumber) {
        ((EditText) activity.findViewById(R.id.name_et)).setText(name);
        ((EditText) activity.findViewById(R.id.number_et)).setText(idNumber);
        ((RadioButton) activity.findViewById(R.id.date_btn2)).setChecked(true);
        activity.findViewById(R.id.start_date_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months start at 0, so this is 15 January 2020; with the ten-year option the end date
        // becomes 2030-01-15.
        picker.updateDate(2020, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picked date reach the start and end date fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the tile to FaceAuthSuccessFragment with a token, the member credential issued and synced. */
    @Test
    public void memberApplicationFromTheTileSyncsTheMemberCredential() {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        System.setProperty("dc.face.image", Harness.picture().getPath());
        Harness.startedIntents();
        InputIdActivity input = fromTile();
        fillIn(input, "张三", "110101199003074514");
        // The end date is the start date plus the chosen ten years.
        assertEquals("2030-01-15", ((TextView) input.findViewById(R.id.end_date_tv)).getText().toString());
        input.findViewById(R.id.next_btn).performClick();
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity to take
        // just after.
        Harness.await("the result page", () -> shadowOf(input).peekNextStartedActivity() != null);
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(FaceAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("main", next.getStringExtra("from"));
        assertEquals(1, next.getIntExtra("type", 0));
        UserIdentityBean info = (UserIdentityBean) next.getSerializableExtra("info");
        // A non-empty token shows the real-name check passed before the face step.
        assertFalse(info.getToken().isEmpty());
        assertEquals("110101199003074514", info.getIdCode());
        assertTrue(input.isFinishing());
        // FaceAuthActivity is built from the intent InputIdActivity started, so it gets the
        // token-bearing info.
        FaceAuthActivity result = Robolectric.buildActivity(FaceAuthActivity.class, next).setup().get();
        TextView tips = result.findViewById(R.id.tips_tv);
        Harness.await("the synced member credential", () -> tips.getText().toString().contains("已为您签发会员数字身份证明"));
        assertEquals("申领成功", ((TextView) result.findViewById(R.id.state_tv)).getText().toString());
        assertEquals(1, server.credentialsOf(did, "MembersCredential").size());
        // The credential counts as synced only if one of the member type carries the entered ID
        // number.
        boolean synced = false;
        for (LocalVcBean vc : App.get().getLocalCredentialList()) {
            synced |= vc.getVcType().equals(LocalCredentialEnums.VC_MEMBERS_TYPE.getValue()) && vc.getVcData().contains("110101199003074514");
        }
        assertTrue(synced);
    }

    /** A number failing the local checks never leaves the screen; one the register lacks is refused by the server. */
    @Test
    public void refusesInvalidIdNumbersWithTheirMessages() {
        Harness.init();
        InputIdActivity input = fromTile();
        // Same digits as the valid number but a last digit of 5, so the local check-digit test
        // refuses it.
        fillIn(input, "张三", "110101199003074515");
        input.findViewById(R.id.next_btn).performClick();
        Harness.settle(300);
        assertEquals("最后一位校验码错误", Harness.toast());

        ((EditText) input.findViewById(R.id.name_et)).setText("李四");
        ((EditText) input.findViewById(R.id.number_et)).setText("110101199003074514");
        // With the earlier 300 ms this passes the 800 ms in which a second click on the same
        // button counts as a double tap.
        Harness.settle(900);
        input.findViewById(R.id.next_btn).performClick();
        Harness.await("the server's answer", () -> "身份信息核验未通过".equals(Harness.toast()));
        // No next screen was started and the form stays open after the server's refusal.
        assertNull(shadowOf(input).getNextStartedActivity());
        assertFalse(input.isFinishing());
    }
}
