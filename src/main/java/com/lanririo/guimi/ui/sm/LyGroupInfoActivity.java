/*
 * Shows one group, loaded through GroupInfoPresenter, which reports back through the
 * IGroupInfoView callbacks. onCreate injects the routed groupInfo, registers on EventBus and
 * starts the first load. Each handleNetGroupInfo then copies the server's group into groupInfo,
 * fills the rows and works out status, which chooses the action button's text. A button tap makes
 * the presenter perform the action. Its result either closes the page, for a disband, or triggers
 * a fresh load. A LyGroupProfileChangeEvent also reloads.
 */
package com.lanririo.guimi.ui.sm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.sm.LyGroupProfileChangeEvent;
import com.lanririo.guimi.presenter.GroupInfoPresenter;
import com.lanririo.guimi.presenter.IView.IGroupInfoView;
import com.lanririo.guimi.ui.ChatActivity;
import com.lanririo.guimi.ui.fragments.ChatFragment;
import com.lanririo.guimi.ui.sm.dialog.EnterGroupDialog;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.ui.sm.widget.LyGroupItemInfoLayout;
import com.lanririo.guimi.ui.sm.widget.LyGroupPhotoWallLayout;
import com.lanririo.guimi.ui.sm.widget.LyGroupTagsView;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.vo.GroupInfo;
import com.lanririo.guimi.vo.sm.LyGroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A group's page ("/ly/group_info", extra "groupInfo"): the group as the server has it, and one
 * button whose action follows the viewer's status (join after the ticket prompt, cancel the
 * application, quit, or disband for the owner). Members open the group chat; the owner's rows open
 * the editors, and the page loads again when an editor reports a change.
 */
@Route(path = "/ly/group_info")
public class LyGroupInfoActivity extends BaseSmActionBarActivity implements IGroupInfoView {
    /**
     * The values double as indexes into the actions array in handleNetGroupInfo (0 quit, 1 join, 2
     * disband, 3 cancel), so they and that array must change together.
     */
    private static final int STATUS_QUIT = 0;
    private static final int STATUS_JOIN = 1;
    private static final int STATUS_DISBAND = 2;
    private static final int STATUS_CANCEL = 3;

    /**
     * Set by ARouter.inject in onCreate and then updated in place by every load; the same object
     * is handed to the chat screen and the editors.
     */
    @Autowired
    public GroupInfo groupInfo;

    private LyGroupPhotoWallLayout photoWall;
    private LyGroupItemInfoLayout avatarItem;
    private LyGroupItemInfoLayout nameItem;
    private LyGroupItemInfoLayout memberItem;
    private LyGroupItemInfoLayout ticketItem;
    private LyGroupItemInfoLayout descItem;
    private View classItem;
    private LyGroupTagsView tagsView;
    private TextView chatBtn;
    private TextView actionBtn;
    private GroupInfoPresenter presenter;
    /**
     * Stays -1 until the first load; the action button is hidden until then, so onActionClick
     * never runs with it.
     */
    private int status = -1;
    /**
     * Ticket count from the latest load, shown in the ticket row and passed to EnterGroupDialog.
     */
    private int tickets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before anything reads groupInfo, including getGroupId.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.ly_activity_group_info);
        photoWall = findViewById(R.id.photo_wall);
        avatarItem = findViewById(R.id.avatar_item);
        nameItem = findViewById(R.id.name_item);
        classItem = findViewById(R.id.class_item);
        tagsView = findViewById(R.id.tags_view);
        memberItem = findViewById(R.id.member_item);
        ticketItem = findViewById(R.id.ticket_item);
        descItem = findViewById(R.id.desc_item);
        chatBtn = findViewById(R.id.chat_btn);
        actionBtn = findViewById(R.id.action_btn);
        // Stays hidden until a load has set status and the button's text.
        actionBtn.setVisibility(View.GONE);
        actionBtn.setOnClickListener(v -> onActionClick());
        // Chat type 2 with the current groupInfo; the button is only visible to members (mem_type
        // 1).
        chatBtn.setOnClickListener(v -> startActivity(new Intent(this, ChatActivity.class)
                .putExtra(ChatFragment.KEY_CHAT_TYPE, 2).putExtra("group_info", groupInfo)));
        // Paired with the unregister in onDestroy; needed for onGroupProfileChange.
        EventBus.getDefault().register(this);
        presenter = new GroupInfoPresenter(this);
        showSmDialog();
        presenter.loadGroupInfo();
    }

    @Override
    protected String setTitle() {
        return getString(R.string.ly_group_info_title);
    }

    private void onActionClick() {
        // Joining first shows the ticket prompt, and the request runs only from the dialog's enter
        // button. Quit, cancel and disband run at once.
        if (status == STATUS_JOIN) {
            EnterGroupDialog dialog = new EnterGroupDialog(this, tickets);
            dialog.setOnEnterGroupBtnClickListner(this::performAction);
            dialog.show();
        } else {
            performAction();
        }
    }

    private void performAction() {
        showSmDialog();
        // The action is not passed as an argument; the presenter's view interface exposes it
        // through getCurrentGroupStatus.
        presenter.performGroupAction();
    }

    @Override
    public void handleNetGroupInfo(LyGroupInfo info) {
        LyGroupInfo.ResultBean group = info.getResult();
        List<String> pics = new ArrayList<>();
        // Keeps the non-empty pictures of the six slots in slot order, e.g. only pic1 and pic3 set
        // gives a list of two. url below still takes pic1 even when it is empty.
        for (String pic : new String[]{group.getGroup_pic1(), group.getGroup_pic2(), group.getGroup_pic3(),
                group.getGroup_pic4(), group.getGroup_pic5(), group.getGroup_pic6()}) {
            if (!TextUtils.isEmpty(pic)) {
                pics.add(pic);
            }
        }
        groupInfo.groupId = group.getGroup_id();
        groupInfo.hxGroupId = group.getGroup_hx_id();
        groupInfo.title = group.getGroup_name();
        groupInfo.description = group.getGroup_description();
        groupInfo.url = group.getGroup_pic1();
        groupInfo.groupPics = pics.toArray(new String[0]);
        groupInfo.currentNumber = group.getGroup_number();
        // A non-numeric class id, including null or "", makes parseInt throw NumberFormatException
        // and is stored as 0.
        try {
            groupInfo.classId = Integer.parseInt(group.getClass_id());
        } catch (NumberFormatException e) {
            groupInfo.classId = 0;
        }
        tickets = group.getTickets();
        titleBar.setTitle(group.getGroup_name());
        photoWall.setData(pics);
        avatarItem.setImgUrl(group.getGroup_pic1());
        nameItem.setContentStr(group.getGroup_name());
        tagsView.setData(group.getTag_list());
        memberItem.setContentStr(getString(R.string.ly_group_members_info, group.getGroup_level(),
                group.getGroup_number(), group.getGroup_max_number()));
        // A count of 0 or less shows the free text instead of the ticket count.
        ticketItem.setContentStr(tickets > 0 ? getString(R.string.ly_group_tickets_info, tickets)
                : getString(R.string.ly_group_free));
        descItem.setContentStr(group.getGroup_description());

        // The viewer is the owner when the login user's aiai number equals the group's owner
        // field.
        boolean owner = AccountHandler.getInstance().getLoginUser().getAiaiNum().equals(group.getGroup_owner());
        // The checks run in priority order: an owner always gets disband even if mem_type is 1,
        // then a member gets quit, then a pending applicant (had_apply 1) gets cancel, and anyone
        // else gets join.
        status = owner ? STATUS_DISBAND : group.getMem_type() == 1 ? STATUS_QUIT
                : group.getHad_apply() == 1 ? STATUS_CANCEL : STATUS_JOIN;
        int[] actions = {R.string.ly_group_action_quit, R.string.ly_group_action_join,
                R.string.ly_group_action_disband, R.string.ly_group_action_cancel};
        actionBtn.setText(actions[status]);
        actionBtn.setVisibility(View.VISIBLE);
        chatBtn.setVisibility(group.getMem_type() == 1 ? View.VISIBLE : View.GONE);
        // modifyType -1 sends no "modifyType" extra; the profile editor gets 0 for the name and 1
        // for the description.
        editor(avatarItem, owner, "/ly/modify_group_header", -1);
        editor(nameItem, owner, "/ly/group_profile_modify", 0);
        editor(descItem, owner, "/ly/group_profile_modify", 1);
        editor(classItem, owner, "/ly/modify_group_sort", -1);
    }

    /** For the owner a tap on the row opens the editor at path for this group. */
    private void editor(View row, boolean owner, String path, int modifyType) {
        // Runs on every load, so a stale listener is replaced or cleared. The lambda reads the
        // groupInfo field when tapped, so the editor gets the latest copy.
        row.setOnClickListener(!owner ? null : v -> {
            Map<String, Object> extras = new HashMap<>();
            extras.put("groupInfo", groupInfo);
            if (modifyType >= 0) {
                extras.put("modifyType", modifyType);
            }
            ARoutUtil.navigate(path, extras);
        });
        // View.setOnClickListener makes the view clickable even when given null, so this call is
        // what leaves a non-owner's row unclickable.
        row.setClickable(owner);
    }

    /**
     * Default thread mode, so the reload starts on whichever thread posted the event.
     */
    @Subscribe
    public void onGroupProfileChange(LyGroupProfileChangeEvent event) {
        presenter.loadGroupInfo();
    }

    @Override
    public void handleNetResult(int status, int tickets) {
        if (status == STATUS_DISBAND) {
            SmUITool.showActivityResultTipMsgAndFinish(this, getString(R.string.ly_group_disbanded));
            return;
        }
        SmUITool.showActivityResultTipMsg(this, getString(R.string.ly_group_done));
        presenter.loadGroupInfo();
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
    public void getGroupInfoFail(String msg) {
        hideDialog();
        SmUITool.showActivityErrorMsg(this, msg);
    }

    @Override
    public String getGroupId() {
        // Null until inject has supplied a groupInfo.
        return groupInfo != null ? groupInfo.groupId : null;
    }

    @Override
    public int getCurrentGroupStatus() {
        return status;
    }

    @Override
    public Context getProxyContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Unregistering and detaching before super stop events and late answers from reaching the
        // destroyed page.
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        super.onDestroy();
    }
}
