/*
 * Connects SmFiterLableView to its layout: the constructor looks up two required child views under
 * the source view and stores them in the target's fields, and unbind sets those fields back to
 * null. unbind may run only once after the constructor, because it throws when the stored target
 * is already null.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

/**
 * Binds the title and the label grid of SmFiterLableView.
 */
public class SmFiterLableView_ViewBinding implements Unbinder {
  private SmFiterLableView target;

  @UiThread
  public SmFiterLableView_ViewBinding(final SmFiterLableView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so these
    // layout ids must stay in place.
    target.labelTipTxt = Utils.findRequiredViewAsType(source, R.id.label_tip_txt, "field 'labelTipTxt'", TextView.class);
    target.lableListView = Utils.findRequiredViewAsType(source, R.id.lable_list_view, "field 'lableListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmFiterLableView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTipTxt = null;
    target.lableListView = null;
  }
}
