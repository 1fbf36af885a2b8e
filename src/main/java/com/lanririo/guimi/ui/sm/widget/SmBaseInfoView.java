/*
 * Fills three views from a Userinfo: the nickname, the tag view through
 * SmPersonTagView.setTagData, and one line joining age and city. The constructor inflates the
 * layout, so the views exist before any setData call.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.vo.Userinfo;

/**
 * A user's base info on a card: nickname, VIP and type tags, and age and city.
 */
public class SmBaseInfoView extends FrameLayout {

    private TextView nameTxt;
    private SmPersonTagView tagLayout;
    private TextView infoTxt;

    public SmBaseInfoView(@NonNull Context context) {
        this(context, null);
    }

    public SmBaseInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmBaseInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_base_info, this, true);
        nameTxt = findViewById(R.id.name_txt);
        tagLayout = findViewById(R.id.tag_layout);
        infoTxt = findViewById(R.id.info_txt);
    }

    /**
     * A null userinfo leaves the view unchanged.
     */
    public void setData(Userinfo userinfo) {
        if (userinfo == null) return;
        nameTxt.setText(userinfo.getNickName());
        tagLayout.setTagData(userinfo);
        // The age is read as an Object. Null becomes an empty string; otherwise String.valueOf is
        // used, so 25 becomes "25".
        Object ageValue = userinfo.getAge();
        String age = ageValue == null ? "" : String.valueOf(ageValue);
        String city = userinfo.getCity() == null ? "" : userinfo.getCity();
        // Without an age, the line shows the city alone, which may be empty. With an age, the
        // resource format string is filled with age then city.
        if (TextUtils.isEmpty(age)) {
            infoTxt.setText(city);
        } else {
            infoTxt.setText(String.format(getResources().getString(R.string.sm_base_info_age_city), age, city));
        }
    }
}
