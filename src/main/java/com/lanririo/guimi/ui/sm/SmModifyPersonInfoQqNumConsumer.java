package com.lanririo.guimi.ui.sm;

import io.reactivex.functions.Consumer;

/**
 * Consumer that records each text change as "qqNum". An emitted value that is not a CharSequence
 * throws ClassCastException.
 */
final class SmModifyPersonInfoQqNumConsumer implements Consumer {
    private final SmModifyPersonInfoActivity arg$1;

    SmModifyPersonInfoQqNumConsumer(SmModifyPersonInfoActivity smModifyPersonInfoActivity) {
        this.arg$1 = smModifyPersonInfoActivity;
    }

    public void accept(Object obj) throws Exception {
        this.arg$1._lambda$initData$3$SmModifyPersonInfoActivity((CharSequence) obj);
    }
}
