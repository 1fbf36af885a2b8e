/*
 * Signs a user in with a phone-style number and a password. Text streams from both fields decide
 * whether the login button is enabled and whether the show-password checkbox appears. Pressing
 * login shows a dialog and asks a lazily created LoginPresenter to log in; the result comes back
 * through requestSuccess or requestFail, and both hide the dialog. The other taps open password
 * recovery or the register route.
 */
package com.lanririo.guimi.ui.sm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.IView.ILoginView;
import com.lanririo.guimi.presenter.LoginPresenter;
import com.lanririo.guimi.ui.FindPwdByPhoneActivity;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.util.Utils;

import io.reactivex.Observable;

@Route(path = "/sm/login")
public class SmLoginActivity extends SmBaseLoginAndRegisterActivity implements ILoginView {

    @BindView(R.id.tel_edit_txt)
    EditText telEditTxt;
    @BindView(R.id.password_edit_text)
    EditText passwordEditText;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.password_visible_layout)
    CheckBox passwordVisibleLayout;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_login);
        ButterKnife.bind(this);
        init();
        // Posting with a 200 ms delay on the decor view makes the keyboard request run after
        // onCreate has returned, instead of during it.
        getWindow().getDecorView().postDelayed(() -> Tools.showSoftInput(this, telEditTxt), 200);
    }

    private void init() {
        // textChanges emits each field's current text when subscribed, so combineLatest produces a
        // value at once. The button starts enabled or disabled from the initial contents, then
        // updates on every keystroke in either field.
        Observable.combineLatest(RxTextView.textChanges(telEditTxt), RxTextView.textChanges
                (passwordEditText), (tel, password) -> checkInputData(tel, password)).
                subscribe(bool -> loginBtn.setEnabled(bool));
        // The toggle is visible only while the password has at least one character; clearing the
        // field hides it again.
        RxTextView.textChanges(passwordEditText).subscribe(charSequence -> {
            if (charSequence.length() > 0) {
                passwordVisibleLayout.setVisibility(View.VISIBLE);
            }else {
                passwordVisibleLayout.setVisibility(View.GONE);
            }
        });
        passwordVisibleLayout.setOnClickListener(view -> {
            if (passwordVisibleLayout.isChecked()) {
                Tools.showPassword(passwordEditText);
            }else {
                Tools.hidePassword(passwordEditText);
            }
            // Moving the caret to the end after switching visibility keeps further typing
            // appended. For example, an 8-character password leaves the caret at position 8.
            passwordEditText.setSelection(passwordEditText.getText().length());
        });
        setTip("登录");
    }

    /**
     * The phone passes if Utils.isPhoneNumber accepts it or if it is exactly 7 characters long.
     * The password needs 6 to 20 characters inclusive: "12345" fails, lengths 6 and 20 pass, and
     * length 21 fails.
     */
    private boolean checkInputData(CharSequence phone, CharSequence password) {
        return (Utils.isPhoneNumber(phone.toString()) || phone.length() == 7) &&
                password.length() >= 6 && password.length() <= 20;
    }

    @OnClick({R.id.login_btn, R.id.forget_password_text, R.id.register_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                showSmDialog();
                // The presenter is created on the first login press and reused on later presses.
                if (presenter == null) {
                    presenter = new LoginPresenter(this, this);
                }
                presenter.login();
                break;
            case R.id.forget_password_text:
                startActivity(new Intent(this, com.lanririo.guimi.ui.FindPwdByPhoneActivity.class));
                break;
            case R.id.register_txt:
                ARoutUtil.navigate("/sm/register");
                break;
        }
    }

    @Override
    public String getTel() {
        return telEditTxt.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEditText.getText().toString();
    }

    @Override
    public void requestSuccess() {

        hideDialog();
        toMainActivity();
    }

    @Override
    public void requestFail(String errMsg) {
        hideDialog();
        ToastUtil.showToast(this, errMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching is needed only if a login was attempted, because the presenter is never
        // created otherwise.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
