/*
 * Lets the user bind a phone to the account. The screen asks BindPhonePresenter for a code, then
 * submits the phone, the code and, for a change of phone, the password. The presenter reports back
 * through the IBindPhoneView methods: a countdown on the code button, toasts, and the progress
 * dialog. On success the stored account takes the new phone and the screen closes.
 */
package com.lanririo.guimi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.dao.AccountDao;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.presenter.BindPhonePresenter;
import com.lanririo.guimi.ui.sm.SmBaseLoginAndRegisterActivity;
import com.lanririo.guimi.util.ToastUtil;

import java.util.Locale;

/**
 * Binds a phone to the account, or changes the bound phone (the password confirms a change).
 * BindPhonePresenter checks the inputs and sends the requests.
 */
public class BindPhoneActivity extends SmBaseLoginAndRegisterActivity implements IBindPhoneView {
    /** The verification code's act for binding a phone. */
    private static final int ACT_BIND_PHONE = 3;
    private EditText telEditTxt;
    private EditText verificationCodeEditTxt;
    private EditText passwordEditText;
    private TextView getVerificationBtn;
    private BindPhonePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Hides the superclass's loginOnlyView, which this screen does not use.
        loginOnlyView.setVisibility(View.GONE);
        telEditTxt = (EditText) findViewById(R.id.tel_edit_txt);
        verificationCodeEditTxt = (EditText) findViewById(R.id.verification_code_edit_txt);
        passwordEditText = (EditText) findViewById(R.id.password_edit_text);
        getVerificationBtn = (TextView) findViewById(R.id.get_verification_btn);
        // An account with a phone changes it, which takes the password; one without binds its first.
        boolean hasPhone = !TextUtils.isEmpty(AccountHandler.getInstance().getLoginUser().getUserName());
        setTip(getString(hasPhone ? R.string.change_bind_phone : R.string.bind_phone));
        passwordEditText.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
        presenter = new BindPhonePresenter(this);
        // The code is asked for with act ACT_BIND_PHONE for whatever phone is typed at the moment
        // of the click.
        getVerificationBtn.setOnClickListener(view -> presenter.requestCaptcha(getTel(), ACT_BIND_PHONE));
        // The password field's text is sent even when the field is hidden for a first bind.
        findViewById(R.id.btn_bind_phone).setOnClickListener(view -> presenter.submitBind(
                passwordEditText.getText().toString(), getTel(), verificationCodeEditTxt.getText().toString()));
    }

    private String getTel() {
        return telEditTxt.getText().toString();
    }

    @Override
    public void showTransferPhoneNumberError(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showBindPhoneFail(String msg) {
        // Closes the dialog that showConfirmBindPhone opened before telling the user why.
        hideDialog();
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showGettingCodes(int secondsLeft) {
        // With 42 seconds left the button reads "42s". It stays disabled, so no second code can be
        // asked for during the countdown.
        getVerificationBtn.setText(String.format(Locale.getDefault(), "%ds", secondsLeft));
        getVerificationBtn.setEnabled(false);
    }

    @Override
    public void showCutDownTimeOver() {
        // The countdown is over, so the button works again.
        getVerificationBtn.setText("重新获取");
        getVerificationBtn.setEnabled(true);
    }

    @Override
    public void showGetCodesSuccess() {
        ToastUtil.showToast(this, getString(R.string.captcha_sended));
    }

    @Override
    public void showGetCodesFail(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showConfirmBindPhone() {
        // The dialog stays up while the bind runs; showBindPhoneSuccess or showBindPhoneFail
        // closes it.
        showSmDialog();
    }

    /** The account's phone is now the one entered; the stored account says so too. */
    @Override
    public void showBindPhoneSuccess(String msg) {
        hideDialog();
        ToastUtil.showToast(this, msg);
        AccountInfo loginUser = AccountHandler.getInstance().getLoginUser();
        // getTel reads the field again here, so the phone stored is what the field holds when the
        // reply arrives.
        loginUser.setUserName(getTel());
        // Saves the changed account so it outlasts this process.
        AccountDao.saveLoginUser(this);
        // finish also notifies any finish listener set on BaseActivity.
        finish();
    }
}
