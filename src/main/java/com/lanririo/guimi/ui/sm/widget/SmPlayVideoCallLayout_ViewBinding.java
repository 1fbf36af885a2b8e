/*
 * Finds the two child views of SmPlayVideoCallLayout by id under source, assigns them to its
 * fields, and nulls them again on unbind. A second unbind throws, because the first one clears the
 * stored target.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class SmPlayVideoCallLayout_ViewBinding implements Unbinder {
  private SmPlayVideoCallLayout target;

  @UiThread
  public SmPlayVideoCallLayout_ViewBinding(SmPlayVideoCallLayout target, View source) {
    this.target = target;

    // The lookup throws when the id is absent or the view has another type, and the message names
    // the field.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.descTxt = Utils.findRequiredViewAsType(source, R.id.desc_txt, "field 'descTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmPlayVideoCallLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.descTxt = null;
  }
}
