package com.lanririo.guimi.presenter.IView;

/**
 * A screen that deletes one of the user's videos.
 */
public interface IDeleteVideoView {
    void requestSuccess();

    void requestFail(String msg);

    String getVideoId();
}
