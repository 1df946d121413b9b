/*
 * Robolectric tests of the member and registered-user credentials, which are applied for from the
 * home's 会员 tile or a card's update and go through InputIdActivity (from "main", type 1), the ID
 * form with its date picker, and FaceAuthActivity's result screen. setUp and tearDown save and
 * restore the JVM's default time zone and set and clear the dc.face.image property. localHour
 * moves that zone so the local clock reads near a chosen hour, which lets the tests land inside or
 * outside the 08:00-17:00 window. The tests cover a successful application, the window together
 * with a renewal that replaces the credential, and an older member credential that prompts an
 * update.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.ui.main.CardMainActivityTest;
import com.vallalor.digitalcard.ui.main.apply.FaceAuthActivity;
import com.vallalor.digitalcard.ui.main.apply.InputIdActivity;
import com.vallalor.digitalcard.view.CredentialView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.IssuingServer;

/** The member / registered-user credential from the home's tile or card, through ID and face checks. */
@RunWith(RobolectricTestRunner.class)
public class DigitalLicenseFragmentMemberTest {

    /**
     * The default zone before the test; localHour changes it for the whole JVM, so tearDown must
     * put it back.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        System.setProperty("dc.face.image", Harness.picture().getPath());
    }

    @After
    public void tearDown() {
        // Waits for the test's background tasks first, so none is still running when the shared
        // zone and property are reset.
        Harness.awaitTasks();
        TimeZone.setDefault(zone);
        System.clearProperty("dc.face.image");
    }

    /** Puts the device's clock at about this hour of the day (by its time zone). */
    private static void localHour(int hour) {
        // Finds the zone offset that maps the current UTC time of day to the target hour, kept
        // within half a day either way. Example: UTC 15:00 and hour 9 give 32,400,000 − 54,000,000
        // = −21,600,000, floorMod day 64,800,000 (18 h), which is more than 12 h, so −21,600,000,
        // which is GMT-06:00 and reads 09:00 there.
        long day = 86_400_000L;
        long offset = Math.floorMod(hour * 3_600_000L - System.currentTimeMillis() % day, day);
        if (offset > day / 2) {
            offset -= day;
        }
        // Integer division truncates toward zero and drops the seconds, so the local time is only
        // near the target hour, not exactly on it.
        long minutes = offset / 60_000;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
    }

    /**
     * Turns off the recommendation flag, waits a fixed 1500 ms for the first sync, and then drains
     * the intents started during launch, so that a later getNextStartedActivity only sees intents
     * the test causes.
     */
    private static CardMainActivity home() {
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", false);
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        Harness.settle(1500);
        Harness.startedIntents();
        return main;
    }

    /** The ID entry as a person fills it in for an ID card valid 10 years from 2020-01-15, then 下一步. */
    private static void enterId(InputIdActivity input, String name, String idNumber) {
        // A null name leaves both fields as the screen filled them, which the renewal uses because
        // its name field is locked.
        if (name != null) {
            ((EditText) input.findViewById(R.id.name_et)).setText(name);
            ((EditText) input.findViewById(R.id.number_et)).setText(idNumber);
        }
        ((RadioButton) input.findViewById(R.id.date_btn2)).setChecked(true);
        // The start-date field opens a DatePickerDialog; idling the main looper lets it show
        // before it is fetched as the latest dialog.
        input.findViewById(R.id.start_date_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are 0-based, so 0 is January.
        picker.updateDate(2020, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle(900);
        input.findViewById(R.id.next_btn).performClick();
    }

    /** The result screen InputIdActivity opens once the ID and face checks pass. */
    private static FaceAuthActivity faceResult(InputIdActivity input) {
        // InputIdActivity starts the result screen only after both checks, so the test waits for
        // that intent and then builds the activity from it with its extras.
        Harness.await("the face check", () -> shadowOf(input).peekNextStartedActivity() != null);
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(FaceAuthActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FaceAuthActivity.class, next).setup().get();
    }

    /**
     * Also checks that the caller marked the start as coming from main with type 1; a missing type
     * would read as 0.
     */
    private static InputIdActivity inputFrom(CardMainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InputIdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("main", next.getStringExtra("from"));
        assertEquals(1, next.getIntExtra("type", 0));
        return Robolectric.buildActivity(InputIdActivity.class, next).setup().get();
    }

    /**
     * Matches the full type string exactly and keeps the wallet's order, without sorting.
     */
    private static List<LocalVcBean> held(String type) {
        List<LocalVcBean> held = new ArrayList<>();
        for (LocalVcBean vc : App.get().getLocalCredentialList()) {
            if (vc.getVcType().equals("VerifiableCredential," + type)) {
                held.add(vc);
            }
        }
        return held;
    }

    @Test
    public void memberTileLeadsThroughTheFaceCheckToTheSyncedMemberCredential() {
        // Noon lies inside the 08:00-17:00 window, so the tile goes on to the ID form.
        localHour(12);
        String did = Harness.createCard().getCurrentDID().getDid();
        CardMainActivity main = home();
        CardMainActivityTest.clickTile(main, "会员");
        InputIdActivity input = inputFrom(main);
        enterId(input, "张三", "110101199003074514");

        FaceAuthActivity result = faceResult(input);
        TextView tips = result.findViewById(R.id.tips_tv);
        Harness.await("the synced member credential", () -> tips.getText().toString().contains("已为您签发会员数字身份证明"));
        assertEquals("申领成功", ((TextView) result.findViewById(R.id.state_tv)).getText().toString());
        assertEquals(1, held("MembersCredential").size());
        assertTrue(held("MembersCredential").get(0).getVcData().contains("110101199003074514"));
        // The credential must also exist on the server, not only in the wallet.
        assertEquals(1, Harness.server().credentialsOf(did, "MembersCredential").size());

        // 完成 goes back to the home, which refreshes and shows the member card and name.
        Harness.click(result, "完成");
        assertTrue(result.isFinishing());
        Harness.await("the member on the home", () -> "张三".contentEquals(((TextView) main.findViewById(R.id.real_name_tv)).getText())
                && CardMainActivityTest.credentialViews(main, 0).size() == 1);
        // Once the member credential is held, the home no longer shows the 会员 tile.
        assertNull(Harness.text(main, "会员"));
    }

    /** Member checks run from 08:00 to 17:00: outside them the tile and the card's update only explain so. */
    @Test
    public void memberChecksOnlyBetweenEightAndFiveAndRenewalReplacesTheCredential() {
        IssuingServer server = Harness.server();
        // 20:00 is outside the window, so the tile only shows the notice and starts nothing.
        localHour(20);
        String did = Harness.createCard().getCurrentDID().getDid();
        CardMainActivity main = home();
        CardMainActivityTest.clickTile(main, "会员");
        assertNotNull(Harness.text(main, "      您好！会员凭证激活时间为每日08:00-17:00，请您在该时段内提交身份信息进行核验，感谢理解！"));
        assertNull(shadowOf(main).getNextStartedActivity());
        Harness.click(main, "关闭");

        Map<String, String> content = new LinkedHashMap<>();
        content.put("name", "李四");
        content.put("idNumber", "110101198805126326");
        // A registered-user credential granted on the server; the pull-to-refresh below syncs it
        // to the wallet.
        String old = server.grantCredential(did, "WorkerMembersCredential", content, new Date(), null);
        CardMainActivityTest.pull(main.findViewById(R.id.list));
        Harness.await("the registered-user card", () -> {
            List<CredentialView> cards = CardMainActivityTest.credentialViews(main, 0);
            // The card is recognised by the overview template it loads for
            // WorkerMembersCredential.
            return cards.size() == 1 && shadowOf(cards.get(0)).getLastLoadedUrl().endsWith("/WorkerMembersCredential/overview.html");
        });
        CredentialView card = CardMainActivityTest.credentialViews(main, 0).get(0);
        // updata is the method name on the page bridge as written.
        CardMainActivityTest.callPage(card, "updata");
        assertNotNull(Harness.text(main, "      您好！注册用户凭证更新时间为每日08:00-17:00，请您在该时段内提交身份信息进行核验，感谢理解！"));
        assertNull(shadowOf(main).getNextStartedActivity());
        Harness.click(main, "关闭");

        // 09:00 is inside the window, so the same update now asks for confirmation with 更新.
        localHour(9);
        CardMainActivityTest.callPage(card, "updata");
        Harness.click(main, "更新");
        InputIdActivity input = inputFrom(main);
        // On renewal the name comes locked from the held credential, so enterId is passed nulls
        // and only picks the validity dates.
        assertFalse(input.findViewById(R.id.name_et).isEnabled());
        enterId(input, null, null);
        FaceAuthActivity result = faceResult(input);
        TextView tips = result.findViewById(R.id.tips_tv);
        Harness.await("the renewed registered-user credential", () -> tips.getText().toString().contains("已为您签发注册用户数字身份证明"));
        assertEquals(1, held("WorkerMembersCredential").size());
        assertFalse(held("WorkerMembersCredential").get(0).getVcId().equals(old));
        // The server must report status 3 for the replaced credential's id, and the wallet must
        // hold only the new one.
        assertEquals(3, server.status(old));
    }

    /** A member credential from before the work fields existed asks for the update, with the holder's name and number. */
    @Test
    public void memberCredentialLackingTheWorkFieldsPromptsTheUpdate() {
        String did = Harness.createCard().getCurrentDID().getDid();
        Map<String, String> content = new LinkedHashMap<>();
        content.put("name", "张三");
        content.put("idNumber", "110101199003074514");
        // The content has no occupationType or platformCompany, unlike the member credential
        // granted in the new-worker test.
        Harness.server().grantCredential(did, "MembersCredential", content, new Date(), null);
        CardMainActivity main = home();
        Harness.await("the update prompt", () -> Harness.text(main, "凭证信息需要更新") != null);
        // Drains earlier intents so the next one read is the one started by 去更新.
        Harness.startedIntents();
        Harness.click(main, "去更新");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InputIdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", next.getStringExtra("name"));
        assertEquals("110101199003074514", next.getStringExtra("idNum"));
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
