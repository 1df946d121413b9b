/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): makes verifiable
 * presentations (format in impl/PresentationServer).
 */
package com.did.sdk;

import com.did.sdk.protocol.external.PresentationExternal;

public interface PresentationService {

    /**
     * The signed VP as JSON text.
     */
    String generatePresentation(PresentationExternal presentationExternal);
}
