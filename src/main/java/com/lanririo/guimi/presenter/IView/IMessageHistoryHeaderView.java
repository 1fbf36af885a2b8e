package com.lanririo.guimi.presenter.IView;

import com.lanririo.guimi.vo.sm.SmChatRondeUserinfo;

/**
 * The strip of users above the message history.
 */
public interface IMessageHistoryHeaderView {
    void requestSuccess();

    void requestFail(String msg);

    void handleResultData(SmChatRondeUserinfo info);
}
