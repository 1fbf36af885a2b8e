/*
 * Holds the reply for the row of random users: result wraps a list of ListBean entries, each a
 * user's id, nickname, pictures, gender and badge id. Every getter returns the stored object
 * itself and every setter stores the reference it is given, so a caller that edits a returned list
 * edits this reply.
 */
package com.lanririo.guimi.vo.sm;

import java.util.List;

/**
 * Reply of the strip of random users shown above the message history.
 */
public class SmChatRondeUserinfo extends BaseNetModel {

    /**
     * Null until setResult is called; getResult() and then getList() can each be null, so a reader
     * must allow for both.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String uid;
            private String nickName;
            /** Comma-separated picture URLs; the first is the avatar. */
            private String picList;
            /**
             * gender and appellation_id are ints, so a user whose value was never set reads 0.
             */
            private int gender;
            private int appellation_id;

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

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getAppellation_id() {
                return appellation_id;
            }

            public void setAppellation_id(int appellation_id) {
                this.appellation_id = appellation_id;
            }
        }
    }
}
