/*
 * Stand-in for PLDroid player's com.pili.pldroid.player.PLOnErrorListener (not served). Return
 * true when the error is handled.
 */
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
