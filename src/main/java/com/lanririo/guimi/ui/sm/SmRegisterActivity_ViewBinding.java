/*
 * Binds SmRegisterActivity's seven view fields from a root view and connects the register button's
 * clicks to onViewClicked. The other views get no listener here. unbind nulls every field,
 * detaches the single listener and throws if the bindings were already cleared.
 */
package com.lanririo.guimi.ui.sm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.SmModifyChooseView;

public class SmRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which marks the bindings as cleared.
   */
  private SmRegisterActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's btnRegister field is nulled.
   */
  private View btnRegisterView;

  @UiThread
  public SmRegisterActivity_ViewBinding(final SmRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.telEditTxt = Utils.findRequiredViewAsType(source, R.id.tel_edit_txt, "field 'telEditTxt'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    target.verificationCodeEditTxt = Utils.findRequiredViewAsType(source, R.id.verification_code_edit_txt, "field 'verificationCodeEditTxt'", EditText.class);
    target.getVerificationBtn = Utils.findRequiredViewAsType(source, R.id.get_verification_btn, "field 'getVerificationBtn'", TextView.class);
    // Fails if R.id.btn_register is missing; the quoted text names the field and the method in the
    // error.
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    // Debounced, so rapid repeated taps do not each start a registration.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tagChooseLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagChooseLayout'", SmModifyChooseView.class);
    target.passwordVisibleLayout = Utils.findRequiredViewAsType(source, R.id.password_visible_layout, "field 'passwordVisibleLayout'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmRegisterActivity target = this.target;
    // A second unbind throws instead of failing on the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.telEditTxt = null;
    target.passwordEditText = null;
    target.verificationCodeEditTxt = null;
    target.getVerificationBtn = null;
    target.btnRegister = null;
    target.tagChooseLayout = null;
    target.passwordVisibleLayout = null;

    // Detaches the listener, so the button no longer calls into the released activity.
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
