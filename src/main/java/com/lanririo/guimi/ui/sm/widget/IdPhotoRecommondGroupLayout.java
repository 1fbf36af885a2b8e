/*
 * Loads recommended groups through IdPhotoRecommondGroupPresenter and lists them in a horizontal
 * RecyclerView. The presenter calls back into handleNetData or requestFail, which either refill
 * the list shared with the adapter or hide the strip. Loading runs on attach when partnerType is
 * positive, on every setPartnerType call, and on four EventBus events while attached. EventBus
 * registration and presenter detachment follow the attach and detach callbacks. Tapping a group
 * opens its chat if the user is already in it, and otherwise its info page.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;
import com.lanririo.guimi.event.FlexibleSchemeNumChangeEvent;
import com.lanririo.guimi.event.sm.CreateGroupSuccessfulEvent;
import com.lanririo.guimi.event.sm.LyGroupDestroyEvent;
import com.lanririo.guimi.event.sm.LyGroupStatusChangeEvent;
import com.lanririo.guimi.presenter.IView.IdPhotoRecommondView;
import com.lanririo.guimi.presenter.IdPhotoRecommondGroupPresenter;
import com.lanririo.guimi.ui.ChatActivity;
import com.lanririo.guimi.ui.fragments.ChatFragment;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.util.sm.GroupUtil;
import com.lanririo.guimi.util.sm.SmFrescoUtil;
import com.lanririo.guimi.vo.sm.LyRecommendGroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Horizontal strip of recommended groups; it hides itself when loading fails or returns nothing,
 * and shows again when a later load returns groups.
 */
public class IdPhotoRecommondGroupLayout extends FrameLayout implements IdPhotoRecommondView {

    private RecyclerView recyclerView;
    /**
     * -1 means unset: getData skips loading until a positive type arrives, and until then the
     * presenter receives it as the string "-1".
     */
    private int partnerType = -1;
    /**
     * The same list instance is used as the adapter's items, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<LyRecommendGroupInfo.ResultBean> groups = new ArrayList<>();
    private InnerAdapter adapter;
    private IdPhotoRecommondGroupPresenter presenter = new IdPhotoRecommondGroupPresenter(this);

    public IdPhotoRecommondGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * recyclerView is created in the constructor, so this call loads at once for any value passed,
     * without the positive check that getData applies.
     */
    public void setPartnerType(int partnerType) {
        this.partnerType = partnerType;
        if (recyclerView != null) {
            presenter.loadRecommendGroups();
        }
    }

    public IdPhotoRecommondGroupLayout(@NonNull Context context) {
        this(context, null);
    }

    public IdPhotoRecommondGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initListView must run first because it creates the RecyclerView that is configured next.
     */
    private void init() {
        initListView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
            LinearLayoutManager.HORIZONTAL, false));
        adapter = new InnerAdapter(groups);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new InnerItemSpace());
    }

    private static class InnerItemSpace extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Gaps in dp: the first item gets 22 left and 20 right, middle items get 20 right, and
            // the last gets 22 right. With three items the row reads 22 A 20 B 20 C 22. A single
            // item takes only the first branch, so its right gap is 20.
            int position = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();
            if (position == 0) {
                outRect.left = Tools.dip2px(parent.getContext(), 22);
                outRect.right = Tools.dip2px(parent.getContext(), 20);
            } else if (position == count - 1) {
                outRect.right = Tools.dip2px(parent.getContext(), 22);
            } else {
                outRect.right = Tools.dip2px(parent.getContext(), 20);
            }
        }
    }

    private void initListView() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(recyclerView, params);
    }

    /**
     * Loads first and then registers, so events are received only while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getData();
        EventBus.getDefault().register(this);
    }

    private void getData() {
        if (partnerType > 0) {
            presenter.loadRecommendGroups();
        }
    }

    /**
     * Undoes onAttachedToWindow by detaching the presenter from this view and removing the
     * EventBus registration, so a later attach can register again without a duplicate.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing; the strip is shown by handleNetData when groups arrive.
     */
    @Override
    public void requestSuccess() {

    }

    @Override
    public void requestFail(String errStr) {
        emptyData();
    }

    /**
     * Hides the strip and sets the parent's height to WRAP_CONTENT so the parent shrinks instead
     * of keeping room for the list.
     */
    private void emptyData() {
        View parent = (View) this.getParent();
        this.setVisibility(View.GONE);
        if (parent != null) {
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            parent.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void handleNetData(LyRecommendGroupInfo data) {
        // Old groups are dropped before the check, so a reload that returns nothing leaves the
        // list empty as well as hidden.
        groups.clear();
        if (data.getResult() == null || data.getResult().size() <= 0) {
            emptyData();
        } else {
            groups.addAll(data.getResult());
            adapter.notifyDataSetChanged();
            // Shows the strip again after an earlier failure or empty result had set it to GONE.
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPartnerType() {
        return String.valueOf(partnerType);
    }

    /**
     * Each of these events reloads through getData, so none of them has any effect while
     * partnerType is not positive.
     */
    @Subscribe
    public void onGetGroupCreateSuccessEvent(CreateGroupSuccessfulEvent event) {
        getData();
    }

    @Subscribe
    public void onGroupStatusChangeEvent(LyGroupStatusChangeEvent event) {
        getData();
    }

    @Subscribe
    public void onGetGroupDestroyEvent(LyGroupDestroyEvent event) {
        getData();
    }

    @Subscribe
    public void onFlexibleSchemeNumChange(FlexibleSchemeNumChangeEvent event) {
        getData();
    }

    /**
     * Reads the outer view's groups list directly, so calling notifyDataSetChanged after refilling
     * that list is enough to redraw.
     */
    private static class InnerAdapter extends RecyclerView.Adapter {
        List<LyRecommendGroupInfo.ResultBean> items;

        InnerAdapter(List<LyRecommendGroupInfo.ResultBean> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_id_photo_recommond_group, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LyRecommendGroupInfo.ResultBean bean = items.get(position);
            ViewHolder realHolder = (ViewHolder) holder;
            SmFrescoUtil.loadImage(realHolder.avatarLayout, bean.getGroup_pic1());
            realHolder.descTxt.setText(bean.getGroup_name());
            // The string resource is filled with the group's level and then its member count, in
            // that order.
            realHolder.baseInfoTxt.setText(String.format(realHolder.itemView.getResources()
                .getString(R.string.id_photo_recommond_group_base_info), bean.getGroup_level(),
                bean.getGroup_number()));
            realHolder.itemView.setOnClickListener(v -> {
                // Members go straight to ChatActivity with chat type 2 and the group info.
                // Everyone else is sent through ARoutUtil to the group info route, with the same
                // object under "groupInfo".
                if (GroupUtil.isInGroup(bean.getGroupInfo())) {
                    Intent intent = new Intent(v.getContext(), ChatActivity.class);
                    intent.putExtra(ChatFragment.KEY_CHAT_TYPE, 2);
                    intent.putExtra("group_info", bean.getGroupInfo());
                    v.getContext().startActivity(intent);
                } else {
                    Map<String, Object> extMap = new HashMap<>();
                    extMap.put("groupInfo", bean.getGroupInfo());
                    ARoutUtil.navigate("/ly/group_info", extMap);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar_layout)
        XAADraweeView avatarLayout;
        @BindView(R.id.desc_txt)
        TextView descTxt;
        @BindView(R.id.base_info_txt)
        TextView baseInfoTxt;

        ViewHolder(View itemView) {
            super(itemView);
            // Binding must come before setHierarchy, because avatarLayout stays null until
            // ButterKnife fills it; the hierarchy is built from shape_default_click_zan.
            ButterKnife.bind(this, itemView);
            avatarLayout.setHierarchy(FrescoUtils.createHierarchy(
                avatarLayout.getResources(), R.drawable.shape_default_click_zan));
        }
    }
}
