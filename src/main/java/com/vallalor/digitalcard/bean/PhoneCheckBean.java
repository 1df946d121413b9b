/*
 * Wraps a LocalVcBean with a check flag, so a selection list can mark items without changing the
 * credential bean. The flag starts false. The wrapped bean is held by reference, so edits made
 * through getLocalVcBean change the original object.
 */
package com.vallalor.digitalcard.bean;

/**
 * 本地卡片实体
 */
public class PhoneCheckBean {
    private LocalVcBean localVcBean;
    private boolean check;

    public PhoneCheckBean(LocalVcBean localVcBean) {
        this.localVcBean = localVcBean;
    }

    public LocalVcBean getLocalVcBean() {
        return localVcBean;
    }

    public void setLocalVcBean(LocalVcBean localVcBean) {
        this.localVcBean = localVcBean;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
