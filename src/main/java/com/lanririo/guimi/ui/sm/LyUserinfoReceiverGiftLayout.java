/*
 * Shows a user's received gifts as a four-column grid under a highlighted total count. The host
 * calls setUid after construction. That sets the exchange button's visibility and asks the
 * presenter to load gifts, and the presenter hands the list back through handleNetData. There the
 * shared gifts list is refilled, the adapter redraws from it, and the total is summed off the main
 * thread and shown on it. Detaching from the window detaches the presenter.
 */
package com.lanririo.guimi.ui.sm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.IView.IUserInfoReceiverView;
import com.lanririo.guimi.presenter.ReceiverGiftPresenter;
import com.lanririo.guimi.ui.ExchangeActivity;
import com.lanririo.guimi.ui.GiftRecordActivity;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.Gift;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LyUserinfoReceiverGiftLayout extends FrameLayout implements IUserInfoReceiverView {

    @BindView(R.id.total_gift_num)
    TextView totalGiftNum;
    @BindView(R.id.exchange_btn)
    Button exchangeBtn;
    @BindView(R.id.list_view)
    RecyclerView listView;
    /**
     * Backing list read by the adapter; handleNetData replaces its contents rather than the list
     * itself, so the adapter keeps reading the same object.
     */
    private List<Gift> gifts = new ArrayList<>();
    private InnerAdapter adapter = new InnerAdapter();
    private String uid;
    /**
     * The presenter is built with this view and reads the uid back through getUid, so uid has to
     * be assigned before loadGifts runs.
     */
    private ReceiverGiftPresenter presenter = new ReceiverGiftPresenter(this);

    /**
     * Must be called after construction, because it uses views bound in init. The exchange button
     * shows only when uid equals the logged-in user's number. The gift-record link on the total is
     * added when isLoginUser holds, which also covers an empty uid.
     */
    public void setUid(String uid) {
        this.uid = uid;
        if (AccountHandler.getInstance().getLoginUser().getAiaiNum().equals(uid)) {
            exchangeBtn.setVisibility(VISIBLE);
        } else {
            exchangeBtn.setVisibility(GONE);
        }
        presenter.loadGifts();

        if (isLoginUser()){
            totalGiftNum.setOnClickListener(v->{
                Intent intent = new Intent(getContext(), GiftRecordActivity.class);
                getContext().startActivity(intent);
            });
        }
    }

    private boolean isLoginUser() {
        // An empty or null uid counts as the logged-in user, e.g. uid "" returns true without
        // reaching the equals check.
        return TextUtils.isEmpty(uid) || uid.equals(AccountHandler.getInstance().getLoginUser().getAiaiNum());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public LyUserinfoReceiverGiftLayout(@NonNull Context context) {
        this(context, null);
    }

    public LyUserinfoReceiverGiftLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyUserinfoReceiverGiftLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates with attach set to true before binding, so the ids bound next exist as children
        // of this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.ly_layout_receiver_gift, this, true);
        ButterKnife.bind(this);
        // Four spans per row; InnerItemSpace reads this count to find the first and last columns.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        manager.setAutoMeasureEnabled(true);
        listView.setLayoutManager(manager);
        listView.setHasFixedSize(true);
        listView.addItemDecoration(new InnerItemSpace());
        listView.setAdapter(adapter);
        // Shows 0 until the first data arrives.
        showTotalGiftNum(0);
    }

    @OnClick(R.id.exchange_btn)
    public void onViewClicked() {
        Intent intent = new Intent(getContext(), ExchangeActivity.class);
        getContext().startActivity(intent);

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
    public void handleNetData(List<Gift> data) {
        // The new items are copied in before notifyDataSetChanged, so the adapter counts and binds
        // the fresh list.
        gifts.clear();
        gifts.addAll(data);
        adapter.notifyDataSetChanged();
        calculateAndSetTotolGiftNum();
    }

    private void calculateAndSetTotolGiftNum() {
        // reduce without a seed emits nothing for an empty list, so the 0 has to be shown here;
        // otherwise the previous total would stay on screen.
        if (gifts.size() == 0) {
            showTotalGiftNum(0);
        }
        // Sums allAmount over every gift on an io thread and shows the result on the main thread,
        // e.g. amounts 3, 5 and 2 show 10.
        Observable.fromIterable(gifts)
                .subscribeOn(Schedulers.io())
                .map(gift -> gift.allAmount)
                .reduce((sum, amount) -> sum + amount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> {
                    showTotalGiftNum(number);
                });
    }

    private void showTotalGiftNum(int num) {
        // Formats the count into the string resource and colors only the number's characters: for
        // num 12, start is the first index of "12" in the text and end is start plus 2.
        String originTxt = String.format(getContext().getString(R.string.ly_totol_gift_num), num);
        SpannableString spannableString = new SpannableString(originTxt);
        int start = originTxt.indexOf(String.valueOf(num));
        int end = start + String.valueOf(num).length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF486E")),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalGiftNum.setText(spannableString);
    }

    /**
     * Holds one grid cell. Its fields are filled by ButterKnife.bind in the constructor, and the
     * drawee gets a hierarchy built from the default gift drawable.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.gift_image_view)
        XAADraweeView giftImageView;
        @BindView(R.id.gift_name_txt)
        TextView giftNameTxt;
        @BindView(R.id.gift_num_txt)
        TextView giftNumTxt;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            giftImageView.setHierarchy(FrescoUtils.createHierarchy(view.getResources(), R.drawable.icon_gift_default));
        }
    }

    /**
     * Reads the outer gifts list directly, so the item count and each bound cell follow whatever
     * handleNetData last copied in.
     */
    private class InnerAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_receive_gift, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates this ViewHolder type.
            ViewHolder realHolder = (ViewHolder) holder;
            Gift gift = gifts.get(position);
            realHolder.giftImageView.setImageURI(gift.sourceUrl);
            realHolder.giftNameTxt.setText(gift.name);
            // Shows the gift's allAmount, the same value that is summed into the total.
            realHolder.giftNumTxt.setText(String.valueOf(gift.allAmount));
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }

    /**
     * Gives every cell 28dp below and 14dp on each side, widened to 15dp on the grid's outer edge.
     */
    private static class InnerItemSpace extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            // The column is the position modulo the span count: with 4 spans, position 4 gives 0
            // (first column, 15dp left), position 7 gives 3 (last column, 15dp right), and
            // position 5 gives 1 (14dp on both sides).
            int itemPos = parent.getChildAdapterPosition(view);
            outRect.bottom = Tools.dip2px(GuimiApplication.getInstance(), 28f);
            // first and last columns get a wider outer margin
           if (itemPos % spanCount == 0) {
                outRect.left = Tools.dip2px(GuimiApplication.getInstance(), 15f);
                outRect.right = Tools.dip2px(GuimiApplication.getInstance(), 14f);
            } else if (itemPos % spanCount == spanCount - 1) {
                outRect.left = Tools.dip2px(GuimiApplication.getInstance(), 14f);
                outRect.right = Tools.dip2px(GuimiApplication.getInstance(), 15f);
            }else{
                outRect.left = Tools.dip2px(GuimiApplication.getInstance(), 14f);
                outRect.right = Tools.dip2px(GuimiApplication.getInstance(), 14f);
            }

        }
    }
}
