package com.lanririo.guimi.vo.sm;

import com.lanririo.guimi.vo.Userinfo;

import java.util.List;

/**
 * Reply of one page of the accost user cards (nearby or online users).
 */
public class SmUserInfo extends BaseNetModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /** 1 on the last page. */
        private int is_end;
        private List<ListBean> list;

        public int getIs_end() {
            return is_end;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One user card.
         */
        public static class ListBean {

            /** The user's VIP type and partner type, as the tag view shows them. */
            public Userinfo userinfo;

            private String uid;
            private String nickName;
            /** Comma-separated picture URLs; the first is the avatar. */
            private String picList;
            private String signature;
            /** 2 when the certification has passed. */
            private int certify_status;
            /** 1 couple, 2 lovers, 3 single woman, 4 single man. */
            private int partnerType;
            /** The badge drawn on the avatar, 1..7; 0 for none. */
            private int appellation_id;
            /** The text shown at the right of the card, e.g. the distance or the last active time. */
            private String newTagList;
            private int wealth_value;
            private String charm_value;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getPicList() {
                return picList;
            }

            public void setPicList(String picList) {
                this.picList = picList;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public int getCertify_status() {
                return certify_status;
            }

            public void setCertify_status(int certify_status) {
                this.certify_status = certify_status;
            }

            public int getPartnerType() {
                return partnerType;
            }

            public void setPartnerType(int partnerType) {
                this.partnerType = partnerType;
            }

            public int getAppellation_id() {
                return appellation_id;
            }

            public void setAppellation_id(int appellation_id) {
                this.appellation_id = appellation_id;
            }

            public String getNewTagList() {
                return newTagList;
            }

            public void setNewTagList(String newTagList) {
                this.newTagList = newTagList;
            }

            public int getWealth_value() {
                return wealth_value;
            }

            public void setWealth_value(int wealth_value) {
                this.wealth_value = wealth_value;
            }

            public String getCharm_value() {
                return charm_value;
            }

            public void setCharm_value(String charm_value) {
                this.charm_value = charm_value;
            }
        }
    }
}
