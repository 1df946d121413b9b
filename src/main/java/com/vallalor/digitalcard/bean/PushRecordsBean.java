/*
 * Pairs a shard id with one PushRecordDataBean record; both are set and read through plain
 * accessors.
 */
package com.vallalor.digitalcard.bean;

/**
 * 推送日志实体
 */
public class PushRecordsBean {
    /**
     * Starts as an empty string, not null, so reading it before setShardId never gives null;
     * setShardId(null) still stores null.
     */
    private String shardId = "";
    private PushRecordDataBean recordData;

    public String getShardId() {
        return shardId;
    }

    public void setShardId(String shardId) {
        this.shardId = shardId;
    }

    public PushRecordDataBean getRecordData() {
        return recordData;
    }

    public void setRecordData(PushRecordDataBean recordData) {
        this.recordData = recordData;
    }
}
