/*
 * Binds SmPersonTagView's vipImg and smImg to the views with ids vip_img and sex_img, and fails if
 * either is missing or is not an ImageView. unbind clears both fields, and a second call throws
 * IllegalStateException.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class SmPersonTagView_ViewBinding implements Unbinder {
  private SmPersonTagView target;

  @UiThread
  public SmPersonTagView_ViewBinding(SmPersonTagView target, View source) {
    this.target = target;

    target.vipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImg'", ImageView.class);
    target.smImg = Utils.findRequiredViewAsType(source, R.id.sex_img, "field 'smImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmPersonTagView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipImg = null;
    target.smImg = null;
  }
}
