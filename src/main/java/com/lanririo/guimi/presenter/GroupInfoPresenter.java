/*
 * Loads one group's details, and sends the join, cancel-application, exit or disband request that
 * matches the group status the view reports. The group id and status are read from IGroupInfoView
 * on each call. Replies to these actions reach the view as requestSuccess and then
 * handleNetResult, after which a LyGroupStatusChangeEvent is posted on EventBus for its
 * subscribers.
 */
package com.lanririo.guimi.presenter;

import com.common.net.LifecycleManagerFactory;
import com.lanririo.guimi.event.sm.LyGroupStatusChangeEvent;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IGroupInfoView;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.LyApplyJoinGroupSuccessInfo;
import com.lanririo.guimi.vo.sm.LyGroupInfo;

import org.greenrobot.eventbus.EventBus;

public class GroupInfoPresenter extends BaseNetPresenter {

    private final IGroupInfoView view;

    public GroupInfoPresenter(IGroupInfoView view){
        this.view = view;
    }

    public void loadGroupInfo(){
        SmApi.getInstance().getGroupInfo(view.getGroupId(), new CommonNetworkCallback(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
                handleGroupInfo((LyGroupInfo) baseNetModel);
            }

            protected void handleGroupInfo(LyGroupInfo info){
                view.requestSuccess();
                view.handleNetGroupInfo(info);
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                // A failed load is reported through getGroupInfoFail, not through the requestFail
                // that the actions use.
                view.getGroupInfoFail(msg);
            }
        });
    }

    public void performGroupAction(){
        // Status 1 sends a join request, 3 cancels a join application, 0 exits and 2 disbands; any
        // other status sends nothing and the view is not called.
        switch (view.getCurrentGroupStatus()){
            case 1:
                // Only a join uses ApplyJoinGroupInnerCallBack, which reads the ticket count from
                // the reply and handles the balance error code.
                SmApi.getInstance().joinGroup(view.getGroupId(),
                        new ApplyJoinGroupInnerCallBack(lifecycleManagerFactory));
                break;
            case 3:
                SmApi.getInstance().cancelJoinGroupApply(view.getGroupId(),
                        new InnerCallBack(lifecycleManagerFactory));
                break;
            case 0:
                SmApi.getInstance().exitGroup(view.getGroupId(),
                        new InnerCallBack(lifecycleManagerFactory));
                break;
            case 2:
                SmApi.getInstance().disbandGroup(view.getGroupId(),
                        new InnerCallBack(lifecycleManagerFactory));
                break;
        }
    }

    private class InnerCallBack extends CommonNetworkCallback<BaseNetModel>{

        InnerCallBack(LifecycleManagerFactory entity) {
            super(entity);
        }

        @Override
        protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
            view.requestSuccess();
            // The status is read again when the reply arrives, not when the request was sent; -1
            // is passed where a join reply passes its ticket count.
            view.handleNetResult(view.getCurrentGroupStatus(),-1);
            EventBus.getDefault().post(new LyGroupStatusChangeEvent());
        }

        @Override
        protected void onRealNetRequestFail(String msg) {
            view.requestFail(msg);
        }
    }

    private class ApplyJoinGroupInnerCallBack extends CommonNetworkCallback{

        @Override
        protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
            onApplyJoinSuccess((LyApplyJoinGroupSuccessInfo) baseNetModel);
        }

        ApplyJoinGroupInnerCallBack(LifecycleManagerFactory entity) {
            super(entity);
        }

        protected void onApplyJoinSuccess(LyApplyJoinGroupSuccessInfo info){
            view.requestSuccess();
            // Example: a join reply whose result reports 3 tickets leads to
            // handleNetResult(current status, 3).
            view.handleNetResult(view.getCurrentGroupStatus(),info.getResult().getTickets());
            EventBus.getDefault().post(new LyGroupStatusChangeEvent());
        }

        @Override
        protected void onRealNetRequestFail(String msg) {
            view.requestFail(msg);
        }

        @Override
        protected void onRealNetRequestFailCode(int netErrorCode) {
            // Not enough balance to join the group
            if(netErrorCode == 220000015){
                // The dialog takes its context from the view's getProxyContext.
                SmUITool.showInsufficientBalanceDialog(view.getProxyContext());
            }
        }
    }
}
