/*
 * Wraps a list of PushRecordsBean entries under an action name to form one mobile push request.
 */
package com.vallalor.digitalcard.bean.request;

import com.vallalor.digitalcard.bean.PushRecordsBean;

import java.util.List;

public class MobilePushReqBean {

    /**
     * Starts as "push", so a caller only sets records unless another action is wanted.
     */
    private String action = "push";
    private List<PushRecordsBean> records;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<PushRecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<PushRecordsBean> records) {
        this.records = records;
    }
}
