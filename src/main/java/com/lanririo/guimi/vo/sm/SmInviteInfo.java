package com.lanririo.guimi.vo.sm;

/**
 * Reply of the logged-in user's invite panel, under the names the account keeps them
 * (AccountInfo).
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

        /** Users who entered this user's invite code. */
        private String level1Invite;
        /** Users invited by those users. */
        private String level2Invite;
        /** Reward not yet exchanged; the claim is open above 0. */
        private String inviteRewardTotal;
        /** VIP months earned by inviting. */
        private String rewardVipMonth;

        public String getLevel1Invite() {
            return level1Invite;
        }

        public String getLevel2Invite() {
            return level2Invite;
        }

        public String getInviteRewardTotal() {
            return inviteRewardTotal;
        }

        public String getRewardVipMonth() {
            return rewardVipMonth;
        }
    }
}
