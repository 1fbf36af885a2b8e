/*
 * Fills the view fields of a VIP plan row holder from its item view by id, and unbind clears them
 * again. A second unbind call throws.
 */
package com.lanririo.guimi.ui.sm.widget.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

/**
 * Binds the views of one VIP plan row.
 */
public class SmVipKindAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SmVipKindAdapter.ViewHolder target;

  @UiThread
  public SmVipKindAdapter$ViewHolder_ViewBinding(final SmVipKindAdapter.ViewHolder target, View source) {
    this.target = target;

    target.vipTitleTxt = Utils.findRequiredViewAsType(source, R.id.vip_title_txt, "field 'vipTitleTxt'", TextView.class);
    target.previousTxt = Utils.findRequiredViewAsType(source, R.id.previous_txt, "field 'previousTxt'", TextView.class);
    target.priceTxt = Utils.findRequiredViewAsType(source, R.id.price_txt, "field 'priceTxt'", TextView.class);
    target.dataLimitTxt = Utils.findRequiredViewAsType(source, R.id.data_limit_txt, "field 'dataLimitTxt'", TextView.class);
    // A plain View lookup: it must exist, but its type is not checked.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SmVipKindAdapter.ViewHolder target = this.target;
    // Fails on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipTitleTxt = null;
    target.previousTxt = null;
    target.priceTxt = null;
    target.dataLimitTxt = null;
    target.lineView = null;
  }
}
