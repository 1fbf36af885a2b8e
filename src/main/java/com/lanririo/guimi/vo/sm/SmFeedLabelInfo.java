/*
 * Holds the topics a feed can be posted under, each a ResultBean that pairs a topic id with its
 * display name; result is the list itself, with no wrapper object between.
 */
package com.lanririo.guimi.vo.sm;

import java.util.List;

/**
 * Reply of the topics a feed can be posted under.
 */
public class SmFeedLabelInfo extends BaseNetModel {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Both fields are strings, so the topic id is kept as text, not as a number.
         */
        private String topic_id;
        private String topic_name;

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public void setTopic_name(String topic_name) {
            this.topic_name = topic_name;
        }
    }
}
