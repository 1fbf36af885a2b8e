/*
 * Shows a prompt for joining a group that says whether entry costs tickets or is free after
 * review, and passes a tap on the enter button to a caller-supplied listener. The ticket count can
 * come through the constructor or setTickets. onCreate renders whatever count is stored when the
 * dialog is built, and later setTickets calls redraw the text directly. The close image and the
 * enter button both dismiss the dialog.
 */
package com.lanririo.guimi.ui.sm.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanririo.guimi.R;
import com.lanririo.guimi.SMDefine;
import com.lanririo.guimi.ui.sm.GroupTicketPhotoView;
import com.lanririo.guimi.ui.widget.BaseDialog;
import com.lanririo.guimi.util.FrescoUtils;

import java.util.Locale;

public class EnterGroupDialog extends BaseDialog {

    @BindView(R.id.img_view)
    GroupTicketPhotoView imgView;
    @BindView(R.id.ticket_info_txt)
    TextView ticketInfoTxt;
    @BindView(R.id.close_img)
    ImageView closeImg;
    @BindView(R.id.ticket_tip_1_txt)
    TextView ticketTip1Txt;

    private OnEnterGroupBtnClickListner enterGroupListener;

    /**
     * Drives both the message and the tip's visibility. Above 0 means paid entry, and 0 or below
     * means free entry after review.
     */
    private int ticketCount;//门票数量

    /**
     * Stores the count first, so a call made before onCreate still takes effect there. The views
     * are touched only once binding has filled ticketInfoTxt. For example, 3 gives the paid
     * message containing 3 and shows the tip.
     */
    public void setTickets(int tickets) {
        this.ticketCount = tickets;
        if (ticketInfoTxt != null) {
            if (ticketCount > 0) {
                ticketInfoTxt.setText(String.format(Locale.getDefault(), "进群需支付%d张门票", ticketCount));
                ticketTip1Txt.setVisibility(View.VISIBLE);
            } else {
                ticketInfoTxt.setText("免费，审核后进群");
                ticketTip1Txt.setVisibility(View.GONE);
            }
        }

    }

    private void setTicketImgUrl(String url) {
        if (imgView != null) {
            imgView.setImageURI(url);
        }

    }

    public EnterGroupDialog(Context context, int ticket) {
        super(context);
        this.ticketCount = ticket;
    }

    public EnterGroupDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_enter_group);
        ButterKnife.bind(this);
        // The hierarchy with the default gift drawable is set before the URL load, so that
        // drawable shows until the image arrives.
        imgView.setHierarchy(FrescoUtils.createHierarchy(getContext().getResources(), R.drawable.icon_gift_default));
        if (ticketCount > 0) {
            ticketInfoTxt.setText(String.format(Locale.getDefault(), "进群需支付%d张门票", ticketCount));
            ticketTip1Txt.setVisibility(View.VISIBLE);
        }else{
            ticketInfoTxt.setText("免费，审核后进群");
            ticketTip1Txt.setVisibility(View.GONE);
        }
        closeImg.setOnClickListener((view) -> dismiss());
        setTicketImgUrl(SMDefine.TICKET_IMG_URL);
    }

    /**
     * The listener runs before dismiss. With no listener set, the button only closes the dialog.
     */
    @OnClick(R.id.enter_group_btn)
    public void onViewClicked() {
        if (enterGroupListener != null) {
            enterGroupListener.onEnterGroupBtnClick();
        }
        dismiss();
    }

    public interface OnEnterGroupBtnClickListner {
        void onEnterGroupBtnClick();
    }

    public void setOnEnterGroupBtnClickListner(OnEnterGroupBtnClickListner enterGroupListener) {
        this.enterGroupListener = enterGroupListener;
    }
}
