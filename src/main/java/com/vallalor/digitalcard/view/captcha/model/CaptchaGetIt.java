/*
 * A slider puzzle from captcha/get: the background with the hole and the piece, both Base64 PNG,
 * the token that names this puzzle on the server and the AES key the dropped position is
 * encrypted with.
 */
package com.vallalor.digitalcard.view.captcha.model;

public class CaptchaGetIt {
    private String token;
    private String secretKey;
    private String originalImageBase64;
    private String jigsawImageBase64;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getOriginalImageBase64() {
        return originalImageBase64;
    }

    public void setOriginalImageBase64(String originalImageBase64) {
        this.originalImageBase64 = originalImageBase64;
    }

    public String getJigsawImageBase64() {
        return jigsawImageBase64;
    }

    public void setJigsawImageBase64(String jigsawImageBase64) {
        this.jigsawImageBase64 = jigsawImageBase64;
    }
}
