/*
 * Shows the end-of-game result: the common word with a two-column grid of common players, and the
 * undercover word with that player's seat badge and avatar. The dialog closes 3 s after each show.
 * onCreate binds the views and puts five blank PlayerInfo entries in the list through testData.
 * initView then builds the grid, an adapter over that list and the seat-number table, and fills
 * the table with drawables for seats 1 to 6. The setters write straight into views, the adapter or
 * the table, so they need onCreate to have run. setShowModel picks the background and tip colours
 * for modes 1 and 2.
 */
package com.lanririo.guimi.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;
import com.lanririo.guimi.remote.game.model.UndercoverPacket;
import com.lanririo.guimi.ui.widget.adapter.recycleViewAdapter.UndercoverResultDialogAdapter;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.Userinfo;

import java.util.ArrayList;
import java.util.List;

public class UndercoverResultDialog extends BaseDialog {


    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.common_key_txt)
    TextView commonKeyTxt;
    @BindView(R.id.common_tip_txt)
    TextView commonTipTxt;
    @BindView(R.id.common_list)
    RecyclerView commonList;
    @BindView(R.id.undercover_key_txt)
    TextView undercoverKeyTxt;
    @BindView(R.id.undercover_seat)
    ImageView undercoverSeat;
    @BindView(R.id.undercover_avatar)
    XAADraweeView undercoverAvatar;
    @BindView(R.id.undercover_tip_txt)
    TextView undercoverTipTxt;

    GridLayoutManager layoutManager;
    UndercoverResultDialogAdapter adapter;
    /**
     * The adapter is built over this list, so refilling it and notifying the adapter updates the
     * grid.
     */
    List<UndercoverPacket.PlayerInfo> commonPlayers = new ArrayList<>();
    UndercoverPacket.PlayerInfo underPlayerInfo;
    /**
     * Maps seat numbers 1 to 6 to badge drawables. It is passed to the adapter and read by
     * setUnderPlayerInfo.
     */
    private SparseArray<Integer> seatImages = new SparseArray<>();
    /** Holds the pending close, which an earlier window's views could no longer remove. */
    private final Handler dismissHandler = new Handler(Looper.getMainLooper());


    //    平民列表
    public void setCommonPlayerInfo(List<UndercoverPacket.PlayerInfo> playerInfos) {
        // Clearing first also removes the five placeholder entries that testData added.
        commonPlayers.clear();
        commonPlayers.addAll(playerInfos);
        adapter.notifyDataSetChanged();
        // Runs after the refill so the width matches the new player count.
        setRecyclerViewWidth();
    }

    public void setUnderPlayerInfo(UndercoverPacket.PlayerInfo underPlayerInfo) {
        this.underPlayerInfo = underPlayerInfo;
        // get returns null for a seat outside 1 to 6, and unboxing that null throws. The seat must
        // therefore be in that range.
        undercoverSeat.setImageResource(seatImages.get(underPlayerInfo.getSeatNum()));
        FrescoUtils.loadImage(Userinfo.getAvatarUrl(underPlayerInfo.getUserId()), undercoverAvatar);
    }

    public void setKey(String undercoverKey, String commonKey) {
        commonKeyTxt.setText(commonKey);
        undercoverKeyTxt.setText(undercoverKey);
    }

    public void setShowModel(int showModel) {
        this.showModel = showModel;
        // Any other mode keeps the current background and colours.
        switch (this.showModel) {
            case 1:
                rootLayout.setBackgroundResource(R.drawable.bg_undercover_common_victory);
                commonTipTxt.setTextColor(getContext().getResources().getColor(R.color.game_undercover_dialog_tip));
                undercoverTipTxt.setTextColor(getContext().getResources().getColor(R.color.game_undercover_dialog_tip));
                break;
            case 2:
                rootLayout.setBackgroundResource(R.drawable.bg_undercover_victory);
                commonTipTxt.setTextColor(getContext().getResources().getColor(R.color.game_common_dialog_tip));
                undercoverTipTxt.setTextColor(getContext().getResources().getColor(R.color.game_common_dialog_tip));
                break;
        }
    }

    /**
     * Field initializers run before the constructor body, so a new dialog holds 1, not 2.
     */
    int showModel = 2;

    public UndercoverResultDialog(Context context) {
        super(context);
        showModel = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_undercover_result);
        ButterKnife.bind(this);
        // Runs before initView, so the adapter starts with five entries until setCommonPlayerInfo
        // replaces them.
        testData();
        initView();
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.Game_ani_dialog_style);
    }

    void testData() {
        for (int i = 0; i < 5; i++) {
            UndercoverPacket.PlayerInfo playerInfo = new UndercoverPacket.PlayerInfo();
            commonPlayers.add(playerInfo);
        }
    }

    void initView() {
        // Two columns, which SpaceItem and setRecyclerViewWidth both assume.
        layoutManager = new GridLayoutManager(getContext(), 2);
        adapter =
                new UndercoverResultDialogAdapter(commonPlayers, context, this.seatImages);
        commonList.setLayoutManager(layoutManager);
        commonList.setAdapter(adapter);
        commonList.addItemDecoration(new SpaceItem());
        undercoverAvatar.setHierarchy(FrescoUtils.createStyledHierarchy(getContext().getResources(), R.drawable.default_avatar, FrescoUtils.STYLE_CIRCLE));
        seatImages.put(1, R.drawable.seat_num_1);
        seatImages.put(2, R.drawable.seat_num_2);
        seatImages.put(3, R.drawable.seat_num_3);
        seatImages.put(4, R.drawable.seat_num_4);
        seatImages.put(5, R.drawable.seat_num_5);
        seatImages.put(6, R.drawable.seat_num_6);

    }

    /**
     * More than one player gets 85dp for two columns, and zero or one player gets 40dp. The params
     * change in place and take effect at the next layout.
     */
    void setRecyclerViewWidth() {
        LinearLayout.LayoutParams lp;
        lp = (LinearLayout.LayoutParams) commonList.getLayoutParams();
        if (commonPlayers.size() > 1) {
            lp.width = Tools.dip2px(getContext(), 85);
        } else {
            lp.width = Tools.dip2px(getContext(), 40);
        }
    }

    @Override
    public void show() {
        super.show();
        // A close still pending from an earlier show is dropped, so each show lasts 3 s.
        dismissHandler.removeCallbacksAndMessages(null);
        // The close is posted on the main looper 3000 ms after the show.
        dismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);

    }

    static class SpaceItem extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // In the two-column grid, odd positions (1, 3, 5 and so on) are right-hand cells and
            // get a 2.5dp left gap. Every cell gets 5dp below.
            if (parent.getChildAdapterPosition(view) % 2 == 1) {
                outRect.left = Tools.dip2px(parent.getContext(), 2.5f);
            }
            outRect.bottom = Tools.dip2px(parent.getContext(), 5);
        }
    }

}
