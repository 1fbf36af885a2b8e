/*
 * Fills the fragment's four view fields from the inflated layout and clears them again on unbind,
 * so the fragment stops holding its views once they are gone. Each lookup names its field, so a
 * missing id or a view of the wrong type fails with an error that says which field it was.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.SmPullRefreshListView;
import com.lanririo.guimi.ui.sm.widget.SmRecylcerView;
import com.lanririo.guimi.ui.widget.LoadingLayout;

public class SmDiscoverBaseFragment_ViewBinding implements Unbinder {
  private SmDiscoverBaseFragment target;

  @UiThread
  public SmDiscoverBaseFragment_ViewBinding(SmDiscoverBaseFragment target, View source) {
    this.target = target;

    target.discoverContainer = Utils.findRequiredView(source, R.id.discover_container, "field 'discoverContainer'");
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", SmPullRefreshListView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", SmRecylcerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmDiscoverBaseFragment target = this.target;
    // The target reference is the only state here, and it is cleared before the fields are. A
    // second call finds it null and throws, so each binding is unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discoverContainer = null;
    target.pullRefreshLayout = null;
    target.listView = null;
    target.loadingLayout = null;
  }
}
