package com.lanririo.guimi.presenter.IView;

import com.lanririo.guimi.vo.sm.SmVideoFeedInfo;

/**
 * The public video list, page by page.
 */
public interface IVideoView extends IBaseNetView<SmVideoFeedInfo> {
    int getPage();
}
