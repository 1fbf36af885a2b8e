package com.lanririo.guimi.presenter;

/**
 * Base of the presenters that make network requests. Each way a host lets go of its presenter
 * cancels what is still running.
 */
public class BaseNetPresenter {

    public void cancelRequests() {
    }

    public void detach() {
        cancelRequests();
    }

    public void destroy() {
        cancelRequests();
    }
}
