package com.lanririo.guimi.presenter.IView;

/**
 * A screen that posts a feed under a topic.
 */
public interface IPostFeedView extends IStartCertificationView {
    String getTopId();
}
