/*
 * Binds one grid cell per player of a finished round. Each player's avatar is loaded from a URL
 * built from the user id. The seat badge is looked up in a map from seat number to drawable, owned
 * by the caller. The adapter reads that map only at bind time, so later changes to it appear after
 * the next bind.
 */
package com.lanririo.guimi.ui.widget.adapter.recycleViewAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.remote.game.model.UndercoverPacket;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.vo.Userinfo;

import java.util.List;

/**
 * Grid cells of the game result: each player's round avatar with the seat badge of the player's
 * seat number. The seat badge map is shared with the dialog, which fills it.
 */
public class UndercoverResultDialogAdapter extends RecyclerView.Adapter<UndercoverResultDialogAdapter.ViewHolder> {
    private List<UndercoverPacket.PlayerInfo> players;
    private Context context;
    /**
     * Seat number to drawable resource id. The reference is stored as given, so the caller and the
     * adapter share the same map.
     */
    private SparseArray<Integer> seatImages;

    public UndercoverResultDialogAdapter(List<UndercoverPacket.PlayerInfo> players, Context context,
                                         SparseArray<Integer> seatImages) {
        this.players = players;
        this.context = context;
        this.seatImages = seatImages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_undercover_result_player, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UndercoverPacket.PlayerInfo player = players.get(position);
        // SparseArray.get returns null for a seat with no entry, and that hides the badge.
        Integer seatRes = seatImages.get(player.getSeatNum());
        if (seatRes != null) {
            holder.seatImg.setImageResource(seatRes);
            holder.seatImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the cell's layout does not
            // shift when a seat has no badge.
            holder.seatImg.setVisibility(View.INVISIBLE);
        }
        FrescoUtils.loadImage(Userinfo.getAvatarUrl(player.getUserId()), holder.avatar);
    }

    @Override
    public int getItemCount() {
        // A null player list gives an empty grid.
        return players == null ? 0 : players.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView seatImg;
        XAADraweeView avatar;

        ViewHolder(View itemView) {
            super(itemView);
            seatImg = (ImageView) itemView.findViewById(R.id.seat_img);
            avatar = (XAADraweeView) itemView.findViewById(R.id.avatar);
            // The circle style and default-avatar placeholder are set once per holder.
            avatar.setHierarchy(FrescoUtils.createStyledHierarchy(itemView.getResources(),
                    R.drawable.default_avatar, FrescoUtils.STYLE_CIRCLE));
        }
    }
}
