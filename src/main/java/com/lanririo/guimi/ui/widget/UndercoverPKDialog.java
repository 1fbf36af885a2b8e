/*
 * Shows the avatars of the players in a PK, in a grid of up to three columns, and closes itself 2
 * s after each show. onCreate builds the grid and an adapter over avatarUrls. setData then refills
 * that list, narrows the span when there are fewer than three entries, and swaps the spacing
 * decoration. The adapter passes each entry to Userinfo.getAvatarUrl and loads the result into a
 * circular drawee. setRecyclerViewWidth sizes the grid from the same count.
 */
package com.lanririo.guimi.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanririo.guimi.R;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.Userinfo;

import java.util.ArrayList;
import java.util.List;

public class UndercoverPKDialog extends BaseDialog {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.img_pk)
    ImageView imgPk;
    GridLayoutManager layoutManager;
    AvatrAdapter adapter;
    SpaceItemDecoration itemDecoration;

    /**
     * The adapter holds this same list, so setData changes what it shows once notifyDataSetChanged
     * runs.
     */
    List<String> avatarUrls = new ArrayList<>();
    /** Holds the pending close, which an earlier window's views could no longer remove. */
    private final Handler dismissHandler = new Handler(Looper.getMainLooper());

    public UndercoverPKDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_undercover_pk);
        ButterKnife.bind(this);
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AvatrAdapter(avatarUrls);
        recyclerView.setAdapter(adapter);
        getWindow().setWindowAnimations(R.style.Game_ani_dialog_style);
    }

    public void setData(String[] urls) {
        // For example, five entries keep 3 columns and two entries give 2. The array must hold at
        // least one entry, because GridLayoutManager accepts no span below 1.
        int column = 3;
        // Uses layoutManager and adapter from onCreate, so setData must run after the dialog is
        // created.
        avatarUrls.clear();
        for (String url : urls) {
            avatarUrls.add(url);
        }
        if (avatarUrls.size() < 3) column = avatarUrls.size();
        layoutManager.setSpanCount(column);
        adapter.notifyDataSetChanged();
        // Removes the previous decoration so that the offsets from repeated calls do not add up.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new SpaceItemDecoration(getContext(), column);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Two columns get 110dp and three get 180dp. A single column leaves the width from the layout.
     */
    public void setRecyclerViewWidth() {
        int column = 3;
        RelativeLayout.LayoutParams lp;
        if (avatarUrls.size() < 3) column = avatarUrls.size();
        // The params are changed in place, so the new width takes effect at the view's next
        // layout.
        lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        switch (column) {
            case 2:
                lp.width = Tools.dip2px(getContext(), 110);
                break;
            case 3:
                lp.width = Tools.dip2px(getContext(), 180);
                break;
        }
    }


    @Override
    public void show() {
        super.show();
        // The close runs 2000 ms after each show; one still pending from an earlier show is dropped.
        dismissHandler.removeCallbacksAndMessages(null);
        dismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000l);

    }

    /**
     * Gives each avatar a 10dp bottom gap. In a two-column grid, the second item also gets a 5dp
     * left gap.
     */
    static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        Context context;
        int spanCount;

        public SpaceItemDecoration(Context context, int spanCount) {
            this.context = context;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = Tools.dip2px(context, 10);
            switch (spanCount) {
                case 2:
                    // Adapter position 1 is the right cell of the first row when there are two
                    // columns.
                    if (parent.getChildAdapterPosition(view) == 1)
                        outRect.left = Tools.dip2px(context, 5);
                    break;
            }
        }
    }

    static class AvatrAdapter extends RecyclerView.Adapter {
        List<String> data;

        public AvatrAdapter(List<String> data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_undercover_pk_dialog_avatar, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Each entry is mapped through getAvatarUrl before loading, so the list does not go
            // straight to Fresco.
            FrescoUtils.loadImage(Userinfo.getAvatarUrl(data.get(position)), viewHolder.avatar);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.avatar)
            XAADraweeView avatar;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // Each holder sets its circular hierarchy once, and rebinding only changes the
                // image.
                avatar.setHierarchy(FrescoUtils.createStyledHierarchy(view.getResources(), R.drawable.default_avatar, FrescoUtils.STYLE_CIRCLE));
            }
        }
    }
}
