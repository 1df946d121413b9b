/*
 * Checks that picking another DID account in the wallet home's account dialog makes it current
 * only once the dialog is confirmed, and that the choice is saved. The test builds a second
 * account by copying the first and changing its DID and name. It writes the card back to CARD_INFO
 * and turns off IS_SHOW_RECOMMEND, so the one-time security prompt does not cover the page.
 * tearDown resets the card store and sets that flag back on.
 */
package com.vallalor.digitalcard.ui.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.did.sdk.enums.ChainEnum;
import com.did.sdk.impl.DidServer;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.dialog.AccountListDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Switching the current DID account from the wallet home. */
@RunWith(RobolectricTestRunner.class)
public class CardMainActivityAccountTest {

    @After
    public void tearDown() {
        TestCards.reset();
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", true);
    }

    @Test
    public void pickedAccountBecomesTheCurrentOne() {
        CardInfoBean card = Harness.createCard();
        // a second account on the card (the app itself only ever makes one)
        CardInfoBean.DIDAccountBean first = card.getCurrentDID();
        // The JSON round-trip gives a separate object, so changing its DID and name leaves the
        // first account as it was.
        CardInfoBean.DIDAccountBean second = GsonUtils.fromJson(GsonUtils.toJson(first), CardInfoBean.DIDAccountBean.class);
        second.setDid(new DidServer().generateDid(ChainEnum.RAY_UNION_CHAIN));
        second.setName("第二账户");
        card.getDidAccounts().add(second);
        // The edited card is saved before the page is built, so the page loads both accounts.
        MMKVUtil.get().setString("CARD_INFO", GsonUtils.toJson(card));
        MMKVUtil.get().setBoolean("IS_SHOW_RECOMMEND", false);

        CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class).setup().get();
        Harness.settle(500);
        main.findViewById(R.id.accountsList).performClick();
        shadowOf(getMainLooper()).idle();
        AccountListDialog dialog = Harness.find(main, AccountListDialog.class);
        RecyclerView list = dialog.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Clicking row 1 only ticks its checkbox; the current DID stays the first one until finish
        // is pressed.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check)).isChecked());
        assertEquals(first.getDid(), App.get().getCardInfo().getCurrentDID().getDid());
        dialog.findViewById(R.id.finish).performClick();
        shadowOf(getMainLooper()).idle();

        assertNull(Harness.find(main, AccountListDialog.class));
        assertEquals(second.getDid(), App.get().getCardInfo().getCurrentDID().getDid());
        // The raw CARD_INFO is parsed to show that the switch was saved to storage, not only held
        // in memory, and that neither account was lost.
        CardInfoBean stored = GsonUtils.fromJson(MMKVUtil.get().getString("CARD_INFO"), CardInfoBean.class);
        assertEquals(second.getDid(), stored.getCurrentDID().getDid());
        assertEquals(2, stored.getDidAccounts().size());
        // The header labels follow the switch, showing the second account's DID and name.
        assertEquals(second.getDid(), ((TextView) main.findViewById(R.id.did)).getText().toString());
        assertEquals("第二账户", ((TextView) main.findViewById(R.id.name)).getText().toString());
    }
}
