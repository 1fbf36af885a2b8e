package com.lanririo.guimi.presenter;

import com.common.net.LifecycleManagerFactory;

/**
 * Base of the presenters that make network requests. Their Retrofit requests are kept in
 * lifecycleManagerFactory, so cancelling or letting go of the presenter stops what is still
 * running.
 */
public class BaseNetPresenter {

    protected LifecycleManagerFactory lifecycleManagerFactory = new LifecycleManagerFactory();

    /**
     * Cancels the requests still running; the presenter can make new ones afterwards.
     */
    public void cancelRequests() {
        lifecycleManagerFactory.clear();
    }

    /**
     * The host lets go of the presenter.
     */
    public void detachView() {
        cancelRequests();
    }
}
