package com.lanririo.guimi.presenter.IView;

import com.lanririo.guimi.vo.sm.SmUserInfo;
import java.util.Map;

/**
 * A page of the accost user cards: its page, its tag ("0" nearby, "1" online) and the filter
 * chosen.
 */
public interface IAccostGetuserInfoView {
    void requestSuccess();

    void requestFail(String msg);

    int getPage();

    String geTag();

    Map<String, String> getFilterParamsMap();

    void handleResultData(SmUserInfo info);
}
