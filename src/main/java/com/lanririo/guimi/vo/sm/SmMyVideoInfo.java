/*
 * Holds one page of the logged-in user's videos: result carries an is_end flag and a list of
 * ListBean entries, each a video's id, file URL, thumbnail URL, pixel size and creation time.
 * is_end and list sit in the same ResultBean, so they describe the same page.
 */
package com.lanririo.guimi.vo.sm;

import java.util.List;

/**
 * Reply of one page of the logged-in user's own videos.
 */
public class SmMyVideoInfo extends BaseNetModel {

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
         * is_end is an int and reads 0 when never set, which means not the last page.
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
         * One video.
         */
        public static class ListBean {

            private String video_id;
            private String video_url;
            private String video_thumb_img;
            /**
             * Width and height are ints that read 0 when never set; a caller dividing one by the
             * other, for example 720 by 1280 giving 0.5625, must check for 0 first.
             */
            private int video_width;
            private int video_height;
            /**
             * create_time is kept as a string, in whatever form the reply gives.
             */
            private String create_time;

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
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

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }
}
