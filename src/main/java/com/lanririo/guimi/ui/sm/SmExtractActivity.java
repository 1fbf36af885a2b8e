package com.lanririo.guimi.ui.sm;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.common.net.LifecycleManagerFactory;
import com.lanririo.guimi.R;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.AccountPersenter;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.sm.SmInviteRewardExchangeResultInfo;

/**
 * Exchanges the login user's invite reward (opened by the invite panel's claim button): the panel
 * shows what there is, the button asks the server to exchange it, and the server's text shows.
 */
@Route(path = "/sm/extract")
public class SmExtractActivity extends BaseSmActionBarActivity {

    private final LifecycleManagerFactory lifecycleManagerFactory = new LifecycleManagerFactory();

    private Button exchangeBtn;

    private TextView resultTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_extract);
        exchangeBtn = findViewById(R.id.exchange_btn);
        resultTxt = findViewById(R.id.result_txt);
        exchangeBtn.setOnClickListener(v -> exchange());
    }

    private void exchange() {
        showSmDialog();
        SmApi.getInstance().exchangeInviteReward(new CommonNetworkCallback<SmInviteRewardExchangeResultInfo>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(SmInviteRewardExchangeResultInfo data) {
                hideDialog();
                resultTxt.setText(data.getResult());
                exchangeBtn.setEnabled(false);
                // The reward went to the account's balance: the stored account is fetched again.
                AccountPersenter.getInstance().requestAccountInfo();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                hideDialog();
                ToastUtil.showToast(SmExtractActivity.this, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleManagerFactory.clear();
    }

    @Override
    protected String setTitle() {
        return getString(R.string.extract_title);
    }
}
