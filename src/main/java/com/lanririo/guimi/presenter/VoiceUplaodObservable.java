/*
 * Wraps one upload through the shared VideoUploadManager as an RxJava source. Each subscription
 * installs fresh parameters and a listener on the manager and then starts uploading the given file
 * with the given token. The listener forwards the upload result to the subscriber. Disposing
 * detaches the listener.
 */
package com.lanririo.guimi.presenter;

import com.qiniu.android.http.ResponseInfo;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.net.ResponseException;
import com.lanririo.guimi.shortvideo.manager.VideoUploadManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Adapts one upload through the shared VideoUploadManager to an Observable that emits 1 and
 * completes on success, and errors otherwise.
 */
public class VoiceUplaodObservable extends Observable<Integer> {

    private final String filePath;

    private final String token;

    private final String duration;

    public VoiceUplaodObservable(String duration, String filePath, String token) {
        this.duration = duration;
        this.filePath = filePath;
        this.token = token;
    }

    /**
     * Extra fields sent with the upload are the signed-in account's access token and number, a
     * constant env value, and the duration string exactly as the caller passed it.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("x:token", AccountHandler.getInstance().getAccessToken());
        params.put("x:uid", AccountHandler.getInstance().getLoginUser().getAiaiNum());
        params.put("x:add_env", "4");
        params.put("x:voice_time", duration);
        return params;
    }

    @Override
    protected void subscribeActual(Observer<? super Integer> observer) {
        // onSubscribe comes before the upload starts, so the subscriber already holds the
        // Disposable when any callback arrives.
        Listener listener = new Listener(observer);
        observer.onSubscribe(listener);
        // The params and listener must be set before upload is called, so that this upload carries
        // them and reports back here.
        VideoUploadManager.getInstance().setParams(buildParams());
        VideoUploadManager.getInstance().setOnUploadStateListener(listener);
        VideoUploadManager.getInstance().upload(filePath, token);
    }

    private static final class Listener implements VideoUploadManager.OnUploadStateListener, Disposable {

        private final Observer<? super Integer> downstream;

        private final AtomicBoolean disposed = new AtomicBoolean();

        private Listener(Observer<? super Integer> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onUploadState(String key, ResponseInfo info) {
            // On success the listener emits 1 and then completes. On failure it wraps info.error
            // in a ResponseException.
            if (info.isOK()) {
                downstream.onNext(1);
                downstream.onComplete();
            } else {
                ResponseException error = new ResponseException();
                error.setMessage(info.error);
                downstream.onError(error);
            }
        }

        @Override
        public void dispose() {
            // Detaching the listener from the manager keeps further upload callbacks from reaching
            // this observer; a listener that a later subscription set stays.
            disposed.compareAndSet(false, true);
            VideoUploadManager.getInstance().removeOnUploadStateListener(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed.get();
        }
    }
}
