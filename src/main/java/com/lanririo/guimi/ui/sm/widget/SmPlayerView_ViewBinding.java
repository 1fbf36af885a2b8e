/*
 * Connects SmPlayerView's five bound fields to the views with matching ids under source, and nulls
 * them on unbind. Only one unbind per binding is possible, because the stored target is cleared
 * first.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.XAADraweeView;

public class SmPlayerView_ViewBinding implements Unbinder {
  private SmPlayerView target;

  @UiThread
  public SmPlayerView_ViewBinding(SmPlayerView target, View source) {
    this.target = target;

    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", PLVideoTextureView.class);
    // MediaController is resolved in this package, so the view with id layout_control must be that
    // class or a subclass, or the lookup throws.
    target.layoutControl = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'layoutControl'", MediaController.class);
    target.dialogProgressbar = Utils.findRequiredViewAsType(source, R.id.dialog_progressbar, "field 'dialogProgressbar'", ProgressBar.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", XAADraweeView.class);
    target.playIconFlag = Utils.findRequiredViewAsType(source, R.id.play_icon_flag, "field 'playIconFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmPlayerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind fails the check above and
    // throws.
    this.target = null;

    target.layoutVideo = null;
    target.layoutControl = null;
    target.dialogProgressbar = null;
    target.coverImg = null;
    target.playIconFlag = null;
  }
}
