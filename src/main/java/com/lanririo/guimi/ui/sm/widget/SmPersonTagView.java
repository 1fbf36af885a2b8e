/*
 * Shows two badges for a user, a VIP icon and a category icon, both chosen from integer codes. The
 * public setTagData overloads take a Userinfo or an AccountInfo, pull out the codes and pass them
 * to the private setTagData. Any exception is swallowed, so bad input leaves the badges as they
 * were.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.vo.Userinfo;

public class SmPersonTagView extends FrameLayout {

    @BindView(R.id.vip_img)
    ImageView vipImg;
    @BindView(R.id.sex_img)
    ImageView smImg;

    public SmPersonTagView(@NonNull Context context) {
        this(context, null);
    }

    public SmPersonTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmPersonTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_person_tag, this, true);
        ButterKnife.bind(this);
    }

    private void setTagData(int vipType, int gender) {
        // vipType 1 shows sm_ic_vip, 2 shows ic_vip_expired, and any other value hides the VIP
        // image.
        if (vipType == 1 || vipType == 2) {
            vipImg.setVisibility(VISIBLE);
            if (vipType == 1)
                vipImg.setImageResource(R.drawable.sm_ic_vip);
            else
                vipImg.setImageResource(R.drawable.ic_vip_expired);
        } else {
            vipImg.setVisibility(GONE);
        }
        // The codes 1 to 4 match the tags used in SmModifyChooseView. Any other value, including
        // 0, falls back to the same icon as 2.
        switch (gender) {
            case 1:
                smImg.setImageResource(R.drawable.ic_tag_couple);
                break;
            case 2:
                smImg.setImageResource(R.drawable.ic_tag_lover);
                break;
            case 3:
                smImg.setImageResource(R.drawable.ic_tag_single_women);
                break;
            case 4:
                smImg.setImageResource(R.drawable.ic_tag_single_man);
                break;
            default:
                smImg.setImageResource(R.drawable.ic_tag_lover);
        }
    }

    public void setTagData(Userinfo userinfo) {
        try {
            // The VIP type is parsed with Integer.valueOf. A null or non-numeric value, or a null
            // userinfo, throws before the call, so neither badge is changed.
            setTagData(Integer.valueOf(userinfo.getVipType()), userinfo.getGender());
        } catch (Exception e) {

        }
    }

    public void setTagData(AccountInfo info) {
        try {
            // The VIP type is passed without parsing, and a null info is absorbed by the catch.
            setTagData(info.getSmVipType(), info.getGender());
        } catch (Exception e) {

        }
    }


}
