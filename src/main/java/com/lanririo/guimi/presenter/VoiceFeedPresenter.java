/*
 * Loads one page of voice feeds, with the page number taken from the view, and passes the parsed
 * result to the view, reporting success or the failure message.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IVoiceFeedView;
import com.lanririo.guimi.vo.sm.SmVoiceFeedInfo;

public class VoiceFeedPresenter extends BaseNetPresenter {
    private final IVoiceFeedView view;

    public VoiceFeedPresenter(IVoiceFeedView view) {
        this.view = view;
    }

    public void loadVoiceFeeds(){
        SmApi.getInstance().getVoiceFeedListInfo(view.getPage(),new CommonNetworkCallback<SmVoiceFeedInfo>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(SmVoiceFeedInfo data) {
                // handleNetData runs before requestSuccess, so the feed data is already delivered
                // when success is reported.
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
