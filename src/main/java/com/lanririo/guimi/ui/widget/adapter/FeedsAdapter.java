/*
 * Feeds a ListView with feed rows and one trailing footer row. Each feed row is inflated once and
 * keeps a FeedHolder in its tag; the footer keeps a FooterHolder. onLoading and onNomoreData set
 * the footer state and refresh the list. getView picks the footer or a feed row by position and
 * rebinds every field on each call, including the avatar's click.
 */
package com.lanririo.guimi.ui.widget.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.LyUserinfoActivity;
import com.lanririo.guimi.ui.sm.widget.SmFeedPicContainerLayout;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.vo.Feed;

import java.util.List;

/**
 * Feed rows: the author's avatar and name, the time, the text and the pictures. Below the last
 * feed a footer row shows whether more feeds are loading or the end has been reached; the footer
 * is not a Feed (getItem gives null there).
 */
public class FeedsAdapter extends BaseAdapter {
    private static final int TYPE_FEED = 0;
    private static final int TYPE_FOOTER = 1;

    private List<Feed> feeds;
    private Activity activity;
    private boolean noMoreData;
    /**
     * Text shown in the footer once noMoreData is true. It keeps its last value when onLoading
     * switches back to the spinner.
     */
    private String noMoreDataText;

    public FeedsAdapter(List<Feed> feeds, Activity activity) {
        this.feeds = feeds;
        this.activity = activity;
    }

    /** The footer shows the loading spinner. */
    public void onLoading() {
        noMoreData = false;
        notifyDataSetChanged();
    }

    /** The footer shows this end-of-list text instead of the spinner. */
    public void onNomoreData(String text) {
        noMoreData = true;
        noMoreDataText = text;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The footer exists only when there is data. For example, 4 feeds give 5 rows with the
        // footer at position 4, and no feeds give no rows and so no footer.
        return feeds.isEmpty() ? 0 : feeds.size() + 1;
    }

    @Override
    public Feed getItem(int position) {
        return position >= 0 && position < feeds.size() ? feeds.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < feeds.size() ? TYPE_FEED : TYPE_FOOTER;
    }

    @Override
    public boolean isEnabled(int position) {
        // The footer is disabled, so taps on it do not reach the list's item click listener.
        return getItemViewType(position) == TYPE_FEED;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return getFooterView(convertView, parent);
        }
        FeedHolder holder;
        // The tag type check inflates a fresh feed row when the recycled view was not built here
        // as a feed row, for example a view of the footer layout.
        if (convertView == null || !(convertView.getTag() instanceof FeedHolder)) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_feed, parent, false);
            holder = new FeedHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeedHolder) convertView.getTag();
        }
        final Feed feed = feeds.get(position);
        FrescoUtils.loadImage(feed.avartarUrl, holder.avatar);
        holder.nameTxt.setText(feed.nickName);
        holder.timeTxt.setText(feed.createTime);
        holder.contentTxt.setText(feed.content);
        // Feeds without text collapse the text view so it takes no space.
        holder.contentTxt.setVisibility(TextUtils.isEmpty(feed.content) ? View.GONE : View.VISIBLE);
        holder.picContainer.set(feed.picList);
        // The listener is replaced on each bind, so a recycled row opens the profile of the feed
        // it now shows. A feed without an aiaiNum ignores the tap.
        holder.avatar.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(feed.aiaiNum)) {
                activity.startActivity(LyUserinfoActivity.buildSimpleIntent(activity, feed.aiaiNum));
            }
        });
        return convertView;
    }

    private View getFooterView(View convertView, ViewGroup parent) {
        // A footer view is reused only when its tag is a FooterHolder, which this branch sets when
        // it inflates one.
        if (convertView == null || !(convertView.getTag() instanceof FooterHolder)) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_footer, parent, false);
            convertView.setTag(new FooterHolder(convertView));
        }
        FooterHolder holder = (FooterHolder) convertView.getTag();
        if (noMoreData) {
            holder.progressBar.setVisibility(View.GONE);
            holder.textView.setText(noMoreDataText);
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.textView.setText(R.string.loading_more);
        }
        return convertView;
    }

    static class FeedHolder {
        XAADraweeView avatar;
        TextView nameTxt;
        TextView timeTxt;
        TextView contentTxt;
        SmFeedPicContainerLayout picContainer;

        FeedHolder(View view) {
            avatar = (XAADraweeView) view.findViewById(R.id.feed_avatar);
            nameTxt = (TextView) view.findViewById(R.id.feed_name_txt);
            timeTxt = (TextView) view.findViewById(R.id.feed_time_txt);
            contentTxt = (TextView) view.findViewById(R.id.feed_content_txt);
            picContainer = (SmFeedPicContainerLayout) view.findViewById(R.id.feed_pic_container);
            // The avatar's circular style and default-avatar placeholder are set once per inflated
            // row, not on each bind.
            avatar.setHierarchy(FrescoUtils.createStyledHierarchy(view.getResources(),
                    R.drawable.default_avatar, FrescoUtils.STYLE_CIRCLE));
        }
    }

    static class FooterHolder {
        ProgressBar progressBar;
        TextView textView;

        FooterHolder(View view) {
            progressBar = (ProgressBar) view.findViewById(R.id.list_footer_progress);
            textView = (TextView) view.findViewById(R.id.list_footer_txt);
        }
    }
}
