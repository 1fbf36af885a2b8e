/*
 * Finds the five views the title bar uses in the given source view and assigns them to the
 * target's package-visible fields; unbind clears them again. Each lookup throws if its id is
 * missing from the layout or the view has a different type.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class LyUserinfoActionBarLayout_ViewBinding implements Unbinder {
    private com.lanririo.guimi.ui.sm.widget.LyUserinfoActionBarLayout target;

    @UiThread
    public LyUserinfoActionBarLayout_ViewBinding(com.lanririo.guimi.ui.sm.widget.LyUserinfoActionBarLayout target, View source) {
        this.target = target;

        // The description strings name the target field and appear in the exception message when a
        // lookup fails.
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
        target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
        target.moreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'moreImg'", ImageView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ConstraintLayout.class);
        target.editTxt = Utils.findRequiredViewAsType(source, R.id.edit_txt, "field 'editTxt'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.lanririo.guimi.ui.sm.widget.LyUserinfoActionBarLayout target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is detached before its fields are cleared.
        this.target = null;

        target.titleTxt = null;
        target.backImg = null;
        target.moreImg = null;
        target.rootLayout = null;
        target.editTxt = null;
    }
}
