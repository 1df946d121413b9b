/*
 * Exercises restoring a card from its 12-word mnemonic on ImportCardActivity, with the words
 * either typed into twelve fields or decoded from a QR image by ScanWordActivity. Most cases first
 * create and register a real card through Harness.createCard, capture its words with
 * CreateCardActivityTest.storedWords, then wipe local state with TestCards.reset, so only the
 * service still holds the card. The helpers type the words, press next and accept the confirmation
 * dialog. They tell success from failure by the title of the finish fragment. The refusal cases
 * cover missing words, a QR with too few words, a word outside the list, a key that no DID holds
 * and keys split across two DIDs.
 */
package com.vallalor.digitalcard.ui.card.importcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.did.sdk.build.ServiceBuilder;
import com.did.sdk.enums.ChainEnum;
import com.did.sdk.enums.ServiceEnum;
import com.did.sdk.impl.DidServer;
import com.did.sdk.protocol.Authentication;
import com.did.sdk.protocol.Service;
import com.did.sdk.utils.DidUtils;
import com.vallalor.common.net.Api;
import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.bean.request.RegisterDidReqBean;
import com.vallalor.digitalcard.dialog.CommonDialog;
import com.vallalor.digitalcard.kbapi.KBCallbackActivity;
import com.vallalor.digitalcard.net.ApiService;
import com.vallalor.digitalcard.openapi.DidResponse;
import com.vallalor.digitalcard.ui.card.ImportOrCreateActivity;
import com.vallalor.digitalcard.ui.card.createcard.CreateCardActivityTest;
import com.vallalor.digitalcard.ui.main.CardMainActivity;
import com.vallalor.digitalcard.util.FingerPrintUtil;
import com.vallalor.digitalcard.util.key.KeyManager;
import com.vallalor.library.kingzxing.DefaultCameraScan;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card restored from its 12 words, typed or read from a QR image, and the restores refused. */
@RunWith(RobolectricTestRunner.class)
public class ImportCardActivityTest {

    /**
     * Layout ids of the twelve word rows, in word order; each row holds a field with id word.
     */
    private static final int[] WORD_FIELDS = {R.id.word1_layout, R.id.word2_layout, R.id.word3_layout, R.id.word4_layout,
            R.id.word5_layout, R.id.word6_layout, R.id.word7_layout, R.id.word8_layout, R.id.word9_layout,
            R.id.word10_layout, R.id.word11_layout, R.id.word12_layout};

    @Before
    public void setUp() {
        Harness.init();
        TestCards.reset();
    }

    @After
    public void tearDown() {
        System.clearProperty(DefaultCameraScan.CAMERA_IMAGE_PROPERTY);
        TestCards.reset();
    }

    /** The words of a card made and registered by the create screen; the card is then gone from this device. */
    private static List<String> wordsOfARegisteredCard() {
        // Creating registers the card's DID document on the service; the reset below drops the
        // card locally, so an import has to find it on the service again.
        Harness.createCard();
        List<String> words = CreateCardActivityTest.storedWords();
        TestCards.reset();
        // The returned list is discarded: the call only drains the activity starts the creation
        // made, so later assertions see only the import's own starts.
        Harness.startedIntents();
        return words;
    }

    private static ImportCardActivity importScreen() {
        return Robolectric.buildActivity(ImportCardActivity.class).setup().get();
    }

    private static void type(ImportCardActivity screen, List<String> words) {
        for (int i = 0; i < WORD_FIELDS.length; i++) {
            TextView field = screen.findViewById(WORD_FIELDS[i]).findViewById(R.id.word);
            // Fields past the end of the list are blanked, e.g. words.subList(0, 11) fills fields
            // 1–11 and clears field 12.
            field.setText(i < words.size() ? words.get(i) : "");
        }
    }

    /** Presses next and confirms "确定导入该助记词的数字卡包吗？". */
    private static void importWords(ImportCardActivity screen) {
        screen.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null dialog means next refused the words instead of asking for confirmation, so the
        // test fails here rather than on a missing view.
        CommonDialog confirm = Harness.find(screen, CommonDialog.class);
        assertNotNull(confirm);
        confirm.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null while the import has not yet added its finish fragment.
     */
    private static View finishPage(ImportCardActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImportStepFinishFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static String finishTitle(ImportCardActivity screen) {
        View page = finishPage(screen);
        // Null stands for "no finish page visible", both before the fragment exists and after it
        // is hidden, so the wait loops can compare against an exact title.
        return page == null || !page.isShown() ? null : ((TextView) page.findViewById(R.id.title_tv)).getText().toString();
    }

    /** Opens the scanner from the import page; the camera stand-in sees the image and the scanner answers. */
    private static void scan(ImportCardActivity screen, File image) {
        // The scanner needs the camera permission, and the system property gives DefaultCameraScan
        // the path of the image to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty(DefaultCameraScan.CAMERA_IMAGE_PROPERTY, image.getPath());
        ScanWordActivity scanner = Harness.open(screen, R.id.folder_scan_iv, ScanWordActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The scanner must have finished by itself once it read the image; the import page then
        // shows the words it received.
        assertTrue(scanner.isFinishing());
    }

    /**
     * Registers a bare DID document whose only authentication entry is an SM2 key with this public
     * key, so an import can find a DID for that key; insertDid must answer code 200.
     */
    private static String register(String publicKey) {
        DidServer didServer = new DidServer();
        String did = didServer.generateDid(ChainEnum.RAY_UNION_CHAIN);
        Authentication authentication = new Authentication();
        authentication.setId(did);
        authentication.setPublicKey(publicKey);
        authentication.setType("SM2");
        List<Authentication> authentications = new ArrayList<>(Collections.singletonList(authentication));
        DidUtils.updateAuthentication(authentications);
        RegisterDidReqBean request = new RegisterDidReqBean();
        request.setDid(did);
        request.setDidDocument(didServer.generateDidDocument(new ServiceBuilder().buildId(did).buildAuthentication(authentications)
                .buildService(new Service(authentication.getId(), ServiceEnum.getValueByKey("0"), "")).build()));
        // The timestamp is whole seconds since the epoch, sent as a string.
        request.setTimestamp(System.currentTimeMillis() / 1000 + "");
        assertEquals(200, (int) Api.getService(ApiService.class).insertDid(request).blockingFirst().code);
        return did;
    }

    /** Typed words bring back the registered card; finishing returns the DID to the host and opens the wallet. */
    @Test
    public void typedWordsRestoreTheCard() {
        // Same steps as wordsOfARegisteredCard, but the created card is kept so the restored one
        // can be compared against it.
        CardInfoBean made = Harness.createCard();
        List<String> words = CreateCardActivityTest.storedWords();
        TestCards.reset();
        Harness.startedIntents();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImportOrCreateActivity.class).putExtra("returnDid", true);
        ImportOrCreateActivity offer = Robolectric.buildActivity(ImportOrCreateActivity.class, start).setup().get();
        // The offer screen is started with returnDid, and the finish step later expects the DID to
        // reach KBCallbackActivity.
        ImportCardActivity screen = Harness.open(offer, R.id.import_card, ImportCardActivity.class);

        type(screen, words);
        importWords(screen);
        // The import runs asynchronously, so the test polls until the finish page shows the
        // success title.
        Harness.await("the restore", () -> "导入成功".equals(finishTitle(screen)));

        CardInfoBean card = App.get().getCardInfo();
        assertEquals(made.getCurrentDID().getDid(), card.getCurrentDID().getDid());
        assertEquals(made.getRootPublicKey(), card.getRootPublicKey());
        for (int i = 0; i < 2; i++) {
            assertEquals(made.getCurrentDID().getCreateKeyRequests().get(i).getPath(), card.getCurrentDID().getCreateKeyRequests().get(i).getPath());
            // Public keys are compared in lower case, so only the hex value matters and not the
            // letter case.
            assertEquals(made.getCurrentDID().getCreateKeyRequests().get(i).getPublicKey().toLowerCase(),
                    card.getCurrentDID().getCreateKeyRequests().get(i).getPublicKey().toLowerCase());
        }
        // The restored words are kept encrypted the same way as a created card's, so the same
        // decryption returns them in order.
        assertEquals(words, CreateCardActivityTest.storedWords());
        assertFalse(MMKVUtil.get().getBoolean("IS_FINGER_PRINT"));
        // the words are kept under a 32-digit random key, as a created card's are
        assertEquals(32, FingerPrintUtil.getInstance().decrypt(MMKVUtil.get().getString("CARD_ENCRYPT_PWD")).length());
        // the finish page offers no avatar, nickname or DID that it would not use
        for (int unused : new int[]{R.id.head_img, R.id.img_tip, R.id.name, R.id.did}) {
            assertFalse(finishPage(screen).findViewById(unused).isShown());
        }

        // Advancing the looper by 50 ms lets the work posted after the finish click run, including
        // the two activity starts.
        finishPage(screen).findViewById(R.id.finish).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<Intent> started = Harness.startedIntents();
        // Two starts, in order: the callback that carries the DID back to the host, then the
        // wallet home.
        assertEquals(2, started.size());
        assertEquals(KBCallbackActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(made.getCurrentDID().getDid(), ((DidResponse) started.get(0).getSerializableExtra("extra_data")).did);
        assertEquals(CardMainActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Words read by the scanner from a QR image (as the backup screen makes it) restore the card too, put right in the fields if need be. */
    @Test
    public void wordsFromAQrImageRestoreTheCard() {
        List<String> words = wordsOfARegisteredCard();
        ImportCardActivity screen = importScreen();
        // The QR holds the words joined by commas, e.g. "w1,w2,…,w12".
        scan(screen, Harness.qrPicture(String.join(",", words)));
        TextView shown = screen.findViewById(R.id.word_tv);
        assertTrue(shown.isShown());
        // The scanned words appear as one numbered line, "1.word；2.word…", split by full-width
        // semicolons; the message argument prints the actual text if the check fails.
        assertTrue(shown.getText().toString(), shown.getText().toString().startsWith("1." + words.get(0) + "；2." + words.get(1)));

        importWords(screen);
        Harness.await("the restore", () -> "导入成功".equals(finishTitle(screen)));
        assertEquals(words, CreateCardActivityTest.storedWords());

        // a word the picture got wrong, put right in the opened fields: the fields are imported
        TestCards.reset();
        List<String> misread = new ArrayList<>(words);
        // Word 6 (index 5) is replaced by word 7, so the scanned list is wrong but still made only
        // of valid words.
        misread.set(5, words.get(6));
        ImportCardActivity corrected = importScreen();
        scan(corrected, Harness.qrPicture(String.join(",", misread)));
        // Clicking the summary opens the word fields, and the words typed there replace the
        // scanned ones for the import.
        corrected.findViewById(R.id.word_tv).performClick();
        type(corrected, words);
        importWords(corrected);
        Harness.await("the restore", () -> "导入成功".equals(finishTitle(corrected)));
        assertEquals(words, CreateCardActivityTest.storedWords());
    }

    /** Missing words, a QR without 12 words and a word not in the list are refused with their messages. */
    @Test
    public void incompleteOrWrongWordsAreRefused() throws InterruptedException {
        // A freshly generated mnemonic that was never registered, so no card on the service
        // matches it.
        List<String> words = KeyManager.getInstance().getMnemonic();
        ImportCardActivity screen = importScreen();
        // With only eleven words the last field is empty, and next refuses with a toast and opens
        // no dialog.
        type(screen, words.subList(0, 11));
        screen.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请您填写全部的助记词！", Harness.toast());
        assertNull(Harness.find(screen, CommonDialog.class));
        // once the last word is typed, next goes on to the confirmation
        type(screen, words);
        // The sleep respects the one-click-per-second limit on next; otherwise this click would be
        // ignored.
        Thread.sleep(1000); // next takes one click a second
        screen.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Harness.find(screen, CommonDialog.class));

        screen = importScreen();
        scan(screen, Harness.qrPicture(String.join(",", words.subList(0, 11))));
        shadowOf(Looper.getMainLooper()).idle();
        // A QR with only 11 words opens no fields; the finish page shows the scan-failure title,
        // and its finish button hides the page, so finishTitle becomes null.
        assertEquals("扫描二维码失败！", finishTitle(screen));
        finishPage(screen).findViewById(R.id.finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(finishTitle(screen));

        List<String> wrong = new ArrayList<>(words);
        // "abc" passes the all-fields-filled check and the confirmation, but the import then fails
        // with the failure title and saves nothing to CARD_INFO.
        wrong.set(5, "abc");
        screen = importScreen();
        type(screen, wrong);
        importWords(screen);
        // An effectively final copy for the lambda, because screen is reassigned between cases.
        ImportCardActivity failed = screen;
        Harness.await("the refusal", () -> "导入失败".equals(finishTitle(failed)));
        assertEquals("", MMKVUtil.get().getString("CARD_INFO"));
    }

    /** Words whose first key no DID holds, or whose keys two DIDs hold, restore nothing. */
    @Test
    public void unknownOrMismatchedDidIsRefused() {
        List<String> words = KeyManager.getInstance().getMnemonic();
        ImportCardActivity screen = importScreen();
        type(screen, words);
        importWords(screen);
        // The first case fails on the lookup: no DID is registered for these words.
        Harness.await("the refusal", () -> "导入失败，未查询到数据".equals(Harness.toast()));

        String seed = KeyManager.getInstance().getSeedBin(words);
        // Each child key is registered under its own new DID, so the DID found for the first key
        // does not hold the second key and the DID comparison fails.
        register(KeyManager.getInstance().getSonKey(seed, "m/0/0/0").getPublicHex());
        register(KeyManager.getInstance().getSonKey(seed, "m/0/1/0").getPublicHex());
        screen = importScreen();
        type(screen, words);
        importWords(screen);
        Harness.await("the refusal", () -> "DID比对失败！".equals(Harness.toast()));
        assertEquals("", MMKVUtil.get().getString("CARD_INFO"));
        assertNull(App.get().getCardInfo());
    }
}
