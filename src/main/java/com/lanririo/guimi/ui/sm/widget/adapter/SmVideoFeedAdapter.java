/*
 * Shows video feed cards, each sized to half the screen width less a margin, with a thumbnail, a
 * base info block, a price line and a call button. Tapping the call button passes the item's uid
 * to an optional OnCallListener. Tapping the card packs the item's video and user fields into a
 * map and navigates to the "/sm/play_video" route. A single Userinfo is reused across binds for
 * the base info view, while each navigation builds a new one.
 */
package com.lanririo.guimi.ui.sm.widget.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.SmBaseInfoView;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.util.sm.SmFrescoUtil;
import com.lanririo.guimi.vo.Userinfo;
import com.lanririo.guimi.vo.sm.SmVideoFeedInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmVideoFeedAdapter extends RecyclerView.Adapter {
    /**
     * Userinfo reused by every bind. updateUserinfo overwrites it just before it is passed to the
     * row's base info view, so it holds only the item bound most recently.
     */
    private Userinfo sharedUserinfo;

    private OnCallListener callListener;

    public interface OnCallListener{
        void onCall(String uid);
    }

    public void setCallListener(OnCallListener callListener){
        this.callListener=callListener;
    }

    private List<SmVideoFeedInfo.ResultBean.ListBean> videoFeedList;
    public SmVideoFeedAdapter(List<SmVideoFeedInfo.ResultBean.ListBean> videoFeedList) {
        this.videoFeedList=videoFeedList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_item_video_feed,parent,false);
        ViewGroup.LayoutParams params=view.getLayoutParams();
        // Width is half of what remains after subtracting 18dp from the screen width. If 18dp
        // converts to 54px, a 1080px-wide screen gives (1080 - 54) / 2 = 513px.
        params.width= (int)((Tools.getScreenSize(parent.getContext()).x-Tools.dip2px(parent.getContext(),18))/2f);
        // Height keeps a 175:215 width-to-height ratio. A 513px width gives 513 * 215 / 175 =
        // 630.26, which is truncated to 630px.
        params.height= (int) ((params.width*215)/175f);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder= (ViewHolder) holder;
        final SmVideoFeedInfo.ResultBean.ListBean data=videoFeedList.get(position);
        updateUserinfo(data);
        viewHolder.baseInfoLayout.setData(sharedUserinfo);
        SmFrescoUtil.loadImage(viewHolder.videoImg,data.getVideo_thumb_img());
        // The call price is inserted into the sm_video_price_tip format string.
        viewHolder.videoPriceTxt.setText(String.format(viewHolder.videoPriceTxt.getResources().getString(R.string.sm_video_price_tip),data.getVideo_call_price()));
        // Calling is enabled only when the item's video switch is "1" and the item's uid differs
        // from the logged-in user's number. Both branches set the state because holders are
        // recycled.
        if("1".equals(data.getVideo_switch())&&!AccountHandler.getInstance().getLoginUser().getAiaiNum().equals(data.getUid())){
            viewHolder.callVideoImg.setEnabled(true);
        }else {
            viewHolder.callVideoImg.setEnabled(false);
        }

        // The listener field is checked at click time, so a listener set after binding still
        // receives the call.
        viewHolder.callVideoImg.setOnClickListener(v -> {
            if(callListener!=null){
                callListener.onCall(data.getUid());
            }
        });

        // Each tap builds a new Userinfo through generateUserinfo, so the map never holds the
        // object that is reused for display.
        viewHolder.itemView.setOnClickListener(v -> {
            Map<String, Object> params = new HashMap<>();
            params.put("userinfo",generateUserinfo(data));
            params.put("mVideoPath",data.getVideo_url());
            params.put("videoHeight",data.getVideo_height());
            params.put("videoWidht",data.getVideo_width());
            params.put("thumbleImgPath",data.getVideo_thumb_img());
            params.put("voicePrcie",data.getVoice_call_price());
            params.put("videoPrice",data.getVideo_call_price());
            ARoutUtil.navigate("/sm/play_video", params);
        });
    }

    /**
     * Creates the shared Userinfo on first use, then copies the seven display fields from the item
     * onto it.
     */
    private void updateUserinfo(SmVideoFeedInfo.ResultBean.ListBean data) {
        if(sharedUserinfo==null){
            sharedUserinfo=new Userinfo();
        }

        sharedUserinfo.setVipType(data.getVipType());
        sharedUserinfo.setGender(data.getGender());
        sharedUserinfo.setNickName(data.getNickName());
        sharedUserinfo.setSmType(data.getSmType());
        sharedUserinfo.setAge(data.getAge());
        sharedUserinfo.setCity(data.getCity());
        sharedUserinfo.setAppellation_id(data.getAppellation_id());

    }

    /**
     * Builds a new Userinfo for the play-video route. It carries the same seven display fields as
     * updateUserinfo plus the picture list, the uid (stored through setAiaiNum), both call
     * switches and both call prices.
     */
    private Userinfo generateUserinfo(SmVideoFeedInfo.ResultBean.ListBean data){
        Userinfo userinfo=new Userinfo();
        userinfo.setVipType(data.getVipType());
        userinfo.setGender(data.getGender());
        userinfo.setNickName(data.getNickName());
        userinfo.setSmType(data.getSmType());
        userinfo.setAge(data.getAge());
        userinfo.setCity(data.getCity());
        userinfo.setAppellation_id(data.getAppellation_id());
        userinfo.setPicList(data.getPicList());
        userinfo.setAiaiNum(data.getUid());
        userinfo.setVideoSwitch(data.getVideo_switch());
        userinfo.setVoiceSwitch(data.getVoice_switch());
        userinfo.setVideoCallPrice(data.getVideo_call_price());
        userinfo.setVoiceCallPrice(data.getVoice_call_price());
        return userinfo;
    }

    @Override
    public int getItemCount() {
        return videoFeedList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_img)
        XAADraweeView videoImg;
        @BindView(R.id.base_info_layout)
        SmBaseInfoView baseInfoLayout;
        @BindView(R.id.video_price_txt)
        TextView videoPriceTxt;
        @BindView(R.id.call_video_img)
        ImageView callVideoImg;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The rounded-corner hierarchy with the video placeholder is set once per holder,
            // because holders are reused across binds.
            videoImg.setHierarchy(FrescoUtils.createRoundedHierarchy(view.getContext(),10f,R.drawable.sm_ic_video_default));
        }
    }
}
