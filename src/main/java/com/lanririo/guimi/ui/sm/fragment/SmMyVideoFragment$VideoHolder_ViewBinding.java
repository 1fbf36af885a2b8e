/*
 * Binds the video image and delete button of one list row to its holder's fields, and sets both to
 * null on unbind. ButterKnife.bind in VideoHolder's constructor leads here.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.XAADraweeView;

public class SmMyVideoFragment$VideoHolder_ViewBinding implements Unbinder {
  private SmMyVideoFragment.VideoHolder target;

  @UiThread
  public SmMyVideoFragment$VideoHolder_ViewBinding(SmMyVideoFragment.VideoHolder target, View source) {
    this.target = target;

    target.videoImg = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'videoImg'", XAADraweeView.class);
    target.deleteVideoTxt = Utils.findRequiredViewAsType(source, R.id.delete_video_txt, "field 'deleteVideoTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmMyVideoFragment.VideoHolder target = this.target;
    // Clearing target first makes any later unbind throw, so the row's fields are cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoImg = null;
    target.deleteVideoTxt = null;
  }
}
