/*
 * A registration screen that collects a phone number, a password, an SMS code and a tag. The
 * register button is enabled only while the latest values of all four inputs pass checkData. The
 * code button requests a captcha and starts a 60-second countdown. Registering shows a dialog and
 * calls the presenter, which the code button and the register button create lazily and then share.
 * Success moves on to the main activity; failure shows a toast.
 */
package com.lanririo.guimi.ui.sm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.IView.IRegisterView;
import com.lanririo.guimi.presenter.RegisterPresenter;
import com.lanririo.guimi.ui.sm.widget.SmModifyChooseView;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.util.Utils;
import com.lanririo.guimi.util.sm.RxSMChooseObservable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@Route(path = "/sm/register")
public class SmRegisterActivity extends SmBaseLoginAndRegisterActivity implements IRegisterView {

    @BindView(R.id.tel_edit_txt)
    EditText telEditTxt;
    @BindView(R.id.password_edit_text)
    EditText passwordEditText;
    @BindView(R.id.verification_code_edit_txt)
    EditText verificationCodeEditTxt;
    @BindView(R.id.get_verification_btn)
    TextView getVerificationBtn;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tag_layout)
    SmModifyChooseView tagChooseLayout;
    @BindView(R.id.password_visible_layout)
    CheckBox passwordVisibleLayout;
    private RegisterPresenter presenter;
    /**
     * Held so onDestroy can stop the countdown.
     */
    private Disposable countdownDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_register);
        ButterKnife.bind(this);
        setTip(getString(R.string.sm_register));
        init();
        getWindow().getDecorView().postDelayed(()-> Tools.showSoftInput(this,telEditTxt),200);
        // These views are inherited; they switch the shared layout into register mode.
        registerOnlyView.setVisibility(View.VISIBLE);
        loginOnlyView.setVisibility(View.GONE);
    }

    private void init(){
        // combineLatest emits only after each of the four sources has emitted at least once, and
        // then re-checks on every change.
        Observable.combineLatest(RxTextView.textChanges(telEditTxt), RxTextView.textChanges(passwordEditText),RxTextView.textChanges(verificationCodeEditTxt),
                new RxSMChooseObservable(tagChooseLayout),
                (tel,password,verificationCode,tag)-> {
                    return checkData(tel,password,verificationCode,tag);
                }).subscribe(enabled-> btnRegister.setEnabled(enabled));
        getVerificationBtn.setOnClickListener(view -> {
            // A captcha is requested only for a valid phone number; otherwise a toast is shown and
            // nothing is sent.
            if (Utils.isPhoneNumber(getTel())){
                if (presenter==null){
                    presenter=new RegisterPresenter(this,this);
                }
                presenter.requestCaptcha();
                // The countdown starts right after the request, without waiting for its result.
                startCountdown();
            }else {
                Toast.makeText(this,R.string.please_input_correct_phone_number,Toast.LENGTH_SHORT).show();
            }
        });
        RxTextView.textChanges(passwordEditText).subscribe(charSequence -> {
            // The visibility toggle appears only while the password has text.
            if (charSequence.length()>0){
                passwordVisibleLayout.setVisibility(View.VISIBLE);
            }else {
                passwordVisibleLayout.setVisibility(View.GONE);
            }
        });
        passwordVisibleLayout.setOnClickListener(view -> {
            if (passwordVisibleLayout.isChecked()){
                Tools.showPassword(passwordEditText);
            }else {
                Tools.hidePassword(passwordEditText);
            }
            // Moves the cursor back to the end after the text is shown or hidden.
            passwordEditText.setSelection(passwordEditText.getText().length());
        });
        // Starts with tag 4, one of the four values checkData accepts.
        tagChooseLayout.setCurrentTag(4);
    }

    /**
     * Passes only for a valid phone number, a password of 6 to 20 chars, a non-empty code and a
     * tag from 1 to 4. For example, a 5-char password fails.
     */
    private boolean checkData(CharSequence tel,CharSequence password,CharSequence verificationCode,Integer tag){
        return Utils.isPhoneNumber(tel.toString())&& (password.length()>=6&&password.length()<=20)
                &&!TextUtils.isEmpty(verificationCode)
                && (tag.intValue()==1||tag.intValue()==2||tag.intValue()==4||tag.intValue()==3);
    }


    private void startCountdown(){
        // Ticks 0 to 59 once a second from the start, so the label runs from "60s" down to "1s"
        // with the button disabled. On completion the button shows the retry label and is enabled
        // again; errors are ignored.
        countdownDisposable=Observable.interval(0,1000, TimeUnit.MILLISECONDS)
                .take(60)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    getVerificationBtn.setText(String.format(Locale.getDefault(),"%ds",60-aLong));
                    getVerificationBtn.setEnabled(false);
                },e->{

                },()->{
                    getVerificationBtn.setText("重新获取");
                    getVerificationBtn.setEnabled(true);
                });
    }

    @OnClick(R.id.btn_register)
    public void onViewClicked() {
        showSmDialog();
        // The code button may already have created the presenter.
        if (presenter==null){
            presenter=new RegisterPresenter(this,this);
        }
        presenter.register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter!=null){
            presenter.detachView();
        }
        // Disposes the countdown, so later ticks do not touch this activity's views.
        if (countdownDisposable!=null){
            countdownDisposable.dispose();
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
    public String getVerificationCode() {
        return verificationCodeEditTxt.getText().toString();
    }

    @Override
    public int getPartnerValue() {
        // The partner value is the tag currently selected in the choose view.
        return tagChooseLayout.getmCurrentTag();
    }

    @Override
    public void requestSuccess() {
        hideDialog();
        toMainActivity();
    }

    @Override
    public void requestFail(String msg) {
        hideDialog();
        ToastUtil.showToast(this,msg);
    }
}
