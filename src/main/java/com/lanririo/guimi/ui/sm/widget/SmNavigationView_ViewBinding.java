/*
 * Binds SmNavigationView's five item fields to views in its inflated layout. Each view is looked
 * up by id and checked to be a SmBottomNavigationItemView, and the lookup fails if the view is
 * absent or of another type. No click listeners are set here, because SmNavigationView sets its
 * own in init. unbind clears the fields and may run only once.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class SmNavigationView_ViewBinding implements Unbinder {
  private SmNavigationView target;

  @UiThread
  public SmNavigationView_ViewBinding(SmNavigationView target, View source) {
    this.target = target;

    target.dsLayout = Utils.findRequiredViewAsType(source, R.id.ds_layout, "field 'dsLayout'", SmBottomNavigationItemView.class);
    target.fxLayout = Utils.findRequiredViewAsType(source, R.id.fx_layout, "field 'fxLayout'", SmBottomNavigationItemView.class);
    target.xxLayout = Utils.findRequiredViewAsType(source, R.id.xx_layout, "field 'xxLayout'", SmBottomNavigationItemView.class);
    target.myLayout = Utils.findRequiredViewAsType(source, R.id.my_layout, "field 'myLayout'", SmBottomNavigationItemView.class);
    target.vvLayout = Utils.findRequiredViewAsType(source, R.id.vv_layout, "field 'vvLayout'", SmBottomNavigationItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmNavigationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw IllegalStateException.
    this.target = null;

    target.dsLayout = null;
    target.fxLayout = null;
    target.xxLayout = null;
    target.myLayout = null;
    target.vvLayout = null;
  }
}
