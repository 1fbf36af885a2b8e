/*
 * Deletes one of the user's videos by the view's video id and reports the outcome to the view
 * through requestSuccess or requestFail.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IDeleteVideoView;
import com.lanririo.guimi.vo.sm.BaseNetModel;

public class SmDeleteVideoPresenter extends BaseNetPresenter {

    private final IDeleteVideoView view;

    public SmDeleteVideoPresenter(IDeleteVideoView view) {
        this.view = view;
    }

    public void deleteVideo() {
        // The callback is built with the inherited lifecycleManagerFactory, like the other
        // presenters' requests.
        SmApi.getInstance().deleteMyVideo(view.getVideoId(), new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel data) {
                view.requestSuccess();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                view.requestFail(msg);
            }
        });
    }
}
