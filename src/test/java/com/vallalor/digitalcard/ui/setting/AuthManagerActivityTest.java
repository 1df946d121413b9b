/*
 * Tests the authorization records reached from settings. AUTH_LIST is seeded with two records: one
 * for the test server's relying party, whose code asked for two types but whose stored
 * presentation holds one, and one for the home app's DID. The test opens record 0 and checks that
 * only the shared type is listed, deletes it after confirming, and checks the list shrinks. It
 * then opens the remaining home-app record and checks that deleting it is refused with a toast and
 * no dialog. openRecord turns the tapped row's intent into an AuthInfoActivity, and records()
 * reads AUTH_LIST back.
 */
package com.vallalor.digitalcard.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.AuthListBean;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The past authorizations listed from settings, one reviewed and deleted, the home app's kept. */
@RunWith(RobolectricTestRunner.class)
public class AuthManagerActivityTest {
    /**
     * The record under this DID is the one the info page refuses to delete.
     */
    private static final String HOME_APP_DID =
            "did:acftuid:1:ee20100aaeaa63fd0a6b45d1af014b90bfa8892c7ca33fbbce9b1fc7fc7fc3b3:version1.0";

    @Test
    public void pastAuthorizationIsReviewedAndDeletedButTheHomeAppsIsKept() {
        Harness.init();
        // as the consent page records them: the code asked for two types, the presentation held one
        AuthListBean shared = new AuthListBean(Harness.server().relyingPartyDid(), "PhoneNumberCredential|MembersCredential");
        shared.setAppName("示例应用");
        shared.setMsg("示例应用申请获取您的数字身份信息，用于登录。");
        shared.setAuthDate(System.currentTimeMillis());
        shared.setStatus(1);
        shared.setAuthCode("PhoneNumberCredential&!MembersCredential");
        // The presentation holds a single credential type, which is why the info list shows one
        // row although two types were requested.
        shared.setVp("{\"verifiableCredential\":[{\"type\":[\"VerifiableCredential\",\"PhoneNumberCredential\"]}]}");
        AuthListBean home = new AuthListBean(HOME_APP_DID, "MembersCredential|WorkerMembersCredential");
        home.setAppName("职工之家");
        // The list order sets the positions: index 0 is the shared record and index 1 is the home
        // app's.
        MMKVUtil.get().setString("AUTH_LIST", GsonUtils.toJson(Arrays.asList(shared, home)));

        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AuthManagerActivity manager = Harness.open(setting, R.id.auth_manager, AuthManagerActivity.class);
        RecyclerView list = manager.findViewById(R.id.auth_rv);
        assertEquals(2, list.getAdapter().getItemCount());

        AuthInfoActivity info = openRecord(manager, 0);
        assertEquals("示例应用", ((TextView) info.findViewById(R.id.app_name_tv)).getText().toString());
        assertEquals(shared.getMsg(), ((TextView) info.findViewById(R.id.info_tv)).getText().toString());
        assertEquals("only the type that was shared", 1,
                ((RecyclerView) info.findViewById(R.id.info_rv)).getAdapter().getItemCount());
        info.findViewById(R.id.cancel_btn).performClick();
        // Confirms the deletion dialog that the cancel button opened.
        Harness.click(info, "确认");
        assertTrue(info.isFinishing());
        assertEquals(1, records().size());
        assertEquals(HOME_APP_DID, records().get(0).getDid());
        // Lets the manager's list refresh from the shortened store before counting.
        Harness.settle(100);
        assertEquals(1, list.getAdapter().getItemCount());

        AuthInfoActivity kept = openRecord(manager, 0);
        Harness.settle(1000);
        kept.findViewById(R.id.cancel_btn).performClick();
        Harness.settle(50);
        assertEquals("职工之家授权不能删除！", Harness.toast());
        // Refusal happens before any confirmation dialog is shown.
        assertNull(Harness.text(kept, "是否删除授权？"));
        // Refusal keeps the info page open.
        assertFalse(kept.isFinishing());
        assertEquals(1, records().size());
    }

    private static AuthInfoActivity openRecord(AuthManagerActivity manager, int position) {
        // Discards earlier intents so exactly one, the tap's, is counted.
        Harness.startedIntents();
        RecyclerView list = manager.findViewById(R.id.auth_rv);
        list.measure(0, 0);
        // Without a measure and layout pass the RecyclerView binds no children, and
        // findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        List<Intent> started = Harness.startedIntents();
        assertEquals(1, started.size());
        // The -1 default makes a missing index extra fail the check.
        assertEquals(position, started.get(0).getIntExtra("index", -1));
        // Robolectric does not launch started activities, so the captured intent is used to build
        // one.
        return Robolectric.buildActivity(AuthInfoActivity.class, started.get(0)).setup().get();
    }

    private static List<AuthListBean> records() {
        // The anonymous TypeToken subclass keeps the List element type, which Gson needs to build
        // AuthListBean items.
        return GsonUtils.fromJson(MMKVUtil.get().getString("AUTH_LIST"), new TypeToken<List<AuthListBean>>() {
        }.getType());
    }
}
