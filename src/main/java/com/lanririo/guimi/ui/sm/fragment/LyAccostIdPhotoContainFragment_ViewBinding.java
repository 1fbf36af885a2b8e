/*
 * Binds the tag layout and pager of LyAccostIdPhotoContainFragment from its inflated view, and
 * nulls them again on unbind.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.IdPhotoTagLayout;

public class LyAccostIdPhotoContainFragment_ViewBinding implements Unbinder {
  private LyAccostIdPhotoContainFragment target;

  @UiThread
  public LyAccostIdPhotoContainFragment_ViewBinding(LyAccostIdPhotoContainFragment target,
      View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has the wrong type.
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", IdPhotoTagLayout.class);
    target.containLayout = Utils.findRequiredViewAsType(source, R.id.contain_layout, "field 'containLayout'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyAccostIdPhotoContainFragment target = this.target;
    // target doubles as the bound flag, so a second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagLayout = null;
    target.containLayout = null;
  }
}
