/*
 * A downloaded credential response together with the status found for it.
 */
package com.vallalor.digitalcard.bean;

import com.vallalor.digitalcard.bean.response.VcRspBean;

public class VcDataBean {
    private VcRspBean vcRspBean;
    private int vcStatus;  //凭证状态

    public VcRspBean getVcRspBean() {
        return vcRspBean;
    }

    public void setVcRspBean(VcRspBean vcRspBean) {
        this.vcRspBean = vcRspBean;
    }

    public int getVcStatus() {
        return vcStatus;
    }

    public void setVcStatus(int vcStatus) {
        this.vcStatus = vcStatus;
    }
}
