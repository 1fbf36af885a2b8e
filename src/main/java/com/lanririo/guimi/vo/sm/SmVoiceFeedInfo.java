/*
 * Holds one page of the voice signature list: result carries an is_end flag and a list of ListBean
 * entries. Each entry gives a user's id, nickname, pictures, vipType, gender, smType, age, city,
 * badge id and certification status. It also holds the URL and length of the recorded voice and
 * the user's call switches and prices. Here the switches are ints compared with 1, while the video
 * list's reply keeps them as strings.
 */
package com.lanririo.guimi.vo.sm;

import java.util.List;

/**
 * Reply of one page of the voice signature list.
 */
public class SmVoiceFeedInfo extends BaseNetModel {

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
         * Returns 0 when never set, which reads as more pages to come.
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
         * One user's voice signature.
         */
        public static class ListBean {

            private String uid;
            private String nickName;
            /** Comma-separated picture URLs; the first is the avatar. */
            private String picList;
            private String vipType;
            /**
             * gender is an int while age is a string, as in the video list's reply.
             */
            private int gender;
            private String smType;
            private String age;
            private String city;
            /**
             * appellation_id is an int and reads 0 when absent.
             */
            private int appellation_id;
            /** 2 when the certification has passed. */
            private int certify_status;
            /** URL of the recorded voice. */
            private String voice_signature;
            /** Length of the voice in seconds. */
            private int voice_time;
            /** 1 when the user takes voice calls. */
            private int voice_switch;
            /** 1 when the user takes video calls. */
            private int video_switch;
            private int voice_call_price;
            private int video_call_price;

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

            /**
             * Compared with 2 for a passed certification; any other value, including 0 when never
             * set, reads as not passed.
             */
            public int getCertify_status() {
                return certify_status;
            }

            public void setCertify_status(int certify_status) {
                this.certify_status = certify_status;
            }

            /**
             * The voice URL; it is null when the reply left it out, so a player must check it
             * before loading.
             */
            public String getVoice_signature() {
                return voice_signature;
            }

            public void setVoice_signature(String voice_signature) {
                this.voice_signature = voice_signature;
            }

            /**
             * voice_time is in whole seconds, so a minutes-and-seconds display splits it: 75 gives
             * 1 minute 15 seconds (75 / 60 = 1, 75 % 60 = 15).
             */
            public int getVoice_time() {
                return voice_time;
            }

            public void setVoice_time(int voice_time) {
                this.voice_time = voice_time;
            }

            /**
             * An int switch, 1 for on: compare with == 1, not with a string as the video list's
             * reply needs.
             */
            public int getVoice_switch() {
                return voice_switch;
            }

            public void setVoice_switch(int voice_switch) {
                this.voice_switch = voice_switch;
            }

            /**
             * Same int switch as voice; 0 when never set reads as off.
             */
            public int getVideo_switch() {
                return video_switch;
            }

            public void setVideo_switch(int video_switch) {
                this.video_switch = video_switch;
            }

            /**
             * Prices are ints and read 0 when never set.
             */
            public int getVoice_call_price() {
                return voice_call_price;
            }

            public void setVoice_call_price(int voice_call_price) {
                this.voice_call_price = voice_call_price;
            }

            public int getVideo_call_price() {
                return video_call_price;
            }

            public void setVideo_call_price(int video_call_price) {
                this.video_call_price = video_call_price;
            }
        }
    }
}
