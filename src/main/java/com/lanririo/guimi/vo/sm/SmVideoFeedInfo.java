/*
 * Holds one page of the public video list: result carries an is_end flag and a list of ListBean
 * cards. Each card joins a video (id, URL, thumbnail, pixel size) with the user who posted it (id,
 * nickname, pictures, vipType, gender, smType, age, city, badge id) and that user's call switches
 * and prices. The two call switches here are strings, while the voice list's reply keeps the same
 * switches as ints, so code shared by both lists must compare them differently.
 */
package com.lanririo.guimi.vo.sm;

import java.util.List;

/**
 * Reply of one page of the public video list.
 */
public class SmVideoFeedInfo extends BaseNetModel {

    /**
     * Null until setResult runs; getResult() and then getList() can each be null.
     */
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

        /**
         * Returns 0 when the flag was never set, which reads as more pages to come.
         */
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
         * One video card with its user.
         */
        public static class ListBean {

            private String video_id;
            private String uid;
            private String nickName;
            /** Comma-separated picture URLs; the first is the avatar. */
            private String picList;
            /**
             * vipType, smType, age and city are strings while gender is an int, so sorting or
             * arithmetic on age needs a parse first.
             */
            private String vipType;
            private int gender;
            private String smType;
            private String age;
            private String city;
            /**
             * appellation_id is an int, so a card without one reads 0.
             */
            private int appellation_id;
            private String video_url;
            private String video_thumb_img;
            /**
             * Both sizes read 0 when never set; a caller scaling by height over width, for example
             * 1280 over 720 giving about 1.78, must check width for 0 first.
             */
            private int video_width;
            private int video_height;
            /** "1" when the user takes video calls. */
            private String video_switch;
            /** "1" when the user takes voice calls. */
            private String voice_switch;
            /**
             * Call prices are ints and read 0 when never set.
             */
            private int video_call_price;
            private int voice_call_price;

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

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

            public String getVipType() {
                return vipType;
            }

            public void setVipType(String vipType) {
                this.vipType = vipType;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getSmType() {
                return smType;
            }

            public void setSmType(String smType) {
                this.smType = smType;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public int getAppellation_id() {
                return appellation_id;
            }

            public void setAppellation_id(int appellation_id) {
                this.appellation_id = appellation_id;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public String getVideo_thumb_img() {
                return video_thumb_img;
            }

            public void setVideo_thumb_img(String video_thumb_img) {
                this.video_thumb_img = video_thumb_img;
            }

            public int getVideo_width() {
                return video_width;
            }

            public void setVideo_width(int video_width) {
                this.video_width = video_width;
            }

            public int getVideo_height() {
                return video_height;
            }

            public void setVideo_height(int video_height) {
                this.video_height = video_height;
            }

            /**
             * Returns the string itself, so a check for calls uses "1".equals(getVideo_switch()),
             * which also copes with null, rather than ==, which compares references.
             */
            public String getVideo_switch() {
                return video_switch;
            }

            public void setVideo_switch(String video_switch) {
                this.video_switch = video_switch;
            }

            /**
             * Same rule as the video switch: compare with "1".equals(...), under which a null
             * switch reads as off.
             */
            public String getVoice_switch() {
                return voice_switch;
            }

            public void setVoice_switch(String voice_switch) {
                this.voice_switch = voice_switch;
            }

            public int getVideo_call_price() {
                return video_call_price;
            }

            public void setVideo_call_price(int video_call_price) {
                this.video_call_price = video_call_price;
            }

            public int getVoice_call_price() {
                return voice_call_price;
            }

            public void setVoice_call_price(int voice_call_price) {
                this.voice_call_price = voice_call_price;
            }
        }
    }
}
