package com.lanririo.guimi.vo;

import com.lanririo.guimi.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A gift, with how many of it a user has received.
 */
public class Gift {
    public String name;
    /** The gift's picture. */
    public String sourceUrl;
    /** How many the user has received in all. */
    public int allAmount;

    /**
     * The gifts of a gift list reply (keys: name, sourceUrl, allAmount); type names the list
     * (2: the gifts a user has received), whose entries all have these keys.
     */
    public static List<Gift> parseJsonArray(JSONArray array, int type) {
        List<Gift> gifts = new ArrayList<>();
        if (array == null) {
            return gifts;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            Gift gift = new Gift();
            gift.name = o.optString("name");
            gift.sourceUrl = Tools.getImageUrl(o.optString("sourceUrl"));
            gift.allAmount = o.optInt("allAmount");
            gifts.add(gift);
        }
        return gifts;
    }
}
