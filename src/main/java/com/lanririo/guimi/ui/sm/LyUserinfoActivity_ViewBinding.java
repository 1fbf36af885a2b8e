/*
 * Binds LyUserinfoActivity's seven view fields to their layout views by id, and clears them again
 * on unbind. Each lookup is required, so a missing id or a view of the wrong type throws during
 * binding. unbind drops the target reference first, which makes a second unbind throw
 * IllegalStateException.
 */
package com.lanririo.guimi.ui.sm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.LyBaseUserInfoLayout;
import com.lanririo.guimi.ui.sm.widget.LyPhotoWallLayout;
import com.lanririo.guimi.ui.sm.widget.LyUserInfoTabLayout;
import com.lanririo.guimi.ui.sm.widget.LyUserinfoActionBarLayout;

public class LyUserinfoActivity_ViewBinding implements Unbinder {
  private LyUserinfoActivity target;

  @UiThread
  public LyUserinfoActivity_ViewBinding(LyUserinfoActivity target, View source) {
    this.target = target;

    // The quoted field name only serves the error message raised when the view is missing or has
    // another type.
    target.wallLayout = Utils.findRequiredViewAsType(source, R.id.wall_layout, "field 'wallLayout'", LyPhotoWallLayout.class);
    target.actionBarLayout = Utils.findRequiredViewAsType(source, R.id.action_bar_layout, "field 'actionBarLayout'", LyUserinfoActionBarLayout.class);
    target.baseInfoLayout = Utils.findRequiredViewAsType(source, R.id.base_info_layout, "field 'baseInfoLayout'", LyBaseUserInfoLayout.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.root_tag_layout, "field 'tagLayout'", LyUserInfoTabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.callLayoutViewStub = Utils.findRequiredViewAsType(source, R.id.call_layout_view_stub, "field 'callLayoutViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyUserinfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the null check above catches any later call.
    this.target = null;

    target.wallLayout = null;
    target.actionBarLayout = null;
    target.baseInfoLayout = null;
    target.tagLayout = null;
    target.appBarLayout = null;
    target.viewpager = null;
    target.callLayoutViewStub = null;
  }
}
