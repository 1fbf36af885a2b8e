package com.lanririo.guimi.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco hierarchies and loading for the app's pictures.
 */
public class FrescoUtils {
    /** createStyledHierarchy: a round picture. */
    public static final int STYLE_CIRCLE = 2;
    /** createStyledHierarchy: a picture with rounded corners. */
    public static final int STYLE_ROUNDED = 3;
    /** Corner radius of STYLE_ROUNDED, in dp. */
    private static final float ROUNDED_RADIUS_DP = 5f;
    private static final int FADE_DURATION = 200;

    /**
     * A centre-cropped picture with this placeholder (also shown when loading fails); 0 for no
     * placeholder.
     */
    public static GenericDraweeHierarchy createHierarchy(Resources res, int placeholderRes) {
        return builder(res, placeholderRes).build();
    }

    /** A centre-cropped picture without a placeholder. */
    public static GenericDraweeHierarchy createHierarchy(Context context) {
        return builder(context.getResources(), 0).build();
    }

    /** A centre-cropped picture without a placeholder, shaped by style as createStyledHierarchy. */
    public static GenericDraweeHierarchy createHierarchy(Context context, int style) {
        return createStyledHierarchy(context.getResources(), 0, style);
    }

    /**
     * Like createHierarchy, shaped by style: STYLE_CIRCLE round, STYLE_ROUNDED with rounded
     * corners, any other value plain.
     */
    public static GenericDraweeHierarchy createStyledHierarchy(Resources res, int placeholderRes, int style) {
        GenericDraweeHierarchyBuilder builder = builder(res, placeholderRes);
        if (style == STYLE_CIRCLE) {
            builder.setRoundingParams(RoundingParams.asCircle());
        } else if (style == STYLE_ROUNDED) {
            builder.setRoundingParams(RoundingParams.fromCornersRadius(
                    ROUNDED_RADIUS_DP * res.getDisplayMetrics().density));
        }
        return builder.build();
    }

    /** Like createHierarchy, with corners of this radius in pixels. */
    public static GenericDraweeHierarchy createRoundedHierarchy(Context context, float radius, int placeholderRes) {
        return builder(context.getResources(), placeholderRes)
                .setRoundingParams(RoundingParams.fromCornersRadius(radius))
                .build();
    }

    /** Shows the picture at this URL (a stored path is taken from the server's pictures). */
    public static void loadImage(String url, SimpleDraweeView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageURI((Uri) null);
        } else {
            view.setImageURI(Uri.parse(Tools.getImageUrl(url)));
        }
    }

    private static GenericDraweeHierarchyBuilder builder(Resources res, int placeholderRes) {
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(res)
                .setFadeDuration(FADE_DURATION)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        if (placeholderRes != 0) {
            builder.setPlaceholderImage(placeholderRes, ScalingUtils.ScaleType.CENTER_CROP)
                    .setFailureImage(placeholderRes, ScalingUtils.ScaleType.CENTER_CROP);
        }
        return builder;
    }
}
