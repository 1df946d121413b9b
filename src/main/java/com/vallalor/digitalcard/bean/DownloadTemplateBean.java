/*
 * One template to download: its sort, the full credential type and the version; success is
 * set to 1 or 0 when the download ends.
 */
package com.vallalor.digitalcard.bean;

public class DownloadTemplateBean {
    private String sort;  //凭证分类
    private String type;  //凭证类型
    private String version;  //模板版本
    private int success;  //下载结果

    public DownloadTemplateBean(String sort, String type, String version) {
        this.sort = sort;
        this.type = type;
        this.version = version;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
