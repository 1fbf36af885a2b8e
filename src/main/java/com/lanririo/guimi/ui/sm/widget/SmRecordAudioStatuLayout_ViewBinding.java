/*
 * Assigns SmRecordAudioStatuLayout's microphone image and tip text fields from the views found by
 * id under source, and nulls both on unbind.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class SmRecordAudioStatuLayout_ViewBinding implements Unbinder {
  private SmRecordAudioStatuLayout target;

  @UiThread
  public SmRecordAudioStatuLayout_ViewBinding(SmRecordAudioStatuLayout target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the requested type, and the
    // message carries the field name.
    target.imgMicro = Utils.findRequiredViewAsType(source, R.id.aas_img_microphone, "field 'imgMicro'", ImageView.class);
    target.tvRecordTips = Utils.findRequiredViewAsType(source, R.id.aas_tv_micro_tips, "field 'tvRecordTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmRecordAudioStatuLayout target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMicro = null;
    target.tvRecordTips = null;
  }
}
