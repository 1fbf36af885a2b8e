/*
 * Supplies the phone and password for a login and receives its outcome.
 */
package com.lanririo.guimi.presenter.IView;

public interface ILoginView {
    String getTel();

    String getPassword();

    void requestSuccess();

    void requestFail(String msg);
}
