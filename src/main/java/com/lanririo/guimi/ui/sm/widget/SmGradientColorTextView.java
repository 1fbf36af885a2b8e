/*
 * Text view that holds a start color and an end color for a gradient. Its constructors pass their
 * arguments straight to AppCompatTextView and do no extra setup.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SmGradientColorTextView extends AppCompatTextView {

    /**
     * Both colors are parsed from ARGB hex strings once for each instance.
     */
    private int startColor= Color.parseColor("#FFFF6384");
    private int endColor=Color.parseColor("#FFFF436A");

    public SmGradientColorTextView(Context context) {
        super(context);
    }

    public SmGradientColorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmGradientColorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
