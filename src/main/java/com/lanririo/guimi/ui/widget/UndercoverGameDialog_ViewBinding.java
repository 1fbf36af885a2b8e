/*
 * Fills the view fields of an UndercoverGameDialog from a root view, and empties them again on
 * unbind. The constructor looks up each view under source by id and writes it straight into the
 * dialog's field. unbind sets the same eight fields to null and drops its own reference, so the
 * dialog keeps no views afterwards. Both run on the UI thread.
 */
package com.lanririo.guimi.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

/**
 * Binds the dialog's views by id. findRequiredViewAsType throws if a view is missing or has the
 * wrong type.
 */
public class UndercoverGameDialog_ViewBinding implements Unbinder {
  private UndercoverGameDialog target;

  @UiThread
  public UndercoverGameDialog_ViewBinding(UndercoverGameDialog target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when a lookup fails.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.keyTxt = Utils.findRequiredViewAsType(source, R.id.key_txt, "field 'keyTxt'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", LinearLayout.class);
    target.voteTipTxt = Utils.findRequiredViewAsType(source, R.id.vote_tip, "field 'voteTipTxt'", TextView.class);
    target.countdownTipTxt = Utils.findRequiredViewAsType(source, R.id.countdown_tip_txt, "field 'countdownTipTxt'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", XAADraweeView.class);
    target.deadNameTxt = Utils.findRequiredViewAsType(source, R.id.dead_name_txt, "field 'deadNameTxt'", TextView.class);
    target.deadTipTxt = Utils.findRequiredViewAsType(source, R.id.dead_tip_txt, "field 'deadTipTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UndercoverGameDialog target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.keyTxt = null;
    target.progressLayout = null;
    target.voteTipTxt = null;
    target.countdownTipTxt = null;
    target.avatar = null;
    target.deadNameTxt = null;
    target.deadTipTxt = null;
  }
}
