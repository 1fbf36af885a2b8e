package com.lanririo.guimi;

/**
 * App-wide settings.
 */
public class Define {
    /** The server the app talks to (both the loopj processors and Retrofit); a stub server on this machine. */
    public static String SERVER_URL = "http://127.0.0.1:8480/";
}
