package com.lanririo.guimi.presenter.IView;

import com.lanririo.guimi.vo.sm.SmVoiceFeedInfo;

/**
 * The voice signature list, page by page.
 */
public interface IVoiceFeedView extends IBaseNetView<SmVoiceFeedInfo> {
    int getPage();
}
