/*
 * Applies for the trade-union credential from its home tile and renews it from its certificate
 * card, checking the server's issued list and the synced local list after each step. Its static
 * helpers type(), submit() and renewal() are also used by the company test: renewal() opens the
 * card's update dialog and returns the started form intent, and submit() adds the legal person's
 * ID, submits and waits for the form to close with the "提交成功" toast.
 */
package com.vallalor.digitalcard.ui.main.apply;

import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.callPage;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.home;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.local;
import static com.vallalor.digitalcard.ui.main.certificate.DigitalLicenseFragmentNewWorkerTest.tile;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.view.CredentialView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.IssuingServer;

/** The trade-union credential, applied for from its tile and renewed from its card, up to the synced credential. */
@RunWith(RobolectricTestRunner.class)
public class ApplyUnionActivityCredentialTest {

    @Test
    public void appliedUnionCredentialIsSyncedAndItsRenewalReplacesIt() {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        CardMainActivity main = home();

        ApplyUnionActivity apply = Robolectric.buildActivity(ApplyUnionActivity.class, tile(main, "工会组织")).setup().get();
        type(apply, R.id.union_name_et, "示例公司工会");
        apply.findViewById(R.id.union_type_ll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        apply.findViewById(R.id.union_date_ll).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Harness.settle(100);
        type(apply, R.id.higher_name_et, "示例市总工会");
        type(apply, R.id.legal_name_et, "张三");
        submit(apply);
        List<String> issued = server.credentialsOf(did, "UnionCredential");
        assertEquals(1, issued.size());
        Harness.await("the synced union credential", () -> local("UnionCredential").equals(issued));

        // Renewal starts from the card and the form starts from the credential's content.
        ApplyUnionActivity renew = Robolectric.buildActivity(ApplyUnionActivity.class, renewal(main)).setup().get();
        // Renewal fills the form from the credential, so both typed names return unchanged.
        assertEquals("示例公司工会", ((EditText) renew.findViewById(R.id.union_name_et)).getText().toString());
        assertEquals("示例市总工会", ((EditText) renew.findViewById(R.id.higher_name_et)).getText().toString());
        submit(renew);
        List<String> both = server.credentialsOf(did, "UnionCredential");
        assertEquals(2, both.size());
        // Unlike the company test, status 3 is awaited here, since the old credential's
        // replacement is only checked once it happens.
        Harness.await("the old credential deleted", () -> server.status(issued.get(0)) == 3);
        // subList(1, 2) keeps only the second credential the server issued.
        Harness.await("only the renewed credential kept", () -> local("UnionCredential").equals(both.subList(1, 2)));
        Harness.awaitTasks();
    }

    /** The page of the (only) certificate card asks for its renewal, confirmed; returns the screen it starts. */
    static Intent renewal(CardMainActivity main) {
        // The card shows once the home has synced the credential.
        Harness.await("the card", () -> Harness.find(main, CredentialView.class) != null);
        // "updata" is the card page's handler name for the renewal request.
        callPage(Harness.find(main, CredentialView.class), "updata");
        // Drains earlier intents so the first intent after "更新" is the form's.
        Harness.startedIntents();
        Harness.click(main, "更新");
        return Harness.startedIntents().get(0);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the legal person's ID number, submits, confirms and waits for the screen to close. */
    static void submit(Activity apply) {
        type(apply, R.id.legal_id_et, "110101199003074514");
        apply.findViewById(R.id.submit_btn).performClick();
        Harness.settle(100);
        // close_btn is looked up through the window's decor view after the submit settles.
        apply.getWindow().getDecorView().findViewById(R.id.close_btn).performClick();
        // The screen closing marks that the credential was issued.
        Harness.await("the issued credential", apply::isFinishing);
        assertEquals("提交成功", Harness.toast());
    }
}
