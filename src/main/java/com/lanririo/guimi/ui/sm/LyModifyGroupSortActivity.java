/*
 * Lets the user change a group's category, reusing LyGroupTagActivity's tag selector, title bar
 * and success handling. The selector starts on the group's current classId. Tapping the submit
 * menu puts the selected tag id under "class_id" and calls
 * GroupProfileModifyPresenter.submitModify, with the map and group id available through the view
 * getters. On success, mofifySuccess posts a change event with code 2 and the selected tag name,
 * then finishes.
 */
package com.lanririo.guimi.ui.sm;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanririo.guimi.event.sm.LyGroupProfileChangeEvent;
import com.lanririo.guimi.presenter.GroupProfileModifyPresenter;
import com.lanririo.guimi.presenter.IView.IGroupProfileModifyView;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.vo.GroupInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/ly/modify_group_sort")
public class LyModifyGroupSortActivity extends LyGroupTagActivity implements IGroupProfileModifyView {

    private Map<String, String> paramsMap;

    private GroupProfileModifyPresenter presenter;

    @Autowired
    public GroupInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, so groupInfo is still null during the base setup;
        // only the two steps that follow may rely on it.
        ARouter.getInstance().inject(this);
        initTitle();
        initSelectedData();
    }

    private void initSelectedData() {
        // Without a groupInfo, the selector keeps whatever initial state the base screen gave it.
        if (groupInfo != null) {
            tagSelector.setInitClassId(String.valueOf(groupInfo.classId));
            tagSelector.setSelectedPosition(-1);
        }
    }

    private void initTitle() {
        titleBar.setTitle("群分类");
        titleBar.setMenuText("提交");
        titleBar.getRightView().setOnClickListener(v -> {
            initPresenter();
            initParamsMap();
            // The map is kept across taps, and each submit overwrites its single "class_id" entry.
            paramsMap.put("class_id", tagSelector.getSelectedTagId());
            showSmDialog();
            presenter.submitModify();
        });
    }

    @Override
    public void requestSuccess() {
        super.requestSuccess();
        // Hides the base screen's next-step button after the base success handling has run.
        nextStepBtn.setVisibility(View.GONE);
    }

    @Override
    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    @Override
    public String getGroupId() {
        return groupInfo != null ? groupInfo.groupId : null;
    }

    @Override
    public void mofifySuccess() {
        EventBus.getDefault().post(new LyGroupProfileChangeEvent(2, tagSelector.getSelectedTagName()));
        SmUITool.showActivityResultTipMsgAndFinish(this, "修改成功");
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new GroupProfileModifyPresenter(this);
        }
    }

    private void initParamsMap() {
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
    }

}
