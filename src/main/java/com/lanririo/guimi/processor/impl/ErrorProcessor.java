package com.lanririo.guimi.processor.impl;

import android.content.Context;

import com.lanririo.guimi.R;

import org.json.JSONObject;

/**
 * Turns a server error reply or a failed request into the text shown to the user.
 */
public class ErrorProcessor {

    /** The server's "errormsg", or the generic text when the reply has none. */
    public static String getErrorMessage(Context context, JSONObject response) {
        if (response != null && response.optString("errormsg", "").length() > 0) {
            return response.optString("errormsg");
        }
        return context.getString(R.string.error_get_data);
    }

    /** A failed request: the error body's message, else the network text when nothing came back. */
    public static String getFailureMessage(Context context, int statusCode, Throwable error, JSONObject response) {
        if (response != null) {
            return getErrorMessage(context, response);
        }
        if (statusCode == 0 && error != null && !(error instanceof org.json.JSONException)) {
            return context.getString(R.string.error_network);
        }
        return context.getString(R.string.error_get_data);
    }

    /** A request that failed with this error and no reply: the network text for a connection error. */
    public static String getThrowableMessage(Context context, Throwable error) {
        if (error instanceof java.io.IOException) {
            return context.getString(R.string.error_network);
        }
        return context.getString(R.string.error_get_data);
    }
}
