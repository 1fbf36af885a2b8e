package com.lanririo.guimi.vo.sm;

import java.util.List;

/**
 * Reply of a group search: the matching groups, in the shape of the directory's rows.
 */
public class LyGroupSearchInfo extends BaseNetModel {

    private List<LyGroupListInfo.ResultBean.GroupListBean> result;

    public List<LyGroupListInfo.ResultBean.GroupListBean> getResult() {
        return result;
    }

    public void setResult(List<LyGroupListInfo.ResultBean.GroupListBean> result) {
        this.result = result;
    }
}
