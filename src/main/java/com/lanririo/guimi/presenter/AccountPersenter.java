/*
 * Fetches the logged-in account's details from the server and, on success, replaces the single
 * stored AccountInfo row. It also updates the in-memory login user and notifies listeners through
 * both a broadcast and an EventBus event. One shared instance, created through a holder class,
 * owns the account processor. requestAccountInfo sends the request with the current access token,
 * and the inner handler processes the reply. If handling the reply throws, the stored account,
 * token and remote-user tables are dropped.
 */
package com.lanririo.guimi.presenter;

import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lidroid.xutils.DbUtils;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.dao.AccountDao;
import com.lanririo.guimi.event.sm.LyUserinfoChangeEvent;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.obj.Token;
import com.lanririo.guimi.processor.IAccountProcessor;
import com.lanririo.guimi.processor.impl.AccountProcessor;
import com.lanririo.guimi.util.DbUtil;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;
import com.lanririo.guimi.vo.RemoteUser;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AccountPersenter {

    private IAccountProcessor accountProcessor;

    private AccountPersenter(){
        // Built with the application object rather than a screen, since the static instance lives
        // as long as the process.
        accountProcessor = new AccountProcessor(GuimiApplication.getInstance());
    }

    public static AccountPersenter getInstance(){
        return Holder.instance;
    }

    private static class Holder{
        /**
         * The holder class is initialised only on the first getInstance call, so creation is lazy,
         * and JVM class-initialisation locking keeps it single across threads.
         */
        static AccountPersenter instance=new AccountPersenter();
    }

    public void requestAccountInfo(){
        GetAccountInfoHandler accountHandler=new GetAccountInfoHandler();
        // The token is read at call time, so the request always uses whatever token is current.
        accountProcessor.getAccountInfo(accountHandler, AccountHandler.getInstance().getAccessToken());
    }

    private class GetAccountInfoHandler extends NativeJsonHttpResponseHandler{
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            DbUtils db= DbUtil.getDbUtils();
            try {
                if (response.has("ret")) {
                    int ret = response.getInt("ret");
                    // A non-zero ret or a missing result falls through silently, leaving stored
                    // data and listeners untouched.
                    if (ret == 0 && response.has("result")) {
                        JSONObject result = response.getJSONObject("result");

                        AccountInfo account = new AccountInfo();
                        AccountDao.parseAccountInfo(result, account);

                        // Dropping the table before saving leaves exactly one stored account row:
                        // the freshly parsed one.
                        db.dropTable(AccountInfo.class);
                        db.saveBindingId(account);

                        AccountHandler.getInstance().setLoginUser(account);
                        GuimiApplication.getInstance().sendBroadcast(new Intent("com.lanririo.guimi.lyaccount_modify"));
                        EventBus.getDefault().post(new LyUserinfoChangeEvent());
                    }
                }
            } catch (Exception e) {
                // Any exception thrown while parsing, saving or notifying clears the account,
                // token and remote-user tables; a failure during that clearing is only printed.
                try {
                    db.dropTable(AccountInfo.class);
                    db.dropTable(Token.class);
                    db.dropTable(RemoteUser.class);
                } catch (Exception dropError) {
                    ThrowableExtension.printStackTrace(dropError);
                }

            }
        }
    }
}
