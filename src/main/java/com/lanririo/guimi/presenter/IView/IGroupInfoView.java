package com.lanririo.guimi.presenter.IView;

import android.content.Context;
import com.lanririo.guimi.vo.sm.LyGroupInfo;

/**
 * A group's page: its detail and the one action its status allows (0 quit, 1 join, 2 disband, 3
 * cancel the application).
 */
public interface IGroupInfoView {
    void requestSuccess();

    void requestFail(String msg);

    String getGroupId();

    int getCurrentGroupStatus();

    void handleNetGroupInfo(LyGroupInfo info);

    void getGroupInfoFail(String msg);

    void handleNetResult(int status, int tickets);

    Context getProxyContext();
}
