/*
 * Shows each user of the list as an inflated item with an avatar, a certification mark and a
 * nickname. The list is held by reference and counted on each layout. A tap passes the bound user
 * to the listener. The listener is read at tap time, so it can be set before or after binding, and
 * with none set a tap does nothing.
 */
package com.lanririo.guimi.ui.sm.widget.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.smUIUtil.SmCertificationUtil;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.vo.sm.SmChatRondeUserinfo;

import java.util.List;

/**
 * The users of the message-history header strip: avatar and nickname. A tap hands the user to the
 * listener.
 */
public class SmMessageHistoryHeaderAdapter extends RecyclerView.Adapter<SmMessageHistoryHeaderAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(SmChatRondeUserinfo.ResultBean.ListBean item);
    }

    private final List<SmChatRondeUserinfo.ResultBean.ListBean> list;
    /**
     * May stay null; the click handler checks it on every tap.
     */
    private OnItemClickListener listener;

    public SmMessageHistoryHeaderAdapter(List<SmChatRondeUserinfo.ResultBean.ListBean> list) {
        this.list = list;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_item_message_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SmChatRondeUserinfo.ResultBean.ListBean item = list.get(position);
        // The avatar address comes from SmUITool, which derives it from the user's picture list,
        // and is set as a Uri on each bind.
        holder.avatarImg.setImageURI(Uri.parse(SmUITool.getAvartarUrl(item.getPicList())));
        // Runs on every bind, so a recycled avatar view is updated for the current user's
        // appellation id.
        SmCertificationUtil.setSmVip(holder.avatarImg, item.getAppellation_id());
        holder.nameTxt.setText(item.getNickName());
        // The item is captured per bind, so a recycled row never reports the user it showed
        // before.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final XAADraweeView avatarImg;
        final TextView nameTxt;

        ViewHolder(View itemView) {
            super(itemView);
            avatarImg = itemView.findViewById(R.id.avatar_img);
            nameTxt = itemView.findViewById(R.id.name_txt);
            // The placeholder hierarchy is built once per holder, so later binds only change the
            // image URI.
            avatarImg.setHierarchy(FrescoUtils.createHierarchy(itemView.getResources(), R.drawable.default_avatar));
        }
    }
}
