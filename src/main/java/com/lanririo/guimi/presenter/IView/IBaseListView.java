package com.lanririo.guimi.presenter.IView;

/**
 * A paged list: the page to load and the outcome of each load.
 */
public interface IBaseListView {
    void requestSuccess();

    void requestFail(String msg);

    int getPage();
}
