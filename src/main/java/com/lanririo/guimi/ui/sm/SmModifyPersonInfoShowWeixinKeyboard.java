package com.lanririo.guimi.ui.sm;

/**
 * Runnable that opens the soft keyboard for inputEdit on the held activity.
 */
final class SmModifyPersonInfoShowWeixinKeyboard implements Runnable {
    private final SmModifyPersonInfoActivity arg$1;

    SmModifyPersonInfoShowWeixinKeyboard(SmModifyPersonInfoActivity smModifyPersonInfoActivity) {
        this.arg$1 = smModifyPersonInfoActivity;
    }

    public void run() {
        this.arg$1._lambda$initData$0$SmModifyPersonInfoActivity();
    }
}
