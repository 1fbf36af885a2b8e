/*
 * Shows the total number of gifts received by the logged-in user, summed from the list that
 * ReceiverGiftPresenter loads for the number getUid returns. The loading dialog opens before
 * loadGifts and closes in requestSuccess or requestFail. The presenter, made with this view in
 * onCreate, is detached in onDestroy.
 */
package com.lanririo.guimi.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.IView.IUserInfoReceiverView;
import com.lanririo.guimi.presenter.ReceiverGiftPresenter;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.Gift;

import java.util.List;

/**
 * The gift exchange screen: how many gifts the logged-in user has received in all.
 */
public class ExchangeActivity extends BaseActionBarActivity implements IUserInfoReceiverView {
    private ReceiverGiftPresenter presenter;
    private TextView totalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getTitleText().setText(R.string.exchange_title);
        getTitleBar().getRightButton().setVisibility(View.GONE);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        totalText = (TextView) findViewById(R.id.exchange_total_txt);
        // Shows 0 until data arrives, so a failed load still leaves a total on screen.
        totalText.setText(String.format(getString(R.string.exchange_gift_total), 0));
        presenter = new ReceiverGiftPresenter(this);
        showSmDialog();
        presenter.loadGifts();
    }

    @Override
    public void handleNetData(List<Gift> data) {
        // Adds up each gift's allAmount: gifts of 3 and 2 give 5, and a null list gives 0.
        int total = 0;
        if (data != null) {
            for (Gift gift : data) {
                total += gift.allAmount;
            }
        }
        totalText.setText(String.format(getString(R.string.exchange_gift_total), total));
    }

    @Override
    public void requestSuccess() {
        hideDialog();
    }

    @Override
    public void requestFail(String msg) {
        hideDialog();
        // The presenter's message is shown as it is; the total keeps its last value.
        ToastUtil.showToast(this, msg);
    }

    @Override
    public String getUid() {
        // The logged-in user's number picks whose gifts are loaded.
        return AccountHandler.getInstance().getLoginUser().getAiaiNum();
    }

    @Override
    public Context getmContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, the reverse of creating the presenter with this view in
        // onCreate.
        presenter.detachView();
        super.onDestroy();
    }
}
