package com.lanririo.guimi.ui.widget.pullToRrefreshForAnyView;

import android.view.View;

/**
 * Decides whether a pull may start a refresh, and starts it.
 */
public interface PtrHandler {
    /**
     * @param frame   the layout being pulled (null when the pulled view has no PtrFrameLayout)
     * @param content the view whose content is pulled
     * @param header  the refresh header, or null
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
