package com.vallalor.digitalcard.openapi;

/**
 * The service environment a host picks in DigitalPocket.init; each names the base URL that
 * common.net.Api builds its services on.
 */
public enum EnvEnum {
    TEST("https://did-test.example:38000/"),
    RELEASE("https://did.example:38000/");

    private final String baseUrl;

    EnvEnum(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
