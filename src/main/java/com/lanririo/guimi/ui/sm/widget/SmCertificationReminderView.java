package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.smUIUtil.SmCertificationUtil;
import com.lanririo.guimi.util.ARoutUtil;

/**
 * Reminder bar asking the logged-in user to get certified. It shows only while the user's
 * certification is not passed (not certified, or failed); a tap opens the certification intro.
 * While the host is resumed its button pulses.
 */
public class SmCertificationReminderView extends FrameLayout {

    private View goView;
    private ScaleAnimation pulseAnimation;

    public SmCertificationReminderView(@NonNull Context context) {
        this(context, null);
    }

    public SmCertificationReminderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmCertificationReminderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_certification_reminder, this, true);
        goView = findViewById(R.id.go_certification_txt);
        setOnClickListener(v -> ARoutUtil.navigate("/sm/pre_certification"));
        setCurerntVisible();
    }

    /**
     * Shows the bar when the logged-in user's certification is not passed, hides it otherwise.
     */
    public void setCurerntVisible() {
        boolean show = AccountHandler.getInstance().getLoginUser() != null && SmCertificationUtil.isCertifyNotPass();
        setVisibility(show ? VISIBLE : GONE);
    }

    public void startAnimation() {
        setCurerntVisible();
        if (getVisibility() != VISIBLE) return;
        if (pulseAnimation == null) {
            pulseAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulseAnimation.setDuration(600);
            pulseAnimation.setRepeatMode(Animation.REVERSE);
            pulseAnimation.setRepeatCount(Animation.INFINITE);
        }
        goView.startAnimation(pulseAnimation);
    }

    public void endAnimation() {
        goView.clearAnimation();
    }
}
