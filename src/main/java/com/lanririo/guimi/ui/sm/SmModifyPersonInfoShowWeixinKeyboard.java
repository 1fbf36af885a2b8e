/*
 * A Runnable that, when run, asks the activity to open the soft keyboard through
 * showWeixinKeyboard.
 */
package com.lanririo.guimi.ui.sm;

final class SmModifyPersonInfoShowWeixinKeyboard implements Runnable {
    private final SmModifyPersonInfoActivity activity;

    SmModifyPersonInfoShowWeixinKeyboard(SmModifyPersonInfoActivity smModifyPersonInfoActivity) {
        this.activity = smModifyPersonInfoActivity;
    }

    public void run() {
        this.activity.showWeixinKeyboard();
    }
}
