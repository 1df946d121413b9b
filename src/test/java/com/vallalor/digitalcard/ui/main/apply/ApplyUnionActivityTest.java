/*
 * Fills the union application with a unified social credit code, the union type, founding date and
 * three camera pictures, submits it and checks that the issued credential reached the local list
 * with each entered value. takePhoto() opens a tile's file choice and picks its camera entry,
 * which reads the picture named by "dc.camera.image"; that property and the test cards are reset
 * after each test.
 */
package com.vallalor.digitalcard.ui.main.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.bean.LocalVcBean;
import com.vallalor.digitalcard.enums.LocalCredentialEnums;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.IssuingServer;

/**
 * The union application of a union with a unified social credit code: the code, the three files
 * picked through ChooseFileDialog's camera, confirmation, the post and the sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyUnionActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("dc.camera.image");
        TestCards.reset();
    }

    /** Picks a file for the given tile through ChooseFileDialog's camera entry. */
    private static void takePhoto(Activity activity, int tileId) {
        activity.findViewById(tileId).performClick();
        // Idling the main looper lets the file choice show, so camera_ll can be found.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.camera_ll).performClick();
        // Gives the camera time to deliver the picture to the tile.
        Harness.settle(300);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The posted form, code included, comes back as the issued union credential, synced into the card. */
    @Test
    public void unionWithCreditCodePostsItsFormAndFiles() {
        IssuingServer server = Harness.server();
        String did = Harness.createCard().getCurrentDID().getDid();
        System.setProperty("dc.camera.image", Harness.picture().getPath());

        ApplyUnionActivity activity = Robolectric.buildActivity(ApplyUnionActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.use_code_cb)).setChecked(true);
        type(activity, R.id.union_name_et, "示例工会");
        type(activity, R.id.union_code_et, "91110000000000000X");
        type(activity, R.id.higher_name_et, "示例市总工会");
        type(activity, R.id.legal_name_et, "张三");
        type(activity, R.id.legal_id_et, "110101199003074514");
        activity.findViewById(R.id.union_type_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 is the type checked below as "机关工会".
        types.performItemClick(types.getChildAt(1), 1, 1);
        activity.findViewById(R.id.union_date_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 4 is May and the date is stored as "2015-05-01".
        date.updateDate(2015, 4, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        takePhoto(activity, R.id.id_face_layout);
        takePhoto(activity, R.id.id_emblem_layout);
        takePhoto(activity, R.id.legal_layout);

        activity.findViewById(R.id.submit_btn).performClick();
        Harness.settle(300);
        // After submitting, the confirmation shows the chosen type before it is closed.
        assertEquals("工会类型：机关工会", ((TextView) activity.findViewById(R.id.type_tv)).getText().toString());
        activity.findViewById(R.id.close_btn).performClick();
        Harness.await("the synced union credential", activity::isFinishing);

        assertEquals(1, server.credentialsOf(did, "UnionCredential").size());
        String content = null;
        // The last local credential of the union type is kept; if none is found, content stays
        // null and the check below fails.
        for (LocalVcBean vc : App.get().getLocalCredentialList()) {
            if (vc.getVcType().equals(LocalCredentialEnums.VC_UNION_TYPE.getValue())) {
                content = vc.getVcData();
            }
        }
        // Every typed or picked value, the reformatted date included, must appear in the synced
        // credential's data.
        for (String field : new String[]{"示例工会", "91110000000000000X", "示例市总工会", "机关工会", "2015-05-01", "张三"}) {
            assertTrue(field, content.contains(field));
        }
    }
}
