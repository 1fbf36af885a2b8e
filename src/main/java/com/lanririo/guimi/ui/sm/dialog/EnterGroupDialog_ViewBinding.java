/*
 * Connects an EnterGroupDialog to its layout. The constructor looks up each required view in
 * source, stores it in the dialog's matching field, and routes taps on the enter button to
 * onViewClicked. unbind reverses all of this and may run only once per binding.
 */
package com.lanririo.guimi.ui.sm.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.GroupTicketPhotoView;

public class EnterGroupDialog_ViewBinding implements Unbinder {
  private EnterGroupDialog target;

  private View enterGroupBtn;

  @UiThread
  public EnterGroupDialog_ViewBinding(EnterGroupDialog target, View source) {
    this.target = target;

    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'imgView'", GroupTicketPhotoView.class);
    target.ticketInfoTxt = Utils.findRequiredViewAsType(source, R.id.ticket_info_txt, "field 'ticketInfoTxt'", TextView.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'closeImg'", ImageView.class);
    target.ticketTip1Txt = Utils.findRequiredViewAsType(source, R.id.ticket_tip_1_txt, "field 'ticketTip1Txt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.enter_group_btn, "method 'onViewClicked'");
    enterGroupBtn = view;
    // ButterKnife's debouncing listener drops taps that come in rapid succession, so a quick
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterGroupDialog target = this.target;
    // target doubles as the bound flag. It is nulled right after this check, so a second unbind
    // throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgView = null;
    target.ticketInfoTxt = null;
    target.closeImg = null;
    target.ticketTip1Txt = null;

    enterGroupBtn.setOnClickListener(null);
    enterGroupBtn = null;
  }
}
