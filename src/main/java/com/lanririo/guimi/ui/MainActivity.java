package com.lanririo.guimi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.fragments.AccostFragment;
import com.lanririo.guimi.ui.fragments.DiscoverViewPagerFragment;
import com.lanririo.guimi.ui.sm.SmLoginActivity;
import com.lanririo.guimi.ui.sm.fragment.SmMessageFragment;
import com.lanririo.guimi.ui.sm.fragment.SmMyFragment;
import com.lanririo.guimi.ui.sm.widget.SmNavigationView;

/**
 * The launcher and main screen: the bottom navigation (ds, fx, vv, xx, my) and the fragment of the
 * selected tab. Without a stored account it hands over to the login screen.
 */
public class MainActivity extends BaseActivity implements SmNavigationView.OnNavigationListener {
    private final Fragment[] tabs = new Fragment[5];
    private SmNavigationView navigationView;
    private int currentTab = -1;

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
        navigationView.setOnNavigationListener(this);
        navigationView.setSelectedPosition(0);
    }

    /** The fragment of a tab; null for a tab that has none. */
    private Fragment createTab(int position) {
        switch (position) {
            case 0:
                return new AccostFragment();
            case 1:
                return new DiscoverViewPagerFragment();
            case 2:
                return new com.lanririo.guimi.ui.sm.fragment.SmVideoVoiceFragment();
            case 3:
                return new SmMessageFragment();
            case 4:
                return new SmMyFragment();
            default:
                return null;
        }
    }

    @Override
    public void onNavigation(int position) {
        if (position == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && tabs[currentTab] != null) {
            transaction.hide(tabs[currentTab]);
        }
        if (tabs[position] == null) {
            tabs[position] = createTab(position);
            if (tabs[position] != null) {
                transaction.add(R.id.main_container, tabs[position]);
            }
        } else {
            transaction.show(tabs[position]);
        }
        currentTab = position;
        transaction.commitAllowingStateLoss();
    }
}
