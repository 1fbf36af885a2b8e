/*
 * Binds SmPerfectInformationActivity's four view fields from a root view and attaches click
 * listeners to the go button and the avatar view. unbind clears the fields and detaches both
 * listeners.
 */
package com.lanririo.guimi.ui.sm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.SmPerfectInfoItem;
import com.lanririo.guimi.ui.widget.XAADraweeView;

public class SmPerfectInformationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a second unbind then throws.
   */
  private SmPerfectInformationActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's field is nulled.
   */
  private View goBtnView;

  private View avatarView;

  @UiThread
  public SmPerfectInformationActivity_ViewBinding(final SmPerfectInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails if the id is missing or has the wrong type; the quoted text names the field in the
    // error.
    target.inviteCodeInputTxt = Utils.findRequiredViewAsType(source, R.id.invite_code_input_txt, "field 'inviteCodeInputTxt'", SmPerfectInfoItem.class);
    target.nickNameInputTxt = Utils.findRequiredViewAsType(source, R.id.nick_name_input_txt, "field 'nickNameInputTxt'", SmPerfectInfoItem.class);
    view = Utils.findRequiredView(source, R.id.go_btn, "field 'goBtn' and method 'onViewClicked'");
    target.goBtn = Utils.castView(view, R.id.go_btn, "field 'goBtn'", Button.class);
    goBtnView = view;
    // Passes the clicked view to onViewClicked(View), which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_avatar_view, "field 'setAvatarView' and method 'onViewClicked'");
    target.setAvatarView = Utils.castView(view, R.id.set_avatar_view, "field 'setAvatarView'", XAADraweeView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The avatar listener calls the no-argument overload, which opens the photo dialog.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmPerfectInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviteCodeInputTxt = null;
    target.nickNameInputTxt = null;
    target.goBtn = null;
    target.setAvatarView = null;

    // Detaches both listeners, so the views no longer call into the released activity.
    goBtnView.setOnClickListener(null);
    goBtnView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
