package com.lanririo.guimi.ui;

import android.os.Bundle;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.fragments.ChatFragment;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.util.ARoutUtil;

import java.util.Collections;

/**
 * The chat screen: a title with the user's or group's name and the conversation page, which gets
 * the extras the caller put (the user or group, the chat type and the unread count). A group chat's
 * right title button opens the group's page.
 */
public class ChatActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        boolean groupChat = extras.getInt(ChatFragment.KEY_CHAT_TYPE, 1) == 2;
        getTitleBar().display(groupChat ? TitleBar.DISPLAY_BACK_TITLE_RIGHT_TEXT : TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getTitleText().setText(ChatFragment.getChatName(extras));
        if (groupChat) {
            getTitleBar().getRightText().setText(R.string.ly_group_info_title);
            getTitleBar().getRightButton().setOnClickListener(v -> ARoutUtil.navigate("/ly/group_info",
                    Collections.<String, Object>singletonMap("groupInfo", extras.getParcelable("group_info"))));
        }
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ChatFragment.newInstance(extras))
                    .commit();
        }
    }
}
