package com.lanririo.guimi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;

/**
 * Users related to the logged-in user. Extra "page_type" 1 is the visitors ("footprints") of the
 * user's profile: the screen shows how many there have been.
 */
public class UserRelateListActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_relate_list);
        getTitleBar().display(2);
        getTitleBar().getRightButton().setVisibility(View.GONE);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        TextView countText = (TextView) findViewById(R.id.user_relate_count_txt);
        if (getIntent().getIntExtra("page_type", 1) == 1) {
            getTitleBar().getTitleText().setText(R.string.user_relate_visitor_title);
            AccountInfo loginUser = AccountHandler.getInstance().getLoginUser();
            String visitors = loginUser != null ? String.valueOf(loginUser.getVisitorNum()) : "0";
            countText.setText(String.format(getString(R.string.user_relate_visitor_count), visitors));
        }
    }
}
