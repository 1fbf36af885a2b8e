/*
 * Requests one page of accost user cards and passes the reply to the view. The page, tag and
 * filter are read from the view at call time, so the view must hold the wanted values before
 * loadUserInfo runs. Tying the callback to lifecycleManagerFactory lets cancelRequests or
 * detachView stop a pending reply.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IAccostGetuserInfoView;
import com.lanririo.guimi.vo.sm.SmUserInfo;

/**
 * Loads one page of the accost user cards for the view's tag, page and filter.
 */
public class AccostGetUserInfoPresenter extends BaseNetPresenter {

    private final IAccostGetuserInfoView view;

    public AccostGetUserInfoPresenter(IAccostGetuserInfoView view) {
        this.view = view;
    }

    public void loadUserInfo() {
        SmApi.getInstance().getAccostUserInfo(view.getPage(), view.geTag(), view.getFilterParamsMap(),
                new CommonNetworkCallback<SmUserInfo>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(SmUserInfo data) {
                // The data reaches the view before requestSuccess, so the view already has it when
                // told the load finished.
                view.handleResultData(data);
                view.requestSuccess();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                // On failure only requestFail runs, and handleResultData is not called.
                view.requestFail(msg);
            }
        });
    }
}
