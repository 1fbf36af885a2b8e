package com.lanririo.guimi.vo.sm;

/**
 * Reply of the question whether the user may create a group.
 */
public class CreateGroupPermissonInfo extends BaseNetModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /** 1 when the user may create a group. */
        private int can_create;
        /** Why the user may not, when can_create is not 1. */
        private String tips;

        public int getCan_create() {
            return can_create;
        }

        public void setCan_create(int can_create) {
            this.can_create = can_create;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
