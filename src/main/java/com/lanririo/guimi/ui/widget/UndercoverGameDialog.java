/*
 * Shows a game dialog that closes itself, in one of four layouts chosen by showModel: the player's
 * word, a vote prompt, or the seat, name and avatar of an eliminated player from either side.
 * setShowModel stores the mode and reapplies it through initView, which reads voteTip, commentInfo
 * or undercoverInfo. For this reason those setters must run before the mode is applied. onCreate
 * binds the views, applies the current mode and starts a once-per-second countdown Handler. When
 * the count reaches zero, the Handler dismisses the dialog, and in mode 1 it first posts
 * UndercoverStartVoteEvent on EventBus. sendCountdownMessege restarts that countdown with a length
 * that depends on the mode.
 */
package com.lanririo.guimi.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;
import com.lanririo.guimi.event.UndercoverStartVoteEvent;
import com.lanririo.guimi.remote.game.model.UndercoverPacket;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.vo.Userinfo;

import org.greenrobot.eventbus.EventBus;

public class UndercoverGameDialog extends BaseDialog {

    /**
     * Created in onCreate, so sendCountdownMessege works only after the dialog has been created.
     */
    Handler countdownHandler;
    int initialCountdown = 5;//这是默认执行关闭的时间
    /**
     * The number of ticks left. Starting from 5, the ticks show 5, 4, 3, 2 and 1 one second apart,
     * and the next tick finds 0 and closes the dialog about 5 s after the first one.
     */
    int countdown = initialCountdown;//这个是在执行的时间

    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.key_txt)
    TextView keyTxt;
    @BindView(R.id.progress_layout)
    LinearLayout progressLayout;
    @BindView(R.id.vote_tip)
    TextView voteTipTxt;
    @BindView(R.id.countdown_tip_txt)
    TextView countdownTipTxt;
    @BindView(R.id.avatar)
    XAADraweeView avatar;
    @BindView(R.id.dead_name_txt)
    TextView deadNameTxt;
    @BindView(R.id.dead_tip_txt)
    TextView deadTipTxt;
    private int showModel = 0;//表示显示模式，根据这个显示不同的内容
    private String voteTip;
    private UndercoverPacket.PlayerInfo commentInfo;
    private UndercoverPacket.PlayerInfo undercoverInfo;

    /**
     * @param showModel 表示要显示的内容，0为词语显示
     *                  1为投票显示，倒计时结束后发送开始投票事件
     *                  2为平民死亡显示
     *                  3为卧底死亡显示
     */
    public void setShowModel(int showModel) {
        // If this runs before onCreate, the bound views are still null. initView's catch absorbs
        // that, and onCreate applies the stored mode later.
        this.showModel = showModel;
        initView();
    }

    public void setKey(String key) {
        // Writes straight into the bound view, so call this only after onCreate.
        keyTxt.setText(key);
    }

    public void setVoteTip(String voteTip) {
        // Read only by mode 1 in initView, so set it before that mode is applied.
        this.voteTip = voteTip;
    }

    public void setCommentInfo(UndercoverPacket.PlayerInfo commentInfo) {
        // Used only by mode 2 and needed before that mode is applied, or initView fails inside its
        // catch.
        this.commentInfo = commentInfo;
    }

    public void setUndercoverInfo(UndercoverPacket.PlayerInfo undercoverInfo) {
        // Used only by mode 3, with the same ordering rule as commentInfo.
        this.undercoverInfo = undercoverInfo;
    }

    public UndercoverGameDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_undercover);
        ButterKnife.bind(this);
        avatar.setHierarchy(FrescoUtils.createStyledHierarchy(getContext().getResources(), R.drawable.default_avatar, FrescoUtils.STYLE_ROUNDED));
        initView();
        setCanceledOnTouchOutside(false);
        // A no-argument Handler runs on the looper of the thread that calls onCreate, so each tick
        // can touch the views directly.
        countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (countdown > 0) {
                    countdownTipTxt.setText(String.format(getContext().getResources().getString(R.string.undercover_dialog_countdown_tip), countdown + ""));
                    countdown--;
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    // Only mode 1 does extra work before closing. The other modes just fall
                    // through to dismiss.
                    switch (showModel) {
                        case 0:
                            break;
                        case 1:
                            EventBus.getDefault().post(new UndercoverStartVoteEvent());
                            break;
                        case 2:
                            break;
                    }
                    dismiss();
                }
            }
        };

        // The first tick runs at once, so the starting number appears without a one-second wait.
        countdownHandler.sendEmptyMessage(0);
        getWindow().setWindowAnimations(R.style.Game_ani_dialog_style);

    }

    public void sendCountdownMessege() {
        // Drops the pending tick so that two chains never decrement the same counter.
        countdownHandler.removeCallbacksAndMessages(null);
        // For example, mode 1 sets 1, so the dialog shows "1" and closes a second later. Modes 2
        // and 3 last about 2 s, and mode 0 and any other mode last about 3 s.
        switch (showModel) {
            case 0:
                countdown = 3;
                break;
            case 1:
                countdown = 1;
                break;
            case 2:
            case 3:
                countdown = 2;
                break;
            default:
                countdown = 3;
        }
        countdownHandler.sendEmptyMessage(0);
    }

    @Override
    public void show() {
        // Dialog runs onCreate only at the first show, so showing again does not restart the
        // countdown; sendCountdownMessege does that.
        if (isShowing()) {
            dismiss();
        }
        super.show();
    }

    void initView() {
        try {
            // A mode outside 0 to 3 leaves every view as it was.
            switch (showModel) {
                case 0:
                    rootLayout.setBackgroundResource(R.drawable.bg_game_undercover_key_dialog);
                    keyTxt.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    countdownTipTxt.setVisibility(View.VISIBLE);
                    deadTipTxt.setVisibility(View.GONE);
                    avatar.setVisibility(View.GONE);
                    deadNameTxt.setVisibility(View.GONE);
                    break;
                case 1:
                    rootLayout.setBackgroundResource(R.drawable.bg_game_undercover_dialog_vote);
                    keyTxt.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    ((RelativeLayout.LayoutParams) progressLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
                    voteTipTxt.setText(voteTip);
                    countdownTipTxt.setVisibility(View.GONE);
                    deadTipTxt.setVisibility(View.GONE);
                    avatar.setVisibility(View.GONE);
                    deadNameTxt.setVisibility(View.GONE);
                    break;
                case 2:
                    rootLayout.setBackgroundResource(R.drawable.bg_game_commen_dead_dialog);
                    keyTxt.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    countdownTipTxt.setVisibility(View.GONE);
                    deadTipTxt.setText(String.format(getContext().getResources().getString(R.string.game_dead_dialog_tip), commentInfo.getSeatNum() + ""));
                    deadTipTxt.setTextColor(getContext().getResources().getColor(R.color.game_undercover_dialog_tip));
                    deadNameTxt.setText(commentInfo.getName());
                    deadTipTxt.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.VISIBLE);
                    deadNameTxt.setVisibility(View.VISIBLE);
                    FrescoUtils.loadImage(Userinfo.getAvatarUrl(commentInfo.getUserId()), avatar);
                    break;
                case 3:
                    rootLayout.setBackgroundResource(R.drawable.bg_game_undercover_dead_dialog);
                    keyTxt.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    countdownTipTxt.setVisibility(View.GONE);
                    deadTipTxt.setText(String.format(getContext().getResources().getString(R.string.game_undercover_dead_dialog_tip), undercoverInfo.getSeatNum() + ""));
                    deadTipTxt.setTextColor(getContext().getResources().getColor(R.color.game_undercover_dialog_tip));
                    deadNameTxt.setText(undercoverInfo.getName());
                    deadTipTxt.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.VISIBLE);
                    deadNameTxt.setVisibility(View.VISIBLE);
                    FrescoUtils.loadImage(Userinfo.getAvatarUrl(undercoverInfo.getUserId()), avatar);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
