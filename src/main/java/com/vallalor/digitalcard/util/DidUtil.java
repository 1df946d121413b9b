/*
 * Static helpers for setting up an identity. They generate an RSA key pair, build a random DID
 * string, and serialize a DID document that links the DID to a public key string. The methods
 * share no state, so a caller passes the DID from createDID and its chosen public key encoding
 * into createDIDDoc.
 */
package com.vallalor.digitalcard.util;

import cn.hutool.crypto.SecureUtil;
import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.asymmetric.RSA;

import com.vallalor.digitalcard.bean.DIDDocumentBean;
import com.blankj.utilcode.util.GsonUtils;
import com.did.sdk.enums.ChainEnum;

import java.security.KeyPair;
import java.util.UUID;

public class DidUtil {

    /**
     * 创建原密钥
     */
    public static RSA createPreimerKey() {
        // A new 2048-bit pair is generated on every call, and nothing is stored.
        KeyPair keyPair = SecureUtil.generateKeyPair("RSA", 2048);
        RSA rsa = new RSA(keyPair.getPrivate(), keyPair.getPublic());
        return rsa;
    }

    /**
     * 创建原did
     */
    public static String createDID(ChainEnum chainEnum) {
        // The SM3 hex digest of a random UUID gives a 64-character random segment, so each call
        // yields a different DID.
        String digestHex = SmUtil.sm3(UUID.randomUUID().toString());
        StringBuilder did = new StringBuilder();
        // The resulting layout is did:acftuid:<chainId>:<digest>:version1.0.
        did.append("did:acftuid");
        did.append(":" + chainEnum.getChainId());
        did.append(":" + digestHex);
        did.append(":" + "version1.0");
        return did.toString();
    }

    /**
     * 创建原生DIDDocment
     */
    public static String createDIDDoc(String did, String publicKey) {
        DIDDocumentBean doc = new DIDDocumentBean();
        DIDDocumentBean.Service service = new DIDDocumentBean.Service();
        // The document, its service and its authentication block all use the same DID as their id
        // and carry the caller's public key string unchanged.
        service.setId(did);
        service.setServiceEndpoint("http://www.service.example");
        service.setType("Verifiable");
        doc.setService(service);
        doc.setContext("https://w3id.org/did/v1");
        doc.setId(did);
        doc.setPublicKey(publicKey);
        DIDDocumentBean.Authentication authentication = new DIDDocumentBean.Authentication();
        authentication.setPublicKey(publicKey);
        authentication.setId(did);
        authentication.setType("RSA");
        doc.setAuthentication(authentication);
        return GsonUtils.toJson(doc);
    }


}
