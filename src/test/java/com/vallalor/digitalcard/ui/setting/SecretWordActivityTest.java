/*
 * Checks the recovery-words screen reached from the privacy screen through the word video screen.
 * The fingerprint flag is on and a fake sensor can authenticate. The word list stays hidden until
 * the biometric prompt succeeds, then shows twelve numbered words that match those stored when the
 * card was created. A long press on the QR image saves a JPEG through the content resolver. The
 * test catches the bytes of that JPEG and decodes its QR code back to the comma-joined words.
 */
package com.vallalor.digitalcard.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallalor.common.util.MMKVUtil;
import com.vallalor.digitalcard.Harness;
import com.vallalor.digitalcard.R;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.ui.card.createcard.CreateCardActivityTest;
import com.vallalor.library.kingzxing.util.CodeUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowContentResolver;

/** The 12 words shown after the fingerprint check, and their QR code saved as a picture. */
@RunWith(RobolectricTestRunner.class)
public class SecretWordActivityTest {

    @Before
    public void setUp() {
        Harness.init();
        TestCards.create();
        // With the flag on, the secret screen waits for the fingerprint before showing the words;
        // tearDown turns the flag off again.
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", true);
    }

    @After
    public void tearDown() {
        TestCards.reset();
        MMKVUtil.get().setBoolean("IS_FINGER_PRINT", false);
    }

    @Test
    public void wordsShownAfterFingerprintAndTheirQrCodeSaved() {
        // The words stored when TestCards created the card, used to check both the list and the QR
        // content.
        List<String> words = CreateCardActivityTest.storedWords();
        // The sensor must accept strong biometrics so the secret screen can open its prompt.
        ShadowBiometricManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        sensor.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        sensor.setCanAuthenticate(true);

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WordVideoActivity video = Harness.open(privacy, R.id.word_ll, WordVideoActivity.class);
        SecretWordActivity secret = Harness.open(video, R.id.next_btn, SecretWordActivity.class);
        // Pressing next on the video screen also finishes it.
        assertTrue(video.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Before authentication the list is either not inflated or not shown.
        assertEquals(View.GONE, visibilityOfWordList(secret));

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Gives the list time to lay out its items after the prompt succeeds.
        Harness.settle(300);
        RecyclerView list = secret.findViewById(R.id.word);
        assertTrue(list.isShown());
        // The card holds twelve words, one adapter item each.
        assertEquals(12, list.getAdapter().getItemCount());
        // Items are labelled with their 1-based position, so the first reads "1. " followed by the
        // first stored word.
        assertEquals("1. " + words.get(0), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.word)).getText().toString());

        // Shows the QR image that the long press below saves.
        secret.findViewById(R.id.qr_code_tv).performClick();
        // a device's media store takes "image/jpg"; Robolectric's fake one refuses it, so the picture
        // goes to the plain resolver here (which numbers the next insert 1) and its bytes are caught
        ShadowContentResolver.registerProviderInternal("media", null);
        ContentResolver resolver = secret.getContentResolver();
        // The resolver assigns the insert id from this counter, and the output stream registered
        // next is keyed on the uri ending in that id.
        shadowOf(resolver).setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(resolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.getContentUri("external"), "1"), saved);
        secret.findViewById(R.id.qr_code_iv).performLongClick();
        assertEquals("保存成功！", Harness.toast());
        byte[] jpeg = saved.toByteArray();
        // Decoding the saved JPEG and reading its QR code must give every word joined by commas,
        // in stored order.
        assertEquals(String.join(",", words), CodeUtils.parseCode(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length)));

        secret.findViewById(R.id.finish_btn).performClick();
        // The finish button closes the screen.
        assertTrue(secret.isFinishing());
    }

    /**
     * Treats a missing view like a hidden one, so the check works whether or not the list has been
     * inflated yet.
     */
    private static int visibilityOfWordList(SecretWordActivity secret) {
        View list = secret.findViewById(R.id.word);
        return list != null && list.isShown() ? View.VISIBLE : View.GONE;
    }
}
