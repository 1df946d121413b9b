/*
 * Tests the account page reached from settings. Picking an avatar saves it to CARD_INFO at once,
 * while an edited nickname is saved only when the page is left. The test checks the default name
 * and first avatar, then picks the third avatar in AvatarActivity and checks both the stored
 * current DID and the first account, as well as the head image on the account page. It then
 * renames and presses back. The nicknames list collects every REFRESH_NICKNAME_EVENT payload
 * through an observer registered with observeForever, which tearDown removes so it does not
 * outlive the test.
 */
package com.vallalor.digitalcard.ui.setting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Constants;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.bean.CardInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nickname and avatar of the current account. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    private final List<String> nicknames = new ArrayList<>();
    /**
     * Kept in a field so that tearDown can remove the exact observer instance it registered.
     */
    private final Observer<String> nicknameObserver = nicknames::add;

    @After
    public void tearDown() {
        LiveEventBus.get("REFRESH_NICKNAME_EVENT", String.class).removeObserver(nicknameObserver);
        TestCards.reset();
    }

    private static int avatarOf(ImageView view) {
        // The resource id the drawable was created from is compared against the entries of
        // Constants.HEAD_RESOURCE.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void avatarIsSavedAtOnceAndNicknameOnLeaving() {
        Harness.init();
        TestCards.create();
        LiveEventBus.get("REFRESH_NICKNAME_EVENT", String.class).observeForever(nicknameObserver);
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AccountActivity account = Harness.open(setting, R.id.personal_ll, AccountActivity.class);
        EditText name = account.findViewById(R.id.name);
        ImageView head = account.findViewById(R.id.head_img);
        assertEquals("我的账户", name.getText().toString());
        assertEquals((int) Constants.HEAD_RESOURCE[0], avatarOf(head));

        AvatarActivity avatar = Harness.open(account, R.id.head_img, AvatarActivity.class);
        // Lets the avatar grid bind its rows so the view holder at position 2 exists.
        shadowOf(getMainLooper()).idle();
        RecyclerView grid = avatar.findViewById(R.id.head_rv);
        // Position 2 is stored as the image string "2" and shown as HEAD_RESOURCE[2].
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        avatar.findViewById(R.id.save).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(avatar.isFinishing());
        CardInfoBean stored = GsonUtils.fromJson(MMKVUtil.get().getString("CARD_INFO"), CardInfoBean.class);
        assertEquals("2", stored.getCurrentDID().getImage());
        assertEquals("2", stored.getDidAccounts().get(0).getImage());
        // The account page shows the new avatar on return without being reopened.
        assertEquals((int) Constants.HEAD_RESOURCE[2], avatarOf(head));

        name.setText("小王");
        // Leaving the page is what saves the typed name.
        account.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(account.isFinishing());
        stored = GsonUtils.fromJson(MMKVUtil.get().getString("CARD_INFO"), CardInfoBean.class);
        assertEquals("小王", stored.getCurrentDID().getName());
        assertEquals("小王", stored.getDidAccounts().get(0).getName());
        // Saving the name keeps the avatar stored earlier.
        assertEquals("2", stored.getCurrentDID().getImage());
        // Exactly one event, carrying the new name: the avatar save posted none.
        assertEquals(List.of("小王"), nicknames);
    }
}
