package com.lanririo.guimi.ui.sm;

import com.lanririo.guimi.ui.sm.widget.SmModifyChooseView;

/**
 * Listener that forwards the selected item index, which the activity stores as "smType".
 */
final class SmModifyPersonInfoSmTypeListener implements SmModifyChooseView.OnItemChangeListener {
    private final SmModifyPersonInfoActivity arg$1;

    SmModifyPersonInfoSmTypeListener(SmModifyPersonInfoActivity smModifyPersonInfoActivity) {
        this.arg$1 = smModifyPersonInfoActivity;
    }

    public void onItemChange(int i) {
        this.arg$1._lambda$initData$4$SmModifyPersonInfoActivity(i);
    }
}
