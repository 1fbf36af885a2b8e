/*
 * Wheel picker of the whole numbers 30 to 219, shown as strings, built on the qqtheme WheelView.
 * The constructor fills the item list first and then styles the wheel and hands it that list, so
 * the list must exist before init runs. getSelectedValue and setInitValue then convert between
 * those strings and wheel indexes.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.qqtheme.framework.widget.WheelView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseHightWeightPicker extends WheelView {
    /**
     * Holds "30" through "219", 190 entries in ascending order, so index i stands for the value 30
     * + i.
     */
    private List<String> items = new ArrayList<>();

    public BaseHightWeightPicker(Context context) {
        this(context, null);
    }

    public BaseHightWeightPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        init();
    }

    private void initData() {
        for (int i = 30; i < 220; i++) {
            items.add(String.valueOf(i));
        }
    }

    protected void init() {
        setSelectedItemStyle();
        setTextSize(15);
        setTextPadding(15);
        setTextColor(Color.parseColor("#66040404"), Color.parseColor("#FF040404"));
        setOffset(2);
        DividerConfig dividerConfig = new DividerConfig();
        dividerConfig.setVisible(false);
        setDividerConfig(dividerConfig);
        // The wheel stops at its first and last entries instead of wrapping around.
        setCycleDisable(true);
        setItems(items);
    }

    /**
     * 设置选中item的样式
     */
    private void setSelectedItemStyle() {
        // Reaches into WheelView's private paint for the centre text to make it bold. If that
        // field is missing or cannot be read, the exception is swallowed and the selected text
        // keeps its normal weight.
        Class picker = WheelView.class;
        try {
            Field paintCenterTextField = picker.getDeclaredField("paintCenterText");
            paintCenterTextField.setAccessible(true);
            Paint paintCenterText = (Paint) paintCenterTextField.get(this);
            paintCenterText.setFakeBoldText(true);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * The index must be 0..189, for example 145 gives "175"; any index outside that range makes
     * List.get throw.
     */
    public String getSelectedValue(int index) {
        return items.get(index);
    }

    /*===========================设置选中item=====================*/
    public void setInitValue(String initValue) {
        // Matching uses the exact string, so "175" selects index 145, while "175.0" or "300" gives
        // -1 and leaves the current selection unchanged.
        int index = items.indexOf(initValue);
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }

}
