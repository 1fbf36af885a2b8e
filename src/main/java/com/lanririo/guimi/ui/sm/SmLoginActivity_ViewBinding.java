/*
 * Wires SmLoginActivity to its layout. Four fields receive their views, and the login button, the
 * forgot-password text and the register text each forward clicks to onViewClicked. The three
 * clickable views are kept in fields so that unbind can remove their listeners; unbind may be
 * called only once.
 */
package com.lanririo.guimi.ui.sm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class SmLoginActivity_ViewBinding implements Unbinder {
  private SmLoginActivity target;

  /**
   * Kept only so that unbind can detach the listener; the activity's loginBtn field is cleared
   * separately.
   */
  private View loginBtnView;

  private View forgetPwdView;

  private View registerView;

  @UiThread
  public SmLoginActivity_ViewBinding(final SmLoginActivity target, View source) {
    this.target = target;

    View view;
    target.telEditTxt = Utils.findRequiredViewAsType(source, R.id.tel_edit_txt, "field 'telEditTxt'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    // Found once and then cast, because this one view is both the loginBtn field and a click
    // source.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a rapid double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.passwordVisibleLayout = Utils.findRequiredViewAsType(source, R.id.password_visible_layout, "field 'passwordVisibleLayout'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.forget_password_text, "method 'onViewClicked'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_txt, "method 'onViewClicked'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmLoginActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telEditTxt = null;
    target.passwordEditText = null;
    target.loginBtn = null;
    target.passwordVisibleLayout = null;

    // Removing the listeners breaks the link from the views back to the activity.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
