package com.lanririo.guimi.presenter.IView;

/**
 * A view that shows the data of one request.
 */
public interface IBaseNetView<T> {
    void requestSuccess();

    void requestFail(String msg);

    void handleNetData(T data);
}
