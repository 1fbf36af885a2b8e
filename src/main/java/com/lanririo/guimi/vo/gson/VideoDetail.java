/*
 * Holds one video's feed id, URL, width and height as a plain Serializable bean. It has one getter
 * and one setter per field and no checks.
 */
package com.lanririo.guimi.vo.gson;

import java.io.Serializable;

/**
 * The video of a video feed, as its detail screen needs it.
 */
public class VideoDetail implements Serializable {
    private String feed_id;
    private String video_url;
    /**
     * Both dimensions read as 0 until set. Dividing by an unset height in int arithmetic therefore
     * throws ArithmeticException.
     */
    private int video_width;
    private int video_height;

    public String getFeed_id() { return feed_id; }
    public void setFeed_id(String feed_id) { this.feed_id = feed_id; }
    public String getVideo_url() { return video_url; }
    public void setVideo_url(String video_url) { this.video_url = video_url; }
    public int getVideo_width() { return video_width; }
    public void setVideo_width(int video_width) { this.video_width = video_width; }
    public int getVideo_height() { return video_height; }
    public void setVideo_height(int video_height) { this.video_height = video_height; }
}
