/*
 * Lists each gift the logged-in user has received as one text row, formatted from the gift's name
 * and allAmount and loaded by ReceiverGiftPresenter for the number getUid returns. The loading
 * dialog closes in requestSuccess or requestFail, and an empty-state text shows when no rows
 * result. The presenter is detached in onDestroy.
 */
package com.lanririo.guimi.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.IView.IUserInfoReceiverView;
import com.lanririo.guimi.presenter.ReceiverGiftPresenter;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts the logged-in user has received: one row per gift with its count.
 */
public class GiftRecordActivity extends BaseActionBarActivity implements IUserInfoReceiverView {
    private ReceiverGiftPresenter presenter;
    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_record);
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getTitleText().setText(R.string.gift_record_title);
        getTitleBar().getRightButton().setVisibility(View.GONE);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        ListView listView = (ListView) findViewById(R.id.gift_record_list);
        emptyText = (TextView) findViewById(R.id.gift_record_empty);
        // Starts with no rows; handleNetData replaces them.
        adapter = new ArrayAdapter<>(this, R.layout.item_simple_text, R.id.item_text, new ArrayList<>());
        listView.setAdapter(adapter);
        presenter = new ReceiverGiftPresenter(this);
        showSmDialog();
        presenter.loadGifts();
    }

    @Override
    public void handleNetData(List<Gift> data) {
        // Clearing first means a new result replaces the old rows instead of adding to them.
        adapter.clear();
        if (data != null) {
            for (Gift gift : data) {
                // The row shows the gift's name and its allAmount, for example a name with the
                // count 3.
                adapter.add(String.format(getString(R.string.gift_record_item), gift.name, gift.allAmount));
            }
        }
        // A null or empty list leaves zero rows and shows the empty text.
        emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void requestSuccess() {
        hideDialog();
    }

    @Override
    public void requestFail(String msg) {
        hideDialog();
        // On failure the list keeps whatever rows it had and the message is toasted.
        ToastUtil.showToast(this, msg);
    }

    @Override
    public String getUid() {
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
