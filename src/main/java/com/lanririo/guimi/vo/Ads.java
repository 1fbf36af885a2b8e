package com.lanririo.guimi.vo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad: its picture, and the page it leads to.
 */
public class Ads {
    public String id;
    public String picUrl;
    public String linkUrl;

    /**
     * The ads of an ad list reply's "ad_list": each entry is an object (keys id, picUrl,
     * linkUrl) or just a picture's address.
     */
    public List<Ads> phraseJsonToAdsList(JSONArray array) {
        List<Ads> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            Ads ad = new Ads();
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                ad.id = o.optString("id");
                ad.picUrl = o.optString("picUrl");
                ad.linkUrl = o.optString("linkUrl");
            } else {
                ad.picUrl = array.optString(i);
            }
            list.add(ad);
        }
        return list;
    }
}
