/*
 * Shows one voice-feed list entry (avatar, base info, certification, call prices, voice length and
 * call buttons) and lets the user play that entry's voice clip through the shared
 * SmVoicePlayManager singleton. setData copies a list bean into a reused Userinfo. It also stores
 * the voice URL both in voiceSignature and as the view tag. The tag is what onDetachedFromWindow
 * compares with the manager's current URL, so only the entry actually playing stops playback when
 * it leaves the window. Clicks on the two call buttons go to OnPlayCallListener with a numeric
 * type and the entry's uid, so they do nothing until setData has run.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.smUIUtil.SmCertificationUtil;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.sm.SmFrescoUtil;
import com.lanririo.guimi.util.sm.SmVoicePlayManager;
import com.lanririo.guimi.vo.Userinfo;
import com.lanririo.guimi.vo.sm.SmVoiceFeedInfo;

import java.io.IOException;

public class ItemVoiceFeedLayout extends FrameLayout {
    @BindView(R.id.avatar_layout)
    XAADraweeView avatarLayout;
    @BindView(R.id.layout_base_info)
    SmBaseInfoView layoutBaseInfo;
    @BindView(R.id.certification_flag_txt)
    TextView     certificationFlagTxt;
    @BindView(R.id.call_price_txt)
    TextView     callPriceTxt;
    @BindView(R.id.voice_play_flag_view)
    CheckBox     voicePlayFlagView;
    @BindView(R.id.voice_play_progress_view)
    SmVoicePlayFlagView voicePlayProgressView;
    @BindView(R.id.voice_time_txt)
    TextView            voiceTimeTxt;
    @BindView(R.id.video_call_statu_view)
    ImageView           videoCallStatuView;
    @BindView(R.id.voice_call_statu_view)
    ImageView           voiceCallStatuView;
    @BindView(R.id.play_group)
    Group               playGroup;
    @BindView(R.id.dialog_progressbar)
    ProgressBar         dialogProgressbar;

    /**
     * Voice clip URL of the bound entry; null until setData runs, and passed to the player as is.
     */
    private String           voiceSignature;
    /**
     * Reused across setData calls, so rebinding overwrites its fields instead of allocating a new
     * object; it stays null before the first bind, which makes the call-button clicks no-ops.
     */
    private Userinfo         userinfo;
    private OnPlayCallListener onPlayCallListener;

    public ItemVoiceFeedLayout(@NonNull Context context) {
        this(context, null);
    }

    public ItemVoiceFeedLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemVoiceFeedLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_item_voice_feed, this, true);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is one instance shared by every entry, so without the tag check a recycled or
        // scrolled-off entry would stop another entry's playback.
        if (isCurrentItemPlaying()) {
            stopPlayAudio();

        }
    }

    @OnClick({R.id.bottom_bg, R.id.video_call_statu_view, R.id.voice_call_statu_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bottom_bg:
                // Tapping the bottom area pauses whatever the shared player is playing, even a
                // clip from a different entry; it starts this entry's clip only when nothing is
                // playing.
                if (SmVoicePlayManager.getInstance().isPlaying()) {
                    SmVoicePlayManager.getInstance().pause();
                } else {
                    startPlay();
                }
                break;
            case R.id.video_call_statu_view:
                if (onPlayCallListener != null && userinfo != null) {
                    // Type 2 is sent for the video-call button and 1 for the voice-call button;
                    // the uid comes from the Userinfo built in setData.
                    onPlayCallListener.onPlayCall(2, userinfo.getAiaiNum());
                }

                break;
            case R.id.voice_call_statu_view:
                if (onPlayCallListener != null && userinfo != null) {
                    onPlayCallListener.onPlayCall(1, userinfo.getAiaiNum());
                }
                break;
        }
    }

    private void startPlay() {
        try {
            // The player receives this entry's progress view, play checkbox and progress bar so it
            // can drive their state itself; an IOException only shows a toast and leaves nothing
            // playing.
            SmVoicePlayManager.getInstance().play(voiceSignature, voicePlayProgressView, voicePlayFlagView, dialogProgressbar);
        } catch (IOException e) {
            ToastUtil.showToast(getContext(), "语音播放失败");
        }
    }

    private void stopPlayAudio() {
        SmVoicePlayManager.getInstance().stop();
    }

    private boolean isCurrentItemPlaying() {
        // The tag set in setData is the voice URL, and the cast assumes no other code stored a
        // non-String tag; an empty tag means no clip, so it never counts as playing.
        String tag = (String) getTag();
        return !TextUtils.isEmpty(tag) && tag.equals(SmVoicePlayManager.getInstance().getCurrentUrl()) && SmVoicePlayManager.getInstance().isPlaying();
    }

    public void setData(SmVoiceFeedInfo.ResultBean.ListBean bean) {
        this.voiceSignature = bean.getVoice_signature();
        // The tag mirrors voiceSignature so that isCurrentItemPlaying can match this view against
        // the player's current URL.
        setTag(bean.getVoice_signature());
        // set user info
        setUserinfo(bean);
        layoutBaseInfo.setData(userinfo);

        voiceTimeTxt.setText(String.format(getContext().getString(R.string.sm_voice_time_tip), bean.getVoice_time()));
        // Hidden first so a recycled view does not keep the previous entry's flag; the utility
        // then decides visibility from the certify status.
        certificationFlagTxt.setVisibility(GONE);
        SmCertificationUtil.setCeritificationStutaVisibleStatu(certificationFlagTxt, bean.getCertify_status());
        callPriceTxt.setText(String.format(getContext().getString(R.string.sm_call_price_tip), String.valueOf(bean.getVoice_call_price()), String.valueOf(bean.getVideo_call_price())));
        // A switch value of exactly 1 enables the button; any other value disables it.
        voiceCallStatuView.setEnabled(bean.getVoice_switch() == 1);
        videoCallStatuView.setEnabled(bean.getVideo_switch() == 1);
        SmFrescoUtil.loadImage(avatarLayout, SmUITool.getAvartarUrl(userinfo.getPicList()));
        SmCertificationUtil.setSmVip(avatarLayout, bean.getAppellation_id());

        // Calling oneself is blocked: both buttons are disabled when the entry's uid equals the
        // logged-in user's number, overriding the switch flags set above.
        if (AccountHandler.getInstance().getLoginUser().getAiaiNum().equals(bean.getUid())) {
            voiceCallStatuView.setEnabled(false);
            videoCallStatuView.setEnabled(false);
        }
        // INVISIBLE, unlike GONE, keeps the play controls' space in the layout for entries without
        // a clip.
        if (!TextUtils.isEmpty(bean.getVoice_signature())) {
            playGroup.setVisibility(VISIBLE);
        } else {
            playGroup.setVisibility(INVISIBLE);
        }
        // The loading bar starts hidden on every bind; startPlay later hands it to the player.
        dialogProgressbar.setVisibility(GONE);

    }

    /**
     * Copies only the fields that the base-info view and the avatar read; other Userinfo fields
     * keep whatever a previous bind left in them.
     */
    private void setUserinfo(SmVoiceFeedInfo.ResultBean.ListBean bean) {
        if (userinfo == null) {
            userinfo = new Userinfo();
        }
        userinfo.setAiaiNum(bean.getUid());
        userinfo.setNickName(bean.getNickName());
        userinfo.setVipType(bean.getVipType());
        userinfo.setAppellation_id(bean.getAppellation_id());
        userinfo.setSmType(bean.getSmType());
        userinfo.setGender(bean.getGender());
        userinfo.setAge(bean.getAge());
        userinfo.setCity(bean.getCity());
        userinfo.setPicList(bean.getPicList());

    }

    public void setOnPlayCallListener(OnPlayCallListener onPlayCallListener) {
        this.onPlayCallListener = onPlayCallListener;
    }

    /**
     * Implemented by the host to start a call; type is 1 for voice and 2 for video, as sent by
     * onViewClicked.
     */
    public interface OnPlayCallListener {
        void onPlayCall(int type, String aiaiNum);
    }
}
