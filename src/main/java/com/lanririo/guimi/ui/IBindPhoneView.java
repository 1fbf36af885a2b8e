package com.lanririo.guimi.ui;

/**
 * The screen that binds a phone to the account or changes the bound phone. It must be a Context.
 */
public interface IBindPhoneView {
    void showTransferPhoneNumberError(String msg);

    void showBindPhoneFail(String msg);

    /** Seconds left before another code can be requested. */
    void showGettingCodes(int secondsLeft);

    void showCutDownTimeOver();

    void showGetCodesSuccess();

    void showGetCodesFail(String msg);

    /** The bind request has been sent. */
    void showConfirmBindPhone();

    void showBindPhoneSuccess(String msg);
}
