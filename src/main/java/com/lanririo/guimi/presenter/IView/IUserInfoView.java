package com.lanririo.guimi.presenter.IView;

import com.lanririo.guimi.vo.Userinfo;

/**
 * Follow, unfollow, block and unblock of a user; doResult tells which succeeded (0 follow, 1
 * unfollow, 2 block, 3 unblock, 4 report).
 */
public interface IUserInfoView {
    void requestSuccess();

    void requestFail(String msg);

    Userinfo getUserinfo();

    void doResult(int what);
}
