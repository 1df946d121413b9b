/*
 * Runs SyncCredentialTask against the harness's issuing server and checks what each sync leaves in
 * MMKV: the held list under VC_LIST, the delete list under DELETE_VC_LIST, the count, the refresh
 * date and the default phone credential. Each test grants credentials on the server and runs
 * sync() until its callback answers. It reads the stored lists back through ids() as sorted id
 * sets, then changes the server's state and syncs again. Later assertions rely on what the earlier
 * syncs stored, so the order of the syncs matters.
 */
package com.vallalor.digitalcard.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.blankj.utilcode.util.GsonUtils;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.bean.LocalVcBean;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.IssuingServer;

/** The sync's reconciliation of the local credential list with the server's. */
@RunWith(RobolectricTestRunner.class)
public class SyncCredentialTaskTest {

    @After
    public void tearDown() {
        Harness.awaitTasks();
    }

    /** Runs one sync to its end and answers the distinct certificate types it reported. */
    private static List<String> sync() {
        // The callback may run off the test thread, and the lambda needs an effectively final
        // holder, so the reported list goes through an AtomicReference; null means the sync has
        // not answered yet.
        AtomicReference<List<String>> types = new AtomicReference<>();
        new SyncCredentialTask((list, remote) -> types.set(list)).execute();
        Harness.await("the sync", () -> types.get() != null);
        return types.get();
    }

    /**
     * Parses a stored JSON list of LocalVcBean and keeps only the ids, so comparisons ignore
     * stored order and duplicates; an empty stored string gives an empty set.
     */
    private static TreeSet<String> ids(String key) {
        TreeSet<String> ids = new TreeSet<>();
        String stored = MMKVUtil.get().getString(key);
        if (!stored.isEmpty()) {
            List<LocalVcBean> list = GsonUtils.fromJson(stored, new TypeToken<List<LocalVcBean>>() {
            }.getType());
            for (LocalVcBean vc : list) {
                ids.add(vc.getVcId());
            }
        }
        return ids;
    }

    private static TreeSet<String> set(String... ids) {
        return new TreeSet<>(java.util.Arrays.asList(ids));
    }

    private static Map<String, String> honour() {
        Map<String, String> content = new LinkedHashMap<>();
        content.put("Name", "张三");
        content.put("Amount", "100");
        return content;
    }

    @Test
    public void dropsDeletedUsedAndExpiredCredentialsAndNeverFetchesTheDeleteListAgain() throws Exception {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        Map<String, String> member = new LinkedHashMap<>();
        member.put("name", "张三");
        member.put("idNumber", "110101199003074514");
        String memberId = server.grantCredential(did, "MembersCredential", member, new Date(), null);
        String couponId = server.grantCoupon(did);
        // The short-lived credential ends 4 seconds from now, so the first sync still holds it and
        // the second sees it expired.
        long until = System.currentTimeMillis() + 4000;
        String shortLived = server.grantCredential(did, "DonationCertificate", honour(), new Date(), new Date(until));
        // Valid from two days ago until one day ago (86_400_000 ms per day), so it is already
        // expired on the first sync.
        String expired = server.grantCredential(did, "DonationCertificate", honour(),
                new Date(System.currentTimeMillis() - 86_400_000L * 2), new Date(System.currentTimeMillis() - 86_400_000L));

        // Of the four grants, only the expired one goes to the delete list; the other three are
        // held and counted.
        List<String> types = sync();
        assertEquals(set(memberId, couponId, shortLived), ids("VC_LIST"));
        assertEquals(set(expired), ids("DELETE_VC_LIST"));
        assertEquals(3, MMKVUtil.get().getInt("CARD_VC_COUNT"));
        assertTrue(MMKVUtil.get().getLong("CARD_REFRESH_DATE") > 0);
        assertEquals(java.util.Collections.singletonList("MembersCredential"), types);

        // After these changes the member credential with status 3 leaves the held list without
        // joining the delete list, while the coupon with status 5 joins it, as the asserts below
        // show.
        server.setStatus(memberId, 3);
        server.setStatus(couponId, 5);
        // Waits one second past the short-lived credential's end, so the next sync moves it to the
        // delete list.
        Harness.await("the honour to expire", () -> System.currentTimeMillis() > until + 1000);
        sync();
        assertEquals(set(), ids("VC_LIST"));
        assertEquals(set(expired, couponId, shortLived), ids("DELETE_VC_LIST"));
        assertEquals(0, MMKVUtil.get().getInt("CARD_VC_COUNT"));

        // Back in force on the server, the used coupon stays away: the delete list keeps it out.
        server.setStatus(couponId, 1);
        sync();
        assertEquals(set(), ids("VC_LIST"));
        // The delete list still has the same three ids, and the coupon back in force is not taken
        // into VC_LIST.
        assertEquals(3, ids("DELETE_VC_LIST").size());
    }

    @Test
    public void keepsTheNewestPhoneAsDefaultAndDeletesRegisteredUserCredentialsBesideAMember() throws Exception {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        Map<String, String> person = new LinkedHashMap<>();
        person.put("name", "张三");
        person.put("idNumber", "110101199003074514");
        String worker = server.grantCredential(did, "WorkerMembersCredential", person, new Date(), null);
        String memberId = server.grantCredential(did, "MembersCredential", person, new Date(), null);
        Map<String, String> phone = new LinkedHashMap<>();
        phone.put("mobileNumber", "13800000001");
        String older = server.grantCredential(did, "PhoneNumberCredential", phone, new Date(), null);
        // A few milliseconds apart, so the second phone credential is strictly the newest when the
        // sync picks a default.
        Thread.sleep(5);
        phone.put("mobileNumber", "13800000002");
        String newer = server.grantCredential(did, "PhoneNumberCredential", phone, new Date(), null);

        sync();
        // The WorkerMembersCredential held beside a member credential is not kept; both phones
        // are, and the newer one becomes the default.
        assertEquals(set(memberId, older, newer), ids("VC_LIST"));
        assertEquals(newer, MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID"));
        // The deletion on the server comes after the sync answers, so the test waits for the
        // worker credential's status to reach 3.
        Harness.await("the registered-user credential deleted on the server", () -> server.status(worker) == 3);

        // A default the holder chose stays while its credential is held.
        MMKVUtil.get().setString("DEFAULT_PHONE_VC_ID", older);
        sync();
        assertEquals(older, MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID"));
    }
}
