/*
 * Binds LyGroupListFragment's five annotated views by id and clears them again. The constructor
 * looks each id up in the given root view and casts it to the field's type. unbind sets those
 * fields to null and drops the target, so a second unbind throws IllegalStateException.
 */
package com.lanririo.guimi.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.LyGroupTagListView;
import com.lanririo.guimi.ui.sm.widget.LySearchLayout;
import com.lanririo.guimi.ui.sm.widget.SmPullRefreshListView;
import com.lanririo.guimi.ui.sm.widget.SmRecylcerView;
import com.lanririo.guimi.ui.widget.LoadingLayout;

public class LyGroupListFragment_ViewBinding implements Unbinder {
  private LyGroupListFragment target;

  @UiThread
  public LyGroupListFragment_ViewBinding(LyGroupListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has another type, and the quoted field
    // name appears in its message.
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LySearchLayout.class);
    target.rootTagListLayout = Utils.findRequiredViewAsType(source, R.id.root_tag_list_layout, "field 'rootTagListLayout'", LyGroupTagListView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", SmRecylcerView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", SmPullRefreshListView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyGroupListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLayout = null;
    target.rootTagListLayout = null;
    target.listView = null;
    target.pullRefreshLayout = null;
    target.loadingLayout = null;
  }
}
