/*
 * Resets a forgotten password in two server calls through AccountProcessor. getCaptcha sends a
 * code to the phone number, then resetPassword sends the number, the code and the new password.
 * The reset button is enabled only while all three fields are valid, and the code button starts a
 * 60-second countdown that disables it. ReplyHandler handles both replies, and its reset flag
 * chooses the success message and whether the screen closes.
 */
package com.lanririo.guimi.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lanririo.guimi.R;
import com.lanririo.guimi.processor.impl.AccountProcessor;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.ui.sm.SmBaseLoginAndRegisterActivity;
import com.lanririo.guimi.util.StringUtils;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Utils;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The "forgot password" screen: a code sent to the account's phone confirms the new password.
 */
public class FindPwdByPhoneActivity extends SmBaseLoginAndRegisterActivity {
    /** The verification code's act for a forgotten password. */
    private static final int ACT_FIND_PASSWORD = 2;
    private EditText telEditTxt;
    private EditText verificationCodeEditTxt;
    private EditText passwordEditText;
    private TextView getVerificationBtn;
    private AccountProcessor accountProcessor;
    private Disposable countdownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd_by_phone);
        setTip(getString(R.string.forget_password));
        // The base login layout is reused here, with its login-only part hidden.
        loginOnlyView.setVisibility(View.GONE);
        telEditTxt = (EditText) findViewById(R.id.tel_edit_txt);
        verificationCodeEditTxt = (EditText) findViewById(R.id.verification_code_edit_txt);
        passwordEditText = (EditText) findViewById(R.id.password_edit_text);
        getVerificationBtn = (TextView) findViewById(R.id.get_verification_btn);
        Button resetBtn = (Button) findViewById(R.id.btn_reset_password);
        accountProcessor = new AccountProcessor(this);
        // As on the register screen: enabled only while phone, code and a 6-20 password are given.
        Observable.combineLatest(RxTextView.textChanges(telEditTxt), RxTextView.textChanges(verificationCodeEditTxt),
                RxTextView.textChanges(passwordEditText), (tel, code, password) -> Utils.isPhoneNumber(tel.toString())
                        && !TextUtils.isEmpty(code) && StringUtils.isValidPassword(password.toString()))
                .subscribe(resetBtn::setEnabled);
        getVerificationBtn.setOnClickListener(view -> {
            if (Utils.isPhoneNumber(getTel())) {
                // The countdown starts as soon as the request is sent, whatever the reply turns
                // out to be.
                accountProcessor.getCaptcha(new ReplyHandler(false), getTel(), ACT_FIND_PASSWORD);
                startCountdown();
            } else {
                Toast.makeText(this, R.string.please_input_correct_phone_number, Toast.LENGTH_SHORT).show();
            }
        });
        resetBtn.setOnClickListener(view -> {
            // ReplyHandler closes this dialog on either outcome.
            showSmDialog();
            accountProcessor.resetPassword(new ReplyHandler(true), getTel(),
                    verificationCodeEditTxt.getText().toString(), passwordEditText.getText().toString());
        });
    }

    private String getTel() {
        return telEditTxt.getText().toString();
    }

    /** The register screen's countdown: "60s" down to "1s", then the button can send again. */
    private void startCountdown() {
        // interval with no initial delay, cut by take(60), emits 0 to 59 once a second: 60 - 0
        // shows "60s" and the last tick shows "1s". Completion then re-enables the button with the
        // resend label.
        countdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .take(60)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    getVerificationBtn.setText(String.format(Locale.getDefault(), "%ds", 60 - aLong));
                    // Set on every tick, so the button stays disabled for the whole minute.
                    getVerificationBtn.setEnabled(false);
                }, e -> {
                }, () -> {
                    getVerificationBtn.setText("重新获取");
                    getVerificationBtn.setEnabled(true);
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks from writing to views of a destroyed screen.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    /** The reply to the code request, or to the new password (which closes the screen when it is set). */
    private class ReplyHandler extends NativeJsonHttpResponseHandler {
        /**
         * True for the resetPassword reply, false for the getCaptcha reply.
         */
        private final boolean reset;

        ReplyHandler(boolean reset) {
            this.reset = reset;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // A missing "ret" counts as -1. Any non-zero ret goes to onFailure with no throwable,
            // so the error text comes from the response.
            if (response.optInt("ret", -1) != 0) {
                onFailure(statusCode, headers, null, response);
                return;
            }
            hideDialog();
            ToastUtil.showToast(FindPwdByPhoneActivity.this,
                    getString(reset ? R.string.reset_password_success : R.string.captcha_sended));
            // Only a successful reset closes the screen; a sent code keeps it open so the code can
            // be entered.
            if (reset) {
                finish();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            hideDialog();
            ToastUtil.showToast(FindPwdByPhoneActivity.this,
                    ErrorProcessor.getFailureMessage(FindPwdByPhoneActivity.this, statusCode, throwable, response));
        }
    }
}
