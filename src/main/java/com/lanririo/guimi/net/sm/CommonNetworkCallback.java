package com.lanririo.guimi.net.sm;

import android.text.TextUtils;

import com.common.net.LifecycleManagerFactory;
import com.google.gson.JsonParseException;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.R;
import com.lanririo.guimi.net.ResponseException;
import com.lanririo.guimi.vo.sm.BaseNetModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Receives one request's reply. A reply with ret 0 goes to onRealNetRequestSuccuss; any other
 * reply, and any error on the way, goes to onRealNetRequestFail with a text for the user. The
 * subscription is kept in the presenter's LifecycleManagerFactory while the request runs, so that
 * letting go of the presenter cancels it.
 */
public abstract class CommonNetworkCallback<T extends BaseNetModel> implements Observer<T> {

    private final LifecycleManagerFactory lifecycleManagerFactory;

    private Disposable disposable;

    public CommonNetworkCallback(LifecycleManagerFactory lifecycleManagerFactory) {
        this.lifecycleManagerFactory = lifecycleManagerFactory;
    }

    protected abstract void onRealNetRequestSuccuss(T data);

    protected abstract void onRealNetRequestFail(String msg);

    /**
     * Called after onRealNetRequestFail when the server refused the request, with the server's
     * error code.
     */
    protected void onRealNetRequestFailCode(int code) {
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if (lifecycleManagerFactory != null) {
            lifecycleManagerFactory.add(d);
        }
    }

    @Override
    public void onNext(T data) {
        if (data.isSuccess()) {
            onRealNetRequestSuccuss(data);
        } else {
            onRealNetRequestFail(textOrDefault(data.getErrormsg()));
            onRealNetRequestFailCode(data.getCode());
        }
    }

    @Override
    public void onError(Throwable e) {
        release();
        onRealNetRequestFail(messageOf(e));
    }

    @Override
    public void onComplete() {
        release();
    }

    private void release() {
        if (lifecycleManagerFactory != null && disposable != null) {
            lifecycleManagerFactory.remove(disposable);
        }
    }

    private static String messageOf(Throwable e) {
        if (e instanceof ResponseException) {
            return textOrDefault(((ResponseException) e).message);
        }
        if (e instanceof com.common.net.ResponseException) {
            return textOrDefault(((com.common.net.ResponseException) e).getErrorMessage());
        }
        if (e instanceof HttpException) {
            return GuimiApplication.getInstance().getString(R.string.net_error_server, ((HttpException) e).code());
        }
        if (e instanceof IOException) {
            return GuimiApplication.getInstance().getString(R.string.error_network);
        }
        if (e instanceof JsonParseException) {
            return GuimiApplication.getInstance().getString(R.string.net_error_data);
        }
        return GuimiApplication.getInstance().getString(R.string.error_get_data);
    }

    private static String textOrDefault(String text) {
        return TextUtils.isEmpty(text) ? GuimiApplication.getInstance().getString(R.string.error_get_data) : text;
    }
}
