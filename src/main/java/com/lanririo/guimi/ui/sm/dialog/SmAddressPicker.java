package com.lanririo.guimi.ui.sm.dialog;

import android.app.Activity;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import java.util.ArrayList;

/**
 * The province/city picker of the filter dialog, shown inside the dialog's layout through
 * getContentView() rather than as a popup of its own.
 */
public class SmAddressPicker extends AddressPicker {

    public SmAddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity, provinces);
    }
}
