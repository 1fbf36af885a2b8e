package com.lanririo.guimi.ui;

import android.os.Bundle;
import android.view.View;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.fragments.ChatFragment;

/**
 * The chat screen: a title with the user's or group's name and the conversation page, which gets
 * the extras the caller put (the user or group, the chat type and the unread count).
 */
public class ChatActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        getTitleBar().display(2);
        getTitleBar().getTitleText().setText(ChatFragment.getChatName(extras));
        getTitleBar().getRightButton().setVisibility(View.GONE);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ChatFragment.newInstance(extras))
                    .commit();
        }
    }
}
