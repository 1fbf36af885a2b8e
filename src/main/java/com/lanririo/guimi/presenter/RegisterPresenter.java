/*
 * Registers an account with the view's tel, verification code, password and partner value, and
 * requests a captcha for that tel. Captcha outcomes are shown as Toasts. The registration outcome
 * goes to the view. A successful registration parses the account info, replaces the stored
 * AccountInfo rows, sets it as the login user, and starts a login through a LoginPresenter that
 * shares this view, context and processor.
 */
package com.lanririo.guimi.presenter;

import android.content.Context;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lidroid.xutils.DbUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.dao.AccountDao;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.presenter.IView.IRegisterView;
import com.lanririo.guimi.processor.IAccountProcessor;
import com.lanririo.guimi.processor.impl.AccountProcessor;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.util.DbUtil;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends BaseNetPresenter {
    private IRegisterView view;
    private Context context;
    /**
     * An AccountProcessor built from the same context. It is handed on to LoginPresenter after
     * registration, so both requests go through one processor.
     */
    private IAccountProcessor accountProcessor;

    public RegisterPresenter(IRegisterView view, Context context) {
        this.view = view;
        this.context = context;
        this.accountProcessor = new AccountProcessor(context);
    }

    public void register() {
        accountProcessor.register(new RegisterResponseHandler(), view.getTel(), view.getVerificationCode(),
                view.getPassword(), view.getPartnerValue());
    }

    public void requestCaptcha() {
        accountProcessor.getCaptcha(new GetCaptchaHandler(), view.getTel(), 1);
    }

    private class GetCaptchaHandler extends JsonHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
            try {
                int ret = result.getInt("ret");
                if (ret == 0) {
                    Toast.makeText(context, R.string.captcha_sended, Toast.LENGTH_SHORT).show();
                } else {
                    // A non-zero ret is routed to onFailure with the whole response, so
                    // ErrorProcessor reads the server message from the body.
                    onFailure(0, null, null, result);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                onFailure(0, null, e, result);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
            // Only the response body is used; the status code and throwable are ignored, so the
            // JSONException path shows the body's message as well.
            String showMsg = ErrorProcessor.getErrorMessage(context, errorResponse);
            Toast.makeText(context, showMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private class RegisterResponseHandler extends NativeJsonHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
            try {
                int ret = result.getInt("ret");
                if (ret == 0) {
                    JSONObject jsonObject = result.getJSONObject("result");
                    AccountInfo info = new AccountInfo();
                    AccountDao.parseAccountInfo(jsonObject, info);

                    DbUtils db;
                    try {
                        db = DbUtil.getDbUtils();
                        // All stored AccountInfo rows are deleted first, so only the newly
                        // registered account remains.
                        db.deleteAll(AccountInfo.class);
                        db.saveBindingId(info);
                    } catch (Exception e) {
                        // A database failure is only logged; the account is still set as the login
                        // user and login still starts.
                        ThrowableExtension.printStackTrace(e);
                    }
                    AccountHandler.getInstance().setLoginUser(info);
                    // The login reports through the same register view, so its success or failure
                    // reaches the view in place of a registration result.
                    new LoginPresenter(view, context, accountProcessor).login();
                } else {
                    // A non-zero ret is reported directly, without going through onFailure.
                    view.requestFail(ErrorProcessor.getErrorMessage(context, result));
                }
            } catch (JSONException e) {
                // A malformed success body is handled like an HTTP failure, with the real status
                // code and the parse exception.
                onFailure(statusCode, headers, e, result);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
            String showMsg = ErrorProcessor.getFailureMessage(context, statusCode, error, errorResponse);
            view.requestFail(showMsg);
        }
    }
}
