/*
 * Adds the search keyword to the single-request view's callbacks.
 */
package com.lanririo.guimi.presenter.IView;

import com.lanririo.guimi.vo.sm.LyGroupSearchInfo;

/**
 * The group search.
 */
public interface ISearchView extends IBaseNetView<LyGroupSearchInfo> {
    String getKeyWord();

    void emptyKeyWord();
}
