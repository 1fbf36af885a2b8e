/*
 * Forwards the tag picked in a SmModifyChooseView to onSmTypeChanged, which stores it as a decimal
 * string under "smType" in params.
 */
package com.lanririo.guimi.ui.sm;

import com.lanririo.guimi.ui.sm.widget.SmModifyChooseView;

final class SmModifyPersonInfoSmTypeListener implements SmModifyChooseView.OnItemChangeListener {
    private final SmModifyPersonInfoActivity activity;

    SmModifyPersonInfoSmTypeListener(SmModifyPersonInfoActivity smModifyPersonInfoActivity) {
        this.activity = smModifyPersonInfoActivity;
    }

    public void onItemChange(int tag) {
        this.activity.onSmTypeChanged(tag);
    }
}
