package com.lanririo.guimi.vo.sm;

/**
 * Reply of a VIP plan purchase: the order and whether it is paid.
 */
public class SmBuyVipInfo extends BaseNetModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String order_no;
        /** 1 once the order is paid. */
        private int pay_status;

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }
    }
}
