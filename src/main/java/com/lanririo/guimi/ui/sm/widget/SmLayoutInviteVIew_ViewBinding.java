/*
 * Binds the invite panel's views to SmLayoutInviteVIew's fields and attaches a click handler to
 * the get button that calls onViewClicked. unbind clears the fields, detaches the handler and can
 * run only once.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class SmLayoutInviteVIew_ViewBinding implements Unbinder {
  private SmLayoutInviteVIew target;

  /**
   * The button is kept here so unbind can still remove its listener after the target's field has
   * been nulled.
   */
  private View getBtnView;

  @UiThread
  public SmLayoutInviteVIew_ViewBinding(final SmLayoutInviteVIew target, View source) {
    this.target = target;

    View view;
    target.inviteCodeTxt = Utils.findRequiredViewAsType(source, R.id.invite_code_txt, "field 'inviteCodeTxt'", InviteCodeText.class);
    target.layoutOneLevelInvite = Utils.findRequiredViewAsType(source, R.id.layout_one_level_invite, "field 'layoutOneLevelInvite'", SmItemMyFragmentInviteView.class);
    target.layoutTowLevelInvite = Utils.findRequiredViewAsType(source, R.id.layout_tow_level_invite, "field 'layoutTowLevelInvite'", SmItemMyFragmentInviteView.class);
    target.inviteRewardVipTime = Utils.findRequiredViewAsType(source, R.id.invite_reward_vip_time, "field 'inviteRewardVipTime'", SmItemMyFragmentInviteView.class);
    target.inviteRewardMoney = Utils.findRequiredViewAsType(source, R.id.invite_reward_money, "field 'inviteRewardMoney'", SmItemMyFragmentInviteView.class);
    // The view is looked up and cast in two separate steps because the same view is also given the
    // click listener below.
    view = Utils.findRequiredView(source, R.id.get_btn, "field 'getBtn' and method 'onViewClicked'");
    target.getBtn = Utils.castView(view, R.id.get_btn, "field 'getBtn'", TextView.class);
    getBtnView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so one burst of taps triggers a single
    // navigation.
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
    SmLayoutInviteVIew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call fails the null check above.
    this.target = null;

    target.inviteCodeTxt = null;
    target.layoutOneLevelInvite = null;
    target.layoutTowLevelInvite = null;
    target.inviteRewardVipTime = null;
    target.inviteRewardMoney = null;
    target.getBtn = null;

    // Removing the listener stops the button from calling into the unbound target.
    getBtnView.setOnClickListener(null);
    getBtnView = null;
  }
}
