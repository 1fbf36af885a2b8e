/*
 * Holds the reply that lists groups. The envelope fields come from BaseNetModel, and result
 * carries a total count plus the list of group rows. Each row is a GroupListBean with plain
 * getters and setters and its own list of TagListBean tags. LyGroupSearchInfo uses GroupListBean
 * as its result element, so a change to that nested class changes both replies. None of the
 * classes holds logic: values are stored and returned as given, lists by reference, and anything
 * never set reads null or 0.
 */
package com.lanririo.guimi.vo.sm;

import java.util.List;

/**
 * Extends BaseNetModel, so a caller checks isSuccess() (ret == 0) before reading result; when a
 * reply carries no result, getResult() returns null and must be guarded too.
 */
public class LyGroupListInfo extends BaseNetModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static, so it is built without an LyGroupListInfo instance; its nested row class is
     * referenced by full path from LyGroupSearchInfo, so moving or renaming it breaks that class
     * as well.
     */
    public static class ResultBean {

        /**
         * Kept apart from group_list: nothing here ties it to the list's size, so a caller must
         * not use it as the list's length or index the list by it.
         */
        private int allcount;
        /**
         * Null when never set; a caller guards before iterating or reading its size.
         */
        private List<GroupListBean> group_list;

        /**
         * Reads 0 when no count was set, the same as a real count of zero.
         */
        public int getAllcount() {
            return allcount;
        }

        public void setAllcount(int allcount) {
            this.allcount = allcount;
        }

        /**
         * Returns the stored list itself, not a copy: adding or removing rows through it changes
         * this bean.
         */
        public List<GroupListBean> getGroup_list() {
            return group_list;
        }

        /**
         * Keeps the given reference, so later changes to the caller's list show here.
         */
        public void setGroup_list(List<GroupListBean> group_list) {
            this.group_list = group_list;
        }

        /**
         * One group row, and also the element type of LyGroupSearchInfo's result, so a field added
         * or renamed here changes what both replies read.
         */
        public static class GroupListBean {

            /**
             * Most ids, counts and flags below are Strings; no getter converts them, so a caller
             * that compares or adds them must parse and handle null or non-numeric text.
             */
            private String group_id;
            private String group_hx_id;
            private String group_name;
            private String group_description;
            /**
             * Six separate picture fields rather than a list: a caller that wants every picture
             * reads each one and skips null or empty values.
             */
            private String group_pic1;
            private String group_pic2;
            private String group_pic3;
            private String group_pic4;
            private String group_pic5;
            private String group_pic6;
            private String group_type;
            /**
             * Both this and group_number are Strings, and as text "100" sorts before "99"; compare
             * the parsed numbers, not the strings.
             */
            private String group_max_number;
            private String group_number;
            private String group_creator;
            private String group_owner;
            private String create_time;
            private String modify_time;
            private String group_gift_total;
            /**
             * A String here while is_active below is an int, so a check written for one type
             * doesn't fit the other.
             */
            private String is_del;
            private String tag_id;
            private String class_id;
            private String notice_message;
            private String notice_uid;
            /**
             * Typed Object, so it holds whatever was produced for that key; a caller checks its
             * runtime type before casting.
             */
            private Object notice_time;
            private String group_recommend;
            private String group_apply_num;
            private String group_default_recommend;
            private String group_activity_num;
            private String group_activity_weight;
            private String group_level;
            /**
             * A String here, unlike the int tickets of LyApplyJoinGroupSuccessInfo; code that
             * handles both must convert this one first.
             */
            private String tickets;
            /**
             * A plain String kept alongside tag_list; nothing here keeps the two consistent.
             */
            private String tags;
            private String group_weight;
            /**
             * These int fields read 0 when never set, so 0 can't be told from an absent value.
             */
            private int is_active;
            private int mem_type;
            private int had_apply;
            private int is_red_packets;
            private int send_num;
            private List<TagListBean> tag_list;

            public String getGroup_id() {
                return group_id;
            }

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

            public String getGroup_number() {
                return group_number;
            }

            public void setGroup_number(String group_number) {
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

            public Object getNotice_time() {
                return notice_time;
            }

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

            public String getGroup_level() {
                return group_level;
            }

            public void setGroup_level(String group_level) {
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

            public String getGroup_weight() {
                return group_weight;
            }

            public void setGroup_weight(String group_weight) {
                this.group_weight = group_weight;
            }

            public int getIs_active() {
                return is_active;
            }

            public void setIs_active(int is_active) {
                this.is_active = is_active;
            }

            public int getMem_type() {
                return mem_type;
            }

            public void setMem_type(int mem_type) {
                this.mem_type = mem_type;
            }

            public int getHad_apply() {
                return had_apply;
            }

            public void setHad_apply(int had_apply) {
                this.had_apply = had_apply;
            }

            public int getIs_red_packets() {
                return is_red_packets;
            }

            public void setIs_red_packets(int is_red_packets) {
                this.is_red_packets = is_red_packets;
            }

            public int getSend_num() {
                return send_num;
            }

            public void setSend_num(int send_num) {
                this.send_num = send_num;
            }

            /**
             * Returns the stored reference, null when the row had no tag list; changes through it
             * change this row.
             */
            public List<TagListBean> getTag_list() {
                return tag_list;
            }

            public void setTag_list(List<TagListBean> tag_list) {
                this.tag_list = tag_list;
            }

            /**
             * One tag of a row: its text and a colour string, both passed through as given with no
             * check of the colour's format.
             */
            public static class TagListBean {

                private String tag;
                private String color;

                public String getTag() {
                    return tag;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                /**
                 * Returns the colour text untouched; a caller that parses it as a colour must
                 * handle null or a malformed value.
                 */
                public String getColor() {
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
                }
            }
        }
    }
}
