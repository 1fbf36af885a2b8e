/*
 * Fills a conversation header from the fragment's arguments: name, avatar and an unread-count
 * line. Chat type 2 reads a GroupInfo under "group_info". Any other type, or none, reads a
 * Userinfo stored under its class's simple name. getChatName makes the same choice without a view,
 * for a title.
 */
package com.lanririo.guimi.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.vo.GroupInfo;
import com.lanririo.guimi.vo.Userinfo;

/**
 * The conversation page: it shows whom the chat is with, the user (arguments key "Userinfo") or,
 * for chat type 2, the group (key "group_info"), and the unread count it was handed.
 */
public class ChatFragment extends BaseFragment {
    /** Int argument: 1 a chat with one user, 2 a group chat. */
    public static final String KEY_CHAT_TYPE = "chat_type";

    /**
     * The bundle is kept as is, so callers must put in the keys that onViewCreated and getChatName
     * read.
     */
    public static ChatFragment newInstance(Bundle arguments) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        XAADraweeView avatarView = (XAADraweeView) view.findViewById(R.id.chat_avatar);
        TextView nameText = (TextView) view.findViewById(R.id.chat_name);
        TextView unreadText = (TextView) view.findViewById(R.id.chat_unread);
        // Missing arguments become an empty bundle, so every read below falls back: chat type 1,
        // no user and unread 0. The page then shows an empty name and the no-message text.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        String name = "";
        String avatar = null;
        if (arguments.getInt(KEY_CHAT_TYPE, 1) == 2) {
            GroupInfo groupInfo = arguments.getParcelable("group_info");
            if (groupInfo != null) {
                name = groupInfo.title;
                avatar = groupInfo.url;
            }
        } else {
            Userinfo userinfo = arguments.getParcelable(Userinfo.class.getSimpleName());
            if (userinfo != null) {
                name = userinfo.getNickName();
                avatar = userinfo.getAvartarUrl();
            }
        }
        nameText.setText(name);
        // An empty or missing avatar URL leaves the avatar view as the layout sets it.
        if (!TextUtils.isEmpty(avatar)) {
            avatarView.setImageURI(avatar);
        }
        int unread = arguments.getInt("unread_msg", 0);
        // Zero or a negative count shows the no-message text; 3, for example, is formatted into
        // the unread-count string.
        if (unread > 0) {
            unreadText.setText(String.format(getString(R.string.chat_unread_count), unread));
        } else {
            unreadText.setText(R.string.chat_no_message);
        }
    }

    /** The name the chat is with, for the title. */
    public static String getChatName(Bundle arguments) {
        // Never returns null: a missing bundle, parcelable or name each give an empty string.
        if (arguments == null) {
            return "";
        }
        if (arguments.getInt(KEY_CHAT_TYPE, 1) == 2) {
            GroupInfo groupInfo = arguments.getParcelable("group_info");
            return groupInfo != null && groupInfo.title != null ? groupInfo.title : "";
        }
        Userinfo userinfo = arguments.getParcelable(Userinfo.class.getSimpleName());
        return userinfo != null && userinfo.getNickName() != null ? userinfo.getNickName() : "";
    }
}
