/*
 * The constructor finds the four required views in source and stores them on the dialog, and
 * unbind nulls them again. The dialog's fields are therefore valid only between the two calls. No
 * click handling is set up here.
 */
package com.lanririo.guimi.ui.sm.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

/**
 * Binds the title, content and the two buttons of SmCustomizeDialog.
 */
public class SmCustomizeDialog_ViewBinding implements Unbinder {
  private SmCustomizeDialog target;

  @UiThread
  public SmCustomizeDialog_ViewBinding(final SmCustomizeDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.baseContent = Utils.findRequiredViewAsType(source, R.id.base_content, "field 'baseContent'", TextView.class);
    target.baseLeftBtn = Utils.findRequiredViewAsType(source, R.id.base_left_btn, "field 'baseLeftBtn'", Button.class);
    target.baseRightBtn = Utils.findRequiredViewAsType(source, R.id.base_right_btn, "field 'baseRightBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmCustomizeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above instead of clearing
    // fields twice.
    this.target = null;

    target.baseTitle = null;
    target.baseContent = null;
    target.baseLeftBtn = null;
    target.baseRightBtn = null;
  }
}
