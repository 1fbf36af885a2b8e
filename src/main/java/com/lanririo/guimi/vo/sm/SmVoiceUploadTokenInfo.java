/*
 * Holds the reply to a voice upload token request: result wraps a single token string, read
 * through getResult().getToken(), where result can be null.
 */
package com.lanririo.guimi.vo.sm;

/**
 * Reply of the voice upload token request.
 */
public class SmVoiceUploadTokenInfo extends BaseNetModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
