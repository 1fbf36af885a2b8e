/*
 * Stand-in for PLDroid player's com.pili.pldroid.player.PLOnInfoListener (not served): the
 * player's info events (what, extra). The stand-in player passes on the platform MediaPlayer's.
 */
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
