/*
 * Connects SmPerfectInfoItem to its layout: the constructor finds the required text and input
 * views under the source view and assigns them to the target, and unbind nulls them. The second
 * unbind call throws, because the first one already cleared the target reference.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

/**
 * Binds the label and the input field of SmPerfectInfoItem.
 */
public class SmPerfectInfoItem_ViewBinding implements Unbinder {
  private SmPerfectInfoItem target;

  @UiThread
  public SmPerfectInfoItem_ViewBinding(final SmPerfectInfoItem target, View source) {
    this.target = target;

    target.descTxt = Utils.findRequiredViewAsType(source, R.id.desc_txt, "field 'descTxt'", TextView.class);
    // Both views are required, so a layout without either id fails here instead of leaving a null
    // field.
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.input_edit_text, "field 'inputEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmPerfectInfoItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTxt = null;
    target.inputEditText = null;
  }
}
