/*
 * A test of applying for the new-forms-worker credential, together with static helpers that other
 * tests in this package reuse. The test grants a member credential with occupation fields and
 * opens the home. It checks that the 新就业形态劳动者 tile opens ApplyWorkerDialog instead of a screen,
 * that the agreement link starts AgreementActivity with the template URL, and that 同意并申领 only
 * gives a toast until the box is ticked. After that the credential must reach the wallet with the
 * same ids as on the server, and the tile must disappear. The helpers find the home's apply tiles
 * and credential cards through DigitalLicenseFragment's views, and drive a card's page bridge by
 * reflection.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.dialog.ApplyWorkerDialog;
import com.vallalor.digitalcard.ui.auth.AgreementActivity;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.view.CredentialView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.IssuingServer;

/** The new-forms-worker credential, from its tile through the agreement to the synced credential. */
@RunWith(RobolectricTestRunner.class)
public class DigitalLicenseFragmentNewWorkerTest {

    @Test
    public void memberWhoTicksTheAgreementGetsTheNewFormsWorkerCredential() {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        Map<String, String> member = new LinkedHashMap<>();
        member.put("name", "张三");
        member.put("idNumber", "110101199003074514");
        member.put("occupationType", "快递员");
        member.put("platformCompany", "示例平台");
        server.grantCredential(did, "MembersCredential", member, new Date(), null);
        CardMainActivity main = home();
        // The tiles change once the member credential is synced; the member holder's list must
        // have no 会员 tile.
        Harness.await("the member's tiles", () -> !tileNames(main).isEmpty() && !tileNames(main).contains("会员"));

        // tile returns null when the tap starts no activity, which is the case when a dialog opens
        // instead.
        assertNull("a dialog, no screen", tile(main, "新就业形态劳动者"));
        Harness.click(main, "《新业态劳动者身份认证授权协议》");
        Intent agreement = Harness.startedIntents().get(0);
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("/credential/certificate/NewFormsWorkersCredential/authorization_agreement.html"));
        Harness.click(main, "同意并申领");
        // Without the tick the apply button only shows this toast.
        assertEquals("请勾选《新业态劳动者身份认证授权协议》", Harness.toast());
        ((CheckBox) Harness.find(main, ApplyWorkerDialog.class).findViewById(R.id.check)).setChecked(true);
        Harness.click(main, "同意并申领");

        // local sorts the ids oldest first; the list must equal what the server holds for this
        // DID.
        Harness.await("the synced new-forms-worker credential", () -> local("NewFormsWorkersCredential").size() == 1);
        assertEquals(server.credentialsOf(did, "NewFormsWorkersCredential"), local("NewFormsWorkersCredential"));
        Harness.await("the tile gone", () -> !tileNames(main).isEmpty() && !tileNames(main).contains("新就业形态劳动者"));
        // Lets the background work started by the application end before the test does.
        Harness.awaitTasks();
    }

    /** The wallet home with its first sync done and its apply tiles shown. */
    public static CardMainActivity home() {
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", false);
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        Harness.await("the apply tiles", () -> !tileNames(main).isEmpty());
        return main;
    }

    /**
     * Returns null while the fragment has no view yet; tileNames treats that as no tiles.
     */
    private static RecyclerView tiles(CardMainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DigitalLicenseFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.apply_rv);
            }
        }
        return null;
    }

    private static List<String> tileNames(CardMainActivity main) {
        List<String> names = new ArrayList<>();
        RecyclerView tiles = tiles(main);
        for (int i = 0; tiles != null && i < tiles.getChildCount(); i++) {
            // Names come from each tile's content description; String.valueOf turns a missing one
            // into the text "null".
            names.add(String.valueOf(tiles.getChildAt(i).findViewById(R.id.name_iv).getContentDescription()));
        }
        return names;
    }

    /** Taps the apply tile with this name; returns the screen it starts, or null. */
    public static Intent tile(CardMainActivity main, String name) {
        int index = tileNames(main).indexOf(name);
        if (index < 0) {
            throw new AssertionError("no tile " + name + " in " + tileNames(main));
        }
        Harness.startedIntents();
        tiles(main).getChildAt(index).performClick();
        Harness.settle(100);
        List<Intent> started = Harness.startedIntents();
        return started.isEmpty() ? null : started.get(0);
    }

    /** The credential cards of the tab at this position (0 certificates, 2 welfare), once it is shown. */
    public static List<CredentialView> cards(CardMainActivity main, int tab) {
        ((ViewPager2) main.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        Harness.settle(100);
        Class<?> type = tab == 0 ? DigitalLicenseFragment.class : PreferentialBenefitsFragment.class;
        List<CredentialView> found = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    CredentialView card = list.getChildAt(i).findViewById(R.id.credential_view);
                    if (card != null) {
                        found.add(card);
                    }
                }
            }
        }
        return found;
    }

    /** What the card hands its page when the page asks (h5.initData): the JSON given to setData. */
    public static JSONObject pageData(WebView card) {
        // The card answers initData by evaluating setData("...") with a JSON string literal. The
        // code cuts off "setData(" and the closing ");", parses the literal to a String, and then
        // parses that as the object. Example: setData("{\"isActive\":1}"); gives {"isActive":1}.
        callPage(card, "initData");
        String script = shadowOf(card).getLastEvaluatedJavascript();
        return JSON.parseObject(JSON.parseObject(script.substring("setData(".length(), script.length() - 2), String.class));
    }

    /** Calls a method of the page bridge ("h5") as the template's script does. */
    public static void callPage(WebView view, String method) {
        try {
            // Looks up a no-argument method of the h5 bridge object and makes it accessible.
            // Errors raised inside the method are a ReflectiveOperationException too, so they also
            // fail the test as an AssertionError.
            Object h5 = shadowOf(view).getJavascriptInterface("h5");
            Method m = h5.getClass().getDeclaredMethod(method);
            m.setAccessible(true);
            m.invoke(h5);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Harness.settle(100);
    }

    /** The vcIds of the wallet's credentials of this type, oldest first. */
    public static List<String> local(String type) {
        List<LocalVcBean> list = new ArrayList<>();
        for (LocalVcBean vc : App.get().getLocalCredentialList()) {
            if (vc.getVcType().equals("VerifiableCredential," + type)) {
                list.add(vc);
            }
        }
        // Sorted by issue time so that index 0 is the oldest; Collections.sort keeps equal times
        // in list order.
        Collections.sort(list, (a, b) -> a.getIssueTime().compareTo(b.getIssueTime()));
        List<String> ids = new ArrayList<>();
        for (LocalVcBean vc : list) {
            ids.add(vc.getVcId());
        }
        return ids;
    }
}
