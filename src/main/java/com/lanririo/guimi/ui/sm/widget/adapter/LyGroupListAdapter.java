/*
 * Serves both as the RecyclerView adapter over a group list owned by the caller and as the view of
 * ListJoinGroupPresenter. A tap on the join button opens EnterGroupDialog with the ticket count
 * parsed from the bean. The dialog's confirm runs joinGroup on that bean, and the presenter's
 * success callback re-binds that row, which reads the bean's mem_type and had_apply flags again.
 * setProxyAdapter must receive the wrapping adapter when one is used, and onDestroy detaches the
 * presenter when the screen ends.
 */
package com.lanririo.guimi.ui.sm.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.ListJoinGroupPresenter;
import com.lanririo.guimi.presenter.IView.IListJoinGroupView;
import com.lanririo.guimi.ui.ChatActivity;
import com.lanririo.guimi.ui.fragments.ChatFragment;
import com.lanririo.guimi.ui.sm.dialog.EnterGroupDialog;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.util.sm.GroupUtil;
import com.lanririo.guimi.vo.GroupInfo;
import com.lanririo.guimi.vo.sm.LyGroupListInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the group directory: picture, name, level and members, description, and a join button.
 * A row opens the group chat when the chat service counts the user in the group (as the
 * recommended-groups strip does), otherwise the group page. Joining asks through
 * {@link EnterGroupDialog} (the ticket price, or free after review) and then runs
 * {@link ListJoinGroupPresenter}; the row then shows "已加入" (ticketed group) or "已申请".
 * The RecyclerView holds the endless wrapper, so rows are refreshed through the proxy adapter.
 */
public class LyGroupListAdapter extends RecyclerView.Adapter<LyGroupListAdapter.ViewHolder> implements IListJoinGroupView {

    private final Context context;
    /**
     * Shared with the caller rather than copied. Each bind reads it, so the caller must notify the
     * adapter after changing the list.
     */
    private final List<LyGroupListInfo.ResultBean.GroupListBean> groupList;
    private final ListJoinGroupPresenter joinGroupPresenter;
    /**
     * Null means this adapter is attached directly, and refreshes go to itself.
     */
    private RecyclerView.Adapter proxyAdapter;

    public LyGroupListAdapter(Context context, List<LyGroupListInfo.ResultBean.GroupListBean> groupList) {
        this.context = context;
        this.groupList = groupList;
        this.joinGroupPresenter = new ListJoinGroupPresenter(this);
    }

    public void setProxyAdapter(RecyclerView.Adapter proxyAdapter) {
        this.proxyAdapter = proxyAdapter;
    }

    public void onDestroy() {
        joinGroupPresenter.detachView();
    }

    @Override
    public Context getProxyContext() {
        return context;
    }

    @Override
    public void onApplyJoinGroupSuccess(LyGroupListInfo.ResultBean.GroupListBean group) {
        // indexOf relies on the bean's equals. If the bean is no longer in the list, the whole
        // list is refreshed instead of one row.
        int index = groupList.indexOf(group);
        RecyclerView.Adapter adapter = proxyAdapter != null ? proxyAdapter : this;
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_group_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final LyGroupListInfo.ResultBean.GroupListBean bean = groupList.get(position);
        holder.avatarImg.setImageURI(Uri.parse(Tools.getImageUrl(bean.getGroup_pic1())));
        holder.nameTxt.setText(bean.getGroup_name());
        // Empty or null level and member counts are shown as 0; for example, a level of "", 12
        // members and a maximum of "" fill the format with "0", "12" and "0".
        holder.baseInfoTxt.setText(String.format(context.getString(R.string.ly_group_list_base_info),
                textOrZero(bean.getGroup_level()), textOrZero(bean.getGroup_number()), textOrZero(bean.getGroup_max_number())));
        holder.descTxt.setText(bean.getGroup_description());
        // Membership takes priority over a pending application, so a bean with both mem_type 1 and
        // had_apply 1 is shown as joined.
        if (bean.getMem_type() == 1) {
            holder.joinBtn.setText(R.string.ly_group_joined);
            holder.joinBtn.setEnabled(false);
        } else if (bean.getHad_apply() == 1) {
            holder.joinBtn.setText(R.string.ly_group_applied);
            holder.joinBtn.setEnabled(false);
        } else {
            holder.joinBtn.setText(R.string.ly_group_join);
            holder.joinBtn.setEnabled(true);
        }
        // Listeners are set on every bind so that a recycled row acts on its current bean. In the
        // joined and applied states the button is disabled, so those taps never open the dialog.
        holder.joinBtn.setOnClickListener(v -> showEnterGroupDialog(bean));
        holder.itemView.setOnClickListener(v -> openGroup(bean));
    }

    private void showEnterGroupDialog(LyGroupListInfo.ResultBean.GroupListBean bean) {
        // A missing or non-numeric ticket value becomes 0, and that is the price the dialog
        // receives.
        EnterGroupDialog dialog = new EnterGroupDialog(context, parseInt(bean.getTickets()));
        dialog.setOnEnterGroupBtnClickListner(() -> joinGroupPresenter.joinGroup(bean));
        dialog.show();
    }

    private void openGroup(LyGroupListInfo.ResultBean.GroupListBean bean) {
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.groupId = bean.getGroup_id();
        groupInfo.hxGroupId = bean.getGroup_hx_id();
        groupInfo.title = bean.getGroup_name();
        groupInfo.description = bean.getGroup_description();
        groupInfo.url = bean.getGroup_pic1();
        groupInfo.memType = bean.getMem_type();
        if (GroupUtil.isInGroup(groupInfo)) {
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra(ChatFragment.KEY_CHAT_TYPE, 2);
            intent.putExtra("group_info", groupInfo);
            context.startActivity(intent);
        } else {
            // The group page receives the same GroupInfo under the "groupInfo" key through the
            // router.
            Map<String, Object> extMap = new HashMap<>();
            extMap.put("groupInfo", groupInfo);
            ARoutUtil.navigate("/ly/group_info", extMap);
        }
    }

    private static String textOrZero(String text) {
        // Both null and "" become "0".
        return TextUtils.isEmpty(text) ? "0" : text;
    }

    private static int parseInt(String text) {
        try {
            // Catches the NumberFormatException from null, empty or non-numeric text; for example,
            // "5" gives 5 and "5.0" gives 0.
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final XAADraweeView avatarImg;
        final TextView nameTxt;
        final TextView baseInfoTxt;
        final TextView descTxt;
        final TextView joinBtn;

        ViewHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.avatar_img);
            nameTxt = itemView.findViewById(R.id.name_txt);
            baseInfoTxt = itemView.findViewById(R.id.base_info_txt);
            descTxt = itemView.findViewById(R.id.desc_txt);
            joinBtn = itemView.findViewById(R.id.join_btn);
            // The rounded hierarchy is built once per holder, so each bind only has to change the
            // image URI.
            avatarImg.setHierarchy(FrescoUtils.createRoundedHierarchy(itemView.getContext(),
                    Tools.dip2px(itemView.getContext(), 6), R.drawable.shape_gray_rect));
        }
    }
}
