/*
 * Adapts an RxJava text Consumer to the activity. Each QQ text value goes to onQqNumChanged, which
 * stores it under "qqNum" in the activity's params map.
 */
package com.lanririo.guimi.ui.sm;

import io.reactivex.functions.Consumer;

final class SmModifyPersonInfoQqNumConsumer implements Consumer<CharSequence> {
    private final SmModifyPersonInfoActivity activity;

    SmModifyPersonInfoQqNumConsumer(SmModifyPersonInfoActivity smModifyPersonInfoActivity) {
        this.activity = smModifyPersonInfoActivity;
    }

    public void accept(CharSequence text) throws Exception {
        this.activity.onQqNumChanged(text);
    }
}
