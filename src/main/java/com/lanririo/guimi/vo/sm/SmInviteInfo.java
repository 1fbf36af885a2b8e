package com.lanririo.guimi.vo.sm;

/**
 * Reply of the logged-in user's invite panel.
 */
public class SmInviteInfo extends BaseNetModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String invite_code;
        /** Users who entered this user's code. */
        private int first_level_num;
        /** Users invited by those users. */
        private int second_level_num;
        /** VIP days earned by inviting. */
        private int reward_vip_days;
        /** Reward that can be exchanged; the claim is open above 0. */
        private int reward_money;

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public int getFirst_level_num() {
            return first_level_num;
        }

        public void setFirst_level_num(int first_level_num) {
            this.first_level_num = first_level_num;
        }

        public int getSecond_level_num() {
            return second_level_num;
        }

        public void setSecond_level_num(int second_level_num) {
            this.second_level_num = second_level_num;
        }

        public int getReward_vip_days() {
            return reward_vip_days;
        }

        public void setReward_vip_days(int reward_vip_days) {
            this.reward_vip_days = reward_vip_days;
        }

        public int getReward_money() {
            return reward_money;
        }

        public void setReward_money(int reward_money) {
            this.reward_money = reward_money;
        }
    }
}
