/*
 * Holds the tag-list reply: inside the inherited envelope, one result record pairs a ticket
 * picture string with a list of tag entries. Each entry holds an id and a name, all as plain
 * fields with no parsing or checks.
 */
package com.lanririo.guimi.vo.sm;

import java.util.List;

/**
 * Reply of the group tags that filter the directory, with the ticket picture shown when entering a
 * group.
 */
public class LyGroupTagListInfo extends BaseNetModel {

    /**
     * This is null until setResult runs, so check it before reading ticket_pic or tag_list.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String ticket_pic;
        private List<TagListBean> tag_list;

        public String getTicket_pic() {
            return ticket_pic;
        }

        public void setTicket_pic(String ticket_pic) {
            this.ticket_pic = ticket_pic;
        }

        public List<TagListBean> getTag_list() {
            return tag_list;
        }

        public void setTag_list(List<TagListBean> tag_list) {
            this.tag_list = tag_list;
        }

        /**
         * This is a separate type from LyGroupListInfo's TagListBean: this one holds tag_id and
         * tag_name, that one tag and color. The two cannot stand in for each other.
         */
        public static class TagListBean {

            private String tag_id;
            private String tag_name;

            public String getTag_id() {
                return tag_id;
            }

            public void setTag_id(String tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }
    }
}
