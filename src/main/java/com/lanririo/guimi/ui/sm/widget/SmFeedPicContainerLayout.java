/*
 * Shows up to nine image thumbnails in a grid inside a frame, placing pre-built drawees by
 * translation instead of by child layout. set stores the URL list, and notifyDataChanged then
 * works out columns, rows and cell size. It shows the first N drawees, loads each through a Fresco
 * controller sized to its cell, and sets this view's height to fit the rows. A click on a
 * thumbnail is passed to the Callback together with the visible thumbnails and the URL list.
 * onSizeChanged runs the same pass again once the view has a size.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class SmFeedPicContainerLayout extends FrameLayout implements View.OnClickListener{

    public interface Callback{
        /**
         * Receives the clicked view, the visible thumbnails keyed by their index in the URL list,
         * and the same list that was given to set.
         */
        void onThumbPictureClick(ImageView thumbView, SparseArray<ImageView> thumbViews, List<String> picUrls);
    }

    private boolean sized;
    private int spacing;
    private Callback callback;

    private List<String> picUrls;
    /**
     * Nine drawees are created once in init, and each data change only toggles their visibility,
     * size and offset, so URLs past the ninth are never shown.
     */
    private final List<XAADraweeView> drawees = new ArrayList<>();
    /**
     * Cleared and refilled on every pass so it holds only the drawees that are visible for the
     * current list.
     */
    private final SparseArray<ImageView> thumbViews = new SparseArray<>();
    /**
     * One LayoutParams object is shared by every visible drawee, so changing its width and height
     * resizes them all together.
     */
    private final FrameLayout.LayoutParams childLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
            , ViewGroup.LayoutParams.WRAP_CONTENT);

    public SmFeedPicContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SmFeedPicContainerLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmFeedPicContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        spacing = Tools.dip2px(getContext(),3);
        // Nine cells is the largest grid, three rows of three.
        for (int i = 0; i < 9; i++) {
            XAADraweeView draweeView = new XAADraweeView(getContext());
            draweeView.setHierarchy(FrescoUtils.createRoundedHierarchy(getContext(), Tools.dip2px(getContext(), 10),R.drawable.shape_gray_rect));
            GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // With CENTER_CROP, a focus point of (0,0) keeps the top-left corner of each image in
            // view when it is cropped.
            hierarchy.setActualImageFocusPoint(new PointF(0, 0));
            // All children sit at the frame's origin and stay hidden until a pass gives them a URL
            // and a translation.
            draweeView.setVisibility(View.GONE);
            draweeView.setOnClickListener(this);
            addView(draweeView);
            drawees.add(draweeView);
        }
    }

    /**
     * A null or empty list hides the whole container.
     */
    public void set(List<String> urls) {
        picUrls = urls;
        notifyDataChanged();
    }

    private void notifyDataChanged() {
        final List<String> dataList= picUrls;
        final int imgSize = dataList != null ? picUrls.size() : 0;
        if (dataList == null || imgSize < 1) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        if (dataList.size() > picUrls.size()) {
            throw new IllegalArgumentException("dataList.size("+picUrls.size()+") > thumbDataList.size("+dataList.size()+")");
        }

        // One picture takes a single cell, four pictures form a 2x2 grid, and any other count uses
        // three columns. For example, 5 pictures give 3 columns and 2 rows.
        // 一行列数
        int columns = imgSize == 1 ? 1 : imgSize == 4 ? 2: 3;//每行最多三列

        // 1 to 3 pictures give one row, 4 to 6 give two rows, and 7 or more give three rows; 4
        // pictures in 2 columns also give two rows.
        int rowCount = imgSize > 6 ? 3 : imgSize > 3 ? 2 : imgSize > 0 ? 1 : 0;//显示行数

        Point displaySize=null;
        if(imgSize==1){
            displaySize=getSinglePicSize();
        }else{
            // Cell side is (available width minus the gaps) / columns; for example, a 1008px width
            // with 9px spacing and 3 columns gives (1008 - 18) / 3 = 330px.
            int rouWidth = Tools.getScreenSize(getContext()).x - Tools.dip2px(getContext(),24);
            float singlePicSize = (rouWidth * 1f - spacing * (columns - 1)) / columns;// 每个图片的边长
            displaySize=new Point();
            displaySize.x=(int) singlePicSize;
            displaySize.y=(int) singlePicSize;
        }

        // Cells in a multi-picture grid are square, while a single picture keeps the aspect-based
        // size from getSinglePicSize.
        childLayoutParams.width=displaySize.x;
        childLayoutParams.height=displaySize.y;

        thumbViews.clear();
        for (int i = 0; i < drawees.size(); i++) {
            XAADraweeView draweeView = drawees.get(i);
            if (i < imgSize) {
                draweeView.setVisibility(View.VISIBLE);
                thumbViews.put(i, draweeView);
                // The layout params must be set before setImgUrl, because it reads their width and
                // height to size the decode.
                draweeView.setLayoutParams(childLayoutParams);
                String thumbUrl = picUrls.get(i);
                Uri uri = Uri.parse(Tools.getImageUrl(thumbUrl));
                setImgUrl(uri, draweeView);

                // Column is i % columns and row is i / columns; for example, i = 4 with 3 columns
                // and 330px cells lands at (339, 339).
                float translationX = (i % columns) * (displaySize.x + spacing);
                float translationY = (i / columns) * (displaySize.y + spacing);
                draweeView.setTranslationX(translationX);
                draweeView.setTranslationY(translationY);
            } else {
                draweeView.setVisibility(View.GONE);
            }
        }
        ViewGroup.LayoutParams layoutParams=getLayoutParams();
        // Height is rows times cell plus the gaps between them; for example, 2 rows of 330px with
        // 9px spacing give 669px.
        layoutParams.height=displaySize.y * (rowCount) + spacing * (rowCount - 1);
    }

    private void setImgUrl(Uri uri,XAADraweeView simpleDraweeView) {
        int viewWidth = simpleDraweeView.getLayoutParams().width;
        int viewHeight = simpleDraweeView.getLayoutParams().height;
        // The request is resized to the cell size, so Fresco decodes the image at display size and
        // not at full resolution.
        ResizeOptions options = new ResizeOptions(viewWidth, viewHeight);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(options)
                        .setProgressiveRenderingEnabled(false)
                        .build())
                .setOldController(simpleDraweeView.getController())
                .build();
        simpleDraweeView.setController(controller);
    }

    private Point getSinglePicSize() {
        // Landscape images keep a 188dp width and scale the height down to no less than 84dp once
        // the ratio passes 2; portrait images keep a 188dp height the same way; square images stay
        // 188 by 188. For example, an 800x600 image gives 188 by 141dp.
        Point point = Tools.getImageSizeFromUrl(picUrls.get(0));
        double div = point.x * 1.0 / point.y;
        int singleWidth = Tools.dip2px(getContext(),188);
        int singleHeight = singleWidth;
        if (div > 1) {
            //横图，宽度固定为188
            if (div > 2) {
                singleHeight = Tools.dip2px(getContext(),84);
            } else {
                singleHeight = (int) (singleWidth * 1.0 * point.y / point.x);
            }
        } else if (div < 1) {
            //竖图，最长188
            if (div < 0.5) {
                singleWidth = Tools.dip2px(getContext(),84);
            } else {
                singleWidth = (int) (point.x * singleWidth * 1.0 / point.y);
            }
        }
        //显示的宽，显示的高
        return new Point(singleWidth, singleHeight);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onThumbPictureClick((ImageView) v,thumbViews,picUrls);
        }
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }



    /**
     * Layout is recomputed once the size is known.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sized = true;
        // Runs the full layout and image-loading pass again, now that the view has been given a
        // size.
        notifyDataChanged();
    }
}
