package com.lanririo.guimi;

/**
 * Values shared by the group screens.
 */
public class SMDefine {
    /** The is_red_packets value of a group whose red packets (flexible scheme) are on. */
    public static final int RED_PACKETS_ON = 1;

    /** The group ticket picture the server last sent with the group tags; shown when entering a group. */
    public static String TICKET_IMG_URL = "";
}
