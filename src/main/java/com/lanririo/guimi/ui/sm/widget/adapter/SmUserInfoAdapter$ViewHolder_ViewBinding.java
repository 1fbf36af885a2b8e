/*
 * Fills the view fields of a user-card holder from its item view by id, checking each view's type.
 * unbind clears the same fields and may run only once per binding.
 */
package com.lanririo.guimi.ui.sm.widget.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.SmPersonTagView;
import com.lanririo.guimi.ui.sm.widget.SmPersonWorthView;
import com.lanririo.guimi.ui.widget.XAADraweeView;

/**
 * Binds the views of one user card.
 */
public class SmUserInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SmUserInfoAdapter.ViewHolder target;

  @UiThread
  public SmUserInfoAdapter$ViewHolder_ViewBinding(final SmUserInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Butterknife's required lookup throws when the id is missing or the view has another type.
    // The quoted field name goes into that error.
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", XAADraweeView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'nameTxt'", TextView.class);
    target.signatureTxt = Utils.findRequiredViewAsType(source, R.id.signature_txt, "field 'signatureTxt'", TextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", SmPersonTagView.class);
    target.worthLayout = Utils.findRequiredViewAsType(source, R.id.worth_layout, "field 'worthLayout'", SmPersonWorthView.class);
    target.rightTxt = Utils.findRequiredViewAsType(source, R.id.right_txt, "field 'rightTxt'", TextView.class);
    target.ceritificationFlagTex = Utils.findRequiredViewAsType(source, R.id.certification_flag_txw, "field 'ceritificationFlagTex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmUserInfoAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the holder.
    this.target = null;

    target.avatarLayout = null;
    target.nameTxt = null;
    target.signatureTxt = null;
    target.tagLayout = null;
    target.worthLayout = null;
    target.rightTxt = null;
    target.ceritificationFlagTex = null;
  }
}
