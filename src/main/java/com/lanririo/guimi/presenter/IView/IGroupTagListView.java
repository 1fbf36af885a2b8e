package com.lanririo.guimi.presenter.IView;

import com.lanririo.guimi.vo.sm.LyGroupTagListInfo;

/**
 * The strip of group tags.
 */
public interface IGroupTagListView extends IBaseNetView<LyGroupTagListInfo> {
}
