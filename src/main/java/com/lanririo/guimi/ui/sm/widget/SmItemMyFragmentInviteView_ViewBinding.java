/*
 * Fills the three TextView fields of SmItemMyFragmentInviteView with views looked up by id in
 * source. unbind clears those fields and can run only once.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class SmItemMyFragmentInviteView_ViewBinding implements Unbinder {
  private SmItemMyFragmentInviteView target;

  @UiThread
  public SmItemMyFragmentInviteView_ViewBinding(SmItemMyFragmentInviteView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the description string names the
    // field in that error.
    target.contentTxt1 = Utils.findRequiredViewAsType(source, R.id.content_txt_1, "field 'contentTxt1'", TextView.class);
    target.contentTxt2 = Utils.findRequiredViewAsType(source, R.id.content_txt_2, "field 'contentTxt2'", TextView.class);
    target.smallContentTxt = Utils.findRequiredViewAsType(source, R.id.small_content_txt, "field 'smallContentTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmItemMyFragmentInviteView target = this.target;
    // A second unbind fails here because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTxt1 = null;
    target.contentTxt2 = null;
    target.smallContentTxt = null;
  }
}
