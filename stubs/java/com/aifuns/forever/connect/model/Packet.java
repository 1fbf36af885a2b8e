/*
 * Stand-in for the maker's call-signalling library (com.aifuns.forever.connect), which can't be had:
 * a packet on the connection to the call server.
 */
package com.aifuns.forever.connect.model;

public abstract class Packet {
}
