/*
 * Fetches the recommended groups for the view's partner type and passes the result, or the failure
 * message, to the view.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IdPhotoRecommondView;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.LyRecommendGroupInfo;

public class IdPhotoRecommondGroupPresenter extends BaseNetPresenter {
    private final IdPhotoRecommondView view;

    public IdPhotoRecommondGroupPresenter(IdPhotoRecommondView view) {
        this.view = view;
    }

    public void loadRecommendGroups() {
        SmApi.getInstance().getRecommenGroupInfo(view.getPartnerType(), new CommonNetworkCallback(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel netModel) {
                // The raw callback type forces this cast, so a model that is not a
                // LyRecommendGroupInfo throws ClassCastException here.
                handleGroupInfo((LyRecommendGroupInfo) netModel);
            }

            protected void handleGroupInfo(LyRecommendGroupInfo info) {
                // Success is signalled before the data is delivered, so the view can reset its
                // loading state first.
                view.requestSuccess();
                view.handleNetData(info);
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                view.requestFail(msg);
            }
        });
    }
}
