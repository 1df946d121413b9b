/*
 * Tests the wallet home CardMainActivity against the IssuingServer that Harness provides.
 * Credentials granted on the server are synced into the local list, sorted onto three tabs, and
 * each one is drawn by a CredentialView that loads its overview.html template. Other tests share
 * the public helpers here. These helpers switch tabs and gather the credential views, click an
 * apply tile by its content description, start a pull-to-refresh through the refresh layout's
 * listener, and call template bridge methods by reflection. tearDown waits for pending background
 * tasks before the next test runs.
 */
package com.vallalor.digitalcard.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragment;
import com.vallalor.digitalcard.ui.main.certificate.PreferentialBenefitsFragment;
import com.vallalor.digitalcard.ui.main.certificate.TransferVoucherFragment;
import com.vallalor.digitalcard.ui.setting.PrivacyActivity;
import com.vallalor.digitalcard.util.TemplateUtils;
import com.vallalor.digitalcard.view.CredentialView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.IssuingServer;

/** The wallet home, its three tabs, the sync with the server and the templates it draws with. */
@RunWith(RobolectricTestRunner.class)
public class CardMainActivityTest {

    @After
    public void tearDown() {
        Harness.awaitTasks();
    }

    public static Map<String, String> member(String name, String idNumber) {
        Map<String, String> content = new LinkedHashMap<>();
        content.put("name", name);
        content.put("idNumber", idNumber);
        content.put("occupationType", "快递员");
        content.put("platformCompany", "示例平台");
        return content;
    }

    /** The credential views of the tab at this position, once it is shown. */
    public static List<CredentialView> credentialViews(CardMainActivity main, int tab) {
        ((ViewPager2) main.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        // The tab is switched without smooth scrolling, then the settle lets ViewPager2 create
        // that tab's fragment before its views are searched.
        Harness.settle(300);
        List<CredentialView> found = new ArrayList<>();
        // Positions map to fragments in this order: 0 DigitalLicenseFragment, 1
        // TransferVoucherFragment, 2 PreferentialBenefitsFragment.
        Class<?>[] tabs = {DigitalLicenseFragment.class, TransferVoucherFragment.class, PreferentialBenefitsFragment.class};
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tabs[tab].isInstance(fragment)) {
                collect(fragment.getView(), found);
            }
        }
        return found;
    }

    /**
     * A depth-first walk that collects every CredentialView under view, view itself included.
     */
    private static void collect(View view, List<CredentialView> found) {
        if (view instanceof CredentialView) {
            found.add((CredentialView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Clicks the apply tile of the certificate tab with this name (会员, 手机号, ...). */
    public static void clickTile(CardMainActivity main, String name) {
        // Tab 0 is shown first so the certificate fragment and its tile list exist before the
        // search.
        credentialViews(main, 0);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DigitalLicenseFragment) {
                androidx.recyclerview.widget.RecyclerView tiles = fragment.getView().findViewById(R.id.apply_rv);
                for (int i = 0; i < tiles.getChildCount(); i++) {
                    // Tiles are matched by the content description of name_iv, and only the
                    // children the RecyclerView has currently laid out are searched.
                    if (name.contentEquals(tiles.getChildAt(i).findViewById(R.id.name_iv).getContentDescription())) {
                        tiles.getChildAt(i).performClick();
                        Harness.settle(100);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** What a pull on the list holding this view does: the refresh layout calls its listener. */
    public static void pull(View inList) {
        View view = inList;
        // Walks up the parents until it reaches the enclosing SmartRefreshLayout, so the view
        // passed in must sit inside one.
        while (!(view instanceof SmartRefreshLayout)) {
            view = (View) view.getParent();
        }
        try {
            // The listener comes from the layout's private field, so the page's refresh code runs
            // directly, without any drag gesture.
            java.lang.reflect.Field field = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
            field.setAccessible(true);
            ((com.scwang.smart.refresh.layout.listener.OnRefreshListener) field.get(view)).onRefresh((SmartRefreshLayout) view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a method of the page bridge ("h5") as the template's script does. */
    public static void callPage(android.webkit.WebView view, String method) {
        try {
            // The object registered under "h5" is taken from the shadow WebView, and its
            // no-argument method is called; the settle then lets the JavaScript it posts be
            // evaluated.
            Object h5 = shadowOf(view).getJavascriptInterface("h5");
            Method m = h5.getClass().getDeclaredMethod(method);
            m.setAccessible(true);
            m.invoke(h5);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Harness.settle(100);
    }

    static int count(String type) {
        int n = 0;
        for (LocalVcBean vc : App.get().getLocalCredentialList()) {
            // vcType holds "VerifiableCredential," followed by the type, e.g.
            // "VerifiableCredential,DonationCertificate".
            if (vc.getVcType().equals("VerifiableCredential," + type)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void homeSyncsTheCredentialsAndDrawsEachTabThroughItsTemplates() {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        // One credential is granted for each tab: a member certificate, an honour and a coupon.
        server.grantCredential(did, "MembersCredential", member("张三", "110101199003074514"), new Date(), null);
        server.grantHonour(did, "张三", "100");
        server.grantCoupon(did);

        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        // The sync runs in the background, so the test waits until all three granted credentials
        // are stored locally.
        Harness.await("the synced credentials", () -> App.get().getLocalCredentialList().size() == 3);
        String dir = TemplateUtils.getCredentialDir(RuntimeEnvironment.getApplication()).getPath();

        String[] sorts = {"certificate/MembersCredential", "honor/DonationCertificate", "welfare/ChengduBenefit01"};
        for (int tab = 0; tab < 3; tab++) {
            String template = "file:///" + dir + "/" + sorts[tab] + "/overview.html";
            // An effectively final copy of tab for the lambda.
            int shown = tab;
            Harness.await("the card drawn through " + template, () -> {
                List<CredentialView> cards = credentialViews(main, shown);
                return cards.size() == 1 && template.equals(shadowOf(cards.get(0)).getLastLoadedUrl());
            });
            List<CredentialView> views = credentialViews(main, tab);
            // initData is called the way the page script calls it, and the view must answer by
            // evaluating setData(...) with the credential.
            callPage(views.get(0), "initData");
            assertTrue(shadowOf(views.get(0)).getLastEvaluatedJavascript().startsWith("setData("));
        }
        assertTrue(shadowOf(credentialViews(main, 0).get(0)).getLastEvaluatedJavascript().contains("110101199003074514"));
        // The template version and the credential count are recorded in MMKV during the sync.
        assertEquals("1.0", MMKVUtil.get().getString("template_VerifiableCredential,MembersCredential_version"));
        assertEquals(3, MMKVUtil.get().getInt("CARD_VC_COUNT"));
        assertEquals("张三", ((TextView) main.findViewById(R.id.real_name_tv)).getText().toString());
        assertEquals(did, ((TextView) main.findViewById(R.id.did)).getText().toString());

        // The security prompt shown once on the first visit holds the back key, so the wallet
        // stays; it leads to the security settings.
        Harness.settle(400);
        // Drains earlier starts, so the empty check below covers only the back key.
        Harness.startedIntents();
        // Both the down and the up event of the back key are sent; the prompt consumes them, so
        // nothing starts and the page stays.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        Harness.settle(100);
        assertFalse(main.isFinishing());
        assertTrue(Harness.startedIntents().isEmpty());
        Harness.click(main, "去设置");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        // Leaving through the prompt clears IS_SHOW_RECOMMEND, so the prompt does not appear
        // again.
        assertFalse(MMKVUtil.get().getBooleanTrue("IS_SHOW_RECOMMEND"));
    }

    @Test
    public void pullToRefreshAndTheRefreshEventsBringInNewCredentials() {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        // The prompt is turned off before the page opens, which the check after settling confirms
        // by the prompt's missing title.
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", false);
        server.grantHonour(did, "张三", "100");
        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        Harness.await("the first sync", () -> count("DonationCertificate") == 1);
        Harness.settle(1500);
        assertNull(Harness.text(main, "安全提示"));

        // This second honour is granted after the first sync, so it reaches the page only through
        // the pull.
        server.grantHonour(did, "张三", "200");
        List<CredentialView> before = credentialViews(main, 1);
        assertEquals(1, before.size());
        pull(before.get(0));
        Harness.await("the pulled credential on its tab", () -> count("DonationCertificate") == 2
                && credentialViews(main, 1).size() == 2);

        server.grantCoupon(did);
        // REFRESH_CA_EVENT makes the page sync again, which picks up the newly granted coupon.
        LiveEventBus.get("REFRESH_CA_EVENT").post("1");
        Harness.await("the credential the event brings", () -> count("ChengduBenefit01") == 1);

        server.grantCredential(did, "MembersCredential", member("张三", "110101199003074514"), new Date(), null);
        // MAIN_REFERSH_EVENT reloads the page data, after which the real-name label shows the name
        // from the member credential.
        LiveEventBus.get("MAIN_REFERSH_EVENT").post("");
        Harness.await("the member name", () -> "张三".contentEquals(((TextView) main.findViewById(R.id.real_name_tv)).getText()));

        // The nickname arrives as the event's payload, and the name label shows it after a short
        // settle.
        LiveEventBus.get("REFRESH_NICKNAME_EVENT").post("新昵称");
        Harness.settle(100);
        assertEquals("新昵称", ((TextView) main.findViewById(R.id.name)).getText().toString());
    }
}
