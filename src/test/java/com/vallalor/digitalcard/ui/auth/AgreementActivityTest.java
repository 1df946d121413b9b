/*
 * Opens AgreementActivity the way the consent page's links do and checks which URL its web view
 * loads. It loads the relying party's own agreement, under its sort and app type, where the server
 * has one, and otherwise the default one. It also checks that the page's JavaScript interface
 * closes the activity.
 */
package com.vallalor.digitalcard.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.bean.response.AuthVersionRspBean;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A relying party's agreements, its own where the server has them, else the default ones. */
@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void ownAgreementWhereItExistsElseTheDefaultAndThePageCloses() throws Exception {
        Harness.init();
        AgreementActivity own = open(1, "demo");
        // Type 1 with app type "demo" loads that party's privacy policy, and the sort "Union"
        // forms the path segment before it.
        assertEquals("https://cards.example:36002/authorisation/Union/demo/privacy_policy.html", loaded(own));

        // An app type with no agreement on the server falls back to the default folder, here with
        // type 2, the user agreement.
        AgreementActivity fallback = open(2, "nosuch");
        assertEquals("https://cards.example:36002/authorisation/Union/default/user_agreement.html", loaded(fallback));

        // the page's "return" button calls h5.returnHome()
        Object h5 = shadowOf((WebView) fallback.findViewById(R.id.web_view)).getJavascriptInterface("h5");
        // The interface object's class need not be public, so the method is made accessible before
        // the reflective call.
        Method returnHome = h5.getClass().getMethod("returnHome");
        returnHome.setAccessible(true);
        returnHome.invoke(h5);
        assertTrue(fallback.isFinishing());
    }

    /** As the consent page's links open it: type 1 privacy, 2 user agreement, the party's entry. */
    private static AgreementActivity open(int type, String appType) {
        AuthVersionRspBean info = new AuthVersionRspBean();
        info.setSort("Union");
        info.setAppType(appType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class)
                .putExtra("type", type).putExtra("info", info);
        return Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
    }

    private static String loaded(AgreementActivity page) {
        WebView webView = page.findViewById(R.id.web_view);
        // The URL is loaded after setup, so the test waits until the shadow has recorded one.
        Harness.await("the page", () -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
