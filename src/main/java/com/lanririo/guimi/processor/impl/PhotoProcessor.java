/*
 * Sends the ID photo requests: the user's photo status, a check of a photo given by src, its
 * deletion, and a paged, filtered list of other users' photos. Each method starts its params with
 * the access token and sends them through the shared client, tracked for cancelRequests. Reads go
 * as GET and changes as POST.
 */
package com.lanririo.guimi.processor.impl;

import android.content.Context;

import com.lanririo.guimi.processor.IdPhotoProcessor;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

public class PhotoProcessor extends BaseProcessor implements IdPhotoProcessor {

    public PhotoProcessor(Context context) {
        super(context);
    }

    @Override
    public void getIdPhotoStatus(ResponseHandlerInterface handler, String accessToken) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        track(client.get(context, url("api/v1/idphoto/status"), params, handler));
    }

    @Override
    public void checkIdPhoto(ResponseHandlerInterface handler, String accessToken, String src) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        // src is sent as given; nothing here checks it.
        params.put("src", src);
        track(client.post(context, url("api/v1/idphoto/check"), params, handler));
    }

    @Override
    public void deleteIdPhoto(ResponseHandlerInterface handler, String accessToken) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        track(client.post(context, url("api/v1/idphoto/delete"), params, handler));
    }

    /**
     * One page (page 0 first) of the ID photos of users of this partner type, narrowed by the
     * filters (their keys and values are sent as they are). A GET, so the cached first page is
     * told apart by its address.
     */
    public void requestIdPhotoList(ResponseHandlerInterface handler, String accessToken, int page, String pageSize,
                                   String partnerType, Map<String, String> filters) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("partner_type", partnerType);
        // A null map adds nothing. An entry whose key or value is null is skipped, so {"age":
        // null} sends no age at all.
        if (filters != null) {
            for (Map.Entry<String, String> e : filters.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    // RequestParams keeps one value per key, so a filter named "page" would
                    // replace the page set above.
                    params.put(e.getKey(), e.getValue());
                }
            }
        }
        track(client.get(context, url("api/v1/idphoto/list"), params, handler));
    }
}
