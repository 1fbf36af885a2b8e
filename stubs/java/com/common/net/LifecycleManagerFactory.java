/*
 * Stand-in for the maker's in-house net library class com.common.net.LifecycleManagerFactory, which
 * can't be had: the holder a presenter keeps for the subscriptions of its running requests, so that
 * letting go of the presenter cancels them.
 */
package com.common.net;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class LifecycleManagerFactory {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Keeps a running request's subscription until it ends or clear() cancels it. */
    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Forgets a subscription whose request has ended, without cancelling anything else. */
    public void remove(Disposable disposable) {
        disposables.delete(disposable);
    }

    /** Cancels every request still running; requests added later run as usual. */
    public void clear() {
        disposables.clear();
    }
}
