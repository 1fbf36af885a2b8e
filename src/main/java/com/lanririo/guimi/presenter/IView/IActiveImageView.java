package com.lanririo.guimi.presenter.IView;

import com.lanririo.guimi.vo.sm.SmActivityImageInfo;

/**
 * A screen that shows the activity images of its screen type.
 */
public interface IActiveImageView {
    void requestSuccess();

    void requestFail(String msg);

    int getType();

    void handleRusultInfo(SmActivityImageInfo info);
}
