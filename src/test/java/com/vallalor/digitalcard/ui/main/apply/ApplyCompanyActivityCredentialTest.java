/*
 * Applies for the company credential from the home tile, then renews it from its card, checking
 * both against the issuing server and the synced local list. The form is filled with
 * ApplyUnionActivityCredentialTest's type() and submit(), the tile and the card's renewal are
 * reached through the shared tile() and renewal() helpers, and photograph() takes the three
 * pictures the form requires. The camera property set in the test is cleared after it.
 */
package com.vallalor.digitalcard.ui.main.apply;

import static com.vallalor.digitalcard.ui.main.apply.ApplyUnionActivityCredentialTest.renewal;
import static com.vallalor.digitalcard.ui.main.apply.ApplyUnionActivityCredentialTest.submit;
import static com.vallalor.digitalcard.ui.main.apply.ApplyUnionActivityCredentialTest.type;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.home;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.local;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.tile;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.ui.main.CardMainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import device.PhotoCamera;
import server.IssuingServer;

/** The company credential, applied for from its tile and renewed from its card, up to the synced credential. */
@RunWith(RobolectricTestRunner.class)
public class ApplyCompanyActivityCredentialTest {

    @After
    public void tearDown() {
        System.clearProperty(PhotoCamera.CAMERA_IMAGE_PROPERTY);
    }

    @Test
    public void appliedCompanyCredentialIsSyncedAndItsRenewalReplacesIt() {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        // Each "拍照" click in photograph() takes this picture, so the property must be set before
        // the form opens.
        System.setProperty(PhotoCamera.CAMERA_IMAGE_PROPERTY, Harness.picture().getPath());
        CardMainActivity main = home();

        ApplyCompanyActivity apply = Robolectric.buildActivity(ApplyCompanyActivity.class, tile(main, "单位")).setup().get();
        type(apply, R.id.company_name_et, "示例科技有限公司");
        type(apply, R.id.company_code_et, "91510100MA0000000X");
        type(apply, R.id.legal_name_et, "张三");
        photograph(apply);
        submit(apply);
        List<String> issued = server.credentialsOf(did, "UnitCredential");
        assertEquals(1, issued.size());
        // The local list must come to hold exactly the one credential the server issued.
        Harness.await("the synced company credential", () -> local("UnitCredential").equals(issued));

        ApplyCompanyActivity renew = Robolectric.buildActivity(ApplyCompanyActivity.class, renewal(main)).setup().get();
        // The renewal form is filled from the existing credential, so the credit code is already
        // present; the pictures are still taken again.
        assertEquals("91510100MA0000000X", ((EditText) renew.findViewById(R.id.company_code_et)).getText().toString());
        photograph(renew);
        submit(renew);
        List<String> both = server.credentialsOf(did, "UnitCredential");
        assertEquals(2, both.size());
        // Status 3 is what the server holds for the replaced credential.
        assertEquals(3, server.status(issued.get(0)));
        // subList(1, 2) is the second issued credential only: after the renewal the local list
        // keeps the new one and drops the first.
        Harness.await("only the renewed credential kept", () -> local("UnitCredential").equals(both.subList(1, 2)));
        Harness.awaitTasks();
    }

    /** The legal person's ID card, both sides, and the company's certificate, taken with the camera. */
    private static void photograph(ApplyCompanyActivity apply) {
        // Each layout opens the picture choice; the settle lets it show before "拍照" is clicked.
        for (int layout : new int[]{R.id.id_face_layout, R.id.id_emblem_layout, R.id.legal_layout}) {
            apply.findViewById(layout).performClick();
            Harness.settle(100);
            Harness.click(apply, "拍照");
        }
    }
}
