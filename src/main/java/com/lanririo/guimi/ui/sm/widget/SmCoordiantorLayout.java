package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

/**
 * The CoordinatorLayout child of {@link SmPullRefreshListView}, which looks inside it for the
 * AppBarLayout and the list.
 */
public class SmCoordiantorLayout extends CoordinatorLayout {
    public SmCoordiantorLayout(@NonNull Context context) {
        super(context);
    }

    public SmCoordiantorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmCoordiantorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
