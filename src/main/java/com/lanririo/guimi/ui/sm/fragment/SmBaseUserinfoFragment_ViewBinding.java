/*
 * Attaches the five required views of SmBaseUserinfoFragment: the coordinator layout,
 * pull-to-refresh layout, ad view, list and app bar. The constructor assigns them from the source
 * view, and unbind sets them back to null. A second unbind throws, and no click listeners are set
 * up here.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.SmAdView;
import com.lanririo.guimi.ui.sm.widget.SmCoordiantorLayout;
import com.lanririo.guimi.ui.sm.widget.SmPullRefreshListView;
import com.lanririo.guimi.ui.sm.widget.SmRecylcerView;

public class SmBaseUserinfoFragment_ViewBinding implements Unbinder {
  private SmBaseUserinfoFragment target;

  @UiThread
  public SmBaseUserinfoFragment_ViewBinding(SmBaseUserinfoFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is of another class, so
    // the layout must contain all five views.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", SmCoordiantorLayout.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", SmPullRefreshListView.class);
    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.layout_ad, "field 'layoutAd'", SmAdView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", SmRecylcerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmBaseUserinfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind fails at the check above rather than clearing
    // fields twice.
    this.target = null;

    target.coordinatorLayout = null;
    target.pullRefreshLayout = null;
    target.layoutAd = null;
    target.listView = null;
    target.appBarLayout = null;
  }
}
