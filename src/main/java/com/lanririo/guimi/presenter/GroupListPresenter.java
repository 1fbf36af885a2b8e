/*
 * Loads one page of groups for a tag and passes the result to an IGetGroupListView. The page
 * number and tag id are read from the view when loadGroupList is called, so the view must set them
 * before each load. The data is delivered before requestSuccess.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IGetGroupListView;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.LyGroupListInfo;

public class GroupListPresenter extends BaseNetPresenter {

    private final IGetGroupListView view;

    public GroupListPresenter(IGetGroupListView view){
        this.view = view;
    }

    public void loadGroupList(){
        SmApi.getInstance().getGroupListInfo(view.getPage(),
                view.getTagId(),
                new CommonNetworkCallback(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
                // The cast assumes the reply to this request is a LyGroupListInfo.
                handleGroupListInfo((LyGroupListInfo)baseNetModel);
            }

            protected void handleGroupListInfo(LyGroupListInfo info){
                view.handleNetResultData(info);
                view.requestSuccess();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                view.requestFail(msg);
            }
        });
    }
}
