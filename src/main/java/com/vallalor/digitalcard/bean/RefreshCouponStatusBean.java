/*
 * The result of one credential status check: whether the status changed and, when it did, the
 * new status and the credential id.
 */
package com.vallalor.digitalcard.bean;

public class RefreshCouponStatusBean {
    private boolean change;  //状态是否变化
    private int status;  //凭证状态
    private String vcId;

    public RefreshCouponStatusBean(boolean change) {
        this.change = change;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVcId() {
        return vcId;
    }

    public void setVcId(String vcId) {
        this.vcId = vcId;
    }
}
