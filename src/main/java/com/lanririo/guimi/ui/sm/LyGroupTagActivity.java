/*
 * Loads the group classes through GroupClassPresenter, whose handleNetData fills the tag grid,
 * while requestSuccess or requestFail hides the dialog opened in onCreate. The next-step button
 * reads the grid's chosen id and routes on to "/ly/perfect_group_info" with it as "groupTagId", or
 * warns when none is chosen.
 */
package com.lanririo.guimi.ui.sm;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.GroupClassPresenter;
import com.lanririo.guimi.presenter.IView.IBaseNetView;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.vo.sm.LyGroupClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * First step of creating a group: choose the group's class among the server's classes, then go
 * on to the group's details with the chosen class id.
 */
@Route(path = "/ly/group_tag")
public class LyGroupTagActivity extends BaseSmActionBarActivity implements IBaseNetView<LyGroupClassInfo> {

    /**
     * No init class id is set on it here, so getSelectedTagId stays null until a class is tapped.
     */
    protected LyGroupTagSelectView tagSelector;

    protected Button nextStepBtn;

    private GroupClassPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_group_tag);
        tagSelector = findViewById(R.id.tag_selector);
        nextStepBtn = findViewById(R.id.next_step_btn);
        nextStepBtn.setOnClickListener(v -> toNextStep());
        presenter = new GroupClassPresenter(this);
        showSmDialog();
        presenter.loadGroupClass();
    }

    private void toNextStep() {
        String tagId = tagSelector.getSelectedTagId();
        // Empty or null means nothing chosen; the warning is shown and no navigation happens.
        if (TextUtils.isEmpty(tagId)) {
            SmUITool.showActivityWarningTipMsg(this, "请选择群分类");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Passed as a String under "groupTagId", the class id the server gave.
        params.put("groupTagId", tagId);
        ARoutUtil.navigate("/ly/perfect_group_info", params);
    }

    @Override
    protected String setTitle() {
        return "选择群分类";
    }

    @Override
    public void handleNetData(LyGroupClassInfo info) {
        // A null result leaves the grid empty; a tap made earlier survives a reload if its
        // position is still in range.
        tagSelector.setData(info.getResult());
    }

    @Override
    public void requestSuccess() {
        hideDialog();
    }

    @Override
    public void requestFail(String msg) {
        hideDialog();
        SmUITool.showActivityWarningTipMsg(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when onCreate did not reach the presenter's creation.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
