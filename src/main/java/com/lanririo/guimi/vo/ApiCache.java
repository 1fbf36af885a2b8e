package com.lanririo.guimi.vo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The last good reply to each request of one kind, kept for this run of the app so a list can
 * show it while it loads again.
 */
public class ApiCache {
    private static final Map<String, String> STORE = new HashMap<>();

    /** A cached reply may be shown for this request. */
    public final boolean canLoadCache;
    /** Which kind of request this is; replies are kept per kind and request address. */
    public final int cacheType;

    public ApiCache(boolean canLoadCache, int cacheType) {
        this.canLoadCache = canLoadCache;
        this.cacheType = cacheType;
    }

    /** The kept reply to the request at this address; null when there is none. */
    public JSONObject load(String url) {
        String text;
        synchronized (STORE) {
            text = STORE.get(key(url));
        }
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Keeps this reply to the request at this address. */
    public void save(String url, JSONObject response) {
        synchronized (STORE) {
            STORE.put(key(url), response.toString());
        }
    }

    private String key(String url) {
        return cacheType + "|" + url;
    }
}
