package com.lanririo.guimi.util.sm;

import com.lanririo.guimi.vo.GroupInfo;

/**
 * Group membership as the chat service knows it. The chat service is not rebuilt here (plain
 * stand-in): it holds no joined groups, so a group is opened through its group page.
 */
public class GroupUtil {
    /** The logged-in user is a member of this group's chat. */
    public static boolean isInGroup(GroupInfo groupInfo) {
        return false;
    }
}
