/*
 * Wires the chat and call buttons of LyUserinfoCallLayout to its single onViewClicked handler,
 * which tells them apart by view id. Both views are kept so unbind can remove the listeners later.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class LyUserinfoCallLayout_ViewBinding implements Unbinder {
    private com.lanririo.guimi.ui.sm.widget.LyUserinfoCallLayout target;

    private View chatView;
    private View voiceCallView;

    @UiThread
    public LyUserinfoCallLayout_ViewBinding(com.lanririo.guimi.ui.sm.widget.LyUserinfoCallLayout target, View source) {
        this.target = target;


        View view;
        // This throws if the layout has no view with this id; the string names the target method
        // in that message.
        view = Utils.findRequiredView(source, R.id.au_layout_chat, "method 'onViewClicked'");
        chatView = view;
        // The debouncing listener suppresses a rapid second click, so a double tap does not open
        // two chats or two popups.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.au_layout_invite_voice_call, "method 'onViewClicked'");
        voiceCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        com.lanririo.guimi.ui.sm.widget.LyUserinfoCallLayout target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The listeners are removed so the views no longer hold the target through the anonymous
        // classes.
        chatView.setOnClickListener(null);
        chatView = null;
        voiceCallView.setOnClickListener(null);
        voiceCallView = null;
    }
}
