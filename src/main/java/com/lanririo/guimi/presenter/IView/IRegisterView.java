package com.lanririo.guimi.presenter.IView;

/**
 * Registration logs in right after, so a register view is a login view too.
 */
public interface IRegisterView extends ILoginView {
    String getVerificationCode();

    int getPartnerValue();
}
