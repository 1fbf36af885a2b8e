/*
 * Carries the reply for one group: the inherited ret, code and errormsg sit beside a single result
 * record. That record holds the group's ids, name, description, six picture slots, owner, counts,
 * level, class, tag, notice text, membership flags and a tag list. Every member is a plain field
 * with a getter and a setter, so nothing is derived, parsed or checked. The record shares its tag
 * entry type with LyGroupListInfo. It holds group_number, group_max_number, group_level and
 * tickets as int where that class's row uses String, so moving values between the two needs
 * conversion.
 */
package com.lanririo.guimi.vo.sm;

import java.util.List;

/**
 * Reply of a group's detail page.
 */
public class LyGroupInfo extends BaseNetModel {

    /**
     * This stays null until setResult runs, so check it before reading any group field.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * group_id and group_hx_id are two separate ids with nothing linking them here, so keep
         * them paired when copying a group.
         */
        private String group_id;
        private String group_hx_id;
        private String group_name;
        private String group_description;
        /**
         * The six picture fields are independent strings, not a list, and any of them may be null.
         * Code gathering them must test each slot, for example skipping group_pic4 when it is
         * null.
         */
        private String group_pic1;
        private String group_pic2;
        private String group_pic3;
        private String group_pic4;
        private String group_pic5;
        private String group_pic6;
        /** The aiaiNum of the group owner. */
        private String group_owner;
        /**
         * This is an int here, defaulting to 0, while LyGroupListInfo's row holds the same count
         * as a String. When copying across, Integer.parseInt("12") gives 12, while "" throws
         * NumberFormatException.
         */
        private int group_number;
        /**
         * Nothing keeps group_number at or below this value. With both unset, a fullness test such
         * as group_number >= group_max_number reads 0 >= 0 and reports the group full.
         */
        private int group_max_number;
        /**
         * This is an int here but a String in LyGroupListInfo's row, so parse that side before
         * comparing levels numerically.
         */
        private int group_level;
        private String class_id;
        /**
         * This single tag id is held apart from tag_list, and nothing here keeps the two
         * consistent.
         */
        private String tag_id;
        private String notice_message;
        /** Tickets a new member pays; 0 for a free group. */
        private int tickets;
        /** 1 when the user is a member of the group. */
        private int mem_type;
        /** 1 when the user has applied to join and waits for the owner. */
        private int had_apply;
        /**
         * is_red_packets and send_num are only stored, and no flag or count is computed from them
         * in this class.
         */
        private int is_red_packets;
        private int send_num;
        /**
         * This is null until set. Its entries use LyGroupListInfo's nested TagListBean, so
         * changing that class also changes the tags this model holds.
         */
        private List<LyGroupListInfo.ResultBean.GroupListBean.TagListBean> tag_list;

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

        public String getGroup_owner() {
            return group_owner;
        }

        public void setGroup_owner(String group_owner) {
            this.group_owner = group_owner;
        }

        public int getGroup_number() {
            return group_number;
        }

        public void setGroup_number(int group_number) {
            this.group_number = group_number;
        }

        public int getGroup_max_number() {
            return group_max_number;
        }

        public void setGroup_max_number(int group_max_number) {
            this.group_max_number = group_max_number;
        }

        public int getGroup_level() {
            return group_level;
        }

        public void setGroup_level(int group_level) {
            this.group_level = group_level;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getNotice_message() {
            return notice_message;
        }

        public void setNotice_message(String notice_message) {
            this.notice_message = notice_message;
        }

        public int getTickets() {
            return tickets;
        }

        public void setTickets(int tickets) {
            this.tickets = tickets;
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
         * Returns the stored list itself, so edits made through it change this record.
         */
        public List<LyGroupListInfo.ResultBean.GroupListBean.TagListBean> getTag_list() {
            return tag_list;
        }

        public void setTag_list(List<LyGroupListInfo.ResultBean.GroupListBean.TagListBean> tag_list) {
            this.tag_list = tag_list;
        }
    }
}
