package com.lanririo.guimi.ui.sm.smUIUtil;

/**
 * Paging state of a list screen: the page to ask for next (the first page is 1), whether a
 * request is on its way, and whether the server said the last page has come.
 */
public class LimitPageUtil {

    private static final int FIRST_PAGE = 1;

    private int page = FIRST_PAGE;

    private boolean requesting;

    private boolean noMoreData;

    /**
     * The page the next request asks for.
     */
    public int getPage() {
        return page;
    }

    /**
     * True until a page has come in after the last reset.
     */
    public boolean isFirstPage() {
        return page == FIRST_PAGE;
    }

    public void noMoreData() {
        noMoreData = true;
    }

    public void hasMoreData() {
        noMoreData = false;
    }

    public boolean isNomoreData() {
        return noMoreData;
    }

    /**
     * A request has gone out; no other one may start until it ends.
     */
    public void request() {
        requesting = true;
    }

    /**
     * The request ended, with or without data.
     */
    public void finishRequest() {
        requesting = false;
    }

    /**
     * A page came in: the next request asks for the one after it, and the request has ended.
     */
    public void getDataSuccess() {
        page++;
        requesting = false;
    }

    /**
     * No request is on its way and the last page has not come yet.
     */
    public boolean isCanRequest() {
        return !requesting && !noMoreData;
    }

    /**
     * Back to the first page, as before any request.
     */
    public void reset() {
        page = FIRST_PAGE;
        requesting = false;
        noMoreData = false;
    }
}
