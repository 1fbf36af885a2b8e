package com.lanririo.guimi.vo;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.processor.impl.UserProcessor;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * The names the logged-in user calls other users by (remark names): saved on the server, and
 * kept on the device for showing.
 */
public class NicknameRemarkManager {
    private static final String PREF_NAME = "remark_names";
    private static final NicknameRemarkManager INSTANCE = new NicknameRemarkManager();

    public interface OnSetRemarkNameCallback {
        void onSuccess();

        void onFail(String msg);
    }

    public static NicknameRemarkManager getInstance() {
        return INSTANCE;
    }

    /** The remark name of the user with this number; defValue when there is none. */
    public String getRemarkName(String aiaiNum, String defValue) {
        if (TextUtils.isEmpty(aiaiNum)) {
            return defValue;
        }
        return prefs().getString(key(aiaiNum), defValue);
    }

    /**
     * Saves the remark name of the user with this number (empty clears it) on the server, then
     * on the device; the callback hears how it went, on the calling thread.
     */
    public void setRemarkName(final String aiaiNum, final String remarkName, final OnSetRemarkNameCallback callback) {
        final Context context = GuimiApplication.getInstance();
        new UserProcessor(context).setRemarkName(new NativeJsonHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (response != null && response.optInt("ret", -1) == 0) {
                    SharedPreferences.Editor editor = prefs().edit();
                    if (TextUtils.isEmpty(remarkName)) {
                        editor.remove(key(aiaiNum));
                    } else {
                        editor.putString(key(aiaiNum), remarkName);
                    }
                    editor.apply();
                    if (callback != null) callback.onSuccess();
                } else if (callback != null) {
                    callback.onFail(ErrorProcessor.getErrorMessage(context, response));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (callback != null) {
                    callback.onFail(ErrorProcessor.getFailureMessage(context, statusCode, throwable, errorResponse));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (callback != null) {
                    callback.onFail(ErrorProcessor.getFailureMessage(context, statusCode, throwable, null));
                }
            }
        }, AccountHandler.getInstance().getAccessToken(), aiaiNum, remarkName == null ? "" : remarkName);
    }

    private static SharedPreferences prefs() {
        return GuimiApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Remark names belong to the logged-in user who gave them. */
    private static String key(String aiaiNum) {
        com.lanririo.guimi.obj.AccountInfo self = AccountHandler.getInstance().getLoginUser();
        return (self == null ? "" : self.getAiaiNum()) + "_" + aiaiNum;
    }
}
