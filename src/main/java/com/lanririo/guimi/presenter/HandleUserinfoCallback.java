/*
 * Forwards a network result to the view of an assigned HandleUserinfoPresenter: success notifies
 * the view and passes result code 4, and failure passes the message on.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.vo.sm.BaseNetModel;

class HandleUserinfoCallback extends CommonNetworkCallback<BaseNetModel> {
    /**
     * Must be assigned before either callback runs, because both callbacks dereference it.
     */
    HandleUserinfoPresenter presenter;

    protected HandleUserinfoCallback() {
        super(null);
    }

    @Override
    protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
        presenter.userInfoView.requestSuccess();
        presenter.userInfoView.doResult(4);
    }

    @Override
    protected void onRealNetRequestFail(String msg) {
        presenter.userInfoView.requestFail(msg);
    }
}
