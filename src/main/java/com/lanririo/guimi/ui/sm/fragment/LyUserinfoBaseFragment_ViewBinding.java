/*
 * ButterKnife binding that finds the list_view RecyclerView in the inflated view and stores it in
 * the fragment's listView field. unbind clears that field along with the link to the fragment, and
 * calling unbind a second time throws IllegalStateException.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class LyUserinfoBaseFragment_ViewBinding implements Unbinder {
  private LyUserinfoBaseFragment target;

  @UiThread
  public LyUserinfoBaseFragment_ViewBinding(LyUserinfoBaseFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyUserinfoBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
