/*
 * Sets up a back-only title bar and a card list backed by the users field. For page_type 1 it
 * shows the stored visitor count and requests the visitor list. The reply appends to users,
 * refreshes the adapter and rewrites the count from the loaded cards. The request callback is tied
 * to lifecycleManagerFactory, which onDestroy clears.
 */
package com.lanririo.guimi.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.net.LifecycleManagerFactory;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.ui.sm.widget.adapter.SmUserInfoAdapter;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.sm.SmUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Users related to the logged-in user. Extra "page_type" 1 is the visitors ("footprints") of the
 * user's profile: how many there have been, and their cards, the latest visitor first; a card
 * opens that user's profile.
 */
public class UserRelateListActivity extends BaseActionBarActivity {
    /**
     * Shared by this screen's request callbacks.
     */
    private final LifecycleManagerFactory lifecycleManagerFactory = new LifecycleManagerFactory();
    /**
     * The adapter gets this same list, so adding to it and notifying is how rows appear.
     */
    private final List<SmUserInfo.ResultBean.ListBean> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_relate_list);
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getRightButton().setVisibility(View.GONE);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        TextView countText = (TextView) findViewById(R.id.user_relate_count_txt);
        RecyclerView listView = (RecyclerView) findViewById(R.id.user_relate_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(new SmUserInfoAdapter(users));
        // A missing extra defaults to 1; any other value sets no title or count and sends no
        // request.
        if (getIntent().getIntExtra("page_type", 1) == 1) {
            getTitleBar().getTitleText().setText(R.string.user_relate_visitor_title);
            AccountInfo loginUser = AccountHandler.getInstance().getLoginUser();
            // Shown until the reply arrives; without a logged-in user the count reads 0.
            String visitors = loginUser != null ? String.valueOf(loginUser.getVisitorNum()) : "0";
            countText.setText(String.format(getString(R.string.user_relate_visitor_count), visitors));
            SmApi.getInstance().getVisitorList(new CommonNetworkCallback<SmUserInfo>(lifecycleManagerFactory) {
                @Override
                protected void onRealNetRequestSuccuss(SmUserInfo data) {
                    // Appends rather than replaces, since the request runs once per screen.
                    users.addAll(data.getResult().getList());
                    listView.getAdapter().notifyDataSetChanged();
                    // Replaces the stored figure with the number of cards now loaded; a stored 12
                    // followed by a reply of 5 cards shows 5.
                    countText.setText(String.format(getString(R.string.user_relate_visitor_count), users.size()));
                }

                @Override
                protected void onRealNetRequestFail(String msg) {
                    ToastUtil.showToast(UserRelateListActivity.this, msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleManagerFactory.clear();
    }
}
