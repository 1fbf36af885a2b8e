/*
 * Sends the view's edited group fields, as the map from getParamsMap, to update the view's group
 * id. Success calls requestSuccess and then mofifySuccess; failure passes the message to
 * requestFail.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IGroupProfileModifyView;
import com.lanririo.guimi.vo.sm.BaseNetModel;

public class GroupProfileModifyPresenter extends BaseNetPresenter {

    private final IGroupProfileModifyView view;

    public GroupProfileModifyPresenter(IGroupProfileModifyView view){
        this.view = view;
    }

    public void submitModify(){
        SmApi.getInstance().updateGroupInfo(view.getGroupId(),
                view.getParamsMap(),
                new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
                view.requestSuccess();
                view.mofifySuccess();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                view.requestFail(msg);
            }
        });
    }
}
