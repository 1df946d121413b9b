/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): proof purposes, W3C
 * style: a VC or signed request asserts ("assertionMethod"), a VP authenticates its holder
 * ("authentication").
 */
package com.did.sdk.constant;

public class DidConstant {
    public static final String VC_PROOF_PURPOSE = "assertionMethod";
    public static final String VP_PROOF_PURPOSE = "authentication";
}
