/*
 * Wraps the inherited envelope around a list of class entries, each pairing a class id with a
 * name, and nothing is parsed or checked here.
 */
package com.lanririo.guimi.vo.sm;

import java.util.List;

/**
 * Reply of the group classes a new group can be created in.
 */
public class LyGroupClassInfo extends BaseNetModel {

    /**
     * This list is null until set. The getter hands back this same list rather than a copy, so
     * edits made through it show up in this object.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String class_id;
        private String class_name;

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }
    }
}
