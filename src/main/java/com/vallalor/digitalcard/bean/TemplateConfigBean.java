/*
 * Holds template settings: a service url, a verification method, a verifyWelfare list of strings
 * and an exchange post url. All four start null and are stored and returned as given; no url is
 * checked or called here.
 */
package com.vallalor.digitalcard.bean;

import java.util.List;

/**
 * 推送码中模板
 */
public class TemplateConfigBean {

    private String serviceUrl;

    private String verificationMethod;

    /**
     * The getter returns this same list object, so changes made by a caller affect this bean; it
     * stays null until set.
     */
    private List<String> verifyWelfare;

    private String exchangePostUrl;

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(String verificationMethod) {
        this.verificationMethod = verificationMethod;
    }

    public List<String> getVerifyWelfare() {
        return verifyWelfare;
    }

    public void setVerifyWelfare(List<String> verifyWelfare) {
        this.verifyWelfare = verifyWelfare;
    }

    public String getExchangePostUrl() {
        return exchangePostUrl;
    }

    public void setExchangePostUrl(String exchangePostUrl) {
        this.exchangePostUrl = exchangePostUrl;
    }
}
