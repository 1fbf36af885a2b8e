/*
 * Assigns LyUserInfoTabLayout's bottom line and three tab labels from the source view by id and
 * nulls them on unbind. bottomLine uses findRequiredView without a type check because the field is
 * a plain View. A missing view fails with an error naming the field.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class LyUserInfoTabLayout_ViewBinding implements Unbinder {
  private LyUserInfoTabLayout target;

  @UiThread
  public LyUserInfoTabLayout_ViewBinding(LyUserInfoTabLayout target, View source) {
    this.target = target;

    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.leftTagTxt = Utils.findRequiredViewAsType(source, R.id.left_tag_txt, "field 'leftTagTxt'", TextView.class);
    target.middleTagTxt = Utils.findRequiredViewAsType(source, R.id.middle_tag_txt, "field 'middleTagTxt'", TextView.class);
    target.rightTagTxt = Utils.findRequiredViewAsType(source, R.id.right_tag_txt, "field 'rightTagTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyUserInfoTabLayout target = this.target;
    // Clearing happens once; the target is nulled before the fields, so calling unbind again
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomLine = null;
    target.leftTagTxt = null;
    target.middleTagTxt = null;
    target.rightTagTxt = null;
  }
}
