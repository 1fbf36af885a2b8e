/*
 * Sends a join request for one group from a list and shows a progress dialog while it runs. On
 * success the list item is changed in place and handed back to the view. A positive ticket count
 * in the response marks the item as a membership; otherwise it is marked as an application. A
 * failure message is shown as a toast, and one specific failure code also opens an
 * insufficient-balance dialog.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IListJoinGroupView;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.ui.widget.XAAProgressDialog;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.LyApplyJoinGroupSuccessInfo;
import com.lanririo.guimi.vo.sm.LyGroupListInfo;

public class ListJoinGroupPresenter extends BaseNetPresenter {
    private final IListJoinGroupView view;
    private XAAProgressDialog progressDialog;

    public ListJoinGroupPresenter(IListJoinGroupView view) {
        this.view = view;
    }

    private void showProgress() {
        // The dialog is built on first use from the view's context and reused by later joins.
        if (progressDialog == null) {
            progressDialog = new XAAProgressDialog(view.getProxyContext());
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void joinGroup(final LyGroupListInfo.ResultBean.GroupListBean groupListBean) {
        showProgress();
        SmApi.getInstance().joinGroup(groupListBean.getGroup_id(), new CommonNetworkCallback(lifecycleManagerFactory) {
            @SuppressWarnings("unchecked")
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
                handleJoinSuccess((LyApplyJoinGroupSuccessInfo) baseNetModel);
            }

            protected void handleJoinSuccess(LyApplyJoinGroupSuccessInfo info) {
                // For example, tickets 2 sets mem_type to 1, while tickets 0 or a negative count
                // sets had_apply to 1 instead.
                if (hasTickets(info.getResult().getTickets())) {
                    groupListBean.setMem_type(1);
                } else {
                    groupListBean.setHad_apply(1);
                }
                view.onApplyJoinGroupSuccess(groupListBean);
                // The dialog is dismissed only after the view has been given the updated item.
                dismissProgress();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                ToastUtil.showToast(view.getProxyContext(), msg);
                dismissProgress();
            }

            @Override
            protected void onRealNetRequestFailCode(int code) {
                // 余额不足
                if (code == 220000015) {
                    // Only code 220000015 opens this dialog; any other code does nothing here.
                    SmUITool.showInsufficientBalanceDialog(view.getProxyContext());
                }
            }
        });
    }

    private boolean hasTickets(int tickets) {
        return tickets > 0 ? true : false;
    }
}
