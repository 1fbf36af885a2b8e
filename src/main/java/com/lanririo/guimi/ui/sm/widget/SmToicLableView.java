/*
 * Inflates a three-column grid whose inner adapter draws the shared topics list, which
 * setSingleLabel and a successful getData each replace before a full refresh. The fields
 * selectedPosition and canClick are shared with the adapter: they decide which cell is drawn
 * selected and whether taps may move the selection. setThemId and setThemName must be called
 * before setSingleLabel, which reads them. Network callbacks are created with
 * lifecycleManagerFactory, which is cleared when the view leaves the window.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.net.LifecycleManagerFactory;
import com.lanririo.guimi.R;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.ui.widget.adapter.NewsThemeAdapter;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.sm.SmFeedLabelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic picker of the post-feed screen. Either the server's topics are loaded (getData) and one
 * can be chosen by tapping it, or a single fixed topic is shown (setSingleLabel, when the screen
 * was opened for a given topic), which counts as chosen and can't be changed.
 */
public class SmToicLableView extends FrameLayout {

    /**
     * Each replacement of this list is followed by notifyDataSetChanged, so the grid always reads
     * the current size.
     */
    private final List<SmFeedLabelInfo.ResultBean> topics = new ArrayList<>();
    private final LifecycleManagerFactory lifecycleManagerFactory = new LifecycleManagerFactory();
    private TopicAdapter adapter;
    private NewsThemeAdapter.OnItemTopicLableClickListener topicLableClickListener;
    private String themId;
    private String themName;
    /**
     * -1 means no topic is chosen; getSelectedTopicId treats any value outside 0..size-1 as no
     * choice.
     */
    private int selectedPosition = -1;
    /**
     * Set to false only by setSingleLabel; getData sets it back to true.
     */
    private boolean canClick = true;

    public SmToicLableView(@NonNull Context context) {
        this(context, null);
    }

    public SmToicLableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmToicLableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_topic_label_content, this, true);
        RecyclerView listView = findViewById(R.id.topic_list_view);
        // Three topics per row. Nested scrolling is off, so inside a scrolling parent the grid's
        // drags move the parent instead of running as nested scrolls of the grid.
        listView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        listView.setNestedScrollingEnabled(false);
        adapter = new TopicAdapter();
        listView.setAdapter(adapter);
    }

    public void setThemId(String themId) {
        this.themId = themId;
    }

    public void setThemName(String themName) {
        this.themName = themName;
    }

    /**
     * Shows only the topic given by setThemId/setThemName, chosen and fixed.
     */
    public void setSingleLabel() {
        canClick = false;
        // Replacing the list also drops any topics an earlier getData loaded.
        topics.clear();
        SmFeedLabelInfo.ResultBean topic = new SmFeedLabelInfo.ResultBean();
        topic.setTopic_id(themId);
        topic.setTopic_name(themName);
        topics.add(topic);
        // Position 0 is the only item, so the fixed topic is drawn selected and is also what
        // getSelectedTopicId returns.
        selectedPosition = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the topics from the server; nothing is chosen until the user taps one.
     */
    public void getData() {
        canClick = true;
        SmApi.getInstance().getAllTopic(new CommonNetworkCallback<SmFeedLabelInfo>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(SmFeedLabelInfo data) {
                topics.clear();
                // A null result leaves an empty grid instead of failing.
                if (data.getResult() != null) {
                    topics.addAll(data.getResult());
                }
                // The choice is reset because positions in the old list mean nothing in the new
                // one.
                selectedPosition = -1;
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }

    /**
     * The chosen topic's id; null while none is chosen.
     */
    public String getSelectedTopicId() {
        // Covers -1 and any index beyond the current list.
        if (selectedPosition < 0 || selectedPosition >= topics.size()) {
            return null;
        }
        return topics.get(selectedPosition).getTopic_id();
    }

    public void setOnItemTopicLableClickListener(NewsThemeAdapter.OnItemTopicLableClickListener listener) {
        this.topicLableClickListener = listener;
    }

    /**
     * False when a single fixed topic is shown.
     */
    public boolean isCanClick() {
        return canClick;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the lifecycle holder that this view's network callbacks were created with, once
        // the view is off the window.
        lifecycleManagerFactory.clear();
    }

    private class TopicAdapter extends RecyclerView.Adapter<TopicHolder> {

        @NonNull
        @Override
        public TopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_item_topic_label, parent, false);
            return new TopicHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TopicHolder holder, int position) {
            String name = topics.get(position).getTopic_name();
            // An empty or null name shows nothing instead of a lone "#"; for example, "travel" is
            // shown as "#travel".
            holder.topicTxt.setText(TextUtils.isEmpty(name) ? "" : "#" + name);
            holder.topicTxt.setSelected(position == selectedPosition);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time: while a full refresh is pending it is
                // NO_POSITION, and the tap is ignored.
                int index = holder.getAdapterPosition();
                if (!canClick || index == RecyclerView.NO_POSITION) return;
                selectedPosition = index;
                // A full refresh makes the old choice lose its selected state and the new one gain
                // it.
                notifyDataSetChanged();
                if (topicLableClickListener != null) {
                    // The listener receives the position, not the topic id; the id can be read
                    // through getSelectedTopicId.
                    topicLableClickListener.onItemTopicClick(index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }
    }

    private static class TopicHolder extends RecyclerView.ViewHolder {
        final TextView topicTxt;

        TopicHolder(View itemView) {
            super(itemView);
            topicTxt = itemView.findViewById(R.id.topic_txt);
        }
    }
}
