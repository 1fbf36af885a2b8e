package com.lanririo.guimi.util.sm;

import com.lanririo.guimi.vo.GroupInfo;

/**
 * Group membership, as the server sends it with the group (mem_type).
 */
public class GroupUtil {
    /** The logged-in user is a member of this group's chat. */
    public static boolean isInGroup(GroupInfo groupInfo) {
        return groupInfo.memType == 1;
    }
}
