/*
 * Loads the list of group tags and passes it to an IGroupTagListView. On success it also stores
 * the reply's ticket picture URL in the static SMDefine.TICKET_IMG_URL, where other code can read
 * it after the first load.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.SMDefine;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IGroupTagListView;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.LyGroupTagListInfo;

public class GroupTagListPresenter extends BaseNetPresenter {

    private final IGroupTagListView view;

    public GroupTagListPresenter(IGroupTagListView view){
        this.view = view;
    }

    public void loadGroupTags(){
        SmApi.getInstance().getGroupSortInfo(new CommonNetworkCallback(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
                handleGroupTagInfo((LyGroupTagListInfo) baseNetModel);
            }

            protected void handleGroupTagInfo(LyGroupTagListInfo info){
                view.requestSuccess();
                view.handleNetData(info);
                // This is written after the view has handled the data, so code run from
                // handleNetData still sees the previous value.
                SMDefine.TICKET_IMG_URL = info.getResult().getTicket_pic();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                view.requestFail(msg);
            }
        });
    }
}
