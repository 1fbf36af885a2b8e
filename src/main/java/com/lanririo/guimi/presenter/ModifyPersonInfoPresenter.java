/*
 * Wraps a single updateLoginUserinfo call whose callback is bound to the inherited
 * lifecycleManagerFactory. The view supplies the parameters and receives the outcome.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IModifyView;
import com.lanririo.guimi.vo.sm.BaseNetModel;

/**
 * Sends the edited login-user fields from getParamsMap in one request and reports the result to
 * the view.
 */
public class ModifyPersonInfoPresenter extends BaseNetPresenter {

    private final IModifyView view;

    public ModifyPersonInfoPresenter(IModifyView view) {
        this.view = view;
    }

    /**
     * The map is read when this runs, so the view must already hold the edited fields. Each call
     * sends a new request.
     */
    public void submitUserInfo() {
        SmApi.getInstance().updateLoginUserinfo(view.getParamsMap(), new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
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
