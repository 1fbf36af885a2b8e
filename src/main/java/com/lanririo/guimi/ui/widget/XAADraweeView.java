/*
 * A SimpleDraweeView that, when flagged as an avatar or as the logged-in user, enlarges itself to
 * leave room for a badge and draws the badge for appellationId at its top-left corner. init reads
 * the flags from XML, and for the logged-in user it takes the appellation id and avatar from the
 * current account. onMeasure derives vipSize from the width and pads the image right and down.
 * onDraw draws the badge over the image whenever SmCertificationUtil.getAppellationImage returns a
 * positive resource, using objects that initData creates lazily.
 */
package com.lanririo.guimi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v4.math.MathUtils;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.ui.sm.smUIUtil.SmCertificationUtil;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.Tools;

public class XAADraweeView extends SimpleDraweeView {

    /**
     * Caps the badge at 20dp, computed once from the application context.
     */
    private static int maxVipSize = Tools.dip2px(GuimiApplication.getInstance(), 20f);
    private float paddingRatioX = 0.25f;
    private float paddingRatioY = 0.25f;
    /**
     * The badge side as a share of the measured width, before the cap.
     */
    private float sizeRatio = 0.4f;
    /**
     * Set only by onMeasure in badge mode, and 0 otherwise, which makes the badge's destination
     * square empty.
     */
    private float vipSize;

    private boolean isLoginUser;
    private boolean fixedSize = false;
    private int appellationId = 0;
    private boolean isAvatar;

    public XAADraweeView(Context context) {
        this(context, null, 0);
    }

    public void setAvatar(boolean isAvatar) {
        this.isAvatar = isAvatar;
    }

    public XAADraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XAADraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * This path skips init, so no XML flags are read and isAvatar stays false unless the next
     * constructor sets it.
     */
    public XAADraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public XAADraweeView(Context context, GenericDraweeHierarchy hierarchy, boolean isAvatar) {
        this(context, hierarchy);
        this.isAvatar = isAvatar;
    }

    public void setVipAvatar(int appellationId) {
        if (this.appellationId != appellationId) {
            // The badge of the old id is decoded again for the new one at the next draw.
            vipBitmap = null;
            vipSrcRect = null;
        }
        this.appellationId = appellationId;
        // A new layout and draw are needed so that the badge reflects the new id.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isAvatar || isLoginUser) {
            if (fixedSize) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int width = MeasureSpec.getSize(widthMeasureSpec);// 获取原始的宽度大小
                int height = MeasureSpec.getSize(heightMeasureSpec);// 获取原始的高度大小
                if (width > 0 && height > 0) {
                    // For example, a width of 100px gives 40px, kept unless maxVipSize is smaller.
                    // The padding is then 10px each way, so the view measures 110 by 110 and the
                    // image starts at 10,10 beneath a 40px badge.
                    vipSize = width * sizeRatio;
                    vipSize = MathUtils.clamp(vipSize, 0, maxVipSize);
                    float xPadding = paddingRatioX * vipSize;
                    float yPadding = paddingRatioY * vipSize;
                    // Forces EXACTLY, so the parent's original mode is replaced by the enlarged
                    // size.
                    int newWidthWithSpec = MeasureSpec.makeMeasureSpec((int) (width + xPadding), MeasureSpec.EXACTLY);
                    int newHeightWithSpec = MeasureSpec.makeMeasureSpec((int) (height + yPadding), MeasureSpec.EXACTLY);
                    setPadding((int) xPadding, (int) yPadding, 0, 0);
                    // Left and top padding only, which shifts the image away from the badge
                    // corner.
                    super.onMeasure(newWidthWithSpec, newHeightWithSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void init(final Context context, AttributeSet attrs) {
        // Attributes come only from XML. The array is recycled once both flags are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.XAADraweeView);
        isAvatar = array.getBoolean(R.styleable.XAADraweeView_is_avatar, false);
        isLoginUser = array.getBoolean(R.styleable.XAADraweeView_is_login_user, false);
        array.recycle();

        if (isAvatar || isLoginUser) {
            setHierarchy(FrescoUtils.createHierarchy(getResources(), R.drawable.default_avatar));
        }

        if (isLoginUser) {
            AccountInfo accountInfo = AccountHandler.getInstance().getLoginUser();
            try {
                // A missing or non-numeric id is ignored and leaves appellationId at 0.
                appellationId = Integer.valueOf((accountInfo.getAppellationId()));
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(accountInfo.getAvartarUrl())) {
                setImageURI(Uri.parse(accountInfo.getAvartarUrl()));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Checked on each draw. A positive value is the drawable resource of the badge.
        if (SmCertificationUtil.getAppellationImage(appellationId)>0) {
            initData();
            drawVipImg(canvas);
        }
    }

    private Bitmap vipBitmap;
    private Rect vipSrcRect;
    private RectF vipDestRect;
    private Paint vipPaint;

    private void drawVipImg(Canvas canvas) {
        // Filtering smooths the badge as it is scaled from its source size to vipSize.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); //抗锯齿
        canvas.drawBitmap(vipBitmap, vipSrcRect, vipDestRect, vipPaint);
    }

    /**
     * Each object is created on first draw and then reused. The bitmap keeps the appellation image
     * until setVipAvatar changes the id, and vipDestRect keeps the vipSize measured then.
     */
    private void initData() {
        if (vipBitmap == null) {
            vipBitmap = BitmapFactory.decodeResource(getResources(), SmCertificationUtil.getAppellationImage(appellationId));
        }
        if (vipSrcRect == null) {
            // The source covers the whole bitmap, so drawBitmap scales all of it into the
            // destination square.
            vipSrcRect = new Rect(0, 0, vipBitmap.getWidth(), vipBitmap.getHeight());
        }
        if (vipDestRect == null) {
            vipDestRect = new RectF(0, 0, vipSize, vipSize);
        }
        if (vipPaint == null) {
            vipPaint = new Paint();
            vipPaint.setAntiAlias(true);
            vipPaint.setStyle(Paint.Style.FILL);
        }
    }
}
