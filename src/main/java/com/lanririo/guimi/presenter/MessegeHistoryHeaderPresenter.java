/*
 * Requests the header users and hands the reply to the view. The callback is tied to
 * lifecycleManagerFactory, so cancelRequests or detachView stops a reply still pending. Each call
 * to requestData starts its own request, and nothing here merges overlapping calls.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IMessageHistoryHeaderView;
import com.lanririo.guimi.vo.sm.SmChatRondeUserinfo;

/**
 * Loads the strip of random users shown above the message history.
 */
public class MessegeHistoryHeaderPresenter extends BaseNetPresenter {

    private final IMessageHistoryHeaderView view;

    public MessegeHistoryHeaderPresenter(IMessageHistoryHeaderView view) {
        this.view = view;
    }

    public void requestData() {
        SmApi.getInstance().getChatRondeUserinfo(new CommonNetworkCallback<SmChatRondeUserinfo>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(SmChatRondeUserinfo data) {
                // The data goes to the view before requestSuccess, so the view can rely on it once
                // told the load finished.
                view.handleResultData(data);
                view.requestSuccess();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                // On failure handleResultData is not called; the view only gets the message.
                view.requestFail(msg);
            }
        });
    }
}
