/*
 * Supplies the uid whose profile is loaded, plus a Context, and receives the profile or the
 * failure message.
 */
package com.lanririo.guimi.presenter.IView;

import android.content.Context;
import com.lanririo.guimi.vo.Userinfo;

/**
 * Another user's profile.
 */
public interface IOtherUserinfoView {
    void requestSuccess();

    void requestFail(String msg);

    Context getProxyContext();

    String getUid();

    void handleUserinfo(Userinfo userinfo);
}
