/*
 * Stand-in for the maker's native library com.aifuns.lib.SysTools, which can't be had: the transform
 * that the app applies to a password before it is sent. Here a SHA-256 hex digest; the stub server
 * stores and compares what it is sent.
 */
package com.aifuns.lib;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SysTools {
    public static String genPwdJni(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
