/*
 * Loads one page of the current user's videos, with the page number taken from the view, and hands
 * the parsed result to the view before signalling success.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IMyVideoView;
import com.lanririo.guimi.vo.sm.SmMyVideoInfo;

public class MyVideoPresenter extends BaseNetPresenter {
    private final IMyVideoView view;

    public MyVideoPresenter(IMyVideoView view) {
        this.view = view;
    }

    public void loadMyVideos(){
        SmApi.getInstance().getMyVideolistInfo(view.getPage(),new CommonNetworkCallback<SmMyVideoInfo>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(SmMyVideoInfo data) {
                // handleNetData runs before requestSuccess, so the data is in place when the
                // success signal arrives.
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
