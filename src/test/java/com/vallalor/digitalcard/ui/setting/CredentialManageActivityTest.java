/*
 * Tests credential deletion from settings against the test issuing server. The server grants a
 * member credential, a phone credential, an honour, a coupon set to status 3, and a benefit
 * credential whose validity ended a day ago. home() syncs them, and the test waits until three
 * types exist locally. Deleting the member and phone credentials is refused with a dialog.
 * Deleting the honour removes it locally, sets its server status to 3 and adds a history entry
 * with status 3. The history page lists the honour and the expired benefit, and clearing it
 * empties the stored history and also deletes the expired credential on the server. rows, delete
 * and history read the page's adapter and the stored DELETE_VC_LIST.
 */
package com.vallalor.digitalcard.ui.setting;

import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.home;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.local;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.bean.MemberCardBean;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.IssuingServer;

/** Deleting credentials from the settings, the protected ones refused, and clearing the deletion history. */
@RunWith(RobolectricTestRunner.class)
public class CredentialManageActivityTest {

    /**
     * Milliseconds in one day, used to date the expired credential.
     */
    private static final long DAY = 86_400_000L;

    @Test
    public void deletedCredentialGoesToTheHistoryWhichClearsAlsoOnTheServer() {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        Map<String, String> member = new LinkedHashMap<>();
        member.put("name", "李四");
        member.put("idNumber", "110101198805126326");
        String memberId = server.grantCredential(did, "WorkerMembersCredential", member, new Date(), null);
        Map<String, String> phone = new LinkedHashMap<>();
        phone.put("mobileNumber", "13800138000");
        phone.put("effectiveStartTime", "2025-01-01");
        phone.put("effectiveEndTime", "2025-03-01");
        String phoneId = server.grantCredential(did, "PhoneNumberCredential", phone, new Date(), null);
        String honourId = server.grantHonour(did, "李四", "100");
        String couponId = server.grantCoupon(did);
        // Status 3 is the value the server shows below for the deleted honour, and 2 for the kept
        // credentials.
        server.setStatus(couponId, 3);
        Map<String, String> coupon = new LinkedHashMap<>();
        coupon.put("BenefitName", "清凉礼包");
        String expiredId = server.grantCredential(did, "ChengduBenefit01", coupon,
                new Date(System.currentTimeMillis() - 2 * DAY), new Date(System.currentTimeMillis() - DAY));
        home();
        // Waits until each of the three types has exactly one local copy.
        Harness.await("the synced credentials", () -> local("DonationCertificate").size() == 1
                && local("PhoneNumberCredential").size() == 1 && local("WorkerMembersCredential").size() == 1);
        Harness.awaitTasks();

        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Activity manage = Harness.open(settings, R.id.manage_ll, CredentialManageActivity.class);
        delete(manage, "WorkerMembersCredential");
        assertNotNull(Harness.text(manage, "会员/注册用户工会数字身份\n不可删除！"));
        Harness.click(manage, "确认");
        delete(manage, "PhoneNumberCredential");
        assertNotNull(Harness.text(manage, "手机号码数字凭证\n不可删除！"));
        Harness.click(manage, "确认");

        // Switches the page to its honour tab so that row can be found.
        manage.findViewById(R.id.honor_rb).performClick();
        delete(manage, "DonationCertificate");
        Harness.click(manage, "是");
        Harness.await("the honour deleted", () -> local("DonationCertificate").isEmpty());
        assertEquals(3, server.status(honourId));
        assertEquals(2, server.status(memberId));
        assertEquals(2, server.status(phoneId));
        // The newest history entry is the honour, recorded with status 3.
        assertEquals(3, history().get(history().size() - 1).getStatus());

        Activity historyPage = Harness.open(manage, R.id.right_title, DeleteHistoryActivity.class);
        historyPage.findViewById(R.id.honor_rb).performClick();
        assertEquals(honourId, rows(historyPage).get(0).getVcId());
        historyPage.findViewById(R.id.welfare_rb).performClick();
        // On the welfare tab the first row is the expired benefit credential.
        assertEquals(expiredId, rows(historyPage).get(0).getVcId());
        Harness.click(historyPage, "清空");
        Harness.click(historyPage, "是");
        assertTrue(history().isEmpty());
        // With the history cleared, the page shows its empty view.
        assertEquals(View.VISIBLE, historyPage.findViewById(R.id.empty_ll).getVisibility());
        // the expired coupon, still live on the server, is deleted there too
        Harness.await("the expired coupon deleted", () -> server.status(expiredId) == 3);
        Harness.awaitTasks();
    }

    private static List<MemberCardBean> rows(Activity activity) {
        Harness.settle(100);
        // Settles first so the adapter holds the current rows, then reads the adapter's backing
        // list through an unchecked cast.
        return ((BaseQuickAdapter<MemberCardBean, ?>) ((RecyclerView) activity.findViewById(R.id.credential_rv)).getAdapter()).getData();
    }

    /** Taps the delete area of the row of this credential type. */
    private static void delete(Activity manage, String type) {
        List<MemberCardBean> rows = rows(manage);
        for (int i = 0; i < rows.size(); i++) {
            // Row types are comma-joined with the specific type last, and the leading comma keeps
            // a match exact: ",WorkerMembersCredential" does not end with ",MembersCredential".
            if (rows.get(i).getVcType().endsWith("," + type)) {
                RecyclerView list = manage.findViewById(R.id.credential_rv);
                // The click goes to the row's delete area, not the row itself.
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.delete_ll).performClick();
                Harness.settle(100);
                return;
            }
        }
        // Fails the test when no row has the type, instead of returning silently.
        throw new AssertionError("no row of " + type);
    }

    private static List<LocalVcBean> history() {
        // The TypeToken keeps the LocalVcBean element type for Gson.
        return GsonUtils.fromJson(MMKVUtil.get().getString("DELETE_VC_LIST"), new TypeToken<List<LocalVcBean>>() {
        }.getType());
    }
}
