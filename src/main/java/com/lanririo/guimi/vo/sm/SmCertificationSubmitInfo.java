package com.lanririo.guimi.vo.sm;

/**
 * Reply of a certification request: the server's text for the user.
 */
public class SmCertificationSubmitInfo extends BaseNetModel {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
