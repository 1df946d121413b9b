/*
 * Represents one credential card row in a multi-type list, reporting item type 1, where
 * MemberAddBean reports 0. A card can be built empty and filled through setters, or copied from a
 * LocalVcBean. It adds an isCheck selection flag that the local bean does not have.
 */
package com.vallalor.digitalcard.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 卡片实体
 */
public class MemberCardBean implements MultiItemEntity, Serializable{
    /**
     * False until setCheck is called, so a new card starts unselected.
     */
    private boolean isCheck;  //是否选择
    private int status;   //状态
    private String issuerDid;  //签发者did
    private String issueTime;  //签发时间
    private String vcType;  //凭证类型
    private String vcId;  //vcId
    /**
     * Filled from LocalVcBean.getUrl in the copying constructor; the name differs but the value is
     * the same.
     */
    private String vcGetUrl;  //领取凭证地址
    private String vcVersion;  //凭证版本
    private String vcData;  //凭证数据
    private String sort;  //凭证排序


    /**
     * Must differ from MemberAddBean's 0 so the adapter can pick the right layout for each row.
     */
    @Override
    public int getItemType() {
        return 1;
    }


    public MemberCardBean() {
        super();
    }

    /**
     * localVcBean must be non-null, or the first getter call throws NullPointerException. For
     * status, a local 0 gives 1, a local -2 gives 1 and a local 3 stays 3. The string fields are
     * copied by reference, and isCheck starts false.
     */
    public MemberCardBean(LocalVcBean localVcBean) {
        // 本地状态未设置时按 1 处理
        this.status = localVcBean.getStatus()>0?localVcBean.getStatus():1;
        this.issueTime = localVcBean.getIssueTime();
        this.issuerDid = localVcBean.getIssuerDid();
        this.vcType = localVcBean.getVcType();
        this.vcId = localVcBean.getVcId();
        this.vcGetUrl = localVcBean.getUrl();
        this.vcData = localVcBean.getVcData();
        this.sort = localVcBean.getSort();
    }

    /**
     * The boolean getter uses the is-prefix, and setCheck writes the same field.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getIssuerDid() {
        return issuerDid;
    }

    public void setIssuerDid(String issuerDid) {
        this.issuerDid = issuerDid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public String getVcType() {
        return vcType;
    }

    public void setVcType(String vcType) {
        this.vcType = vcType;
    }

    public String getVcId() {
        return vcId;
    }

    public void setVcId(String vcId) {
        this.vcId = vcId;
    }

    public String getVcGetUrl() {
        return vcGetUrl;
    }

    public void setVcGetUrl(String vcGetUrl) {
        this.vcGetUrl = vcGetUrl;
    }

    public String getVcVersion() {
        return vcVersion;
    }

    public void setVcVersion(String vcVersion) {
        this.vcVersion = vcVersion;
    }

    public String getVcData() {
        return vcData;
    }

    public void setVcData(String vcData) {
        this.vcData = vcData;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
