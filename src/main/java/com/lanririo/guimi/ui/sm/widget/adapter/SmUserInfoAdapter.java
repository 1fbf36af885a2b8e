/*
 * Binds a list of user summaries into rows of the sm_item_person_info layout, and a tap on a row
 * opens that user's profile screen. Each row shows an avatar, nickname, signature, an optional
 * certification badge, a tag view and a worth view. The constructor stores the caller's list
 * reference, so getItemCount and every bind read whatever the list holds at that moment, and
 * callers must notify the adapter after changing it. Row views are looked up once per holder
 * through ButterKnife and then reused across binds.
 */
package com.lanririo.guimi.ui.sm.widget.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.LyUserinfoActivity;
import com.lanririo.guimi.ui.sm.smUIUtil.SmCertificationUtil;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.ui.sm.widget.SmPersonTagView;
import com.lanririo.guimi.ui.sm.widget.SmPersonWorthView;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.vo.Userinfo;
import com.lanririo.guimi.vo.sm.SmUserInfo;

import java.util.List;

public class SmUserInfoAdapter extends RecyclerView.Adapter {
    private List<SmUserInfo.ResultBean.ListBean> userInfoList;

    public SmUserInfoAdapter(List<SmUserInfo.ResultBean.ListBean> userInfoList) {
        this.userInfoList = userInfoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_item_person_info,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder= (ViewHolder) holder;
        // A fresh placeholder hierarchy using default_avatar is set on every bind, before the new
        // avatar URI is applied.
        viewHolder.avatarLayout.setHierarchy(FrescoUtils.createHierarchy(viewHolder.itemView.getResources(), R.drawable.default_avatar));
        SmUserInfo.ResultBean.ListBean data=userInfoList.get(position);
        viewHolder.avatarLayout.setImageURI(Uri.parse(SmUITool.getAvartarUrl(data.getPicList())));
        viewHolder.nameTxt.setText(data.getNickName());
        viewHolder.signatureTxt.setText(data.getSignature());
        // The badge is shown only when both checks pass. Otherwise it is set to GONE explicitly,
        // because a recycled holder may still have it visible from an earlier row.
        if(SmCertificationUtil.isUserInfoCertifyPass(data.getCertify_status())&&SmUITool.isValidCertificationStr(data.getPartnerType())){
            viewHolder.ceritificationFlagTex.setVisibility(View.VISIBLE);
            viewHolder.ceritificationFlagTex.setText(SmUITool.getCertificationShowInfo(data.getPartnerType()));
        }else {
            viewHolder.ceritificationFlagTex.setVisibility(View.GONE);
        }
        SmCertificationUtil.setSmVip(viewHolder.avatarLayout,data.getAppellation_id());
        viewHolder.rightTxt.setText(data.getNewTagList());
        viewHolder.tagLayout.setTagData(data.userinfo);
        // The worth view takes a Userinfo rather than the list bean, so a temporary one is built
        // from three fields. Its gender is filled from getPartnerType.
        Userinfo userinfo=new Userinfo();
        userinfo.setGender(data.getPartnerType());
        userinfo.setWealthTotal(data.getWealth_value());
        // The charm value arrives as text. Any parse failure, such as null, empty or "12.5", falls
        // back to 0 so the row still binds.
        try {
            userinfo.setCharmTotal(Integer.valueOf(data.getCharm_value()));
        }catch (Exception e){
            userinfo.setCharmTotal(0);
        }

        viewHolder.worthLayout.setValueByUserinfo(userinfo);
        // At click time the listener reads the list again at the position captured during this
        // bind and opens the profile for that uid.
        viewHolder.itemView.setOnClickListener(v -> {
                String uid= userInfoList.get(position).getUid();
                Intent intent= LyUserinfoActivity.buildSimpleIntent(v.getContext(),uid);
                v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return userInfoList.size();
    }

    /**
     * Holds the row's child views, bound once by ButterKnife in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar_layout)
        XAADraweeView avatarLayout;
        @BindView(R.id.name_txt)
        TextView nameTxt;
        @BindView(R.id.signature_txt)
        TextView signatureTxt;
        @BindView(R.id.tag_layout)
        SmPersonTagView tagLayout;
        @BindView(R.id.worth_layout)
        SmPersonWorthView worthLayout;
        @BindView(R.id.right_txt)
        TextView rightTxt;

        @BindView(R.id.certification_flag_txw)
        TextView ceritificationFlagTex;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
