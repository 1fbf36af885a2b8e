/*
 * Binds the pager, activity label and indicator of LyGroupPhotoWallLayout by id and nulls them in
 * a one-shot unbind(). LyGroupPhotoWallLayout.init calls setAdapter and setLinkViewPager on these
 * fields, so they must be bound before it touches them.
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

public class LyGroupPhotoWallLayout_ViewBinding implements Unbinder {
  private LyGroupPhotoWallLayout target;

  @UiThread
  public LyGroupPhotoWallLayout_ViewBinding(LyGroupPhotoWallLayout target, View source) {
    this.target = target;

    target.photoWallLayout = Utils.findRequiredViewAsType(source, R.id.photo_wall_layout, "field 'photoWallLayout'", ViewPager.class);
    target.activieTxt = Utils.findRequiredViewAsType(source, R.id.activie_txt, "field 'activieTxt'", TextView.class);
    // The indicator must be a LyViewPagerIndicatorLyaout. A view of another type under this id
    // makes binding throw at construction.
    target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.indicator_layout, "field 'indicatorLayout'", LyViewPagerIndicatorLyaout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyGroupPhotoWallLayout target = this.target;
    // unbind is one-shot: the target is cleared first and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoWallLayout = null;
    target.activieTxt = null;
    target.indicatorLayout = null;
  }
}
