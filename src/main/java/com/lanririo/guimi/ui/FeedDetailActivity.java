/*
 * Fills the detail layout from a serialized Feed passed in the intent: avatar, name, time and
 * text, then one square picture view for each entry of picList, added in order to a LinearLayout.
 * With no feed, only the title bar is set up.
 */
package com.lanririo.guimi.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.Feed;

/**
 * One feed (extra "feed"): its author, time, text and pictures.
 */
public class FeedDetailActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getTitleText().setText(R.string.feed_detail_title);
        getTitleBar().getRightButton().setVisibility(View.GONE);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        Feed feed = (Feed) getIntent().getSerializableExtra("feed");
        if (feed == null) {
            return;
        }
        XAADraweeView avatarView = (XAADraweeView) findViewById(R.id.feed_detail_avatar);
        // An empty avatar URL keeps the view's default image.
        if (!TextUtils.isEmpty(feed.avartarUrl)) {
            avatarView.setImageURI(feed.avartarUrl);
        }
        ((TextView) findViewById(R.id.feed_detail_name)).setText(feed.nickName);
        ((TextView) findViewById(R.id.feed_detail_time)).setText(feed.createTime);
        ((TextView) findViewById(R.id.feed_detail_content)).setText(feed.content);
        LinearLayout picLayout = (LinearLayout) findViewById(R.id.feed_detail_pics);
        // Each picture is a square as wide as the screen minus 32dp: on a 1080px screen at 3x
        // density this is 1080 - 96 = 984px.
        int picSize = Tools.getScreenSize(this).x - Tools.dip2px(this, 32);
        for (String pic : feed.picList) {
            XAADraweeView picView = new XAADraweeView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picSize, picSize);
            // 8dp above each picture, the first one included.
            params.topMargin = Tools.dip2px(this, 8);
            picLayout.addView(picView, params);
            // The view is added before its image is set; each entry is parsed as a URI string.
            picView.setImageURI(Uri.parse(pic));
        }
    }
}
