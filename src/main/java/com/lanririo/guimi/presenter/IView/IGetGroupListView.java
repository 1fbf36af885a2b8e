package com.lanririo.guimi.presenter.IView;

import com.lanririo.guimi.vo.sm.LyGroupListInfo;

/**
 * The group directory: one page of the groups of a tag.
 */
public interface IGetGroupListView extends IBaseListView {
    String getTagId();

    void handleNetResultData(LyGroupListInfo info);
}
