/*
 * A Runnable that, when run, asks the activity to open the soft keyboard through showQqKeyboard.
 */
package com.lanririo.guimi.ui.sm;

final class SmModifyPersonInfoShowQqKeyboard implements Runnable {
    private final SmModifyPersonInfoActivity activity;

    SmModifyPersonInfoShowQqKeyboard(SmModifyPersonInfoActivity smModifyPersonInfoActivity) {
        this.activity = smModifyPersonInfoActivity;
    }

    public void run() {
        this.activity.showQqKeyboard();
    }
}
