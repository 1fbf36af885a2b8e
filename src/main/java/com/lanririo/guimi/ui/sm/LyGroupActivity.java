/*
 * Hosts the group directory fragment and drives the create-group check through
 * CreateGroupPresenter, which answers through the ICreateGroup callbacks below. A tap on the title
 * bar's menu text shows the progress dialog and starts the request. requestSuccess or requestFail
 * hides the dialog, and handleNetResult then navigates or warns.
 */
package com.lanririo.guimi.ui.sm;

import android.os.Bundle;

import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.CreateGroupPresenter;
import com.lanririo.guimi.presenter.IView.ICreateGroup;
import com.lanririo.guimi.ui.fragments.LyGroupListFragment;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.vo.sm.CreateGroupPermissonInfo;

/**
 * The group directory's screen: the directory (LyGroupListFragment) under a title bar whose
 * "创建群组" asks the server whether the user may create a group, then opens the class choice
 * ("/ly/group_tag") or shows the server's reason.
 */
public class LyGroupActivity extends BaseSmActionBarActivity implements ICreateGroup {

    /**
     * Built at field initialisation with this activity as its view; it is detached in onDestroy.
     */
    private final CreateGroupPresenter presenter = new CreateGroupPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        titleBar.setMenuText(getString(R.string.ly_create_group));
        // The dialog is shown before the request so that requestSuccess or requestFail, which hide
        // it, always have one to close.
        titleBar.getRightView().setOnClickListener(v -> {
            showSmDialog();
            presenter.requestPermission();
        });
        // On a re-creation the fragment manager restores the existing list fragment, so a second
        // copy is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, LyGroupListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected String setTitle() {
        return getString(R.string.ly_group_title);
    }

    @Override
    public void handleNetResult(CreateGroupPermissonInfo info) {
        // Only can_create equal to 1 opens the class choice; 0, any other value or a missing
        // result shows the tip, which is empty when result is null.
        if (info.getResult() != null && info.getResult().getCan_create() == 1) {
            ARoutUtil.navigate("/ly/group_tag");
        } else {
            SmUITool.showActivityWarningTipMsg(this, info.getResult() != null ? info.getResult().getTips() : "");
        }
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
        // Detaching first keeps a late network answer from calling back into a destroyed activity.
        presenter.detachView();
        super.onDestroy();
    }
}
