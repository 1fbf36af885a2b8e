/*
 * Feeds voice items into ItemVoiceFeedLayout rows, which are created in code rather than inflated
 * and fill their parent's width. Each bind hands the row the adapter's play/call listener and the
 * item's data, and a tap on the row opens that item's user profile screen. The holder adds
 * nothing, so each row is reached through holder.itemView.
 */
package com.lanririo.guimi.ui.sm.widget.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanririo.guimi.ui.sm.LyUserinfoActivity;
import com.lanririo.guimi.ui.sm.widget.ItemVoiceFeedLayout;
import com.lanririo.guimi.vo.sm.SmVoiceFeedInfo;

import java.util.ArrayList;
import java.util.List;

public class SmVoiceFeedAdapter extends RecyclerView.Adapter {
    private List<SmVoiceFeedInfo.ResultBean.ListBean> voiceFeedList=new ArrayList<>();
    private ItemVoiceFeedLayout.OnPlayCallListener playCallListener;

    public SmVoiceFeedAdapter(List<SmVoiceFeedInfo.ResultBean.ListBean> voiceFeedList) {
        this.voiceFeedList=voiceFeedList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemVoiceFeedLayout itemVoiceFeedLayout=new ItemVoiceFeedLayout(parent.getContext());
        // Layout params are set here because the view is not inflated against a parent. They give
        // the row full width and content height.
        itemVoiceFeedLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(itemVoiceFeedLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemVoiceFeedLayout itemVoiceFeedLayout= (ItemVoiceFeedLayout) holder.itemView;
        // The listener is reapplied on every bind, so a call to setOnPlayCallListener reaches a
        // row only once that row is bound again.
        itemVoiceFeedLayout.setOnPlayCallListener(playCallListener);
        itemVoiceFeedLayout.setData(voiceFeedList.get(position));

        // At click time the list is read again at the position captured in this bind to get the
        // uid for the profile screen.
        itemVoiceFeedLayout.setOnClickListener(v -> {
            Intent intent=LyUserinfoActivity.buildSimpleIntent(v.getContext(),voiceFeedList.get(position).getUid());
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return voiceFeedList.size();
    }

    /**
     * Stores the listener that each row receives when it is bound. It may be null.
     */
    public void setOnPlayCallListener(ItemVoiceFeedLayout.OnPlayCallListener lickListener)
    {
        this.playCallListener=lickListener;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
