/*
 * Connects SmPersonWorthView to its layout: the constructor fills the target's two TextView fields
 * from the source view, and unbind nulls them again. Calling unbind more than once throws, because
 * the target reference is cleared on the first call.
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
 * Binds the wealth and charm texts of SmPersonWorthView.
 */
public class SmPersonWorthView_ViewBinding implements Unbinder {
  private SmPersonWorthView target;

  @UiThread
  public SmPersonWorthView_ViewBinding(final SmPersonWorthView target, View source) {
    this.target = target;

    target.wealthTxt = Utils.findRequiredViewAsType(source, R.id.wealth_txt, "field 'wealthTxt'", TextView.class);
    // Throws if charm_txt is missing or isn't a TextView.
    target.charmTxt = Utils.findRequiredViewAsType(source, R.id.charm_txt, "field 'charmTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmPersonWorthView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wealthTxt = null;
    target.charmTxt = null;
  }
}
