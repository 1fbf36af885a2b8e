/*
 * Shows the user's videos by placing a SmMyVideoFragment in the container layout under a fixed
 * title.
 */
package com.lanririo.guimi.ui.sm;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.fragment.SmMyVideoFragment;

@Route(path = "/sm/my_video")
public class SmMyVideoActivity extends BaseSmActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_my_video);
        // replace removes any fragment already in the container, so a recreated activity ends with
        // one fresh instance rather than two stacked ones.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_layout, SmMyVideoFragment.getInstance())
                .commit();
    }

    @Override
    protected String setTitle() {
        return "我的视频";
    }
}
