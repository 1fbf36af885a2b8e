package com.lanririo.guimi.net;

/**
 * The error a request chain raises with a text to show the user; CommonNetworkCallback hands that
 * text to onRealNetRequestFail.
 */
public class ResponseException extends RuntimeException {

    public String message;

    public ResponseException() {
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
