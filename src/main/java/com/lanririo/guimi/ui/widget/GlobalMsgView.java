package com.lanririo.guimi.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanririo.guimi.R;

/**
 * A bar that shows app-wide messages. While registered (between registerGlobalMsgReceiver and
 * unregisterGlobalMsgReceiver) it listens for the {@link #ACTION_GLOBAL_MSG} broadcast and shows
 * the text of its {@link #EXTRA_MSG} extra; a tap hides the bar again. It is hidden while it has
 * nothing to show.
 */
public class GlobalMsgView extends FrameLayout {
    public static final String ACTION_GLOBAL_MSG = "com.lanririo.guimi.action.GLOBAL_MSG";
    public static final String EXTRA_MSG = "msg";

    private TextView msgTxt;
    private Context registeredContext;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showMsg(intent.getStringExtra(EXTRA_MSG));
        }
    };

    public GlobalMsgView(@NonNull Context context) {
        this(context, null);
    }

    public GlobalMsgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalMsgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_global_msg, this, true);
        msgTxt = (TextView) findViewById(R.id.global_msg_txt);
        setOnClickListener(v -> setVisibility(GONE));
        // Hidden until a message arrives.
        setVisibility(GONE);
    }

    private void showMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        msgTxt.setText(msg);
        setVisibility(VISIBLE);
    }

    /**
     * Registering again first drops the previous registration, so pairs of resume and pause never
     * leave two receivers behind.
     */
    public void registerGlobalMsgReceiver(Context context) {
        unregisterGlobalMsgReceiver();
        if (context == null) {
            return;
        }
        registeredContext = context;
        registeredContext.registerReceiver(receiver, new IntentFilter(ACTION_GLOBAL_MSG));
    }

    public void unregisterGlobalMsgReceiver() {
        if (registeredContext != null) {
            try {
                registeredContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignore) {
            }
            registeredContext = null;
        }
    }
}
