package com.lanririo.guimi.presenter.IView;

import java.util.Map;

/**
 * A screen that changes fields of the logged-in user's account.
 */
public interface IModifyView {
    void requestSuccess();

    void requestFail(String msg);

    Map<String, String> getParamsMap();
}
