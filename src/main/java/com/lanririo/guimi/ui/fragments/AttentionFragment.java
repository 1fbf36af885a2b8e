/*
 * Shows a paged feed list, requested with type "2", under an advertisement header, loading pages
 * of 10 keyed by pageIndex and the id of the last feed held. onRefresh fetches page 0, which
 * FeedsListHandler uses to replace the list; onLastItemVisible raises pageIndex and the handler
 * appends only feeds not already present. isLoading and isLastPage gate both paths. EventBus
 * events keep the list in step with feeds edited or deleted elsewhere and scroll it to the top for
 * tab key "1_2". Tapping a type "1" feed opens the video or plain detail screen, while a type "2"
 * item goes to AdClickUtil.
 */
package com.lanririo.guimi.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.event.FeedsChangeEvent;
import com.lanririo.guimi.event.FeedsDeleteEvent;
import com.lanririo.guimi.event.ScrollTopBarState;
import com.lanririo.guimi.event.ScrollTopEvent;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.processor.impl.FeedsProcessor;
import com.lanririo.guimi.ui.FeedDetailActivity;
import com.lanririo.guimi.ui.VideoFeedDetailActivity;
import com.lanririo.guimi.ui.widget.AdvertisementView;
import com.lanririo.guimi.ui.widget.adapter.FeedsAdapter;
import com.lanririo.guimi.util.AdClickUtil;
import com.lanririo.guimi.util.DateUtils;
import com.lanririo.guimi.util.PrefUtils;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;
import com.lanririo.guimi.vo.Ads;
import com.lanririo.guimi.vo.Feed;
import com.lanririo.guimi.vo.gson.VideoDetail;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionFragment extends BaseObservableListFragment {

    private FeedsAdapter feedsAdapter;
    private AdvertisementView adView;
    private List<Ads> ads = new ArrayList<>();
    /**
     * Passed to FeedsAdapter in onActivityCreated and always changed in place, so the adapter sees
     * each change after notifyDataSetChanged.
     */
    private List<Feed> feeds = new ArrayList<>();
    private int pageIndex = 0;
    /**
     * Id of the last feed held, sent as a cursor with next-page requests; a refresh sends an empty
     * cursor instead.
     */
    private String lastFeedId = "";

    public static AttentionFragment newInstance() {
        return new AttentionFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        feedsAdapter = new FeedsAdapter(feeds, getActivity());
        adView = new AdvertisementView(getActivity());
        // The header view fetches its own ads with argument 2; its timer runs between onResume and
        // onPause.
        adView.getAds(new FeedsProcessor(adView.getContext()), 2);
        listView.addHeaderView(adView);
        listView.setDividerHeight(0);
        // The parent fragment must be a BaseObserverScrollFragment, otherwise this cast throws
        // ClassCastException.
        listView.setScrollViewCallbacks((BaseObserverScrollFragment) getParentFragment());
        listView.setAdapter(feedsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check skips rows that carry no Feed item.
                Feed feed = (Feed) listView.getItemAtPosition(position);
                if (feed != null) {
                    if ("1".equals(feed.dataType)) {
                        Intent intent = null;
                        if (feed.isVideoFeed()) {
                            VideoDetail videoDetail = new VideoDetail();
                            videoDetail.setFeed_id(feed.id);
                            videoDetail.setVideo_url(feed.videoUrl);
                            videoDetail.setVideo_width(feed.videoWidth);
                            videoDetail.setVideo_height(feed.videoHeight);
                            intent = VideoFeedDetailActivity.buildIntent(getActivity(), videoDetail);
                        } else {
                            intent = new Intent(getActivity(), FeedDetailActivity.class);
                            intent.putExtra("feed", feed);
                        }
                        if (intent != null) getActivity().startActivity(intent);

                    } else if ("2".equals(feed.dataType)) {
                        AdClickUtil.onAdClick(getActivity(), feed);
                    }
                }
            }
        });
        // Shows the loading state, then requests the first page and, unless they were closed
        // today, the ads.
        loadingView.onLoading();
        onRefresh();
        getAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        adView.stopTimer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Retries only while the loading view is still visible, that is when the first load has
        // not yet succeeded.
        if (!hidden && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.onLoading();
            onRefresh();
        }
    }

    private void getAds() {
        // Skips the ads request when the time stored under "3_close_ads_time" falls on today; the
        // default 0 counts as not today.
        if (!DateUtils.isToday(PrefUtils.getLong("3_close_ads_time", 0L))) {
            String accessToken = AccountHandler.getInstance().getAccessToken();
            processor.requestAds(new AdsHandler(getActivity()), accessToken, "2");
        }
    }

    @Override
    public void onLastItemVisible() {
        // Stops when a request is in flight or the server reported the last page. isLoading is not
        // set here; FeedsListHandler.onStart sets it.
        if (isLoading || isLastPage) return;
        pageIndex++;
        String accessToken = AccountHandler.getInstance().getAccessToken();
        // Example: after page 0 has loaded, this sends pageIndex "1", page size "10" and the id of
        // the last feed shown as the cursor.
        processor.requestFeeds(new FeedsListHandler(getActivity()), "2", pageIndex + "", "10", "", "", lastFeedId, accessToken);
        feedsAdapter.onLoading();
    }

    @Override
    public void onViewScrolling(int scrollY) {
        super.onViewScrolling(scrollY);
        // Posts state 1 for tab key "1_2" once scrolled more than 3 pixels, and state 0 at 3 or
        // less.
        if (scrollY > 3) {
            EventBus.getDefault().post(new ScrollTopBarState("1_2", 1));
        } else {
            EventBus.getDefault().post(new ScrollTopBarState("1_2", 0));
        }
    }

    @Override
    public void onRefresh() {
        // The guard prevents overlapping refreshes; resetting pageIndex to 0 makes the success
        // handler clear the old list.
        if (!isLoading) {
            isLoading = true;
            pageIndex = 0;
            isLastPage = false;
            String accessToken = AccountHandler.getInstance().getAccessToken();
            processor.requestFeeds(new FeedsListHandler(getActivity()), "2", pageIndex + "", "10", "", "", "", accessToken);
        }
    }

    /**
     * Picks the base overload's second argument by whether any feeds are held: false when the list
     * is empty, true otherwise.
     */
    private void onShowErrorMsg(String errorMsg, int resId) {
        if (feedsAdapter == null || feeds.size() == 0) {
            onShowErrorMsg(errorMsg, false, resId, true);
        } else {
            onShowErrorMsg(errorMsg, true, resId, true);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * feeds 发生改变
     *
     * @param event event
     */
    @Subscribe
    public void onFeedsChangeEvent(FeedsChangeEvent event) {
        // Replaces the held feed at its own index so list order is kept; events for feeds not in
        // the list are ignored.
        int position = getItemPositionByFeedsId(event.feed.id);
        if (position >= 0) {
            feeds.remove(position);
            feeds.add(position, event.feed);
            feedsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * feeds 删除 event
     *
     * @param event event
     */
    @Subscribe
    public void onFeedsDeleteEvent(FeedsDeleteEvent event) {
        int position = getItemPositionByFeedsId(event.feed.id);
        if (position >= 0) {
            // When the last feed is removed, the cursor is reset and the empty message replaces
            // the list.
            feeds.remove(position);
            if (feeds.size() > 0) {
                feedsAdapter.notifyDataSetChanged();
            } else {
                lastFeedId = "";
                onShowErrorMsg(getString(R.string.error_not_recommended), R.drawable.ic_star);
            }
        }
    }

    /**
     * 根据id获取item position
     *
     * @param id id
     * @return item position
     */
    private int getItemPositionByFeedsId(String id) {
        // Linear search by id; the first match wins and -1 means the feed is not held.
        for (int i = 0; i < feeds.size(); i++) {
            Feed feed = feeds.get(i);
            if (feed.id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 滚动置顶 event
     *
     * @param event event
     */
    @Subscribe
    public void onScrollTopEvent(ScrollTopEvent event) {
        // Reacts only to "1_2", the same key onViewScrolling posts for this list.
        if (event.tabKey.equals("1_2")) {
            listView.scrollVerticallyTo(0);
        }
    }

    /**
     * 获取 feeds 数据回调
     */
    class FeedsListHandler extends NativeJsonHttpResponseHandler {

        public FeedsListHandler(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Marks loading for next-page requests too, since onLastItemVisible does not set the
            // flag itself.
            isLoading = true;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int ret = response.getInt("ret");
                if (ret == 0) {
                    JSONObject result = response.optJSONObject("result");
                    // is_end "1" marks the last page and puts the no-more text in the footer;
                    // otherwise the footer keeps its loading state.
                    if ("1".equals(result.optString("is_end"))) {
                        isLastPage = true;
                        feedsAdapter.onNomoreData(getString(R.string.no_more_feeds));
                    } else {
                        feedsAdapter.onLoading();
                    }
                    List<Feed> list = Feed.phraseJsonToNewestList(result.optJSONArray("list"));
                    // Page 0 replaces the list; later pages append, skipping any feed already held
                    // as judged by Feed.equals.
                    if (pageIndex == 0) {
                        feeds.clear();
                    }
                    for (Feed feed : list) {
                        if (!feeds.contains(feed)) {
                            feeds.add(feed);
                        }
                    }
                    feedsAdapter.notifyDataSetChanged();
                    if (feeds.size() > 0) {
                        // The cursor becomes the id of the last feed after merging, so the next
                        // onLastItemVisible continues from there.
                        lastFeedId = feeds.get(feeds.size() - 1).id;
                        loadingView.onHide();
                    } else {
                        lastFeedId = "";
                        onShowErrorMsg(getString(R.string.error_no_dynamic_to_find), false, R.drawable.ic_star, false);
                    }
                }
                // ret 1 shows the server's error message; any other nonzero ret leaves the list
                // and loading view as they were.
                if (ret == 1) {
                    String errorMsg = ErrorProcessor.getErrorMessage(getActivity(), response);
                    onShowErrorMsg(errorMsg, R.drawable.ic_warning_gray);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onShowErrorMsg(getString(R.string.error_data_error), R.drawable.ic_warning_gray);
            }
            // Runs after every success outcome, so the refresh indicator stops and new requests
            // are allowed.
            listView.onRefreshComplete();
            isLoading = false;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            super.onFailure(statusCode, headers, throwable, response);
            String errorMsg = ErrorProcessor.getErrorMessage(getActivity(), response);
            listView.onRefreshComplete();
            // This undoes the increment from onLastItemVisible so the next scroll requests the
            // same page again. A failed refresh (page 0) has no increment to undo.
            if (pageIndex > 0) pageIndex = pageIndex - 1;
            isLoading = false;
            onShowErrorMsg(errorMsg, R.drawable.ic_warning_gray);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Clears the flag again after either success or failure.
            isLoading = false;
        }
    }

    class AdsHandler extends NativeJsonHttpResponseHandler {

        public AdsHandler(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                int ret = response.getInt("ret");
                if (ret == 0) {
                    JSONObject result = response.optJSONObject("result");
                    JSONArray list = result.optJSONArray("ad_list");
                    // Replaces the held ads list with the parsed ad_list; a nonzero ret or a parse
                    // error leaves the previous list.
                    ads = new Ads().phraseJsonToAdsList(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
            super.onFailure(statusCode, headers, throwable, response);
        }
    }
}
