/*
 * Supplies the data rows of a RecycleViewAdapterEndlessLoading for a list of ID photos. The
 * adapter asks for the count, creates holders through onCreateViewHolder, and binds each one
 * through onBindViewHolder with its own position minus the header. Each bind sizes the photo view
 * to the fixed item width and a height that keeps the photo's proportions. It then loads the
 * picture and sets the name, the follow count and the follow icon.
 */
package com.lanririo.guimi.ui.widget.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.LyUserinfoActivity;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.ui.widget.adapter.recycleViewEndlessAdapter.RecycleViewAdapterEndlessLoading;
import com.lanririo.guimi.ui.widget.adapter.recycleViewEndlessAdapter.RecycleViewIntermediary;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.IdPhotoInfo;
import com.lanririo.guimi.vo.Userinfo;

import java.util.List;

/**
 * ID-photo cards of a two-column list: the user's ID photo at the card width (its height from the
 * size the photo's URL gives, else 4:3 upright), the nickname, and the follow count with the
 * followed or not-followed icon. A tap opens the user's profile.
 */
public class IdPhotoIntermediary implements RecycleViewIntermediary {
    private Activity activity;
    private List<IdPhotoInfo> photoList;
    /**
     * Width in pixels given to every photo view; each photo's height is derived from it.
     */
    private int itemWidth;
    private RecycleViewAdapterEndlessLoading adapter;

    public IdPhotoIntermediary(Activity activity, List<IdPhotoInfo> photoList, int itemWidth) {
        this.activity = activity;
        this.photoList = photoList;
        this.itemWidth = itemWidth;
    }

    public void setAdapter(RecycleViewAdapterEndlessLoading adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemCount() {
        return photoList == null ? 0 : photoList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_id_photo, parent, false);
        return new IdPhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IdPhotoHolder photoHolder = (IdPhotoHolder) holder;
        final Userinfo userinfo = photoList.get(position).userinfo;
        String photoUrl = userinfo.getIdPhotoSrc();
        Point size = Tools.getImageSizeFromUrl(photoUrl);
        // Keeps the photo's aspect ratio. For a 600×800 photo and an item width of 300, the height
        // is 300 * 800 / 600 = 400. When either size is not positive, it falls back to 300 * 4 / 3
        // = 400. Integer division rounds down.
        int height = size.x > 0 && size.y > 0 ? itemWidth * size.y / size.x : itemWidth * 4 / 3;
        // The layout params are set on every bind because a recycled holder still carries the size
        // of the photo it showed before.
        ViewGroup.LayoutParams lp = photoHolder.photoView.getLayoutParams();
        lp.width = itemWidth;
        lp.height = height;
        photoHolder.photoView.setLayoutParams(lp);
        FrescoUtils.loadImage(photoUrl, photoHolder.photoView);
        photoHolder.nameTxt.setText(userinfo.getNickName());
        photoHolder.followNumTxt.setText(TextUtils.isEmpty(userinfo.getFollowNum()) ? "0" : userinfo.getFollowNum());
        // Only an isFollow value of 1 shows the followed icon; any other value shows the
        // not-followed one.
        photoHolder.followImg.setImageResource(userinfo.getIsFollow() == 1
                ? R.drawable.ly_ic_has_attention : R.drawable.ly_ic_not_attention);
        // The click listener is replaced on each bind, so a recycled card opens the profile of the
        // user it now shows. Users without an aiaiNum ignore the tap.
        photoHolder.itemView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(userinfo.getAiaiNum())) {
                activity.startActivity(LyUserinfoActivity.buildSimpleIntent(activity, userinfo.getAiaiNum()));
            }
        });
    }

    static class IdPhotoHolder extends RecyclerView.ViewHolder {
        XAADraweeView photoView;
        TextView nameTxt;
        ImageView followImg;
        TextView followNumTxt;

        IdPhotoHolder(View itemView) {
            super(itemView);
            photoView = (XAADraweeView) itemView.findViewById(R.id.id_photo_img);
            nameTxt = (TextView) itemView.findViewById(R.id.id_photo_name_txt);
            followImg = (ImageView) itemView.findViewById(R.id.id_photo_follow_img);
            followNumTxt = (TextView) itemView.findViewById(R.id.id_photo_follow_num_txt);
            // The rounded style and its placeholder are applied once, when the holder is built.
            photoView.setHierarchy(FrescoUtils.createStyledHierarchy(itemView.getResources(),
                    R.drawable.shape_default_click_zan, FrescoUtils.STYLE_ROUNDED));
        }
    }
}
