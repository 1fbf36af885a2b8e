package com.lanririo.guimi.presenter.IView;

import com.lanririo.guimi.vo.sm.CreateGroupPermissonInfo;

/**
 * A screen that asks whether the user may create a group.
 */
public interface ICreateGroup {
    void requestSuccess();

    void requestFail(String msg);

    void handleNetResult(CreateGroupPermissonInfo info);
}
