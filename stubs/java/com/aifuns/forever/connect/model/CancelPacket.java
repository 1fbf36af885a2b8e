/*
 * Stand-in for the maker's call-signalling library (com.aifuns.forever.connect), which can't be had:
 * the packet that cancels a call the caller has dialled.
 */
package com.aifuns.forever.connect.model;

public class CancelPacket extends Packet {
    private String aiaiNum;
    private int playType;

    public void setAiaiNum(String aiaiNum) {
        this.aiaiNum = aiaiNum;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    @Override
    public String toString() {
        return "CancelPacket{aiaiNum=" + aiaiNum + ", playType=" + playType + "}";
    }
}
