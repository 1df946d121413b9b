/*
 * One credential template the server offers: sort, credential type, template version and the
 * Chinese name of the type.
 */
package com.vallalor.digitalcard.bean.response;

public class TemplateVersionRspBean {
    private String sort;  //凭证分类
    private String vcType;  //凭证类型
    private String version;  //模板版本
    private String vcTypeName;  //凭证类型名称

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getVcType() {
        return vcType;
    }

    public void setVcType(String vcType) {
        this.vcType = vcType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVcTypeName() {
        return vcTypeName;
    }

    public void setVcTypeName(String vcTypeName) {
        this.vcTypeName = vcTypeName;
    }
}
