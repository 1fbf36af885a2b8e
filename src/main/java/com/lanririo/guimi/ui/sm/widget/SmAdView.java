package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Ad banner slot. Ads are a service that is not part of this app, so no slot ever has an ad: the
 * view stays hidden and takes no space.
 */
public class SmAdView extends FrameLayout {

    public SmAdView(@NonNull Context context) {
        this(context, null);
    }

    public SmAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    /**
     * Loads the ads of the given slot. With no ad service there are none, so the view stays hidden.
     */
    public void getAds(int adSlot) {
        setVisibility(GONE);
    }
}
