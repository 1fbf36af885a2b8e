package com.lanririo.guimi.presenter.IView;

import android.content.Context;
import com.lanririo.guimi.vo.sm.LyGroupListInfo;

/**
 * A list whose rows can join their group.
 */
public interface IListJoinGroupView {
    Context getProxyContext();

    void onApplyJoinGroupSuccess(LyGroupListInfo.ResultBean.GroupListBean group);
}
