package com.lanririo.guimi.ui.sm;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.RechargeCenterActivity;

/**
 * Opened during a call whose balance does not cover it, with the server's message (extra "msg");
 * its button leads to recharging.
 */
@Route(path = "/sm/insufficient_balance")
public class SmInsufficientBalanceActivity extends BaseSmActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_insufficient_balance);
        ((TextView) findViewById(R.id.balance_msg_txt)).setText(getIntent().getStringExtra("msg"));
        findViewById(R.id.balance_recharge_btn).setOnClickListener(v ->
                startActivity(RechargeCenterActivity.buildIntent(this, "call")));
    }

    @Override
    protected String setTitle() {
        return getString(R.string.sm_insufficient_balance_title);
    }
}
