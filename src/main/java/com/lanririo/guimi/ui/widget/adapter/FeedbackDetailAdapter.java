/*
 * Feeds a ListView with the replies of one feedback ticket, followed by a single footer row. The
 * caller switches the footer between loading and end-of-list with onLoading and onNomoreData, and
 * each of these refreshes the list. Reply rows are aligned left or right and get a different
 * background depending on who sent them.
 */
package com.lanririo.guimi.ui.widget.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.vo.FeedbackCommentInfo;

import java.util.List;

/**
 * The replies of a feedback ticket, the service's on the left and the user's own on the right,
 * each with its time. A footer row below the last reply shows a spinner while more load, or the
 * end-of-list text.
 */
public class FeedbackDetailAdapter extends BaseAdapter {
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_FOOTER = 1;

    private List<FeedbackCommentInfo> comments;
    private Activity activity;
    /**
     * False shows the spinner and the loading text in the footer. True hides the spinner and shows
     * the end text.
     */
    private boolean noMoreData;

    public FeedbackDetailAdapter(List<FeedbackCommentInfo> comments, Activity activity) {
        this.comments = comments;
        this.activity = activity;
    }

    public void onLoading() {
        noMoreData = false;
        notifyDataSetChanged();
    }

    public void onNomoreData() {
        noMoreData = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The footer is added only when there is at least one reply. For example, 3 replies give 4
        // rows: positions 0 to 2 are replies and 3 is the footer. No replies give an empty list.
        return comments.isEmpty() ? 0 : comments.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The footer position returns null because it holds no comment.
        return position >= 0 && position < comments.size() ? comments.get(position) : null;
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
        // Positions past the last reply are the footer. With getViewTypeCount returning 2, the
        // list recycles footer views and reply views separately, so convertView matches the layout
        // inflated for its type.
        return position < comments.size() ? TYPE_COMMENT : TYPE_FOOTER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_footer, parent, false);
            }
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.list_footer_progress);
            TextView textView = (TextView) convertView.findViewById(R.id.list_footer_txt);
            progressBar.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
            textView.setText(noMoreData ? R.string.no_more_data : R.string.loading_more);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_feedback_comment, parent, false);
        }
        FeedbackCommentInfo comment = comments.get(position);
        LinearLayout bubbleLayout = (LinearLayout) convertView.findViewById(R.id.feedback_comment_layout);
        TextView contentTxt = (TextView) convertView.findViewById(R.id.feedback_comment_content);
        TextView timeTxt = (TextView) convertView.findViewById(R.id.feedback_comment_time);
        // isXAAReply decides from the sender's number. Service replies sit on the left with the
        // theme background, and the user's own replies sit on the right with the voice-bar
        // background.
        boolean fromService = FeedbackCommentInfo.isXAAReply(comment.fromAiaiNum);
        bubbleLayout.setGravity(fromService ? Gravity.LEFT : Gravity.RIGHT);
        contentTxt.setBackgroundResource(fromService ? R.drawable.bg_theme_normal
                : R.drawable.bg_voice_bar);
        contentTxt.setText(comment.content);
        timeTxt.setText(comment.createTime);
        return convertView;
    }
}
