/*
 * Logs a user in through a chain of three asynchronous requests. The phone number and password get
 * a code, the code is exchanged for a token, and the token fetches the account info. Each step is
 * started from the success handler of the step before it, so login() only starts the first. At the
 * end of a successful chain the token has been saved and the stored AccountInfo table replaced
 * with the new account. That account becomes the logged-in user, an account-modified broadcast is
 * sent and the IP list is refreshed.
 */
package com.lanririo.guimi.presenter;

import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lidroid.xutils.DbUtils;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.R;
import com.lanririo.guimi.dao.AccountDao;
import com.lanririo.guimi.dao.TokenDao;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.obj.Token;
import com.lanririo.guimi.presenter.IView.ILoginView;
import com.lanririo.guimi.processor.IAccountProcessor;
import com.lanririo.guimi.processor.ILoginProcessor;
import com.lanririo.guimi.processor.impl.AccountProcessor;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.processor.impl.LoginProcessor;
import com.lanririo.guimi.util.DbUtil;
import com.lanririo.guimi.util.IPListUtils;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;
import com.lanririo.guimi.vo.RemoteUser;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class LoginPresenter extends BaseNetPresenter {
    private final ILoginView view;
    private Context context;
    private ILoginProcessor loginProcessor;
    private IAccountProcessor accountProcessor;

    public LoginPresenter(ILoginView view, Context context) {
        this(view, context, null);
    }

    /**
     * Package-private so another AccountProcessor can be passed in; null falls back to a real
     * AccountProcessor built from the context.
     */
    LoginPresenter(ILoginView view, Context context, IAccountProcessor accountProcessor) {
        this.view = view;
        this.context = context;
        loginProcessor = new LoginProcessor(context);
        this.accountProcessor = accountProcessor;
        if (this.accountProcessor == null) {
            this.accountProcessor = new AccountProcessor(context);
        }
    }

    public void login() {
        requestVerifyCode();
    }

    private void requestVerifyCode() {
        GetCodeRespHandler getCodeRespHandler = new GetCodeRespHandler();
        // The response to this request goes to GetCodeRespHandler, which calls requestToken.
        loginProcessor.requestCode(getCodeRespHandler, view.getTel(), view.getPassword());
    }

    private void requestToken(String code) {
        GetTokenHandler getTokenHandler = new GetTokenHandler();
        loginProcessor.requestToken(getTokenHandler, code);
    }

    private void requestAccountInfo(String accessToken) {
        GetAccountInfoHandler getAccountInfoHandler = new GetAccountInfoHandler();
        accountProcessor.getAccountInfo(getAccountInfoHandler, accessToken);
    }

    private class GetAccountInfoHandler extends NativeJsonHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject rsp) {
            // The database is fetched before the try so the catch block can clear tables with it.
            DbUtils db = DbUtil.getDbUtils();
            try {
                // A non-zero or missing ret reports errormsg only if one is present; without one,
                // and likewise with ret 0 but no result, the view is never told.
                if (rsp.has("ret") && rsp.getInt("ret") == 0) {
                    if (rsp.has("result")) {
                        JSONObject jInfo = rsp.getJSONObject("result");
                        AccountInfo accountInfo = new AccountInfo();
                        AccountDao.parseAccountInfo(jInfo, accountInfo);
                        // The whole AccountInfo table is dropped before saving, so only the newly
                        // logged-in account is stored.
                        db.dropTable(AccountInfo.class);
                        db.saveBindingId(accountInfo);
                        AccountHandler.getInstance().setLoginUser(accountInfo);
                        view.requestSuccess();
                        GuimiApplication.getInstance().sendBroadcast(new Intent("com.lanririo.guimi.lyaccount_modify"));
                        IPListUtils.getInstance().updateIpList(context);
                    }
                } else {
                    if (rsp.has("errormsg")) {
                        view.requestFail(rsp.getString("errormsg"));
                    }
                }
            } catch (Exception e) {
                // Any exception in the success path, from JSON parsing or the database, clears the
                // account, token and remote-user tables so no partial login state stays stored.
                try {
                    db.dropTable(AccountInfo.class);
                    db.dropTable(Token.class);
                    db.dropTable(RemoteUser.class);
                } catch (Exception dropError) {
                    // A failure while clearing is only printed; the view still gets the storage
                    // error below.
                    ThrowableExtension.printStackTrace(dropError);
                }
                view.requestFail(context.getString(R.string.data_storage_error_tip));
            }
        }
    }

    private class GetTokenHandler extends NativeJsonHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject rsp) {
            try {
                if (rsp.has("ret") && rsp.getInt("ret") == 0) {
                    if (rsp.has("result")) {
                        JSONObject jToken = rsp.getJSONObject("result");
                        Token token = new Token();
                        TokenDao.parseJson(jToken, token);
                        // An empty access token ends the chain. A null one would throw here
                        // instead, and the catch reports that with its own message.
                        if (!token.accessToken.isEmpty()) {
                            // The token is saved before the account request is sent, which reads
                            // it back through the accessToken argument.
                            AccountHandler.getInstance().saveToken(token);
                            requestAccountInfo(token.accessToken);
                        } else {
                            view.requestFail("获取token失败");
                        }
                    }
                } else {
                    if (rsp.has("errormsg")) {
                        view.requestFail(rsp.getString("errormsg"));
                    }
                }
            } catch (Exception e) {
                view.requestFail("数据转换错误");
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
            final String msg = ErrorProcessor.getFailureMessage(context, statusCode, e, errorResponse);
            view.requestFail(msg);
        }
    }

    private class GetCodeRespHandler extends NativeJsonHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject rsp) {
            String code;
            try {
                if (rsp.has("ret") && rsp.getInt("ret") == 0) {
                    if (rsp.has("result")) {
                        JSONObject parser = rsp.getJSONObject("result");
                        if (parser.has("code")) {
                            code = parser.getString("code");
                            // If result has no code field, nothing further happens and the view
                            // gets no callback.
                            requestToken(code);
                        }
                    }
                } else {
                    if (rsp.has("errormsg")) {
                        view.requestFail(rsp.getString("errormsg"));
                    }
                }
            } catch (Exception e) {
                view.requestFail("数据解析错误");
            }
        }

        /**
         * Both failure overloads, with a string body or a JSON body, give the same generic message
         * whatever the status code.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            view.requestFail("未知错误");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
            view.requestFail("未知错误");
        }
    }
}
