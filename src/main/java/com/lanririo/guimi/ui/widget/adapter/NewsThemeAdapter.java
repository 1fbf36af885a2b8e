package com.lanririo.guimi.ui.widget.adapter;

/**
 * Topic-label choosing for new posts. The topic views report a tap on a label through
 * {@link OnItemTopicLableClickListener}.
 */
public class NewsThemeAdapter {

    public interface OnItemTopicLableClickListener {
        void onItemTopicClick(int position);
    }
}
