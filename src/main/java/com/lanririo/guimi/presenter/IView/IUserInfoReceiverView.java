/*
 * Supplies the uid whose received gifts are loaded, plus a Context, and receives the gift list or
 * the failure message.
 */
package com.lanririo.guimi.presenter.IView;

import android.content.Context;
import com.lanririo.guimi.vo.Gift;
import java.util.List;

/**
 * The gifts a user has received.
 */
public interface IUserInfoReceiverView {
    void requestSuccess();

    void requestFail(String msg);

    Context getmContext();

    String getUid();

    void handleNetData(List<Gift> gifts);
}
