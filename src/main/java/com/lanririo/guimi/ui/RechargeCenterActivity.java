/*
 * Sets up a back-only title bar, shows the source line only when an origin was passed, and binds
 * the button to a not-paid toast. The balance is read from the stored account on each resume.
 */
package com.lanririo.guimi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.util.ToastUtil;

/**
 * The recharge screen: the user's coin balance, where the user came from (extra "source"), and
 * the recharge button. Payment is not available in the app, so recharging ends unpaid.
 */
public class RechargeCenterActivity extends BaseActionBarActivity {

    /**
     * Pairs with the getStringExtra in onCreate; both use the key source.
     */
    public static Intent buildIntent(Context context, String source) {
        Intent intent = new Intent(context, RechargeCenterActivity.class);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_center);
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getTitleText().setText(R.string.recharge_center_title);
        getTitleBar().getRightButton().setVisibility(View.GONE);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        TextView sourceText = (TextView) findViewById(R.id.recharge_source_txt);
        String source = getIntent().getStringExtra("source");
        // A null or empty source hides the line instead of formatting an empty origin.
        if (TextUtils.isEmpty(source)) {
            sourceText.setVisibility(View.GONE);
        } else {
            sourceText.setText(String.format(getString(R.string.recharge_source), source));
        }
        // No payment flow starts; the tap only shows the toast.
        findViewById(R.id.recharge_btn).setOnClickListener(v ->
                ToastUtil.showToastRes(this, R.string.recharge_unpaid));
    }

    /**
     * Runs on every return to the screen, so a balance changed elsewhere shows without reopening;
     * with no logged-in user it shows 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AccountInfo loginUser = AccountHandler.getInstance().getLoginUser();
        int coins = loginUser != null ? loginUser.getAiaiCoins() : 0;
        ((TextView) findViewById(R.id.recharge_balance_txt)).setText(
                String.format(getString(R.string.recharge_balance), coins));
    }
}
