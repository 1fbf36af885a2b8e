/*
 * Binds the gift layout's total text, exchange button and grid by id, and routes exchange button
 * clicks to onViewClicked through ButterKnife's debouncing listener. The button view is kept
 * separately so unbind can remove its listener after clearing the three fields.
 */
package com.lanririo.guimi.ui.sm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class LyUserinfoReceiverGiftLayout_ViewBinding implements Unbinder {
  private LyUserinfoReceiverGiftLayout target;

  private View exchangeBtnView;

  @UiThread
  public LyUserinfoReceiverGiftLayout_ViewBinding(final LyUserinfoReceiverGiftLayout target,
      View source) {
    this.target = target;

    View view;
    target.totalGiftNum = Utils.findRequiredViewAsType(source, R.id.total_gift_num, "field 'totalGiftNum'", TextView.class);
    // One lookup serves both the field and the click handler; the view is checked and cast to
    // Button on the next line.
    view = Utils.findRequiredView(source, R.id.exchange_btn, "field 'exchangeBtn' and method 'onViewClicked'");
    target.exchangeBtn = Utils.castView(view, R.id.exchange_btn, "field 'exchangeBtn'", Button.class);
    exchangeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyUserinfoReceiverGiftLayout target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalGiftNum = null;
    target.exchangeBtn = null;
    target.listView = null;

    // Removing the listener drops the anonymous listener's reference back to the layout.
    exchangeBtnView.setOnClickListener(null);
    exchangeBtnView = null;
  }
}
