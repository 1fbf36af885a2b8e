/*
 * Stand-in for the maker's in-house net library class com.common.net.ResponseException, which can't
 * be had: the error a request chain raises with a text to show the user.
 */
package com.common.net;

public class ResponseException extends RuntimeException {

    private String errorMessage;

    public ResponseException() {
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }
}
