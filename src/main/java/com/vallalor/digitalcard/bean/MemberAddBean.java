/*
 * Represents the add-card row in a multi-type list: it wraps the list of ApplyCredentialBean
 * entries to be added and reports item type 0 to the adapter.
 */
package com.vallalor.digitalcard.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 添加卡片实体
 */
public class MemberAddBean implements MultiItemEntity, Serializable {

    private List<ApplyCredentialBean> applyList;  //添加的凭证

    public MemberAddBean(List<ApplyCredentialBean> applyList) {
        this.applyList = applyList;
    }


    /**
     * Type 0 must stay different from MemberCardBean's 1, or a mixed list could not tell the add
     * row from a card row.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public List<ApplyCredentialBean> getApplyList() {
        return applyList;
    }

    public void setApplyList(List<ApplyCredentialBean> applyList) {
        this.applyList = applyList;
    }
}
