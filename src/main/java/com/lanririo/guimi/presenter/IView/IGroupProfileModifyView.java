package com.lanririo.guimi.presenter.IView;

import java.util.Map;

/**
 * A screen that changes fields of a group.
 */
public interface IGroupProfileModifyView {
    void requestSuccess();

    void requestFail(String msg);

    String getGroupId();

    Map<String, String> getParamsMap();

    void mofifySuccess();
}
