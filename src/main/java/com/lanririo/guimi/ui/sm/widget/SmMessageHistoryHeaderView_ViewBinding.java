/*
 * Connects SmMessageHistoryHeaderView to its layout: the constructor fills three view fields and
 * puts a debounced click listener on the close image that calls the target's onViewClicked. unbind
 * nulls the fields and removes that listener. It may run only once, since a second call finds the
 * target already cleared and throws.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

/**
 * Binds the header strip views and routes close_img clicks to onViewClicked.
 */
public class SmMessageHistoryHeaderView_ViewBinding implements Unbinder {
  private SmMessageHistoryHeaderView target;

  /**
   * Kept only so unbind can reach the close image, because the target has no field for it.
   */
  private View closeImgView;

  @UiThread
  public SmMessageHistoryHeaderView_ViewBinding(final SmMessageHistoryHeaderView target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.refreshImg = Utils.findRequiredViewAsType(source, R.id.refresh_img, "field 'refreshImg'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.close_img, "method 'onViewClicked'");
    closeImgView = view;
    // The debouncing listener ignores a burst of rapid taps after the first, so onViewClicked is
    // not called several times for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmMessageHistoryHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshImg = null;
    target.rootLayout = null;

    // Removing the listener drops the anonymous class, which captured target, so the close image
    // no longer keeps the target reachable.
    closeImgView.setOnClickListener(null);
    closeImgView = null;
  }
}
