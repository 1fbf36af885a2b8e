/*
 * Holds the VIP plans on sale, nested three levels deep: result, then member_list, then its list
 * of ListBean plans. Each plan carries the id a purchase sends, a title, the period text, the
 * current price and the price before the discount. The plans are reached through
 * getResult().getMember_list().getList(), and any of the three can be null.
 */
package com.lanririo.guimi.vo.sm;

import java.util.List;

/**
 * Reply of the VIP plans on sale.
 */
public class SmVipKindInfo extends BaseNetModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * member_list is an object that wraps the list, not the list itself, so the plans sit one
         * level further down.
         */
        private MemberListBean member_list;

        public MemberListBean getMember_list() {
            return member_list;
        }

        public void setMember_list(MemberListBean member_list) {
            this.member_list = member_list;
        }

        public static class MemberListBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One plan.
             */
            public static class ListBean {

                /** The plan id a purchase names. */
                private String id;
                private String title;
                /** The period the plan covers, as shown. */
                private String ext_content;
                /** Price in fen. */
                private int rmb;
                /** Price before the discount, as shown. */
                private int original_price;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getExt_content() {
                    return ext_content;
                }

                public void setExt_content(String ext_content) {
                    this.ext_content = ext_content;
                }

                /**
                 * rmb is in fen, so showing it in yuan divides by 100: 1990 becomes 19.90, while
                 * integer division would give 19 and drop the fen.
                 */
                public int getRmb() {
                    return rmb;
                }

                public void setRmb(int rmb) {
                    this.rmb = rmb;
                }

                /**
                 * original_price is an int like rmb; nothing in this class ties its unit to rmb's.
                 */
                public int getOriginal_price() {
                    return original_price;
                }

                public void setOriginal_price(int original_price) {
                    this.original_price = original_price;
                }
            }
        }
    }
}
