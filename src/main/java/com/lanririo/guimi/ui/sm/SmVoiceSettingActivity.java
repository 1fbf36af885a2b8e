/*
 * Hosts SmVoiceSettingFragment in a FrameLayout built in code, under the voice_setting_title
 * title; the fragment is added only on the first creation.
 */
package com.lanririo.guimi.ui.sm;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.fragment.SmVoiceSettingFragment;

/**
 * The screen of the user's voice and call settings (SmVoiceSettingFragment).
 */
@Route(path = "/sm/voice_setting")
public class SmVoiceSettingActivity extends BaseSmActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id so that the fragment transaction can target it.
        container.setId(R.id.container_layout);
        setContentView(container);
        // After a recreation, the fragment manager restores the earlier fragment into this id, so
        // adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_layout, new SmVoiceSettingFragment())
                    .commit();
        }
    }

    @Override
    protected String setTitle() {
        return getString(R.string.voice_setting_title);
    }
}
