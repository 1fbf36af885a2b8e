/*
 * Fresco image view that always measures as a square one third of the screen width after 36dp is
 * taken off, so three fit in a row. Both its own measure specs are replaced, so sizes from the
 * parent or from XML do not change it.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.Tools;

public class CertificationPhotoView extends XAADraweeView {
    public CertificationPhotoView(Context context) {
        super(context);
    }

    public CertificationPhotoView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public CertificationPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CertificationPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, if the screen is 1080px wide and 36dp comes to 108px, size is (1080 - 108)
        // / 3 = 324px; the int cast truncates any fraction.
        int size = (int) ((Tools.getScreenSize(getContext()).x - Tools.dip2px(getContext(), 36)) / 3F);
        int newSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(newSpec, newSpec);
    }
}
