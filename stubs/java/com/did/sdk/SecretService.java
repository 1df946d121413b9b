/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): makes root secrets
 * and derives child secrets from them.
 */
package com.did.sdk;

import com.did.sdk.domain.KeyBean;
import com.did.sdk.domain.SecretDto;

public interface SecretService {

    /**
     * A new root secret from fresh mnemonic words.
     */
    SecretDto createRootSecret();

    /**
     * The root secret of a given seed ('0'/'1' characters).
     */
    SecretDto createRootSecret(String seed);

    /**
     * The child secret at path (e.g. "m/1/2/0") below rootSeed.
     */
    KeyBean createChildSecret(String rootSeed, String path);
}
