/*
 * Shows a swipeable wall of profile photos with a page indicator and either a visitor-count label
 * or an active-time label. setLoginUserData fills it from the logged-in account and
 * setOtherUserData from a given Userinfo; both join the ID photo, when present, in front of the
 * comma-separated picture list and split it into picUrls, which the inner adapter reads for its
 * page count and image URLs. Only setLoginUserData stores the adapter and picListCache. onResume
 * therefore does nothing until setLoginUserData has run, and after that it reloads the pages only
 * when the account's list has changed.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.Define;
import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.ui.UserRelateListActivity;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.net.ParamsUtils;
import com.lanririo.guimi.vo.Userinfo;

public class LyPhotoWallLayout extends FrameLayout {
    @BindView(R.id.photo_wall_layout)
    ViewPager photoWallLayout;
    @BindView(R.id.activie_txt)
    TextView activieTxt;
    @BindView(R.id.indicator_layout)
    LyViewPagerIndicatorLyaout indicatorLayout;
    @BindView(R.id.footprint_txt)
    TextView footprintTxt;
    /**
     * One entry per pager page; the adapter's page count is this array's length, and each data
     * setter replaces the whole array.
     */
    String[] picUrls;

    public LyPhotoWallLayout(@NonNull Context context) {
        this(context, null);
    }

    public LyPhotoWallLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyPhotoWallLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout;
        // ButterKnife.bind has to follow, because it looks up those ids among the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.ly_layout_photo_wall, this, true);
        ButterKnife.bind(this);

    }

    /**
     * Only setLoginUserData assigns this adapter, and onResume notifies it; setOtherUserData
     * installs its own adapter without keeping a reference here.
     */
    private PhotoWallAdapter photoWallAdapter;

    public void setLoginUserData() {
        AccountInfo loginUser = AccountHandler.getInstance().getLoginUser();
        String picList = loginUser.getPicList();
        // The ID photo becomes page 0. Example: ID "a.jpg" and list "b.jpg,c.jpg" give
        // "a.jpg,b.jpg,c.jpg", which makes three pages; with an empty list, "a.jpg," splits to one
        // page because split drops trailing empty strings.
        if(!TextUtils.isEmpty(loginUser.getIdPhotoSrc())){
            picList = loginUser.getIdPhotoSrc()+","+picList;
        }
        // Remembers the combined string so that onResume can tell whether the account's photos
        // changed.
        picListCache = picList;
        this.picUrls = picList.split(",");
        photoWallAdapter = new PhotoWallAdapter();
        photoWallLayout.setAdapter(photoWallAdapter);
        activieTxt.setVisibility(GONE);
        indicatorLayout.setLinkViewPager(photoWallLayout);
        footprintTxt.setVisibility(VISIBLE);
        footprintTxt.setText(loginUser.getVisitorNum());
        // Tapping the visitor count opens UserRelateListActivity with page_type 1.
        footprintTxt.setOnClickListener(view -> {
            Intent intent =new Intent(getContext(), UserRelateListActivity.class);
            intent.putExtra("page_type", 1);
            getContext().startActivity(intent);
        });
    }

    /**
     * Combined picture string last loaded for the login user; it stays null until setLoginUserData
     * runs, so onResume skips the reload until then.
     */
    private String picListCache;

    /**
     * Rebuilds the combined string the same way setLoginUserData does, so the two can be compared
     * character for character.
     */
    public void onResume() {
        String picList = AccountHandler.getInstance().getLoginUser().getPicList();
        if(!TextUtils.isEmpty(AccountHandler.getInstance().getLoginUser().getIdPhotoSrc())){
            picList = AccountHandler.getInstance().getLoginUser().getIdPhotoSrc()+","+picList;
        }
        // reload only when the login user's photos changed since the last load
        if(!TextUtils.isEmpty(picListCache) && !TextUtils.isEmpty(picList)
                && !picListCache.equals(picList)){
            // picUrls is replaced before notifyDataSetChanged so that getCount already returns the
            // new length when the pager asks for it.
            this.picUrls = picList.split(",");
            photoWallAdapter.notifyDataSetChanged();
            picListCache = picList;
            // The indicator is told after the adapter so that it sees the new page count.
            indicatorLayout.linkViiewDataChange();
        }
    }

    /**
     * Builds a fresh adapter on every call and leaves picListCache untouched, so onResume never
     * reloads this user's photos.
     */
    public void setOtherUserData(Userinfo userinfo) {
        String picList = userinfo.getPicList();
        if(!TextUtils.isEmpty(userinfo.getIdPhotoSrc())){
            picList = userinfo.getIdPhotoSrc()+","+picList;
        }
        this.picUrls = picList.split(",");
        photoWallLayout.setAdapter(new PhotoWallAdapter());
        indicatorLayout.setLinkViewPager(photoWallLayout);
        activieTxt.setVisibility(VISIBLE);
        // The active-time label stays visible only when there is text to show; otherwise it is
        // hidden.
        if(!TextUtils.isEmpty(userinfo.getActiveTime())){
           activieTxt.setText(userinfo.getActiveTime());
            activieTxt.setVisibility(VISIBLE);
        }else {
            activieTxt.setVisibility(GONE);
        }
        footprintTxt.setVisibility(GONE);
    }

    /**
     * Serves picUrls as image pages, keeping one drawee view per position so a page that comes
     * back reuses its view and its previous controller.
     */
    private class PhotoWallAdapter extends PagerAdapter {
        SparseArray<XAADraweeView> cachedViews = new SparseArray<>();

        @Override
        public int getCount() {
            return picUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            XAADraweeView photoWallIV;
            // The cache is keyed by position and never cleared, so a position rebuilt after a data
            // change gets its old view back, with fresh image requests.
            if (cachedViews.get(position) == null) {
                photoWallIV = (XAADraweeView) LayoutInflater.from(container.getContext())
                        .inflate(R.layout.view_head_image, container, false);
                cachedViews.put(position, photoWallIV);
            } else {
                photoWallIV = cachedViews.get(position);
            }
            container.addView(photoWallIV);
            final AbstractDraweeController controller;
            // Entries starting with "http" are loaded as given; any other entry is appended to
            // Define.IMAGE_URL_PREFIX and passed through ParamsUtils.buildUrl.
            if(picUrls[position].startsWith("http")){
                controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(ImageRequest.fromUri(Uri.parse(picUrls[position])))
                        .setOldController(photoWallIV.getController())
                        .build();
            }else {
                // relative path: show the small "/s" variant first, then the full image
                controller = Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(ImageRequest.fromUri(ParamsUtils.buildUrl(Define.IMAGE_URL_PREFIX + picUrls[position] + "/s")))
                        .setImageRequest(ImageRequest.fromUri(ParamsUtils.buildUrl(Define.IMAGE_URL_PREFIX + picUrls[position])))
                        .setOldController(photoWallIV.getController())
                        .build();
            }

            // FOCUS_CROP with focus point (0,0) keeps the top-left of a cropped photo in view, and
            // the default user photo is shown center-cropped while loading.
            GenericDraweeHierarchyBuilder builder =
                    new GenericDraweeHierarchyBuilder(photoWallIV.getResources());
            builder.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
            builder
                    .setActualImageFocusPoint(new PointF(0f, 0f));
            GenericDraweeHierarchy hierarchy = builder
                    .setPlaceholderImage(photoWallIV.getResources()
                                    .getDrawable(R.drawable.user_default_photo),
                            ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            photoWallIV.setHierarchy(hierarchy);

            photoWallIV.setController(controller);
            return photoWallIV;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view for this position; it is the same object instantiateItem
            // returned for it.
            container.removeView(cachedViews.get(position));
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so identity is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page, which
            // is how onResume's new list reaches the screen.
            return POSITION_NONE;
        }
    }
}
