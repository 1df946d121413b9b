/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the SM2 SecretService,
 * done by the project's own KeyManager: a root secret is the seed of new mnemonic words
 * (getMnemonic + getSeedBin), a child secret the key getSonKey derives at a path.
 */
package com.did.sdk.impl;

import com.did.sdk.SecretService;
import com.did.sdk.domain.KeyBean;
import com.did.sdk.domain.SecretDto;
import com.vallalor.digitalcard.util.key.KeyManager;

public class SecretServer implements SecretService {

    @Override
    public SecretDto createRootSecret() {
        KeyManager keyManager = keyManager();
        return createRootSecret(keyManager.getSeedBin(keyManager.getMnemonic()));
    }

    @Override
    public SecretDto createRootSecret(String seed) {
        SecretDto secretDto = new SecretDto();
        secretDto.setRootSeed(seed);
        return secretDto;
    }

    @Override
    public KeyBean createChildSecret(String rootSeed, String path) {
        KeyBean keyBean = new KeyBean();
        keyBean.setPrivateHex(keyManager().getSonKey(rootSeed, path).getPrivateHex());
        return keyBean;
    }

    /**
     * KeyManager works only after init; the app's start-up normally does it.
     */
    private static KeyManager keyManager() {
        KeyManager keyManager = KeyManager.getInstance();
        if (keyManager.getConfig() == null) {
            keyManager.init();
        }
        return keyManager;
    }
}
