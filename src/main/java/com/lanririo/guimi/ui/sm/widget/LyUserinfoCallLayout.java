/*
 * Bottom bar of a user profile with a chat button and a call button, each first requiring the
 * account's profile to be complete. Chat opens ChatActivity with the user and its unread count,
 * unless the user is blocked. Call dims the host window, shows a two-item popup above the button
 * and starts a video or voice call through CallInvitePresenter. setUserinfo and setLinkActivity
 * should be called before any click: chat reads userinfo, while dimming and calling do nothing
 * without the activity.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.huanxin.HXHelper;
import com.lanririo.guimi.presenter.CallInvitePresenter;
import com.lanririo.guimi.ui.BaseActivity;
import com.lanririo.guimi.ui.ChatActivity;
import com.lanririo.guimi.ui.widget.adapter.CallButtonAdapter;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.Userinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 呼叫按钮
 */

public class LyUserinfoCallLayout extends FrameLayout {
    /**
     * Read by every click path; startCall does nothing while it is null.
     */
    private Userinfo userinfo;

    private QMUIListPopup popup;
    private CallInvitePresenter invitePresenter;
    private BaseActivity baseActivity;


    public void setLinkActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }

    public LyUserinfoCallLayout(@NonNull Context context) {
        this(context, null);
    }

    public LyUserinfoCallLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyUserinfoCallLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ly_layout_userinfo_call, this, true);
        // Binding also attaches the click listeners that route both buttons to onViewClicked.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.au_layout_chat, R.id.au_layout_invite_voice_call})
    public void onViewClicked(View view) {
        // With an incomplete profile, the check is handed to AccountHandler and neither action
        // runs.
        if (!AccountHandler.getInstance().isInfoComplete()){
            AccountHandler.getInstance().checkInfoComplete(getContext());
            return;
        }
        switch (view.getId()) {
            case R.id.au_layout_chat:
                // 跳转对话界面
                if (isBlock()) {
                    ToastUtil.showToastRes(getContext(), R.string.you_be_blocked);
                    break;
                }

                // Passing true makes the SDK return the existing chat or create an empty one,
                // keyed by the conversation id derived from the user.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(HXHelper.getConversationId(userinfo), EMConversation.EMConversationType.Chat, true);
                int unRead = 0;
                if (conversation != null) {
                    unRead = EMClient.getInstance().chatManager().getConversation(HXHelper.getConversationId(userinfo)).getUnreadMsgCount();
                }
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra(Userinfo.class.getSimpleName(), userinfo);
                // These extras, together with the user under its simple class name, are what
                // ChatActivity receives.
                intent.putExtra("is_read_new_msg", false);
                intent.putExtra("unread_msg", unRead);
                getContext().startActivity(intent);
                break;
            case R.id.au_layout_invite_voice_call:
                // The window is dimmed before the popup shows; the dismiss listener registered
                // below restores full opacity.
                backgroundAlpha(0.7f);
                initPopu(view);
                popup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
                popup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
                popup.show(view);
                popup.setOnDismissListener(() -> backgroundAlpha(1.0f));
                break;
            default:
                break;
        }
    }


    private boolean isBlock() {
        return userinfo.getIsBlock() == 1;
    }

    private void initPopu(View view) {
        // The popup is built only once, so its width is the clicked view's width at the first
        // click and its height is fixed at 90dp; later clicks reuse it.
        if (popup == null) {
            List<String> list = new ArrayList<>();
            list.add("视频通话");
            list.add("语音通话");
            CallButtonAdapter adapter = new CallButtonAdapter(getContext(), list);
            popup = new QMUIListPopup(getContext()
                    , QMUIPopup.DIRECTION_NONE,
                    adapter);
            popup.create(view.getWidth(), Tools.dip2px(getContext(), 90.0f), ((parent, itemView, position, id) -> {
                startCall(position);
            }));
        }
    }

    /**
     * Position 0 requests a video call with type 2 and any other position a voice call with type
     * 1, each only if the matching Tools check passes.
     */
    private void startCall(int position) {
        if (baseActivity != null && userinfo != null) {
            // The presenter is created once, bound to the user number current at the first call.
            if (invitePresenter == null){
                invitePresenter=new CallInvitePresenter(baseActivity,userinfo.getAiaiNum());
            }
            if (position == 0) {
                if (Tools.checkVideoCall(getContext(), userinfo.getAiaiNum()))
                    invitePresenter.dialCallWithPrice( 2, userinfo);
            } else {
                if (Tools.checkVoiceCall(getContext(), userinfo.getAiaiNum()))
                    invitePresenter.dialCallWithPrice( 1, userinfo);
            }
        }
    }

    /**
     * Sets the alpha of the whole host window, from 0.0 to 1.0. It is skipped when no activity is
     * linked or the activity is already destroyed.
     */
    public void backgroundAlpha(float bgAlpha) {
        if (baseActivity!=null&&!baseActivity.isDestroyed()) {
            WindowManager.LayoutParams lp = baseActivity.getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            baseActivity.getWindow().setAttributes(lp);
        }
    }
}
