/*
 * Loads one page of the video feed, with the page number read from the view, and passes the parsed
 * feed to the view before signalling success.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IVideoView;
import com.lanririo.guimi.vo.sm.SmVideoFeedInfo;

public class SmVideoPresenter extends BaseNetPresenter {

    private final IVideoView view;

    public SmVideoPresenter(IVideoView view) {
        this.view = view;
    }

    public void loadVideoFeeds() {
        SmApi.getInstance().getVideoFeddListInfo(view.getPage(), new CommonNetworkCallback<SmVideoFeedInfo>(lifecycleManagerFactory) {

            @Override
            protected void onRealNetRequestSuccuss(SmVideoFeedInfo data) {
                // The data is delivered before requestSuccess, so the view already holds it when
                // success is signalled.
                view.handleNetData(data);
                view.requestSuccess();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                view.requestFail(msg);
            }
        });

    }
}
