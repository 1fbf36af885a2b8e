package com.lanririo.guimi.vo.sm;

/**
 * Reply of an invite reward exchange: the server's text for the user.
 */
public class SmInviteRewardExchangeResultInfo extends BaseNetModel {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
