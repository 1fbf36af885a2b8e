package com.lanririo.guimi.util.sm;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanririo.guimi.util.FrescoUtils;

/**
 * Picture loading for the sm screens.
 */
public class SmFrescoUtil {
    /** Shows the picture at this URL (a stored path is taken from the server's pictures). */
    public static void loadImage(SimpleDraweeView view, String url) {
        FrescoUtils.loadImage(url, view);
    }
}
