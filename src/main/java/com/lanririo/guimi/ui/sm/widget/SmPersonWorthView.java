/*
 * Shows two totals, wealth and charm, in two text views taken from either a Userinfo or an
 * AccountInfo. The long overload turns numbers into strings and passes them to the String
 * overload, which writes them.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.vo.Userinfo;

public class SmPersonWorthView extends FrameLayout {

    @BindView(R.id.wealth_txt)
    TextView wealthTxt;
    @BindView(R.id.charm_txt)
    TextView charmTxt;

    public SmPersonWorthView(@NonNull Context context) {
        this(context, null);
    }

    public SmPersonWorthView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmPersonWorthView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_peron_worth, this, true);
        ButterKnife.bind(this);
    }

    private void setValue(String wealth, String charm) {
        wealthTxt.setText(wealth);
        charmTxt.setText(charm);
    }

    /**
     * Only the text is set here, so the backgrounds stay as the layout or an earlier AccountInfo
     * call left them. A null userinfo throws a NullPointerException, while the AccountInfo
     * overload ignores null.
     */
    public void setValueByUserinfo(Userinfo userinfo) {
        setValue(userinfo.getWealthTotal(), userinfo.getCharmTotal());
    }

    public void setValueByUserinfo(AccountInfo info) {
        // A null info is ignored and the previous values stay on screen.
        if (info != null) {
            // For gender 0 the two views swap roles, so wealthTxt gets the charm background and
            // the charm total. For example, with charm 50 and wealth 200, wealthTxt shows 50 and
            // charmTxt shows 200. Any other gender keeps the names and values aligned.
            if (info.getGender() == 0) {
                wealthTxt.setBackgroundResource(R.drawable.sm_bg_person_charm);
                charmTxt.setBackgroundResource(R.drawable.sm_bg_person_wealth);
                setValue(info.getCharmTotal(), info.getWealthTotal());
            } else {
                wealthTxt.setBackgroundResource(R.drawable.sm_bg_person_wealth);
                charmTxt.setBackgroundResource(R.drawable.sm_bg_person_charm);
                setValue(info.getWealthTotal(), info.getCharmTotal());
            }
        }
    }

    private void setValue(long wealth, long charm) {
        // No formatting is applied, so 1200 is shown as "1200".
        setValue(String.valueOf(wealth), String.valueOf(charm));
    }

}
