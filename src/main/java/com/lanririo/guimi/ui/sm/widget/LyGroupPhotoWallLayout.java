/*
 * Shows a horizontally paged wall of images from a list of URL strings, with a page indicator
 * linked to the pager. setData replaces the shared URL list, notifies the inner adapter, and then
 * tells the indicator that the data changed. The adapter reads imageUrls directly for its count
 * and for each page's URL. It keeps one drawee per position and rebuilds that view's controller
 * and hierarchy every time the page is instantiated.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.XAADraweeView;

import java.util.ArrayList;
import java.util.List;

public class LyGroupPhotoWallLayout extends FrameLayout {

    @BindView(R.id.photo_wall_layout)
    ViewPager photoWallLayout;
    @BindView(R.id.activie_txt)
    TextView  activieTxt;
    @BindView(R.id.indicator_layout)
    LyViewPagerIndicatorLyaout indicatorLayout;
    /**
     * Owned by the outer view and read by PhotoWallAdapter. It must be modified only together with
     * a notifyDataSetChanged call, or the pager's cached count goes stale.
     */
    private List<String > imageUrls = new ArrayList<>();
    private PhotoWallAdapter adapter;

    public LyGroupPhotoWallLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LyGroupPhotoWallLayout(@NonNull Context context) {
        this(context, null);
    }

    public LyGroupPhotoWallLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ly_layout_photo_wall,this,true);
        ButterKnife.bind(this);

        // The activity label is hidden and the indicator is shown unconditionally; no other code
        // here changes either.
        activieTxt.setVisibility(GONE);
        adapter = new PhotoWallAdapter();
        photoWallLayout.setAdapter(adapter);


        indicatorLayout.setVisibility(VISIBLE);
        // The indicator is linked after the adapter is set, so the pager it reads already has its
        // adapter.
        indicatorLayout.setLinkViewPager(photoWallLayout);
    }

    /**
     * Wraps a single URL as a one-page wall. For example, setData("u") gives getCount() 1.
     */
    public void setData(String imgsUrl){
        imageUrls.clear();
        imageUrls.add(imgsUrl);
        adapter.notifyDataSetChanged();
        // Called after the adapter notification so that the indicator reads the new page count.
        indicatorLayout.linkViiewDataChange();
    }

    public void setData(List<String> imgsUrl){
        imageUrls.clear();
        // addAll throws NullPointerException on a null list. This happens after clear(), so the
        // wall would be left empty.
        imageUrls.addAll(imgsUrl);
        adapter.notifyDataSetChanged();
        indicatorLayout.linkViiewDataChange();
    }



    private class PhotoWallAdapter extends PagerAdapter {
        /**
         * Caches one drawee per page position, keyed by index. Entries are never removed, so a
         * position gets the same view object every time it is instantiated.
         */
        SparseArray<XAADraweeView> views = new SparseArray<>();
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            XAADraweeView view;
            // Views are inflated lazily on a position's first use and reused afterwards. The image
            // request below is rebuilt from the current URL each time.
            if (views.get(position)==null){
                view = (XAADraweeView) LayoutInflater.from(container.getContext()).inflate(R.layout.view_head_image,container,false);
                views.put(position,view);
            }
            else {
                view = views.get(position) ;
            }

            container.addView(view);
            ImageRequest imageRequest = ImageRequest.fromUri(imageUrls.get(position));



            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(view.getController())
                    .build();

            GenericDraweeHierarchyBuilder builder =
                    new GenericDraweeHierarchyBuilder(view.getResources());
            GenericDraweeHierarchy hierarchy = builder
                    .setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
                    .setActualImageFocusPoint(new PointF(0.0f,0.0f))
                    .setPlaceholderImage(view.getResources().getDrawable(R.drawable.user_default_photo), ScalingUtils.ScaleType.CENTER_CROP).build();
            view.setHierarchy(hierarchy);
            view.setController(controller);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view for the position, not the object argument; the two are the
            // same view because instantiateItem returns it. The view stays in the cache for reuse.
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager treat every page as changed on
            // notifyDataSetChanged. Each page is then destroyed and re-instantiated with the new
            // URLs.
            return POSITION_NONE;
        }
    }
}
