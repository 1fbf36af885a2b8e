/*
 * The constructor looks up the list, group, address layout and switch as required views. It also
 * keeps the two clickable views so that unbind can remove their listeners. Both clicks go to the
 * same onViewClicked with the clicked view, so onViewClicked has to tell them apart from the view
 * passed in.
 */
package com.lanririo.guimi.ui.sm.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.SmSwitchView;

/**
 * Binds the filter dialog views and routes cancle_img and confirm_layout clicks to onViewClicked.
 */
public class SmFilterDialog_ViewBinding implements Unbinder {
  private SmFilterDialog target;

  /**
   * These two views get no field on the dialog; they are held here only so that unbind can reach
   * them.
   */
  private View cancleImgView;
  private View confirmLayoutView;

  @UiThread
  public SmFilterDialog_ViewBinding(final SmFilterDialog target, View source) {
    this.target = target;

    View view;
    target.filterLayoutListView = Utils.findRequiredViewAsType(source, R.id.filter_layout_list_view, "field 'filterLayoutListView'", RecyclerView.class);
    target.groupArea = Utils.findRequiredViewAsType(source, R.id.group_area, "field 'groupArea'", Group.class);
    target.addressChooseLayout = Utils.findRequiredViewAsType(source, R.id.address_choose_layout, "field 'addressChooseLayout'", FrameLayout.class);
    target.swicthLayout = Utils.findRequiredViewAsType(source, R.id.swicth_layout, "field 'swicthLayout'", SmSwitchView.class);
    // Looked up with findRequiredView alone because no dialog field takes it; the message names
    // the method the view is needed for.
    view = Utils.findRequiredView(source, R.id.cancle_img, "method 'onViewClicked'");
    cancleImgView = view;
    // DebouncingOnClickListener ignores clicks that follow one still being handled, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_layout, "method 'onViewClicked'");
    confirmLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmFilterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above.
    this.target = null;

    target.filterLayoutListView = null;
    target.groupArea = null;
    target.addressChooseLayout = null;
    target.swicthLayout = null;

    // The listeners are removed before the references are dropped, so these views no longer call
    // into the dialog after unbind.
    cancleImgView.setOnClickListener(null);
    cancleImgView = null;

    confirmLayoutView.setOnClickListener(null);
    confirmLayoutView = null;
  }
}
