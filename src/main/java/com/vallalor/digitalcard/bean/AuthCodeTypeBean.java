/*
 * One credential type named by an authorization code: the type, whether it is required, its
 * option value (needOpt: 1 plain, 2 from "!", 3 from "*"; 0 when never set) and the chosen
 * properties of that credential. It travels inside AuthTypeVcDataBean in a Bundle and inside
 * AuthListBean in stored JSON, so it and SubProperty are Serializable and their field names are
 * the JSON keys.
 */
package com.vallalor.digitalcard.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 授权类型实体
 */
public class AuthCodeTypeBean implements Serializable {
    private String type;  //凭证类型
    private boolean require;  //是否必需
    private int needOpt;  //授权选项
    private List<SubProperty> chooseProperty;  //选择的属性

    public AuthCodeTypeBean(String type, boolean require) {
        this.type = type;
        this.require = require;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRequire() {
        return require;
    }

    public void setRequire(boolean require) {
        this.require = require;
    }

    public int getNeedOpt() {
        return needOpt;
    }

    public void setNeedOpt(int needOpt) {
        this.needOpt = needOpt;
    }

    public List<SubProperty> getChooseProperty() {
        return chooseProperty;
    }

    public void setChooseProperty(List<SubProperty> chooseProperty) {
        this.chooseProperty = chooseProperty;
    }

    /**
     * One property of the credential that the authorization asks for, with its display name.
     */
    public static class SubProperty implements Serializable {
        private String name;  //属性名
        private String cnName;  //属性中文名

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCnName() {
            return cnName;
        }

        public void setCnName(String cnName) {
            this.cnName = cnName;
        }
    }
}
