/*
 * Shows the gifts a user has received as a four-column grid under a full-width header that holds
 * the summed gift count. The uid from the arguments reaches ReceiverGiftPresenter through getUid,
 * and the presenter's results arrive in handleNetData, which replaces giftList and recomputes the
 * total. InnerAdapter draws position 0 as the header and position n as giftList entry n-1. The
 * exchange and gift-record screens open from the header only when the uid is the logged-in user's,
 * and onDestroyView releases the bound views and cancels requests.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.IView.IUserInfoReceiverView;
import com.lanririo.guimi.presenter.ReceiverGiftPresenter;
import com.lanririo.guimi.ui.ExchangeActivity;
import com.lanririo.guimi.ui.GiftRecordActivity;
import com.lanririo.guimi.ui.fragments.BaseFragment;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.Gift;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LyNewUserInfoReceiverGiftFragment extends BaseFragment implements IUserInfoReceiverView{
    @BindView(R.id.list_view)
    RecyclerView listView;
    private String uid;
    /**
     * Holds only gifts; the header has no entry here, so each adapter position is one higher than
     * its index in this list.
     */
    private List<Gift> giftList = new ArrayList<>();
    /**
     * Presenter and adapter belong to the fragment, not the view, so init attaches the same
     * objects again when the view is recreated.
     */
    private   ReceiverGiftPresenter presenter = new ReceiverGiftPresenter(this);
    private  InnerAdapter adapter = new InnerAdapter();
    /**
     * Sum of allAmount over giftList, read whenever the header is bound; it stays 0 until a sum is
     * applied.
     */
    private int totalGiftNum;
    private Unbinder unbinder;

    /**
     * An empty or null uid falls back to the logged-in user's number, so isLoginUser() is true for
     * that case as well. It is kept in the arguments, so a fragment the system recreates reads it
     * back in onCreate.
     */
    public static LyNewUserInfoReceiverGiftFragment getInstance(String uid) {
        LyNewUserInfoReceiverGiftFragment lyFragment = new LyNewUserInfoReceiverGiftFragment();
        Bundle args = new Bundle();
        args.putString("uid", TextUtils.isEmpty(uid) ? AccountHandler.getInstance().getLoginUser().getAiaiNum() : uid);
        lyFragment.setArguments(args);
        return lyFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments uid stays null, which isLoginUser treats as the logged-in user.
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.ly_fragment_userinfo, container, false);
        // Binding must finish before init runs in onViewCreated, and the unbinder is kept so
        // onDestroyView can clear listView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        // With 4 spans, setSpanCount gives the header all 4 and each gift 1, so gifts fill rows of
        // four below the header.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),4);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        listView.addItemDecoration(new InnerItemSpace());
        setSpanCount((GridLayoutManager) listView.getLayoutManager());
        presenter.loadGifts();
    }

    private void setSpanCount(final GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the header spans the whole row
                return adapter.getItemViewType(position) == HEADER ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter, presenter and list live on with the fragment, so only the view binding and
        // pending requests are released here.
        unbinder.unbind();
        presenter.cancelRequests();
    }

    @Override
    public void requestSuccess() {

    }

    @Override
    public void requestFail(String msg) {

    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public Context getmContext() {
        return getContext();
    }

    @Override
    public void handleNetData(List<Gift> list) {
        // A result replaces everything shown rather than being appended, and the header total is
        // recomputed from the new contents.
        giftList.clear();
        giftList.addAll(list);
        adapter.notifyDataSetChanged();
        calculateAndSetTotolGiftNum();
    }

    private void calculateAndSetTotolGiftNum() {
        // reduce emits nothing for an empty stream, so the subscriber below never runs in that
        // case; the zero is set here instead.
        if (giftList.size() == 0) {
            totalGiftNum = 0;
        }
        // Sums allAmount on an io thread and applies the result on the main thread; for example,
        // gifts with amounts 3, 5 and 2 reduce to 10, which becomes totalGiftNum, and position 0
        // is rebound.
        Observable.fromIterable(giftList)
       .subscribeOn(Schedulers.io())
        .map(gift -> {
            return gift.allAmount;
        }).reduce((sum, amount) -> sum + amount)
           .observeOn(AndroidSchedulers.mainThread())
            .subscribe(integer -> {
                adapter.notifyItemChanged(0);
                totalGiftNum = integer;
            });

    }



    private boolean isLoginUser() {
        // A null or empty uid counts as the logged-in user, which matches the fallback in
        // getInstance.
        return TextUtils.isEmpty(uid) || uid.equals(AccountHandler.getInstance().getLoginUser().getAiaiNum());
    }

    /**
     * Returned only for position 0; every other position gets the base adapter's type, so all this
     * value needs is to differ from that.
     */
    private final static int HEADER = 1993;
    private class InnerAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View view;
            // onBindViewHolder casts holders by the same type test, so the layout and holder
            // chosen here must match it.
            if (viewType == HEADER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_header_userinfo_reciever_gift, parent, false);
                holder = new HeaderViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_receive_gift, parent, false);
               holder = new ContentViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == HEADER) {
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                // Visibility is set on every bind, so the button is hidden when the uid belongs to
                // another user; click listeners are attached only for the logged-in user.
                viewHolder.exchangeBtn.setVisibility(isLoginUser()?View.VISIBLE:View.GONE);
                showTotalGiftNum(totalGiftNum,viewHolder.totalGiftNum);
                if (isLoginUser()) {
                    viewHolder.totalGiftNum.setOnClickListener(v -> {
                        Intent intent = new Intent(getContext(), GiftRecordActivity.class);
                        getContext().startActivity(intent);
                    });
                    viewHolder.exchangeBtn.setOnClickListener(v ->{
                        Intent intent = new Intent(getContext(), ExchangeActivity.class);
                        getContext().startActivity(intent);
                    });
                }
            } else {
                ContentViewHolder viewHolder = (ContentViewHolder) holder;
                // Position 0 is the header, so position 1 shows giftList.get(0) and position k
                // shows giftList.get(k-1).
                Gift gift = giftList.get(position - 1);
                viewHolder.giftImageView.setImageURI(gift.sourceUrl);
                viewHolder.giftNameTxt.setText(gift.name);
                viewHolder.giftNumTxt.setText(String.valueOf(gift.allAmount));
            }
        }

        private void showTotalGiftNum(int totalGiftNum, TextView textView) {
           // Formats the count into the resource string, then colours the first place its digits
           // appear; for a total of 25, the first "25" in the text is coloured.
           String source = String.format(getContext().getString(R.string.ly_totol_gift_num), totalGiftNum);
            SpannableString spannableString = new SpannableString(source);
            int start = source.indexOf(String.valueOf(totalGiftNum));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF486E")),start, start + String.valueOf(totalGiftNum).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }

        @Override
        public int getItemCount() {
            // The extra item is the header, so the header still shows when giftList is empty.
            return giftList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return HEADER;
            } else {
                return super.getItemViewType(position);
            }
        }
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gift_image_view)
        XAADraweeView giftImageView;
        @BindView(R.id.gift_name_txt)
        TextView giftNameTxt;
        @BindView(R.id.gift_num_txt)
        TextView giftNumTxt;
        ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // Gives the image view a hierarchy built with the default gift icon resource, before
            // any URI is set in onBindViewHolder.
            giftImageView.setHierarchy(FrescoUtils.createHierarchy(itemView.getResources(),R.drawable.icon_gift_default));
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.total_gift_num)
        TextView totalGiftNum;
        @BindView(R.id.exchange_btn)
        Button exchangeBtn;
        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    private static class InnerItemSpace extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Relies on the GridLayoutManager set in init; the header at position 0 gets only
            // bottom space, while gift cells also get side margins that depend on their column.
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            final  int spanCount = layoutManager.getSpanCount();
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                outRect.bottom = Tools.dip2px(GuimiApplication.getInstance(),23);
            } else  {
                outRect.bottom = Tools.dip2px(GuimiApplication.getInstance(), 28);
                // Subtracting 1 skips the header, so columns count from the first gift; with 4
                // spans, position 1 is column 0 (15 dp left, 14 right), position 4 is column 3 (14
                // left, 15 right), and positions 2 and 3 get 14 on both sides.
                if ((pos - 1) % spanCount == 0) {
                    outRect.left = Tools.dip2px(GuimiApplication.getInstance(), 15);
                    outRect.right = Tools.dip2px(GuimiApplication.getInstance(), 14);
                } else if ((pos - 1)% spanCount == spanCount - 1) {
                    outRect.left = Tools.dip2px(GuimiApplication.getInstance(), 14);
                    outRect.right = Tools.dip2px(GuimiApplication.getInstance(), 15);
                } else {
                    outRect.left = Tools.dip2px(GuimiApplication.getInstance(), 14);
                    outRect.right = Tools.dip2px(GuimiApplication.getInstance(), 14);
                }
            }

        }
    }
}
