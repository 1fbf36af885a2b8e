package com.lanririo.guimi.vo.sm;

/**
 * The envelope of every Retrofit reply: {"ret":0,"code":0,"errormsg":"","result":...}. Each
 * subclass declares its own "result" in the shape of its call.
 */
public class BaseNetModel {

    /** 0 when the request succeeded. */
    private int ret;
    /** The server's error code when ret is not 0, e.g. 220000015 for too little balance. */
    private int code;
    private String errormsg;
    /** A report's reply: the feedback ticket the report opened. */
    private String feedback_id;

    public boolean isSuccess() {
        return ret == 0;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public String getFeedback_id() {
        return feedback_id;
    }
}
