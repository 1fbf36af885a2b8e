package com.lanririo.guimi.vo.sm;

/**
 * Reply of a join-group request. A positive ticket count means the user was admitted at once;
 * otherwise the request waits for the owner.
 */
public class LyApplyJoinGroupSuccessInfo extends BaseNetModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private int tickets;

        public int getTickets() {
            return tickets;
        }

        public void setTickets(int tickets) {
            this.tickets = tickets;
        }
    }
}
