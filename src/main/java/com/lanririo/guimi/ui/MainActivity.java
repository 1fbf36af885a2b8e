package com.lanririo.guimi.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.SmLoginActivity;
import com.lanririo.guimi.ui.sm.widget.SmNavigationView;

/**
 * The launcher and main screen: the bottom navigation and the content of the selected tab. Without
 * a stored account it hands over to the login screen.
 */
public class MainActivity extends BaseActivity {
    private SmNavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AccountHandler.getInstance().getLoginUser() == null) {
            startActivity(new Intent(this, SmLoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setSelectedPosition(0);
    }
}
