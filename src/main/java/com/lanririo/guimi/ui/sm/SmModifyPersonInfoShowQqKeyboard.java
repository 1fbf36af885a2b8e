package com.lanririo.guimi.ui.sm;

/**
 * Runnable that opens the soft keyboard for inputEdit on the held activity.
 */
final class SmModifyPersonInfoShowQqKeyboard implements Runnable {
    private final SmModifyPersonInfoActivity arg$1;

    SmModifyPersonInfoShowQqKeyboard(SmModifyPersonInfoActivity smModifyPersonInfoActivity) {
        this.arg$1 = smModifyPersonInfoActivity;
    }

    public void run() {
        this.arg$1._lambda$initData$2$SmModifyPersonInfoActivity();
    }
}
