package com.lanririo.guimi.vo;

import android.text.TextUtils;

import com.lanririo.guimi.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a feed list: a user's post (dataType "1") or an ad (dataType "2"). Two feeds with
 * the same id are equal.
 */
public class Feed implements Serializable {
    public String id;
    /** "1" a post, "2" an ad. */
    public String dataType;
    /** The author. */
    public String aiaiNum;
    public String nickName;
    public String avartarUrl;
    public String content;
    /** The pictures' addresses, in order. */
    public ArrayList<String> picList = new ArrayList<>();
    public String createTime;
    /** A video post's video: its address and size in pixels. */
    public String videoUrl;
    public int videoWidth;
    public int videoHeight;

    public Feed() {
    }

    public boolean isVideoFeed() {
        return !TextUtils.isEmpty(videoUrl);
    }

    /** The feeds of a feed list reply's "list" (the keys are the field names); empty for null. */
    public static List<Feed> phraseJsonToNewestList(JSONArray array) {
        List<Feed> feeds = new ArrayList<>();
        if (array == null) {
            return feeds;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            Feed feed = new Feed();
            feed.id = o.optString("id");
            feed.dataType = o.optString("dataType", "1");
            feed.aiaiNum = o.optString("aiaiNum");
            feed.nickName = o.optString("nickName");
            feed.avartarUrl = o.optString("avartarUrl");
            feed.content = o.optString("content");
            JSONArray pics = o.optJSONArray("picList");
            if (pics != null) {
                for (int j = 0; j < pics.length(); j++) {
                    String pic = pics.optString(j);
                    if (!TextUtils.isEmpty(pic)) {
                        feed.picList.add(Tools.getImageUrl(pic));
                    }
                }
            }
            feed.createTime = o.optString("createTime");
            String video = o.optString("videoUrl");
            feed.videoUrl = TextUtils.isEmpty(video) ? null : Tools.getImageUrl(video);
            feed.videoWidth = o.optInt("videoWidth");
            feed.videoHeight = o.optInt("videoHeight");
            feeds.add(feed);
        }
        return feeds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Feed)) return false;
        Feed other = (Feed) o;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
