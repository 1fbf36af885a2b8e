/*
 * Holds a response whose result is a list of recommended-group records, each with raw group fields
 * and a GroupInfo that getGroupInfo fills from ten of them. Plain getters and setters read and
 * write the fields directly; only getGroupInfo derives anything. Order matters: the copied fields
 * must be set before the first getGroupInfo call that sees a non-empty group_id, because later
 * setter calls do not reach the cached GroupInfo.
 */
package com.lanririo.guimi.vo.sm;

import android.text.TextUtils;

import com.lanririo.guimi.SMDefine;
import com.lanririo.guimi.vo.GroupInfo;

import java.util.List;

/**
 * Adds only the result list to what BaseNetModel holds; result stays null until setResult is
 * called.
 */
public class LyRecommendGroupInfo extends BaseNetModel {

    /**
     * Stored and handed back as the same reference, so changes a caller makes to the list are seen
     * by every later getResult call.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One group record; most values, even counts such as group_max_number and group_apply_num, are
     * Strings, while the six int fields default to 0 when never set.
     */
    public static class ResultBean {

        private String is_del;
        private String modify_time;
        private String create_time;
        private String group_gift_total;
        private String group_description;
        private String group_owner;
        private String group_creator;
        /**
         * Kept as an int, unlike group_max_number, and copied into GroupInfo.currentNumber.
         */
        private int group_number;
        private String group_max_number;
        private String group_type;
        private String group_pic6;
        private String group_pic5;
        private String group_pic4;
        private String group_pic3;
        private String group_pic2;
        /**
         * The only picture field getGroupInfo uses, as GroupInfo.url; group_pic2 to group_pic6 are
         * reachable only through their getters.
         */
        private String group_pic1;
        private String group_name;
        private String group_hx_id;
        private String group_id;
        private String tag_id;
        private String class_id;
        private String notice_message;
        private String notice_uid;
        /**
         * Typed as Object, so any assigned value is kept with its own runtime type and callers
         * must cast it themselves.
         */
        private Object notice_time;
        private String group_recommend;
        private String group_apply_num;
        private String group_default_recommend;
        private String group_activity_num;
        private String group_activity_weight;
        private int group_level;
        private String tickets;
        private String tags;
        private int mem_type;
        private int had_apply;
        /**
         * An int flag that getGroupInfo turns into a boolean by comparing it with
         * SMDefine.RED_PACKETS_ON.
         */
        private int is_red_packets;
        /**
         * Copied unchanged into GroupInfo.flexibleSchemeSendNum, whether or not the red-packet
         * flag is on.
         */
        private int send_num;

        public int getSend_num() {
            return send_num;
        }

        public void setSend_num(int send_num) {
            this.send_num = send_num;
        }

        public int getIs_red_packets() {
            return is_red_packets;
        }

        public void setIs_red_packets(int is_red_packets) {
            this.is_red_packets = is_red_packets;
        }

        /**
         * Created with the bean, so getGroupInfo never returns null; whether its groupId is empty
         * is the only marker of whether it has been filled yet.
         */
        private GroupInfo groupInfo = new GroupInfo();

        // Lazily fills the cached GroupInfo from this bean on first access
        public GroupInfo getGroupInfo() {
            // TextUtils.isEmpty is true for both null and "", so while group_id is null or empty
            // the copy runs again on every call and keeps picking up setter changes. Once a
            // non-empty group_id has been copied, the block is skipped for good: with group_id "7"
            // and group_name "A", a first call sets title to "A", and a later setGroup_name("B")
            // still leaves title as "A".
            if (TextUtils.isEmpty(groupInfo.groupId)) {
                groupInfo.groupId = group_id;
                groupInfo.hxGroupId = group_hx_id;
                groupInfo.title = group_name;
                groupInfo.description = group_description;
                // Only the first picture is used as the group image URL.
                groupInfo.url = group_pic1;
                // group_max_number is not copied, so GroupInfo gets the current member count but
                // no capacity from this bean.
                groupInfo.currentNumber = group_number;
                // This is true only when is_red_packets equals SMDefine.RED_PACKETS_ON, and false for every
                // other value.
                groupInfo.isShowGroupFlexibleScheme = is_red_packets == SMDefine.RED_PACKETS_ON;
                // Copied even when the red-packet flag is off, so the send count may be non-zero
                // while isShowGroupFlexibleScheme is false.
                groupInfo.flexibleSchemeSendNum = send_num;
                // mem_type goes across as is; had_apply, group_level and the other fields are not
                // copied.
                groupInfo.memType = mem_type;
            }
            // Returns the same instance on every call, so edits a caller makes to it persist in
            // this bean's cached copy.
            return groupInfo;
        }

        public String getGroup_id() {
            return group_id;
        }

        /**
         * Changing group_id after the cache is filled leaves GroupInfo.groupId at the old value,
         * because the guard in getGroupInfo then skips the copy.
         */
        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getGroup_hx_id() {
            return group_hx_id;
        }

        public void setGroup_hx_id(String group_hx_id) {
            this.group_hx_id = group_hx_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_description() {
            return group_description;
        }

        public void setGroup_description(String group_description) {
            this.group_description = group_description;
        }

        public String getGroup_pic1() {
            return group_pic1;
        }

        public void setGroup_pic1(String group_pic1) {
            this.group_pic1 = group_pic1;
        }

        public String getGroup_pic2() {
            return group_pic2;
        }

        public void setGroup_pic2(String group_pic2) {
            this.group_pic2 = group_pic2;
        }

        public String getGroup_pic3() {
            return group_pic3;
        }

        public void setGroup_pic3(String group_pic3) {
            this.group_pic3 = group_pic3;
        }

        public String getGroup_pic4() {
            return group_pic4;
        }

        public void setGroup_pic4(String group_pic4) {
            this.group_pic4 = group_pic4;
        }

        public String getGroup_pic5() {
            return group_pic5;
        }

        public void setGroup_pic5(String group_pic5) {
            this.group_pic5 = group_pic5;
        }

        public String getGroup_pic6() {
            return group_pic6;
        }

        public void setGroup_pic6(String group_pic6) {
            this.group_pic6 = group_pic6;
        }

        public String getGroup_type() {
            return group_type;
        }

        public void setGroup_type(String group_type) {
            this.group_type = group_type;
        }

        public String getGroup_max_number() {
            return group_max_number;
        }

        public void setGroup_max_number(String group_max_number) {
            this.group_max_number = group_max_number;
        }

        public int getGroup_number() {
            return group_number;
        }

        /**
         * Setting this after the first successful getGroupInfo call does not update
         * GroupInfo.currentNumber.
         */
        public void setGroup_number(int group_number) {
            this.group_number = group_number;
        }

        public String getGroup_creator() {
            return group_creator;
        }

        public void setGroup_creator(String group_creator) {
            this.group_creator = group_creator;
        }

        public String getGroup_owner() {
            return group_owner;
        }

        public void setGroup_owner(String group_owner) {
            this.group_owner = group_owner;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getModify_time() {
            return modify_time;
        }

        public void setModify_time(String modify_time) {
            this.modify_time = modify_time;
        }

        public String getGroup_gift_total() {
            return group_gift_total;
        }

        public void setGroup_gift_total(String group_gift_total) {
            this.group_gift_total = group_gift_total;
        }

        public String getIs_del() {
            return is_del;
        }

        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getNotice_message() {
            return notice_message;
        }

        public void setNotice_message(String notice_message) {
            this.notice_message = notice_message;
        }

        public String getNotice_uid() {
            return notice_uid;
        }

        public void setNotice_uid(String notice_uid) {
            this.notice_uid = notice_uid;
        }

        /**
         * Returns the stored Object without conversion, or null if none was assigned.
         */
        public Object getNotice_time() {
            return notice_time;
        }

        /**
         * Accepts any object; nothing here checks or converts its type.
         */
        public void setNotice_time(Object notice_time) {
            this.notice_time = notice_time;
        }

        public String getGroup_recommend() {
            return group_recommend;
        }

        public void setGroup_recommend(String group_recommend) {
            this.group_recommend = group_recommend;
        }

        public String getGroup_apply_num() {
            return group_apply_num;
        }

        public void setGroup_apply_num(String group_apply_num) {
            this.group_apply_num = group_apply_num;
        }

        public String getGroup_default_recommend() {
            return group_default_recommend;
        }

        public void setGroup_default_recommend(String group_default_recommend) {
            this.group_default_recommend = group_default_recommend;
        }

        public String getGroup_activity_num() {
            return group_activity_num;
        }

        public void setGroup_activity_num(String group_activity_num) {
            this.group_activity_num = group_activity_num;
        }

        public String getGroup_activity_weight() {
            return group_activity_weight;
        }

        public void setGroup_activity_weight(String group_activity_weight) {
            this.group_activity_weight = group_activity_weight;
        }

        public int getGroup_level() {
            return group_level;
        }

        public void setGroup_level(int group_level) {
            this.group_level = group_level;
        }

        public String getTickets() {
            return tickets;
        }

        public void setTickets(String tickets) {
            this.tickets = tickets;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public int getMem_type() {
            return mem_type;
        }

        /**
         * Like the other copied fields, a new value reaches GroupInfo.memType only if the cache
         * has not yet been filled with a non-empty group_id.
         */
        public void setMem_type(int mem_type) {
            this.mem_type = mem_type;
        }

        /**
         * Kept only on the bean; getGroupInfo does not copy it, so code that needs it must read it
         * here.
         */
        public int getHad_apply() {
            return had_apply;
        }

        public void setHad_apply(int had_apply) {
            this.had_apply = had_apply;
        }
    }
}
