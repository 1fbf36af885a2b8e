/*
 * Loads the group class list from the server and passes it to a generic IBaseNetView. The data is
 * handed over before requestSuccess is called, and on failure the server's message is passed to
 * requestFail.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IBaseNetView;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.LyGroupClassInfo;

public class GroupClassPresenter extends BaseNetPresenter{

    private final IBaseNetView<LyGroupClassInfo> view ;

    public GroupClassPresenter(IBaseNetView<LyGroupClassInfo> view){
        this.view = view;
    }

    public void loadGroupClass(){
        SmApi.getInstance().getGroupClassInfo(new CommonNetworkCallback(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
                // The cast assumes the reply to this request is a LyGroupClassInfo.
                handleGroupClassInfo((LyGroupClassInfo) baseNetModel);
            }

            protected void handleGroupClassInfo(LyGroupClassInfo info){
                view.handleNetData(info);
                view.requestSuccess();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                view.requestFail(msg);
            }
        });
    }
}
