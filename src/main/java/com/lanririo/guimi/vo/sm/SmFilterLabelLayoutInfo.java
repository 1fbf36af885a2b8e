package com.lanririo.guimi.vo.sm;

import java.util.List;
import java.util.Map;

/**
 * One section of the filter dialog: its title, the key its choice is stored under, its choices and
 * the map the chosen position is written into.
 */
public class SmFilterLabelLayoutInfo {

    private String title;
    private String tag;
    private List<SmFilterLableInfo> mList;
    private Map<String, Object> paramsMap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<SmFilterLableInfo> getmList() {
        return mList;
    }

    public void setmList(List<SmFilterLableInfo> mList) {
        this.mList = mList;
    }

    public Map<String, Object> getParamsMap() {
        return paramsMap;
    }

    public void setParamsMap(Map<String, Object> paramsMap) {
        this.paramsMap = paramsMap;
    }
}
