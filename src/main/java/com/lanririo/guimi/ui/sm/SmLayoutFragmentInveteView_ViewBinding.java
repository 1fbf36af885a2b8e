/*
 * Copies six views from an inflated layout into the fields of a SmLayoutFragmentInveteView, and
 * later clears them. The constructor must run on the UI thread after the layout exists, and unbind
 * may run only once.
 */
package com.lanririo.guimi.ui.sm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.InviteCodeText;
import com.lanririo.guimi.ui.sm.widget.SmItemMyFragmentInviteView;

public class SmLayoutFragmentInveteView_ViewBinding implements Unbinder {
  /**
   * Holds the bound object until unbind runs. After that it is null, which is how a repeated
   * unbind is detected.
   */
  private SmLayoutFragmentInveteView target;

  @UiThread
  public SmLayoutFragmentInveteView_ViewBinding(SmLayoutFragmentInveteView target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source, or the view has a different
    // class, the call throws. A layout edit that drops or retypes one of these views therefore
    // fails here, not later as a null field.
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCode'", TextView.class);
    target.layoutOneLevelInvite = Utils.findRequiredViewAsType(source, R.id.layout_one_level_invite, "field 'layoutOneLevelInvite'", SmItemMyFragmentInviteView.class);
    target.layoutTowLevelInvite = Utils.findRequiredViewAsType(source, R.id.layout_tow_level_invite, "field 'layoutTowLevelInvite'", SmItemMyFragmentInviteView.class);
    target.inviteRewardVipTime = Utils.findRequiredViewAsType(source, R.id.invite_reward_vip_time, "field 'inviteRewardVipTime'", SmItemMyFragmentInviteView.class);
    target.inviteRewardMoney = Utils.findRequiredViewAsType(source, R.id.invite_reward_money, "field 'inviteRewardMoney'", SmItemMyFragmentInviteView.class);
    target.inviteCodeTxt = Utils.findRequiredViewAsType(source, R.id.invite_code_txt, "field 'inviteCodeTxt'", InviteCodeText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmLayoutFragmentInveteView target = this.target;
    // A second unbind finds target null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the object's references to the views, so the view tree is not kept
    // alive after teardown.
    target.inviteCode = null;
    target.layoutOneLevelInvite = null;
    target.layoutTowLevelInvite = null;
    target.inviteRewardVipTime = null;
    target.inviteRewardMoney = null;
    target.inviteCodeTxt = null;
  }
}
