/*
 * Looks up the upgrade dialog's views in a source view, stores them in the dialog's fields, and
 * routes taps on the cancel and upgrade buttons to the dialog's onViewClicked. unbind undoes this
 * once. The binding keeps the dialog and both clickable views so that unbind can clear the fields
 * and detach the listeners.
 */
package com.lanririo.guimi.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

/**
 * Binds the upgrade dialog's views and routes the cancel and upgrade clicks to onViewClicked.
 */
public class XAAUpgradeDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private XAAUpgradeDialog target;

  private View cancelBtnView;

  private View upgradeClickBtnView;

  @UiThread
  public XAAUpgradeDialog_ViewBinding(final XAAUpgradeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when source has no
    // cancel_btn, so a layout without it fails here instead of later on a null field.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", ImageView.class);
    cancelBtnView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.versionTxt = Utils.findRequiredViewAsType(source, R.id.version_txt, "field 'versionTxt'", TextView.class);
    target.upgradeContent = Utils.findRequiredViewAsType(source, R.id.upgrade_content, "field 'upgradeContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.upgrade_click_btn, "field 'upgradeClickBtn' and method 'onViewClicked'");
    target.upgradeClickBtn = Utils.castView(view, R.id.upgrade_click_btn, "field 'upgradeClickBtn'", TextView.class);
    upgradeClickBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.upgradeProgressbar = Utils.findRequiredViewAsType(source, R.id.upgrade_progressbar, "field 'upgradeProgressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XAAUpgradeDialog target = this.target;
    // A second call throws. The target is cleared before the fields, so the binding counts as
    // unbound from this point on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelBtn = null;
    target.contentLayout = null;
    target.versionTxt = null;
    target.upgradeContent = null;
    target.upgradeClickBtn = null;
    target.upgradeProgressbar = null;

    // The listeners are detached so that the kept views no longer reach the dialog.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    upgradeClickBtnView.setOnClickListener(null);
    upgradeClickBtnView = null;
  }
}
