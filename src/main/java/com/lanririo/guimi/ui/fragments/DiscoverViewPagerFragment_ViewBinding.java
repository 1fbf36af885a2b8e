/*
 * Fills the fragment's six annotated view fields from the inflated layout, and clears them again
 * when unbind is called. ButterKnife.bind in the fragment creates this object and returns it as
 * the fragment's Unbinder.
 */
package com.lanririo.guimi.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.LyNotifyView;
import com.lanririo.guimi.ui.widget.GlobalMsgView;
import com.lanririo.guimi.ui.widget.PagerSlidingTabStrip;

public class DiscoverViewPagerFragment_ViewBinding implements Unbinder {
  private DiscoverViewPagerFragment target;

  @UiThread
  public DiscoverViewPagerFragment_ViewBinding(DiscoverViewPagerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted field name appears in that error.
    target.fmsnTab = Utils.findRequiredViewAsType(source, R.id.fmsn_tab, "field 'fmsnTab'", PagerSlidingTabStrip.class);
    target.fmsnViewpager = Utils.findRequiredViewAsType(source, R.id.fmsn_viewpager, "field 'fmsnViewpager'", ViewPager.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    target.discoverLayoutGlobalMsg = Utils.findRequiredViewAsType(source, R.id.discover_layout_global_msg, "field 'discoverLayoutGlobalMsg'", GlobalMsgView.class);
    target.postFeedImg = Utils.findRequiredViewAsType(source, R.id.post_feed_img, "field 'postFeedImg'", ImageView.class);
    target.noticeView = Utils.findRequiredViewAsType(source, R.id.notice_view, "field 'noticeView'", LyNotifyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException instead of silently
    // nulling the fields twice.
    DiscoverViewPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // rootView and unbinder are not annotated, so they are left as they are.
    target.fmsnTab = null;
    target.fmsnViewpager = null;
    target.topLayout = null;
    target.discoverLayoutGlobalMsg = null;
    target.postFeedImg = null;
    target.noticeView = null;
  }
}
