package com.lanririo.guimi.presenter.IView;

import android.net.Uri;

/**
 * The screen that completes a new user's profile.
 */
public interface IPerfectInfoView {
    void requestSuccess();

    void requestFail(String msg);

    Uri getAvatarUri();

    String getNickName();

    String getQQ();

    String getWx();

    String getInvideCode();

    String getSex();
}
