/*
 * Supplies each field of the create-group form, with the ticket price as text and the avatar as a
 * Uri, and receives the outcome.
 */
package com.lanririo.guimi.presenter.IView;

import android.net.Uri;

/**
 * The form that creates a group.
 */
public interface IStartCreateGroupView {
    void requestSuccess();

    void requestFail(String msg);

    String getTagId();

    String getGroupName();

    String getGrouDesc();

    String getTicketPrice();

    Uri getGroupAvatarUrl();
}
