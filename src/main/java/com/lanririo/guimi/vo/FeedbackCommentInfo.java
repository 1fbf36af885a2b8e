package com.lanririo.guimi.vo;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.obj.AccountInfo;

/**
 * One reply in a feedback ticket's thread.
 */
public class FeedbackCommentInfo {
    /** Who wrote it: the ticket's user or the service. */
    public String fromAiaiNum;
    public String content;
    public String createTime;

    /**
     * The reply was written by the service: a ticket's thread holds only its user and the
     * service, so any writer other than the logged-in user is the service.
     */
    public static boolean isXAAReply(String aiaiNum) {
        AccountInfo self = AccountHandler.getInstance().getLoginUser();
        return aiaiNum != null && (self == null || !aiaiNum.equals(self.getAiaiNum()));
    }
}
