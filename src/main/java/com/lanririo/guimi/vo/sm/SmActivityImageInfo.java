package com.lanririo.guimi.vo.sm;

import java.util.List;

/**
 * Reply of the activity/ad image list of one screen type.
 */
public class SmActivityImageInfo extends BaseNetModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /** Image URLs, first banner first. */
        private List<String> ad_list;

        public List<String> getAd_list() {
            return ad_list;
        }

        public void setAd_list(List<String> ad_list) {
            this.ad_list = ad_list;
        }
    }
}
