/*
 * The constructor inflates the pager and starts with an empty list, which hides the pager. getAds
 * asks the feeds processor for the ads of a place and, on a response with ret 0, replaces the list
 * that the inner pager adapter reads. startTimer and stopTimer post and remove one runnable on the
 * main handler. The timer does not start by itself, and detaching from the window stops it.
 */
package com.lanririo.guimi.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.processor.impl.FeedsProcessor;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;
import com.lanririo.guimi.vo.Ads;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad banner: the pictures of the ads of one place, in a pager that turns to the next picture every
 * few seconds while the timer runs. It stays hidden while there is no ad.
 */
public class AdvertisementView extends FrameLayout {
    /**
     * Delay between page turns, in milliseconds (4 seconds).
     */
    private static final long TURN_INTERVAL = 4000L;

    private ViewPager viewPager;
    private final List<Ads> ads = new ArrayList<>();
    private AdsPagerAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checked by the runnable, so a turn already running when stopTimer is called does not post
     * itself again.
     */
    private boolean timerRunning;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (ads.size() > 1) {
                // Example: 3 ads with page 2 showing gives (2 + 1) % 3 = 0, so it wraps to the
                // first. With one ad or none it does not turn, but it keeps rescheduling while the
                // timer runs.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % ads.size(), true);
            }
            if (timerRunning) {
                handler.postDelayed(this, TURN_INTERVAL);
            }
        }
    };

    public AdvertisementView(@NonNull Context context) {
        this(context, null);
    }

    public AdvertisementView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertisementView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_advertisement, this, true);
        viewPager = (ViewPager) findViewById(R.id.advertisement_pager);
        adapter = new AdsPagerAdapter();
        viewPager.setAdapter(adapter);
        // Used as a list header, so it carries list layout params; it takes no room until ads come.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // An empty list leaves the pager GONE until ads arrive.
        showAds(new ArrayList<Ads>());
    }

    /**
     * Loads the ads of this place (2: above the followed users' feeds) and shows them.
     */
    public void getAds(FeedsProcessor processor, int position) {
        processor.requestAds(new NativeJsonHttpResponseHandler(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A missing ret reads as -1 and is ignored like any nonzero ret. The ads shown
                // before are kept.
                if (response == null || response.optInt("ret", -1) != 0) {
                    return;
                }
                JSONObject result = response.optJSONObject("result");
                // A missing result or ad_list is passed on as null.
                JSONArray list = result == null ? null : result.optJSONArray("ad_list");
                // Replaces the whole list rather than adding to it.
                showAds(new Ads().phraseJsonToAdsList(list));
            }
        }, AccountHandler.getInstance().getAccessToken(), String.valueOf(position));
    }

    private void showAds(List<Ads> list) {
        ads.clear();
        ads.addAll(list);
        // Because getItemPosition returns POSITION_NONE, this notify rebuilds every page from the
        // new list.
        adapter.notifyDataSetChanged();
        viewPager.setVisibility(ads.isEmpty() ? GONE : VISIBLE);
    }

    public void startTimer() {
        // Clears any pending turn first; otherwise two chains would run and pages would turn twice
        // as often.
        stopTimer();
        timerRunning = true;
        handler.postDelayed(turnPage, TURN_INTERVAL);
    }

    public void stopTimer() {
        timerRunning = false;
        handler.removeCallbacks(turnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the reposting once the view leaves the window; startTimer must be called again
        // after it returns.
        stopTimer();
    }

    private class AdsPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets a new image view with the default photo as placeholder until the ad
            // picture loads.
            XAADraweeView imageView = new XAADraweeView(container.getContext(),
                    FrescoUtils.createHierarchy(container.getResources(), R.drawable.user_default_photo));
            FrescoUtils.loadImage(ads.get(position).picUrl, imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes the pager drop and recreate every page on notify, so new pictures replace old
            // ones even at the same positions.
            return POSITION_NONE;
        }
    }
}
