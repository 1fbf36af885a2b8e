/*
 * Binds the three view stubs and the height/weight text into SmModifyPersonInfoActivity, and sends
 * taps on the tip view to its no-argument onViewClicked. unbind clears those fields, detaches the
 * listener, and throws if it runs twice.
 */
package com.lanririo.guimi.ui.sm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class SmModifyPersonInfoActivity_ViewBinding implements Unbinder {
  private SmModifyPersonInfoActivity target;

  /**
   * Held only so that unbind can remove its click listener; the activity has no field for this
   * view.
   */
  private View weightTipView;

  @UiThread
  public SmModifyPersonInfoActivity_ViewBinding(final SmModifyPersonInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.stubWxLayout = Utils.findRequiredViewAsType(source, R.id.stub_wx_layout, "field 'stubWxLayout'", ViewStub.class);
    target.stubQqLayout = Utils.findRequiredViewAsType(source, R.id.stub_qq_layout, "field 'stubQqLayout'", ViewStub.class);
    target.stubSmLayout = Utils.findRequiredViewAsType(source, R.id.stub_sm_layout, "field 'stubSmLayout'", ViewStub.class);
    target.weightHightTxt = Utils.findRequiredViewAsType(source, R.id.weight_hight_txt, "field 'weightHightTxt'", TextView.class);
    // The tip view is required even though no field stores it; a layout without it throws here.
    view = Utils.findRequiredView(source, R.id.weight_hight_txt_tip, "method 'onViewClicked'");
    weightTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmModifyPersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stubWxLayout = null;
    target.stubQqLayout = null;
    target.stubSmLayout = null;
    target.weightHightTxt = null;

    weightTipView.setOnClickListener(null);
    weightTipView = null;
  }
}
