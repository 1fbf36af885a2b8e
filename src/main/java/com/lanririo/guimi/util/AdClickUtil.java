package com.lanririo.guimi.util;

import android.app.Activity;

import com.lanririo.guimi.vo.Feed;

/**
 * Plain stand-in for the ad service's click handling: ads are a service that is not rebuilt, so a
 * click on an ad row is only logged.
 */
public class AdClickUtil {
    public static void onAdClick(Activity activity, Feed feed) {
        LogUtils.log("AdClickUtil", "ad clicked: " + (feed == null ? "" : feed.id));
    }
}
