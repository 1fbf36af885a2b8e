package com.lanririo.guimi.processor.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Feeds, the ads above them, the feed notices, and picture uploads.
 */
public class FeedsProcessor extends BaseProcessor {

    public FeedsProcessor(Context context) {
        super(context);
    }

    /**
     * One page of feeds of this type (1 newest, 2 followed users, 4 one user's, 6 all), after
     * the feed with id lastId when one is given; uid names the user for type 4.
     */
    public void requestFeeds(ResponseHandlerInterface handler, String type, String page, String pageSize, String uid,
                             String topicId, String lastId, String accessToken) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("type", type);
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("uid", uid);
        params.put("topic_id", topicId);
        params.put("last_id", lastId);
        track(client.get(context, url("api/v1/feeds/list"), params, handler));
    }

    /**
     * One page of feeds from the feed list at this address (a path on the server or a full URL),
     * after the feed with id lastId when one is given, in this order.
     */
    public void requestFeedList(ResponseHandlerInterface handler, String feedUrl, String lastId, String page,
                                String pageSize, String order, String uid, String accessToken) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("last_id", lastId);
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("order", order);
        params.put("uid", uid);
        String address = feedUrl != null && feedUrl.startsWith("http") ? feedUrl : url(feedUrl == null ? "" : feedUrl);
        track(client.get(context, address, params, handler));
    }

    /** The ads shown at this place (2: above the followed users' feeds). */
    public void requestAds(ResponseHandlerInterface handler, String accessToken, String position) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("position", position);
        track(client.get(context, url("api/v1/ad/list"), params, handler));
    }

    /** How many feed notices the user has not read ("total"). */
    public void getNoticeNum(ResponseHandlerInterface handler, String accessToken) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        track(client.get(context, url("api/v1/feeds/notice_num"), params, handler));
    }

    /** The feed notices the server holds for the user ("list": who, what, when), newest first. */
    public void getNoticeList(ResponseHandlerInterface handler, String accessToken) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        track(client.get(context, url("api/v1/feeds/notice_list"), params, handler));
    }

    /**
     * Uploads pictures, one file part per key (keys[i] carries values[i]); keyList is the keys
     * joined with commas. The reply's result lists the stored pictures' addresses in key order.
     */
    public void uploadPictures(ResponseHandlerInterface handler, String accessToken, String keyList, String[] keys,
                               Uri[] values) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("keys", keyList);
        params.setForceMultipartEntityContentType(true);
        try {
            for (int i = 0; i < keys.length && i < values.length; i++) {
                Uri uri = values[i];
                if (uri == null) {
                    continue;
                }
                if ("file".equals(uri.getScheme()) || TextUtils.isEmpty(uri.getScheme())) {
                    params.put(keys[i], new File(uri.getPath()), "image/jpeg");
                } else {
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    params.put(keys[i], in, keys[i] + ".jpg", "image/jpeg");
                }
            }
        } catch (FileNotFoundException e) {
            handler.sendFailureMessage(0, null, null, e);
            return;
        }
        track(client.post(context, url("api/v1/feeds/upload"), params, handler));
    }
}
