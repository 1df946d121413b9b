/*
 * Bundles the contents of an authorization upload request: the applying and authorizing DIDs, a
 * service code, an authentication code with its signature and key id, and the encrypted
 * authorization data with its encrypted symmetric key. Every field is an independent string set
 * one at a time. The class does no encryption, signing or checking, so the ciphertext, signature
 * and key-id fields hold whatever the caller computed elsewhere. Being Serializable, an instance
 * can be passed as a Java serialized object.
 */
package com.vallalor.digitalcard.bean.request;

import java.io.Serializable;

/**
 * @Descriptin 上传授权申请
 */
public class UploadAuthRequestBean implements Serializable {


    /**
     * DID of the party applying for authorization, paired with authorizationDid below.
     */
    private String applyDid;
    private String authorizationDid;
    /**
     * 授权验证码
     */
    private String  authenticationCode;
    /**
     * Stored and returned unchanged; nothing here derives it from the other fields.
     */
    private String  uuidServiceCode;
    /**
     * 授权协商密钥id
     */
    private  String  applySecretKeyId;
    /**
     * 对authenticationCode的签名
     */
    private String authenticationCodeSignature;
    /**
     * 加密验证码所用的密钥id
     */
    private String authenticationSecretKeyId;
    /**
     * 授权数据密文
     */
    private  String authorizationData;
    /**
     * 授权数据对称密钥密文
     */
    private String encryptSymmetricKey;

    public String getApplyDid() {
        return applyDid;
    }

    public void setApplyDid(String applyDid) {
        this.applyDid = applyDid;
    }

    public String getAuthorizationDid() {
        return authorizationDid;
    }

    public void setAuthorizationDid(String authorizationDid) {
        this.authorizationDid = authorizationDid;
    }

    public String getUuidServiceCode() {
        return uuidServiceCode;
    }

    public void setUuidServiceCode(String uuidServiceCode) {
        this.uuidServiceCode = uuidServiceCode;
    }

    public String getApplySecretKeyId() {
        return applySecretKeyId;
    }

    public void setApplySecretKeyId(String applySecretKeyId) {
        this.applySecretKeyId = applySecretKeyId;
    }

    public String getAuthenticationCode() {
        return authenticationCode;
    }

    /**
     * Replacing the code after its signature has been set leaves authenticationCodeSignature
     * stale, since nothing here recomputes it.
     */
    public void setAuthenticationCode(String authenticationCode) {
        this.authenticationCode = authenticationCode;
    }

    public String getAuthenticationCodeSignature() {
        return authenticationCodeSignature;
    }

    public void setAuthenticationCodeSignature(String authenticationCodeSignature) {
        this.authenticationCodeSignature = authenticationCodeSignature;
    }

    public String getAuthenticationSecretKeyId() {
        return authenticationSecretKeyId;
    }

    public void setAuthenticationSecretKeyId(String authenticationSecretKeyId) {
        this.authenticationSecretKeyId = authenticationSecretKeyId;
    }

    public String getAuthorizationData() {
        return authorizationData;
    }

    public void setAuthorizationData(String authorizationData) {
        this.authorizationData = authorizationData;
    }

    public String getEncryptSymmetricKey() {
        return encryptSymmetricKey;
    }

    public void setEncryptSymmetricKey(String encryptSymmetricKey) {
        this.encryptSymmetricKey = encryptSymmetricKey;
    }
}
