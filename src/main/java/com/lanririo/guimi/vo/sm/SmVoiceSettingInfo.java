package com.lanririo.guimi.vo.sm;

/**
 * Reply of the logged-in user's saved voice and call settings.
 */
public class SmVoiceSettingInfo extends BaseNetModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /** URL of the recorded voice; empty when none is saved. */
        private String voice_signature;
        /** Length of the voice in seconds. */
        private int voice_time;
        /** 1 when the user takes voice calls. */
        private int voice_switch;
        /** 1 when the user takes video calls. */
        private int video_switch;
        private int voice_call_price;
        private int video_call_price;
        /** 1 when the user shows in the voice list. */
        private int display;

        public String getVoice_signature() {
            return voice_signature;
        }

        public int getVoice_time() {
            return voice_time;
        }

        public int getVoice_switch() {
            return voice_switch;
        }

        public int getVideo_switch() {
            return video_switch;
        }

        public int getVoice_call_price() {
            return voice_call_price;
        }

        public int getVideo_call_price() {
            return video_call_price;
        }

        public int getDisplay() {
            return display;
        }
    }
}
