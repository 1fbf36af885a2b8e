/*
 * Connects the group-info screen's views to the activity. It fills the avatar, the two input
 * items, the tip text and the price slider fields by id. Clicks on both the avatar and the create
 * button go to the same onViewClicked, which tells them apart by view id. The two clickable views
 * are kept so unbind can detach their listeners after the fields are cleared.
 */
package com.lanririo.guimi.ui.sm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.SmPerfectInfoItem;
import com.lanririo.guimi.ui.widget.XAADraweeView;

public class PerfectGroupInfoActivity_ViewBinding implements Unbinder {
  private PerfectGroupInfoActivity target;

  private View uploadImgView;

  private View createGroupBtnView;

  @UiThread
  public PerfectGroupInfoActivity_ViewBinding(final PerfectGroupInfoActivity target, View source) {
    this.target = target;

    View view;
    // The avatar view is both a field and a click source, so one required lookup is made and then
    // cast to the drawee type.
    view = Utils.findRequiredView(source, R.id.upload_img, "field 'uploadImg' and method 'onViewClicked'");
    target.uploadImg = Utils.castView(view, R.id.upload_img, "field 'uploadImg'", XAADraweeView.class);
    uploadImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nickNameInputLayout = Utils.findRequiredViewAsType(source, R.id.nick_name_input_layout, "field 'nickNameInputLayout'", SmPerfectInfoItem.class);
    target.nickGroupDescInputLayout = Utils.findRequiredViewAsType(source, R.id.nick_group_desc_input_layout, "field 'nickGroupDescInputLayout'", SmPerfectInfoItem.class);
    target.ticketTipTxt = Utils.findRequiredViewAsType(source, R.id.ticket_tip_txt, "field 'ticketTipTxt'", TextView.class);
    target.ticketPriceSetLayout = Utils.findRequiredViewAsType(source, R.id.ticket_price_set_layout, "field 'ticketPriceSetLayout'", EnterGroupPriveSetView.class);
    // The create button has no field; it is looked up only to attach the click listener, and a
    // missing id still throws.
    view = Utils.findRequiredView(source, R.id.create_group_btn, "method 'onViewClicked'");
    createGroupBtnView = view;
    // The debounced listener passes the clicked view on, and onViewClicked switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectGroupInfoActivity target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadImg = null;
    target.nickNameInputLayout = null;
    target.nickGroupDescInputLayout = null;
    target.ticketTipTxt = null;
    target.ticketPriceSetLayout = null;

    // Clearing the listeners removes the anonymous listeners' references to the activity.
    uploadImgView.setOnClickListener(null);
    uploadImgView = null;
    createGroupBtnView.setOnClickListener(null);
    createGroupBtnView = null;
  }
}
