package com.lanririo.guimi.globalmsg;

/**
 * The floating window of a call that has been moved to the background.
 */
public class FloatWindowUtil {
    /** The floating call window is showing. */
    public static boolean isFloatWindowShowing;
}
