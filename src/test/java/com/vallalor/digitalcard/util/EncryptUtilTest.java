/*
 * Checks EncryptUtil.decryptSm2Data against a card made by TestCards. An SM4 key is wrapped with
 * the SM2 public key at index 1 of the card's current DID, then unwrapped by index. The result
 * must match with the card held in memory and after the in-memory card is cleared, and must not
 * match with index 0. setUp initialises the pocket and, like tearDown, resets the test cards.
 */
package com.vallalor.digitalcard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.did.sdk.EncryptionContext;
import com.did.sdk.EncryptionStrategy;
import com.did.sdk.enums.EncryptionEnum;
import com.vallalor.digitalcard.App;
import com.vallalor.digitalcard.TestCards;
import com.vallalor.digitalcard.bean.CardInfoBean;
import com.vallalor.digitalcard.openapi.DigitalPocket;
import com.vallalor.digitalcard.openapi.EnvEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilTest {

    @Before
    public void setUp() {
        DigitalPocket.instance().init(RuntimeEnvironment.getApplication(), EnvEnum.TEST);
        TestCards.reset();
    }

    @After
    public void tearDown() {
        TestCards.reset();
    }

    /**
     * A key SM2-encrypted for the card's key at an index (as the server wraps a credential's SM4
     * key) opens with that index, also after a restart, and not with the other key.
     */
    @Test
    public void decryptSm2DataOpensWhatWasEncryptedForTheCardsKey() {
        CardInfoBean card = TestCards.create();
        EncryptionStrategy sm2 = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        // generateKey returns a map; its "publicKey" entry serves as the SM4 key string that gets
        // wrapped.
        String sm4Key = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM4).generateKey().get("publicKey");
        // Index 1 of the DID's key requests is the key this test wraps for, so decryption must use
        // index 1.
        String wrapped = sm2.applyDataEncryption(card.getCurrentDID().getCreateKeyRequests().get(1).getPublicKey(), sm4Key);

        assertEquals(sm4Key, EncryptUtil.decryptSm2Data(wrapped, 1));
        App.get().setCardInfo(null);
        // With the cached card cleared, this second call has to reach the key without it.
        assertEquals(sm4Key, EncryptUtil.decryptSm2Data(wrapped, 1));
        String other;
        // Index 0 may throw or return other text; a throw is counted as null, and either way the
        // result must differ from the SM4 key.
        try {
            other = EncryptUtil.decryptSm2Data(wrapped, 0);
        } catch (RuntimeException e) {
            other = null;
        }
        assertNotEquals(sm4Key, other);
    }
}
