/*
 * Fills the four view fields of a SmVideoFeedAdapter.ViewHolder from its item view and can later
 * clear them. The constructor looks up each id and casts it to the field's type; the quoted field
 * name is used in the error raised when a required view is missing. unbind sets all four fields to
 * null and may be called only once.
 */
package com.lanririo.guimi.ui.sm.widget.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.sm.widget.SmBaseInfoView;
import com.lanririo.guimi.ui.widget.XAADraweeView;

public class SmVideoFeedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SmVideoFeedAdapter.ViewHolder target;

  @UiThread
  public SmVideoFeedAdapter$ViewHolder_ViewBinding(SmVideoFeedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.videoImg = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'videoImg'", XAADraweeView.class);
    target.baseInfoLayout = Utils.findRequiredViewAsType(source, R.id.base_info_layout, "field 'baseInfoLayout'", SmBaseInfoView.class);
    target.videoPriceTxt = Utils.findRequiredViewAsType(source, R.id.video_price_txt, "field 'videoPriceTxt'", TextView.class);
    target.callVideoImg = Utils.findRequiredViewAsType(source, R.id.call_video_img, "field 'callVideoImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmVideoFeedAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoImg = null;
    target.baseInfoLayout = null;
    target.videoPriceTxt = null;
    target.callVideoImg = null;
  }
}
