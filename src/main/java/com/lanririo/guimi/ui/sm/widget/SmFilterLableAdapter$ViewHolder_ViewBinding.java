/*
 * Points the row holder's lableTxt at the TextView with id lable_txt in the row view, and clears
 * both the field and the holder on unbind.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

/**
 * Binds the label text of one filter-label row.
 */
public class SmFilterLableAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SmFilterLableAdapter.ViewHolder target;

  @UiThread
  public SmFilterLableAdapter$ViewHolder_ViewBinding(final SmFilterLableAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws when the row has no view with that id or it is not a TextView; the message names the
    // field.
    target.lableTxt = Utils.findRequiredViewAsType(source, R.id.lable_txt, "field 'lableTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmFilterLableAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder is cleared before its field, so a second unbind hits the check above and throws.
    this.target = null;

    target.lableTxt = null;
  }
}
