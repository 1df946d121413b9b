/*
 * Data handed to a credential page: the credential (an already parsed JSON value or a credential
 * object), its status, the show type and, for phone credentials, whether it is the default one.
 * fastjson writes it through the getters, so vcData, status, showType and isActive are the keys.
 */
package com.vallalor.digitalcard.bean;

public class HtmlDataBean {
    private Object vcData;  //凭证数据
    private int status;  //凭证状态
    private int showType;  //展示类型
    private int isActive;  //是否默认

    public Object getVcData() {
        return vcData;
    }

    public void setVcData(Object vcData) {
        this.vcData = vcData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }
}
