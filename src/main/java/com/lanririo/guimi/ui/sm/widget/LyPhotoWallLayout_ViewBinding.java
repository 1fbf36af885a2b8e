/*
 * Assigns LyPhotoWallLayout's four bound fields by looking up their ids in the source view, and
 * sets them back to null on unbind. Each lookup fails with an error naming the field when the id
 * is missing or the view has the wrong type.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class LyPhotoWallLayout_ViewBinding implements Unbinder {
  private LyPhotoWallLayout target;

  @UiThread
  public LyPhotoWallLayout_ViewBinding(LyPhotoWallLayout target, View source) {
    this.target = target;

    target.photoWallLayout = Utils.findRequiredViewAsType(source, R.id.photo_wall_layout, "field 'photoWallLayout'", ViewPager.class);
    target.activieTxt = Utils.findRequiredViewAsType(source, R.id.activie_txt, "field 'activieTxt'", TextView.class);
    target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicator_layout, "field 'indicatorLayout'", LyViewPagerIndicatorLyaout.class);
    target.footprintTxt = Utils.findRequiredViewAsType(source, R.id.footprint_txt, "field 'footprintTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyPhotoWallLayout target = this.target;
    // Bindings can be cleared only once; target is nulled first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoWallLayout = null;
    target.activieTxt = null;
    target.indicatorLayout = null;
    target.footprintTxt = null;
  }
}
