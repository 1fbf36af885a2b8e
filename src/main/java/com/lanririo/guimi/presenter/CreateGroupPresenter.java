/*
 * Asks the server whether the user may create a group and hands the answer to the ICreateGroup
 * view. On success the reply is cast to CreateGroupPermissonInfo, and the view gets requestSuccess
 * and then the info; on failure it gets the error message.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.ICreateGroup;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.CreateGroupPermissonInfo;

public class CreateGroupPresenter extends BaseNetPresenter{

    private final ICreateGroup view ;

    public CreateGroupPresenter(ICreateGroup view){
        this.view = view;
    }

    public void requestPermission(){
        // The callback is built with the lifecycleManagerFactory inherited from BaseNetPresenter.
        SmApi.getInstance().getCreateGroupPermission(new CommonNetworkCallback(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
                handlePermissionInfo((CreateGroupPermissonInfo) baseNetModel);
            }

            protected void handlePermissionInfo(CreateGroupPermissonInfo info){
                view.requestSuccess();
                view.handleNetResult(info);
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                view.requestFail(msg);
            }
        });
    }
}
