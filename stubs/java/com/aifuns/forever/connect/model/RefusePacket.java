/*
 * Stand-in for the maker's call-signalling library (com.aifuns.forever.connect), which can't be had:
 * the packet that refuses an incoming call.
 */
package com.aifuns.forever.connect.model;

public class RefusePacket extends Packet {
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
        return "RefusePacket{aiaiNum=" + aiaiNum + ", playType=" + playType + "}";
    }
}
