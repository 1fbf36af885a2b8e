package com.lanririo.guimi.presenter.IView;

import com.lanririo.guimi.vo.sm.SmMyVideoInfo;

/**
 * The logged-in user's own videos, page by page.
 */
public interface IMyVideoView extends IBaseNetView<SmMyVideoInfo> {
    int getPage();
}
