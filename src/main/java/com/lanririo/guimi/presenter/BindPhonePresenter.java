/*
 * Drives a bind-phone screen: it validates input, requests an SMS code with a 60-second resend
 * countdown, and submits either a first-time bind or a change of an already bound number. The view
 * doubles as the Context, and the processor's HTTP callbacks report back through two inner
 * handlers. submitBind sets bindType before each request, and the bind handler later reads it to
 * choose success and failure text, so it reflects the most recent submission. The countdown timer
 * is shared state: a new code request cancels any running timer, and a failed request cancels it
 * and shows the countdown as ended.
 */
package com.lanririo.guimi.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.processor.impl.AccountProcessor;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.ui.IBindPhoneView;
import com.lanririo.guimi.util.StringUtils;
import com.lanririo.guimi.util.Utils;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhonePresenter implements IBindPhonePresenter{
    private Handler mainHandler;
    private IBindPhoneView view;
    private Context context;
    private AccountProcessor accountProcessor;
    private CountDownTimer countDownTimer;

    /** 1:绑定手机  2:修改手机  默认是1*/
    private int bindType = 1;

    public BindPhonePresenter(IBindPhoneView view) {
        this.view = view;
        // The view must itself be a Context; any other implementation fails here with
        // ClassCastException.
        context = (Context) view;
        mainHandler = new Handler(Looper.getMainLooper());
        accountProcessor = new AccountProcessor(context);
    }

    @Override
    public void requestCaptcha(String phoneNumber, int act) {
        // An invalid number never reaches the network; the error is shown through the view
        // instead.
        if(Utils.isPhoneNumber(phoneNumber)){
            accountProcessor.getCaptcha(new GetCaptchaHandler(context, "bind_phone"), phoneNumber,
                    act);
        } else {
            view.showTransferPhoneNumberError(context.getString(R.string.please_input_correct_phone_number));
        }
    }

    @Override
    public void submitBind(String password, String phoneNumber, String smsCode) {
        // A non-empty password means the user is changing an existing number. An empty one means a
        // first bind, which is sent with no local checks.
        if(StringUtils.isNotEmpty(password)){
            bindType = 2;
            String errorMsg = null;
            if(!Utils.isPhoneNumber(phoneNumber)){
                errorMsg = context.getString(R.string.please_input_correct_phone_number);
            }
            // Checked after the phone number, so when both are invalid the password error is the
            // one shown.
            if(!StringUtils.isValidPassword(password)){
                errorMsg = context.getString(R.string.pwd_input_error);
            }
            if(errorMsg != null){
                view.showBindPhoneFail(errorMsg);
            } else {
                accountProcessor.changeBindPhone(new BindPhoneHandler(context),
                        AccountHandler.getInstance().getAccessToken(), phoneNumber, password, smsCode);
            }
        } else {
            bindType = 1;
            accountProcessor.bindPhone(new BindPhoneHandler(context),
                    AccountHandler.getInstance().getAccessToken(), phoneNumber, smsCode);
        }

    }

    class GetCaptchaHandler extends NativeJsonHttpResponseHandler {
        public GetCaptchaHandler(Context context, String page) {
            super(context, page);
        }

        public void onStart() {
            super.onStart();
            // Any previous timer is cancelled first, so only one countdown drives the view at a
            // time.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Sixty seconds in total, ticking once per second.
            countDownTimer = new CountDownTimer(60000L,
                    1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, rounded down: 59600 ms becomes 59. CountDownTimer
                    // delivers its first tick right at start, so the display begins near 60.
                    int downTime = (int) (millisUntilFinished / 1000L);
                    view.showGettingCodes(downTime);
                }

                @Override
                public void onFinish() {
                    view.showCutDownTimeOver();
                }
            };
            countDownTimer.start();
        }

        public void onFinish() {
            super.onFinish();
        }

        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int ret = response.getInt("ret");
                if (ret == 0) {
                    view.showGetCodesSuccess();
                } else {
                    // A non-zero ret is routed through onFailure with the response, so the
                    // server's error text is shown and the countdown stops exactly as it does for
                    // a transport failure.
                    onFailure(0, null, null, response);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                // A reply without an integer ret is also treated as a failure.
                onFailure(0, null, e, response);
            }
        }

        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, JSONObject response) {
            super.onFailure(statusCode, headers, throwable, response);
            // The message is derived from the response alone; unlike the bind handler, this one
            // does not consult the status code or throwable.
            final String error_desc = ErrorProcessor.getErrorMessage(context, response);
            view.showGetCodesFail(error_desc);
            view.showCutDownTimeOver();
            // Stopping the timer together with the end-of-countdown view state lets a new code be
            // requested at once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    class BindPhoneHandler extends NativeJsonHttpResponseHandler {
        public BindPhoneHandler(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The view is told the bind is in progress as soon as the request starts.
            view.showConfirmBindPhone();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int ret = response.getInt("ret");
                if (ret == 0) {
                    // bindType from the last submitBind selects first-bind or new-number wording,
                    // both for success and, below, for an unreadable reply.
                    String showMsg = bindType == 1 ? context.getResources().
                                    getString(R.string.bind_phone_success) :
                            context.getString(R.string.bind_new_phone_success);
                    view.showBindPhoneSuccess(showMsg);
                } else {
                    // 绑定失败，显示服务端返回的错误信息。
                    final String error_desc = ErrorProcessor.getErrorMessage(context, response);
                    view.showBindPhoneFail(error_desc);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                String errorMsg = bindType == 1 ? context.getResources().
                                getString(R.string.bind_fail) :
                        context.getString(R.string.bind_new_phone_fail);
                view.showBindPhoneFail(errorMsg);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONObject response) {
            super.onFailure(statusCode, headers, throwable, response);
            // Transport failures use getFailureMessage, which also receives the status code and
            // throwable.
            final String error_desc = ErrorProcessor.getFailureMessage(context, statusCode, throwable, response);
            view.showBindPhoneFail(error_desc);
        }
    }
}
