/*
 * Drives card creation under Robolectric and checks what it leaves behind: the data in MMKV
 * storage, the derived keys and the DID record on the service. Each test starts from an empty card
 * store through Harness.init and TestCards.reset, and resets the store again afterwards. The
 * import tests reuse storedWords, which reads the mnemonic back the way the app's signing steps
 * do. Both tests wait for CARD_INFO to be written and then settle, because the page creates a card
 * in the background even when a test only exercises the password form.
 */
package com.vallalor.digitalcard.ui.card.createcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.hutool.crypto.SmUtil;

import com.blankj.utilcode.util.GsonUtils;
import com.vallalor.common.net.Api;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.bean.CardKeyBean;
import com.vallalor.digitalcard.bean.CardPrivacyInformationBean;
import com.vallalor.digitalcard.net.ApiService;
import com.vallalor.digitalcard.ui.card.ImportOrCreateActivity;
import com.vallalor.digitalcard.ui.main.apply.LoginByPhoneActivity;
import com.vallalor.digitalcard.util.EncryptUtil;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.key.KeyManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new card made from the offer screen, and the password form on the same page. */
@RunWith(RobolectricTestRunner.class)
public class CreateCardActivityTest {

    @Before
    public void setUp() {
        Harness.init();
        TestCards.reset();
    }

    @After
    public void tearDown() {
        TestCards.reset();
    }

    /** The 12 words kept in CARD_PRIVATE_INFO, opened as every signing step opens them. */
    public static List<String> storedWords() {
        // The SM4 password is itself kept encrypted through FingerPrintUtil, so it is decrypted
        // first, and its SHA-1 becomes the SM4 key on the next lines.
        String pwd = FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD"));
        // ISO-8859-1 turns each char of the stored string back into one byte in the range 0–255,
        // which gives SM4 the raw ciphertext bytes.
        byte[] info = MMKVUtil.get().getString("CARD_PRIVATE_INFO").getBytes(StandardCharsets.ISO_8859_1);
        String json = SmUtil.sm4(EncryptUtil.bySHA1(pwd)).decryptStr(info, StandardCharsets.UTF_8);
        return GsonUtils.fromJson(json, CardPrivacyInformationBean.class).getMnemonic();
    }

    /** A card is made: keys derived from 12 words kept encrypted, its DID document registered, then on to the phone. */
    @Test
    public void newCardIsRegisteredWithKeysFromItsWords() {
        // The test starts from the offer screen with returnDid set, as a host would, so the create
        // button's path is covered rather than CreateCardActivity alone.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImportOrCreateActivity.class).putExtra("returnDid", true);
        ImportOrCreateActivity offer = Robolectric.buildActivity(ImportOrCreateActivity.class, start).setup().get();
        CreateCardActivity create = Harness.open(offer, R.id.create_card, CreateCardActivity.class);
        // Creation runs asynchronously and CARD_INFO stays empty until the card is saved; the
        // extra settle lets the registration and the next screen start finish.
        Harness.await("the card", () -> !MMKVUtil.get().getString("CARD_INFO").isEmpty());
        Harness.settle(1200);

        CardInfoBean card = App.get().getCardInfo();
        List<String> words = storedWords();
        assertEquals(12, words.size());
        // The seed rebuilt from the stored words must give the card's root public key, which ties
        // the kept words to the keys the card was made with.
        String seed = KeyManager.getInstance().getSeedBin(words);
        assertEquals(KeyManager.getInstance().getMainKey(seed).getPublicHex(), card.getRootPublicKey());
        List<CardKeyBean> keys = card.getCurrentDID().getCreateKeyRequests();
        assertEquals(2, keys.size());
        // The two child keys differ only in the second path segment, e.g. i = 1 gives "m/0/1/0",
        // and each key's public hex must match what the card recorded.
        for (int i = 0; i < 2; i++) {
            assertEquals("m/0/" + i + "/0", keys.get(i).getPath());
            assertEquals(KeyManager.getInstance().getSonKey(seed, keys.get(i).getPath()).getPublicHex(), keys.get(i).getPublicKey());
        }
        String did = card.getCurrentDID().getDid();
        // The document is fetched from the service by DID, which shows the registration reached
        // the service with the same document the card keeps.
        assertEquals(card.getCurrentDID().getDidDoc(), Api.getService(ApiService.class).getDidDocByDid(did).blockingFirst().data.getValue());
        // A new card starts with fingerprint unlock off and remember-password on.
        assertFalse(MMKVUtil.get().getBoolean("IS_FINGER_PRINT"));
        assertTrue(MMKVUtil.get().getBooleanTrue("IS_REMEMBER_PWD"));

        // Exactly one activity is started: phone login with authType 4, and the create page
        // finishes behind it.
        List<Intent> started = Harness.startedIntents();
        assertEquals(1, started.size());
        assertEquals(LoginByPhoneActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(4, started.get(0).getIntExtra("authType", 0));
        assertTrue(create.isFinishing());
    }

    /** The password form refuses an empty password, one not of 4 digits and two that differ, and stays. */
    @Test
    public void passwordFormRefusesWrongPasswords() throws InterruptedException {
        // Opened directly, the page still creates a card in the background, which is why the test
        // waits for CARD_INFO at its end.
        CreateCardActivity create = Robolectric.buildActivity(CreateCardActivity.class).setup().get();
        TextView pass = create.findViewById(R.id.pass);
        TextView confirm = create.findViewById(R.id.confirm_pass);
        String[][] cases = {
                {"", "1234", "密码不能为空！"},
                {"1234", "123", "密码必须是4位！"},
                {"1234", "4321", "两次输入的密码不一样！"},
        };
        // Each case submits one bad pair and expects its own toast while the password layout stays
        // visible; idling the main looper runs the click handling before the toast is read.
        for (String[] c : cases) {
            pass.setText(c[0]);
            confirm.setText(c[1]);
            create.findViewById(R.id.next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], Harness.toast());
            assertEquals(View.VISIBLE, create.findViewById(R.id.password_layout).getVisibility());
            Thread.sleep(1000); // next takes one click a second
        }
        // the card that the page makes meanwhile, before the next test
        Harness.await("the card", () -> !MMKVUtil.get().getString("CARD_INFO").isEmpty());
        Harness.settle(1200);
    }
}
