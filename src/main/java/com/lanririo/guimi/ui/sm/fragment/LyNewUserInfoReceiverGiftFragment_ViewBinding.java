/*
 * Finds the fragment's grid RecyclerView by its id in the inflated layout, stores it in listView
 * and nulls it on unbind. The lookup fails if the view is missing or not a RecyclerView, and
 * unbind may run only once.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class LyNewUserInfoReceiverGiftFragment_ViewBinding implements Unbinder {
  private LyNewUserInfoReceiverGiftFragment target;

  @UiThread
  public LyNewUserInfoReceiverGiftFragment_ViewBinding(LyNewUserInfoReceiverGiftFragment target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyNewUserInfoReceiverGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
