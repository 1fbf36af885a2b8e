package com.lanririo.guimi.presenter;

/**
 * Binds a phone to the account, or changes the bound phone when a password is given.
 */
public interface IBindPhonePresenter {
    void requestCaptcha(String phoneNumber, int act);

    void submitBind(String password, String phoneNumber, String smsCode);
}
