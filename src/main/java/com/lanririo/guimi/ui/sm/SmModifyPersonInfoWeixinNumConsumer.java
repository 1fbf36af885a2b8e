/*
 * Adapts an RxJava text Consumer to the activity. Each WeChat text value goes to
 * onWeixinNumChanged and is stored under "weixinNum" in params.
 */
package com.lanririo.guimi.ui.sm;

import io.reactivex.functions.Consumer;

final class SmModifyPersonInfoWeixinNumConsumer implements Consumer<CharSequence> {
    private final SmModifyPersonInfoActivity activity;

    SmModifyPersonInfoWeixinNumConsumer(SmModifyPersonInfoActivity smModifyPersonInfoActivity) {
        this.activity = smModifyPersonInfoActivity;
    }

    public void accept(CharSequence text) throws Exception {
        this.activity.onWeixinNumChanged(text);
    }
}
