/*
 * Builds a feedback ticket from a detail reply's JSON object. Text fields are copied with
 * optString, and the category with optInt. Picture paths go through Tools.getImageUrl, and each
 * thread entry becomes a FeedbackCommentInfo, appended in the reply's order. A missing key leaves
 * "" for text and 0 for numbers, and a missing array leaves its list empty.
 */
package com.lanririo.guimi.vo;

import android.text.TextUtils;

import com.lanririo.guimi.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A feedback ticket with a page of its reply thread.
 */
public class FeedbackIno {
    public String feedbackId;
    public String content;
    /** The ticket's pictures' addresses. */
    public List<String> feedbackPicList = new ArrayList<>();
    /** The ticket's category, 1..10. */
    public int classId;
    public String createTiem;
    public List<FeedbackCommentInfo> feedbackCommentList = new ArrayList<>();

    /**
     * A feedback detail reply's result (keys: feedbackId, content, feedbackPicList, classId,
     * createTime, feedbackCommentList with fromAiaiNum, content, createTime).
     */
    public static FeedbackIno parse(JSONObject result) {
        FeedbackIno info = new FeedbackIno();
        // With no result, the ticket has null text fields, classId 0 and two empty lists, so
        // callers can still iterate the lists.
        if (result == null) {
            return info;
        }
        info.feedbackId = result.optString("feedbackId");
        info.content = result.optString("content");
        JSONArray pics = result.optJSONArray("feedbackPicList");
        if (pics != null) {
            for (int i = 0; i < pics.length(); i++) {
                String pic = pics.optString(i);
                // Empty entries are skipped, so a picture list of ["", "a.jpg"] yields one
                // address.
                if (!TextUtils.isEmpty(pic)) {
                    info.feedbackPicList.add(Tools.getImageUrl(pic));
                }
            }
        }
        // A missing classId gives 0, which is outside the 1..10 range named above.
        info.classId = result.optInt("classId");
        // The reply's "createTime" is stored in the field spelled createTiem.
        info.createTiem = result.optString("createTime");
        JSONArray comments = result.optJSONArray("feedbackCommentList");
        if (comments != null) {
            for (int i = 0; i < comments.length(); i++) {
                JSONObject o = comments.optJSONObject(i);
                // Entries that are not objects, such as a bare string, are skipped rather than
                // turned into empty comments.
                if (o == null) {
                    continue;
                }
                FeedbackCommentInfo comment = new FeedbackCommentInfo();
                comment.fromAiaiNum = o.optString("fromAiaiNum");
                comment.content = o.optString("content");
                comment.createTime = o.optString("createTime");
                info.feedbackCommentList.add(comment);
            }
        }
        return info;
    }
}
