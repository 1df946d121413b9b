/*
 * The data of one push record: an id and a map of values (mobile, did).
 */
package com.vallalor.digitalcard.bean;

import java.util.Map;

public class PushRecordDataBean {
    private String dataId;
    private Map<String, String> dataMap;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, String> dataMap) {
        this.dataMap = dataMap;
    }
}
