/*
 * Holds the undercover game's data types. PlayerInfo is a plain bean with a player's seat number,
 * name and user id, and no logic.
 */
package com.lanririo.guimi.remote.game.model;

/**
 * The undercover game's data.
 */
public class UndercoverPacket {

    /** One player at the table. */
    public static class PlayerInfo {
        /**
         * 0 until setSeatNum is called.
         */
        private int seatNum;
        private String name;
        private String userId;

        public PlayerInfo() {
        }

        public int getSeatNum() { return seatNum; }
        public void setSeatNum(int seatNum) { this.seatNum = seatNum; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
    }
}
