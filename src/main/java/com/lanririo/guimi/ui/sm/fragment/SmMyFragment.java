/*
 * Inflates the me screen, wires each entry row to one navigation target, and keeps the header and
 * invite panel up to date. On every resume the header is redrawn from the login account and the
 * invite info is fetched. A successful reply is copied onto that same account object before a
 * fresh invite view replaces the old one. A broadcast receiver is registered with the view and
 * unregistered in onDestroyView, and it redraws the header between resumes.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.net.LifecycleManagerFactory;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.ui.fragments.BaseFragment;
import com.lanririo.guimi.ui.sm.widget.SmLayoutInviteVIew;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.sm.SmInviteInfo;

/**
 * The me tab (my): the login user's own entries (profile, my videos, call settings, certification,
 * VIP, groups, phone, password) and the invite panel. The panel reads the invite data from the login
 * account, so it is built each time the server's invite info has been put there. The header follows
 * the account whenever it is stored again (the lyaccount_modify broadcast).
 */
public class SmMyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Passed to each invite request callback and cleared in onDestroyView, which ties those
     * requests to this fragment's view.
     */
    private final LifecycleManagerFactory lifecycleManagerFactory = new LifecycleManagerFactory();

    /**
     * Holds at most one invite panel, because each successful load removes the old panel before
     * adding the new one.
     */
    private FrameLayout inviteContainer;

    private TextView nickTxt;

    private XAADraweeView avatarImg;

    /**
     * Redraws the header whenever the account change is broadcast. It writes to nickTxt and
     * avatarImg, so it must not stay registered after those views are gone.
     */
    private final BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showAccount();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_fragment_my, container, false);
        inviteContainer = view.findViewById(R.id.invite_container);
        nickTxt = view.findViewById(R.id.my_nick_txt);
        avatarImg = view.findViewById(R.id.my_avatar_img);
        // Registered on the activity rather than the fragment, so onDestroyView unregisters it
        // from that same activity; each onCreateView pairs with exactly one onDestroyView.
        getActivity().registerReceiver(accountReceiver, new IntentFilter("com.lanririo.guimi.lyaccount_modify"));
        view.findViewById(R.id.my_info_layout).setOnClickListener(this);
        view.findViewById(R.id.my_video_txt).setOnClickListener(this);
        view.findViewById(R.id.call_setting_txt).setOnClickListener(this);
        view.findViewById(R.id.certification_txt).setOnClickListener(this);
        view.findViewById(R.id.vip_txt).setOnClickListener(this);
        view.findViewById(R.id.group_txt).setOnClickListener(this);
        view.findViewById(R.id.bind_phone_txt).setOnClickListener(this);
        view.findViewById(R.id.change_password_txt).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header comes first, from the cached login account. The invite panel appears only
        // once the network reply arrives.
        showAccount();
        loadInviteInfo();
    }

    /** Shows the login account's nickname and avatar in the header. */
    private void showAccount() {
        // Reads the login account on every call instead of keeping a copy, so a change stored by
        // another screen shows the next time this runs.
        AccountInfo account = AccountHandler.getInstance().getLoginUser();
        nickTxt.setText(account.getNickName());
        avatarImg.setImageURI(account.getAvartarUrl());
    }

    private void loadInviteInfo() {
        SmApi.getInstance().getInviteInfo(new CommonNetworkCallback<SmInviteInfo>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(SmInviteInfo data) {
                AccountInfo accountInfo = AccountHandler.getInstance().getLoginUser();
                // These four values are written before the new SmLayoutInviteVIew is constructed
                // below; building the panel first would show the previous values.
                accountInfo.setLevel1Invite(data.getResult().getLevel1Invite());
                accountInfo.setLevel2Invite(data.getResult().getLevel2Invite());
                accountInfo.setInviteRewardTotal(data.getResult().getInviteRewardTotal());
                accountInfo.setRewardVipMonth(data.getResult().getRewardVipMonth());
                inviteContainer.removeAllViews();
                inviteContainer.addView(new SmLayoutInviteVIew(getContext()));
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                // A failed load leaves any panel from an earlier load in place and only shows the
                // message.
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_info_layout:
                // A profile opened without a uid is the login user's own.
                ARoutUtil.navigate("/ly/userinfo");
                break;
            case R.id.my_video_txt:
                ARoutUtil.navigate("/sm/my_video");
                break;
            case R.id.call_setting_txt:
                ARoutUtil.navigate("/sm/voice_setting");
                break;
            case R.id.certification_txt:
                ARoutUtil.navigate("/sm/pre_certification");
                break;
            case R.id.vip_txt:
                ARoutUtil.navigate("/sm/vip_kind");
                break;
            case R.id.group_txt:
                // These three screens are opened with explicit intents rather than router paths.
                startActivity(new android.content.Intent(getActivity(), com.lanririo.guimi.ui.sm.LyGroupActivity.class));
                break;
            case R.id.bind_phone_txt:
                startActivity(new android.content.Intent(getActivity(), com.lanririo.guimi.ui.BindPhoneActivity.class));
                break;
            case R.id.change_password_txt:
                // ProfileEditActivity edits the field its "action" extra names.
                startActivity(new android.content.Intent(getActivity(), com.lanririo.guimi.ui.ProfileEditActivity.class)
                        .putExtra("action", "password"));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(accountReceiver);
        // Paired with the registration in onCreateView: the receiver is removed first, then the
        // factory passed to the invite callbacks is cleared.
        lifecycleManagerFactory.clear();
    }
}
