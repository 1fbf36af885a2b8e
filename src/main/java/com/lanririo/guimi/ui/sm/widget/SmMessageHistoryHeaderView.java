/*
 * Shows a horizontal strip of user entries that a presenter fills. Construction inflates the
 * layout, binds the views and sets up a RecyclerView with an adapter over the headerBeans list,
 * then requests data at once. The presenter answers through requestSuccess, requestFail and
 * handleResultData, and the last of these refills headerBeans in place and notifies the adapter. A
 * refresh icon requests again and spins until a success or failure callback cancels the spin.
 * Tapping an entry opens a user-info screen, and detaching the view from its window also detaches
 * the presenter.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.IView.IMessageHistoryHeaderView;
import com.lanririo.guimi.presenter.MessegeHistoryHeaderPresenter;
import com.lanririo.guimi.ui.sm.LyUserinfoActivity;
import com.lanririo.guimi.ui.sm.widget.adapter.SmMessageHistoryHeaderAdapter;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.Userinfo;
import com.lanririo.guimi.vo.sm.SmChatRondeUserinfo;

import java.util.ArrayList;
import java.util.List;

public class SmMessageHistoryHeaderView extends FrameLayout implements IMessageHistoryHeaderView {

    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.refresh_img)
    ImageView refreshImg;
    @BindView(R.id.root_layout)
    ConstraintLayout rootLayout;
    private SmMessageHistoryHeaderAdapter adapter;
    /**
     * This list is handed to the adapter in init and is only cleared and refilled, never
     * reassigned, so the reference the adapter was given stays current.
     */
    private List<SmChatRondeUserinfo.ResultBean.ListBean> headerBeans = new ArrayList<>();
    private RotateAnimation refreshAnimation;
    private MessegeHistoryHeaderPresenter presenter;


    public SmMessageHistoryHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The presenter must exist before init() runs, because init() calls requestData and wires
        // the refresh listener to the presenter; in the other order that call would throw a
        // NullPointerException.
        presenter = new MessegeHistoryHeaderPresenter(this);
        init();
    }

    public SmMessageHistoryHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public SmMessageHistoryHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sm_layout_message_header, this, true);
        ButterKnife.bind(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        listView.setLayoutManager(layoutManager);
        // Gives every item a right gap and gives the first item a left gap as well; see
        // InnerItemSpace.
        listView.addItemDecoration(new InnerItemSpace());
        adapter = new SmMessageHistoryHeaderAdapter(headerBeans);
        listView.setAdapter(adapter);
        // A manual refresh starts the spin right after the request, and the spin keeps running
        // until requestSuccess or requestFail stops it.
        refreshImg.setOnClickListener(view -> {
            presenter.requestData();
            startRefrshAnimation();
        });
        // The first load on construction starts no animation, so when its callback calls
        // stopRefreshAnimation the animation is still null and nothing happens.
        presenter.requestData();
        setHeaderItemClickListener();
    }

    private void startRefrshAnimation() {
        // The animation is built once and reused. It turns about the view's centre (0.5 relative
        // to itself), takes 1000 ms per turn and repeats INFINITE times, so only cancel() stops
        // it.
        if (refreshAnimation == null) {
            refreshAnimation = new RotateAnimation(0f, 360f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            refreshAnimation.setDuration(1000);
            refreshAnimation.setRepeatCount(Animation.INFINITE);
        }
        refreshImg.startAnimation(refreshAnimation);
    }

    private void stopRefreshAnimation() {
        // A callback can arrive before the refresh icon was ever tapped, and then the animation
        // has not been created yet.
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
    }

    private void setHeaderItemClickListener() {
        adapter.setListener(item -> {
            Intent intent = new Intent(getContext(), LyUserinfoActivity.class);
            Userinfo userinfo = new Userinfo();
            // Only the uid is copied into a new Userinfo, and the target screen receives that
            // object under KEY_USERINFO.
            userinfo.setAiaiNum(item.getUid());
            intent.putExtra(LyUserinfoActivity.KEY_USERINFO, userinfo);
            getContext().startActivity(intent);
        });
    }

    @Override
    public void requestSuccess() {
        stopRefreshAnimation();
    }

    @Override
    public void requestFail(String msg) {
        stopRefreshAnimation();
        // A failure hides both this view and its root layout, whereas the close button hides only
        // the root layout.
        setVisibility(GONE);
        rootLayout.setVisibility(GONE);
    }

    @Override
    public void handleResultData(SmChatRondeUserinfo userinfo) {
        headerBeans.clear();
        // The new entries replace the previous ones; a null result or a null list would throw a
        // NullPointerException here, after the old entries were already cleared.
        headerBeans.addAll(userinfo.getResult().getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null)
            presenter.detachView();
    }

    @OnClick(R.id.close_img)
    public void onViewClicked() {
        // Only the inner root layout is hidden, and this view itself keeps its visibility.
        rootLayout.setVisibility(GONE);
    }

    //RecyclerView 的item 间的间距
    private class InnerItemSpace extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first item gets 11dp on both sides and the others get 11dp on the right only, so
            // every gap is 11dp. For three items the row reads 11 | A | 11 | B | 11 | C | 11.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = outRect.right = (Tools.dip2px(getContext(), 11.0f));
            } else {
                outRect.right = (Tools.dip2px(getContext(), 11.0f));
            }
        }
    }
}
