/*
 * Replacement for the outside DID SDK (com.did.sdk, served by no registry): the common base type
 * of the credential inputs (CredentialExternal, GeneratePublishCredentialExternal,
 * MerklePathExternal and the project's PublishCredentialBean); it holds no state itself.
 */
package com.did.sdk.protocol.external;

public class CredentialBase {
}
