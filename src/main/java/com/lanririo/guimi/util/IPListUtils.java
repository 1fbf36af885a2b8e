/*
 * Holds a single process-wide list of server addresses, fetched from "api/v1/iplist" through the
 * client and url helpers inherited from BaseProcessor. Each accepted reply replaces the whole
 * list.
 */
package com.lanririo.guimi.util;

import android.content.Context;

import com.lanririo.guimi.processor.impl.BaseProcessor;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server address list, refreshed after each login.
 */
public class IPListUtils extends BaseProcessor {
    private static IPListUtils instance;
    private final List<String> ipList = new ArrayList<>();

    private IPListUtils() {
        super(null);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized IPListUtils getInstance() {
        if (instance == null) {
            instance = new IPListUtils();
        }
        return instance;
    }

    public void updateIpList(Context context) {
        client.get(context, url("api/v1/iplist"), new NativeJsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONArray list = response.optJSONArray("result");
                // A missing ret reads as -1, so a reply without ret 0 or without a result array
                // leaves the old list as it was.
                if (response.optInt("ret", -1) == 0 && list != null) {
                    // Clearing and refilling under the list's lock means a reader holding the same
                    // lock sees the old list or the new one, never a partial one.
                    synchronized (ipList) {
                        ipList.clear();
                        for (int i = 0; i < list.length(); i++) {
                            ipList.add(list.optString(i));
                        }
                    }
                }
            }
        });
    }
}
