/*
 * Pairs a list of credential data strings with one AuthCodeTypeBean, and copies a vcType from that
 * code type when the object is built.
 */
package com.vallalor.digitalcard.bean;

import java.io.Serializable;
import java.util.List;

public class AuthTypeVcDataBean implements Serializable {
    private List<String>  vcData;
    private AuthCodeTypeBean  codeType;
    private String vcType;

    /**
     * vcType is read from codeType.getType() only when codeType is not null, otherwise it stays
     * null; a later setCodeType does not update vcType, so setVcType has to be called too to keep
     * them matching.
     */
    public AuthTypeVcDataBean(List<String> vc, AuthCodeTypeBean codeType) {
        this.vcData=vc;
        this.codeType=codeType;
        if(codeType!=null){
            vcType=codeType.getType();
        }
    }

    public String getVcType() {
        return vcType;
    }

    public void setVcType(String vcType) {
        this.vcType = vcType;
    }

    public List<String> getVcData() {
        return vcData;
    }

    public void setVcData(List<String> vcData) {
        this.vcData = vcData;
    }

    public AuthCodeTypeBean getCodeType() {
        return codeType;
    }

    public void setCodeType(AuthCodeTypeBean codeType) {
        this.codeType = codeType;
    }
}
