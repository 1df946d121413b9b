/*
 * Grants two phone-number credentials to a new wallet on the test issuing server and checks which
 * one the home treats as the default, using the home, card and page-bridge helpers of
 * DigitalLicenseFragmentNewWorkerTest. At first the later grant's vcId is stored under
 * DEFAULT_PHONE_VC_ID in MMKV and the older card's page data has isActive 0. Calling the older
 * card's setDefault and confirming with 是 must move the stored id and both isActive flags to it. A
 * later fetchAndRefresh must keep that choice, and a ChoosePhoneListDialog built from the wallet's
 * phone credentials must hand back only that id when 确定 is tapped.
 */
package com.vallalor.digitalcard.ui.main.certificate;

import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.callPage;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.cards;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.home;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.local;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.pageData;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.dialog.ChoosePhoneListDialog;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.view.CredentialView;
import com.vallalor.library.xpopup.XPopup;
import com.vallalor.library.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.IssuingServer;

/** The phone-number card chosen on the home page becomes the default phone credential. */
@RunWith(RobolectricTestRunner.class)
public class DigitalLicenseFragmentDefaultPhoneTest {

    /**
     * Credential content for a phone number that is valid from today to 30 days ahead, both dates
     * as yyyy-MM-dd; the 86_400_000L literal keeps the product in long, so 30 days is
     * 2,592,000,000 ms.
     */
    private static Map<String, String> phone(String number) {
        Map<String, String> content = new LinkedHashMap<>();
        content.put("mobileNumber", number);
        content.put("effectiveStartTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        content.put("effectiveEndTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86_400_000L)));
        return content;
    }

    /**
     * Looks only at the certificates tab (0) and matches on
     * vcData.credentialSubject.content.mobileNumber of each card's page data. It throws an
     * AssertionError naming the number when no card has it, so the test fails there and never gets
     * a null.
     */
    private static CredentialView card(CardMainActivity main, String number) {
        for (CredentialView card : cards(main, 0)) {
            if (number.equals(pageData(card).getJSONObject("vcData").getJSONObject("credentialSubject")
                    .getJSONObject("content").getString("mobileNumber"))) {
                return card;
            }
        }
        throw new AssertionError("no card of " + number);
    }

    @Test
    public void theChosenPhoneCardBecomesTheDefaultAndStaysIt() throws Exception {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        String older = server.grantCredential(did, "PhoneNumberCredential", phone("13800138000"), new Date(), null);
        // A few milliseconds between the grants so the second one's issue Date is later than the
        // first's and the two can be told apart as older and newer.
        Thread.sleep(5);
        String newer = server.grantCredential(did, "PhoneNumberCredential", phone("13900139000"), new Date(), null);
        CardMainActivity main = home();
        // Both conditions are needed: the credentials must be stored locally and both cards must
        // be drawn before any card is looked up.
        Harness.await("both phone cards", () -> local("PhoneNumberCredential").size() == 2 && cards(main, 0).size() == 2);
        assertEquals("the newest is the default at first", newer, MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID"));
        assertEquals(0, pageData(card(main, "13800138000")).getIntValue("isActive"));

        callPage(card(main, "13800138000"), "setDefault");
        // setDefault only asks first; the answer 是 is what makes the change take effect.
        Harness.click(main, "是");
        assertEquals(older, MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID"));
        assertEquals(1, pageData(card(main, "13800138000")).getIntValue("isActive"));
        assertEquals(0, pageData(card(main, "13900139000")).getIntValue("isActive"));

        // A new sync keeps the choice, and the phone list of a consent page starts on it.
        main.fetchAndRefresh();
        // Lets the refresh's background work finish before the stored default is read again.
        Harness.awaitTasks();
        assertEquals(older, MMKVUtil.get().getString("DEFAULT_PHONE_VC_ID"));
        List<LocalVcBean> phones = new ArrayList<>();
        for (LocalVcBean vc : App.get().getLocalCredentialList()) {
            // Local type strings carry a prefix before the comma (VerifiableCredential,...), so
            // the match is on the suffix.
            if (vc.getVcType().endsWith(",PhoneNumberCredential")) {
                phones.add(vc);
            }
        }
        List<String> chosen = new ArrayList<>();
        // onSuccess collects the vcIds of the beans the dialog hands back. Nothing is picked by
        // hand before 确定, so the list shows what the dialog selects from the start, which must be
        // the default alone.
        new XPopup.Builder(main).asCustom(new ChoosePhoneListDialog(main, phones, new ChoosePhoneListDialog.OnDialogClickListener() {
            @Override
            public void onCancel(BottomPopupView dialog) {
            }

            @Override
            public void onSuccess(BottomPopupView dialog, List<LocalVcBean> vcBeans) {
                for (LocalVcBean vc : vcBeans) {
                    chosen.add(vc.getVcId());
                }
            }
        })).show();
        Harness.click(main, "确定");
        List<String> expected = new ArrayList<>();
        expected.add(older);
        assertEquals(expected, chosen);
    }
}
