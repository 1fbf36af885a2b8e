package com.lanririo.guimi.vo.sm;

/**
 * One choice of a filter section.
 */
public class SmFilterLableInfo {

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
