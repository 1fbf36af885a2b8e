package com.lanririo.guimi.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.ScrollTopBarState;
import com.lanririo.guimi.event.ScrollTopEvent;
import com.lanririo.guimi.presenter.AccountPersenter;
import com.lanririo.guimi.ui.fragments.AccostFragment;
import com.lanririo.guimi.ui.fragments.DiscoverViewPagerFragment;
import com.lanririo.guimi.ui.sm.SmLoginActivity;
import com.lanririo.guimi.ui.sm.fragment.SmMessageFragment;
import com.lanririo.guimi.ui.sm.fragment.SmMyFragment;
import com.lanririo.guimi.ui.sm.widget.SmNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The launcher and main screen: the bottom navigation (ds, fx, vv, xx, my) and the fragment of the
 * selected tab. Without a stored account it hands over to the login screen; with one it asks the
 * server for the account again. Tapping the selected tab again scrolls its list back to the top.
 */
public class MainActivity extends BaseActivity implements SmNavigationView.OnNavigationListener {
    private final Fragment[] tabs = new Fragment[5];
    private SmNavigationView navigationView;
    private int currentTab = -1;
    /** The key each tab's list last posted as scrolled, by tab position (the key's first digit). */
    private final String[] scrolledKeys = new String[5];
    /** Shows the discover tab's red point while its notices wait, hides it once they are read. */
    private final BroadcastReceiver discoverReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            navigationView.switchRedPoint(1, "com.lanririo.guimi.action.NEW_DISCOVER_MESSAGE".equals(intent.getAction()));
        }
    };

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
        IntentFilter filter = new IntentFilter("com.lanririo.guimi.action.NEW_DISCOVER_MESSAGE");
        filter.addAction("com.lanririo.guimi.action.DISCOVER_CLEAR");
        registerReceiver(discoverReceiver, filter);
        EventBus.getDefault().register(this);
        navigationView.setSelectedPosition(0);
        AccountPersenter.getInstance().requestAccountInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (navigationView != null) {
            unregisterReceiver(discoverReceiver);
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onScrollTopBarState(ScrollTopBarState state) {
        if (state.state == 1) {
            scrolledKeys[state.tabKey.charAt(0) - '0'] = state.tabKey;
        }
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
            if (scrolledKeys[position] != null) {
                EventBus.getDefault().post(new ScrollTopEvent(scrolledKeys[position]));
            }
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
