/*
 * Stand-in for the maker's local-record library (com.aifuns.database), which can't be had: the
 * local record of one call, kept by DatabaseManager until the app has reported it. The call id is
 * the call's order number and the record's key (column "oderId").
 */
package com.aifuns.database.local;

public class CallStatuLocalInfo {
    private String oderId;
    private String chatUserName;
    private String callerAiaiNum;
    private int callType;
    private long startTime;
    private long updateTime;
    private int startStatus;
    private int endStatus;

    public String getOrderId() {
        return oderId;
    }

    public String getCallId() {
        return oderId;
    }

    public void setCallId(String callId) {
        this.oderId = callId;
    }

    public String getChatUserName() {
        return chatUserName;
    }

    public void setChatUserName(String chatUserName) {
        this.chatUserName = chatUserName;
    }

    public String getCallerAiaiNum() {
        return callerAiaiNum;
    }

    public void setCallerAiaiNum(String callerAiaiNum) {
        this.callerAiaiNum = callerAiaiNum;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /** 1 once the call server acknowledged the start packet, else 0. */
    public int getStartStatus() {
        return startStatus;
    }

    public void setStartStatus(int startStatus) {
        this.startStatus = startStatus;
    }

    /** 1 once the call server acknowledged the end packet, else 0. */
    public int getEndStatus() {
        return endStatus;
    }

    public void setEndStatus(int endStatus) {
        this.endStatus = endStatus;
    }
}
