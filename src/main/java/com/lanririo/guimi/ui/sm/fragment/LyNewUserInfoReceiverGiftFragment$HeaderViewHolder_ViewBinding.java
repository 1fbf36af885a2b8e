/*
 * Fills the HeaderViewHolder's total-count text and exchange button from the header layout by id,
 * and nulls both again on unbind. Construction fails if either view is absent or of another type;
 * unbind clears the target first, so it works only once and throws on a repeat call.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class LyNewUserInfoReceiverGiftFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private LyNewUserInfoReceiverGiftFragment.HeaderViewHolder target;

  @UiThread
  public LyNewUserInfoReceiverGiftFragment$HeaderViewHolder_ViewBinding(
      LyNewUserInfoReceiverGiftFragment.HeaderViewHolder target, View source) {
    this.target = target;

    target.totalGiftNum = Utils.findRequiredViewAsType(source, R.id.total_gift_num, "field 'totalGiftNum'", TextView.class);
    target.exchangeBtn = Utils.findRequiredViewAsType(source, R.id.exchange_btn, "field 'exchangeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyNewUserInfoReceiverGiftFragment.HeaderViewHolder target = this.target;
    // Reaching this point means unbind was already called once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalGiftNum = null;
    target.exchangeBtn = null;
  }
}
