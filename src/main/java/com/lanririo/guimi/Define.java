package com.lanririo.guimi;

/**
 * App-wide settings.
 */
public class Define {
    /** The server the app talks to (both the loopj processors and Retrofit); a stub server on this machine. */
    public static String SERVER_URL = "http://127.0.0.1:8480/";

    /** Where the server serves stored pictures; a relative picture path is appended to it. */
    public static String IMAGE_URL_PREFIX = SERVER_URL + "files/";

    /** Delay in ms before an ongoing video call's screen is opened again (its progress shows meanwhile). */
    public static final long VIDEO_CALL_START_DELAY = 500L;
}
