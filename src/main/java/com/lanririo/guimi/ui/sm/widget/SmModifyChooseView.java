/*
 * Four check boxes act as one single-choice group keyed by integer tags. init gives each box a tag
 * and keeps the boxes in a list. A click maps the box to its tag, and setCurrentTag stores that
 * tag, tells the listener and checks only the box whose tag matches. Any listener must be set
 * before a change happens if it is to hear that change.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanririo.guimi.R;

import java.util.ArrayList;
import java.util.List;

public class SmModifyChooseView extends FrameLayout {

    @BindView(R.id.couple_check_box)
    CheckBox coupleCheckBox;
    @BindView(R.id.lover_check_box)
    CheckBox loverCheckBox;
    @BindView(R.id.single_man_check_box)
    CheckBox singleManCheckBox;
    @BindView(R.id.single_women_check_box)
    CheckBox singleWomenCheckBox;

    /**
     * Holds the boxes so that setCurrentTag can compare each stored tag with the requested one.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Stays 0 until the first setCurrentTag call, and no box carries the tag 0.
     */
    private int currentTag;
    private OnItemChangeListener itemChangeListener;


    public SmModifyChooseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SmModifyChooseView(@NonNull Context context) {
        this(context, null);
    }

    public SmModifyChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_modify_choose, this, true);
        ButterKnife.bind(this);
        // The tags do not follow list order: single man is 4 and single women is 3. onViewClicked
        // uses the same values, so a change to a tag here must be made there too.
        coupleCheckBox.setTag(1);
        checkBoxes.add(coupleCheckBox);
        checkBoxes.add(loverCheckBox);
        loverCheckBox.setTag(2);
        checkBoxes.add(singleManCheckBox);
        singleManCheckBox.setTag(4);
        checkBoxes.add(singleWomenCheckBox);
        singleWomenCheckBox.setTag(3);

    }

    public void setCurrentTag(int tag) {
        this.currentTag = tag;
        // The listener fires on every call, even when the tag has not changed, and it fires before
        // the check states are brought in line.
        if (itemChangeListener != null)
            itemChangeListener.onItemChange(tag);
        for (int i = 0; i < checkBoxes.size(); i++) {
            // The stored tag is unboxed from an Integer. A tag that matches no box, such as 0,
            // leaves all four boxes unchecked.
            if ((Integer) checkBoxes.get(i).getTag() == tag)
                checkBoxes.get(i).setChecked(true);
            else
                checkBoxes.get(i).setChecked(false);
        }
    }

    public int getmCurrentTag() {
        return currentTag;
    }

    public void setItemChangeListener(OnItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    @OnClick({R.id.couple_check_box, R.id.lover_check_box, R.id.single_man_check_box, R.id.single_women_check_box})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.couple_check_box:
                setCurrentTag(1);
                break;
            case R.id.lover_check_box:
                setCurrentTag(2);
                break;
            case R.id.single_man_check_box:
                setCurrentTag(4);
                break;
            case R.id.single_women_check_box:
                setCurrentTag(3);
                break;
        }
    }

    public interface OnItemChangeListener {
        void onItemChange(int tag);
    }
}
