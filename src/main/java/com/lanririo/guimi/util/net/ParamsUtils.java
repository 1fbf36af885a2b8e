package com.lanririo.guimi.util.net;

/**
 * Builds the addresses the app loads from the server.
 */
public class ParamsUtils {
    /** The address to load: the URL without surrounding blanks ("" for none). */
    public static String buildUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
