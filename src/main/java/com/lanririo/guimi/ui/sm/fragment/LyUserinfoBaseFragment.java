/*
 * Base for user info tabs that each show one custom view inside a RecyclerView. onCreateView
 * inflates the shared layout and binds listView. onViewCreated then gives listView a vertical
 * LinearLayoutManager and an adapter with exactly one item. The adapter asks the subclass for that
 * item's view through getItemView and calls fillData on every bind, so subclasses build the view
 * in the first method and fill it in the second. uid and userInfo are plain fields that callers
 * set and subclasses read.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.fragments.BaseFragment;
import com.lanririo.guimi.vo.Userinfo;

public abstract class LyUserinfoBaseFragment extends BaseFragment {
    @BindView(R.id.list_view)
    RecyclerView listView;

    private Unbinder unbinder;

    protected Userinfo userInfo;

    protected String uid;

    public LyUserinfoBaseFragment() {
    }

    public void setUserInfo(Userinfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Example: a null or empty uid gives true, a uid equal to the logged-in user's number gives
     * true, and any other number gives false.
     */
    protected boolean isLoginUser() {
        return TextUtils.isEmpty(uid) || uid.equals(AccountHandler.getInstance().getLoginUser().getAiaiNum());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_fragment_userinfo, container, false);

        // The unbinder is kept so onDestroyView can clear listView. Binding has to happen here,
        // before init in onViewCreated uses listView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    protected void init() {
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(new InnerAdpater());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public abstract void fillData();

    public abstract View getItemView();

    private class InnerAdpater extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(getItemView());
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // The position is ignored because there is only one item, and fillData runs again on
            // every rebind, for example after notifyDataSetChanged.
            fillData();
        }

        @Override
        public int getItemCount() {
            // There is always exactly one row, and the whole page is the single view returned by
            // getItemView.
            return 1;
        }

    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
