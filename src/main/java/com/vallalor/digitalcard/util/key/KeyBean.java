/*
 * Holds one derived key as binary-digit and hex strings: private key, public key and mark, plus
 * the derivation path and address. KeyManager.getSonKey fills every field except the seed pair.
 */
package com.vallalor.digitalcard.util.key;

public class KeyBean {
    private String seedBin;
    private String seedHex;
    /**
     * In getSonKey this is a 256-character string of '0' and '1'.
     */
    private String privateBin;
    private String privateHex;
    /**
     * 264 characters: the 33-byte compressed SM2 point written in binary.
     */
    private String publicBin;
    private String publicHex;
    /**
     * Set from the 256 characters after the private key in the KeyUtil.HmacSha512 output;
     * getSonKey combines it with the public key and an index to derive each child.
     */
    private String markBin;
    private String markHex;

    /**
     * Base58 text produced by KeyManager.getAddress.
     */
    private String address;
    /**
     * The path string as requested, such as "/" for the main key or "/0/1".
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSeedBin() {
        return seedBin;
    }

    public void setSeedBin(String seedBin) {
        this.seedBin = seedBin;
    }

    public String getSeedHex() {
        return seedHex;
    }

    public void setSeedHex(String seedHex) {
        this.seedHex = seedHex;
    }

    public String getPrivateBin() {
        return privateBin;
    }

    public void setPrivateBin(String privateBin) {
        this.privateBin = privateBin;
    }

    public String getPrivateHex() {
        return privateHex;
    }

    public void setPrivateHex(String privateHex) {
        this.privateHex = privateHex;
    }

    public String getPublicBin() {
        return publicBin;
    }

    public void setPublicBin(String publicBin) {
        this.publicBin = publicBin;
    }

    public String getPublicHex() {
        return publicHex;
    }

    public void setPublicHex(String publicHex) {
        this.publicHex = publicHex;
    }

    public String getMarkBin() {
        return markBin;
    }

    public void setMarkBin(String markBin) {
        this.markBin = markBin;
    }

    public String getMarkHex() {
        return markHex;
    }

    public void setMarkHex(String markHex) {
        this.markHex = markHex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
