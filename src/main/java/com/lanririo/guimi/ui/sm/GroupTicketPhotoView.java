/*
 * Adds no behaviour to Fresco's SimpleDraweeView: each of its four constructors passes its
 * arguments to the matching parent constructor, so the view can be built in code, with a ready
 * GenericDraweeHierarchy, or inflated from XML.
 */
package com.lanririo.guimi.ui.sm;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image of the group ticket in the join dialog.
 */
public class GroupTicketPhotoView extends SimpleDraweeView {

    public GroupTicketPhotoView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public GroupTicketPhotoView(Context context) {
        super(context);
    }

    public GroupTicketPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupTicketPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
