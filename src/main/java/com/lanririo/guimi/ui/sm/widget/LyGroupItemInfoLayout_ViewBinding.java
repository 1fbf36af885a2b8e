/*
 * Looks up the label, content text and image views of LyGroupItemInfoLayout by id and stores them
 * in its fields. unbind() nulls those fields and may be called only once.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.XAADraweeView;

public class LyGroupItemInfoLayout_ViewBinding implements Unbinder {
  private LyGroupItemInfoLayout target;

  @UiThread
  public LyGroupItemInfoLayout_ViewBinding(LyGroupItemInfoLayout target, View source) {
    this.target = target;

    target.descTxt = Utils.findRequiredViewAsType(source, R.id.desc_txt, "field 'descTxt'", TextView.class);
    target.contentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'contentTxt'", TextView.class);
    // The image view is fetched as XAADraweeView. A view of any other type under that id makes
    // binding throw.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", XAADraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyGroupItemInfoLayout target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails fast with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTxt = null;
    target.contentTxt = null;
    target.imageView = null;
  }
}
