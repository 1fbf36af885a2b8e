package com.lanririo.guimi.ui.sm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.fragments.BaseFragment;

/**
 * The messages tab (xx): the strip of other users (SmMessageHistoryHeaderView) above the message
 * history. The message history itself needs the chat service, which isn't rebuilt.
 */
public class SmMessageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sm_fragment_message, container, false);
    }
}
