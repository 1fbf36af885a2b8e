/*
 * Fills the secondary profile block (certification label, partner number, relationship type, city,
 * height and weight, and signature) either from the logged-in account in setLoginUserInfo or from
 * a given Userinfo in setOtherUserInfo. Both paths format text through string resources. Both
 * finish the height and weight line with showHeightWeightTxt, which leaves a zero or negative
 * measurement's slot empty.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.util.sm.SmLocationUtil;
import com.lanririo.guimi.vo.Userinfo;

import java.util.Locale;

public class LyExtralUserinfoLayout extends FrameLayout {
    @BindView(R.id.certification_flag_txt)
    TextView certificationFlagTxt;
    @BindView(R.id.uid_txt)
    TextView uidTxt;
    @BindView(R.id.relationship_txt)
    TextView relationshipTxt;
    @BindView(R.id.city_txt)
    TextView cityTxt;
    @BindView(R.id.heightWeightTxt)
    TextView heightWeightTxt;
    @BindView(R.id.signature_txt)
    TextView signatureTxt;

    public LyExtralUserinfoLayout(@NonNull Context context) {
        this(context, null);
    }

    public LyExtralUserinfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyExtralUserinfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ly_layout_extral_user_info, this, true);
        ButterKnife.bind(this);
    }

    public void setLoginUserInfo() {
        AccountInfo loginUser = AccountHandler.getInstance().getLoginUser();
        SmUITool.setCertificationStr(certificationFlagTxt, loginUser);
        // The number label is formatted with the default locale, and its prefix text is fixed in
        // code rather than taken from a resource.
        uidTxt.setText(String.format(Locale.getDefault(), "伴侣号：%s", loginUser.getAiaiNum()));
        relationshipTxt.setText(String.format(getResources().getString(R.string.ly_relationship), SmUITool.getPartnerTypeStr(loginUser.getGender())));
        // A city stored as the literal text "null" is replaced by the city held in SmLocationUtil;
        // an empty or null city prints as an empty string.
        if ("null".equals(loginUser.getCity())) {
            cityTxt.setText(String.format(getResources().getString(R.string.ly_city), SmLocationUtil.getInstance().city));
        } else
            cityTxt.setText(String.format(getResources().getString(R.string.ly_city), TextUtils.isEmpty(loginUser.getCity()) ? "" : loginUser.getCity()));
        // The next call overwrites this unit-less text with the unit-suffixed version.
        heightWeightTxt.setText(String.format(getResources().getString(R.string.ly_height_weight), loginUser.getHeight() + "", loginUser.getWeight() + ""));
        showHeightWeightTxt(loginUser.getHeight(), loginUser.getWeight());
        signatureTxt.setText(loginUser.getSignature());
    }

    public void setOtherUserInfo(Userinfo userinfo) {
        uidTxt.setText(String.format(Locale.getDefault(), "伴侣号：%s", userinfo.getAiaiNum()));
        SmUITool.setCertificationStr(certificationFlagTxt, userinfo);
        relationshipTxt.setText(String.format(getResources().getString(R.string.ly_relationship), SmUITool.getPartnerTypeStr(userinfo.getGender())));
        // Unlike the login path, a city stored as the literal text "null" is shown as it is here.
        cityTxt.setText(String.format(getResources().getString(R.string.ly_city), TextUtils.isEmpty(userinfo.getCity()) ? "" : userinfo.getCity()));
        showHeightWeightTxt(userinfo.getHeight(), userinfo.getWeight());
        signatureTxt.setText(userinfo.getSignature());
    }

    private void showHeightWeightTxt(int height, int weight) {
        // Values of 0 or below become empty strings; for example, height 170 and weight 0 are
        // formatted into the template as "170cm" and "".
        String heightStr = height > 0 ? String.valueOf(height) + "cm" : "";
        String weightStr = weight > 0 ? String.valueOf(weight) + "kg" : "";
        heightWeightTxt.setText(String.format(getResources().getString(R.string.ly_height_weight), heightStr, weightStr));
    }
}
