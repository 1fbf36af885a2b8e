/*
 * onCreate sets up the plan list and sends the plan request; the response fills vipKindList, which
 * the adapter reads directly. The adapter's selection listener writes selectedPosition, and buy
 * orders the plan at that index. buy does nothing until the plans have arrived. Each request shows
 * the dialog, and both callbacks of each request hide it.
 */
package com.lanririo.guimi.ui.sm;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanririo.guimi.R;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.AccountPersenter;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.ui.sm.widget.adapter.SmVipKindAdapter;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.sm.SmBuyVipInfo;
import com.lanririo.guimi.vo.sm.SmVipKindInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP plans on sale (api/v1/coin/conf); one is selected, the first at start. Buying orders the
 * selected plan (/api/v1/combo/buy). The account becomes VIP only once the server has the order
 * paid; an unpaid order leaves it as it is.
 */
@Route(path = "/sm/vip_kind")
public class SmVipKindActivity extends BaseSmActionBarActivity {

    /**
     * The adapter holds this same list, so appending to it and calling notifyDataSetChanged is all
     * it takes to show the plans.
     */
    private final List<SmVipKindInfo.ResultBean.MemberListBean.ListBean> vipKindList = new ArrayList<>();
    private final SmVipKindAdapter adapter = new SmVipKindAdapter(vipKindList);
    /**
     * Starts at 0, so the first plan counts as selected until the adapter reports another
     * position.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_vip_kind);
        RecyclerView listView = findViewById(R.id.vip_kind_list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        adapter.setOnVipItemSelectedLister(position -> selectedPosition = position);
        findViewById(R.id.buy_vip_btn).setOnClickListener(v -> buy());
        showSmDialog();
        SmApi.getInstance().getVipKind(new CommonNetworkCallback<SmVipKindInfo>(null) {
            @Override
            protected void onRealNetRequestSuccuss(SmVipKindInfo data) {
                hideDialog();
                // A response missing result, member_list or list leaves the list empty, yet the
                // adapter is still notified.
                if (data.getResult() != null && data.getResult().getMember_list() != null
                        && data.getResult().getMember_list().getList() != null) {
                    vipKindList.addAll(data.getResult().getMember_list().getList());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                hideDialog();
                ToastUtil.showToast(SmVipKindActivity.this, msg);
            }
        });
    }

    @Override
    protected String setTitle() {
        return getString(R.string.sm_vip_kind_title);
    }

    private void buy() {
        // Guards a tap before the plans arrive: with an empty list, position 0 is not below size
        // 0, so nothing is ordered.
        if (selectedPosition >= vipKindList.size()) {
            return;
        }
        showSmDialog();
        SmApi.getInstance().buyVip(vipKindList.get(selectedPosition).getId(), new CommonNetworkCallback<SmBuyVipInfo>(null) {
            @Override
            protected void onRealNetRequestSuccuss(SmBuyVipInfo data) {
                hideDialog();
                // Only pay_status 1 counts as paid. The account info is then requested anew and
                // the screen closes with the success message. A null result or any other status
                // shows the unpaid warning and keeps the screen open.
                if (data.getResult() != null && data.getResult().getPay_status() == 1) {
                    AccountPersenter.getInstance().requestAccountInfo();
                    SmUITool.showActivityResultTipMsgAndFinish(SmVipKindActivity.this, getString(R.string.sm_buy_vip_success));
                } else {
                    SmUITool.showActivityWarningTipMsg(SmVipKindActivity.this, getString(R.string.recharge_unpaid));
                }
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                hideDialog();
                ToastUtil.showToast(SmVipKindActivity.this, msg);
            }
        });
    }
}
