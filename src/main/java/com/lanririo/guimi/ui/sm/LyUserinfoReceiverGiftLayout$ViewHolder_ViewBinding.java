/*
 * Looks up the three views of one gift grid cell inside the given item view and stores them in the
 * holder's fields. On unbind it clears them again, so the holder no longer refers to those views.
 */
package com.lanririo.guimi.ui.sm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.XAADraweeView;

public class LyUserinfoReceiverGiftLayout$ViewHolder_ViewBinding implements Unbinder {
  private LyUserinfoReceiverGiftLayout.ViewHolder target;

  @UiThread
  public LyUserinfoReceiverGiftLayout$ViewHolder_ViewBinding(
      LyUserinfoReceiverGiftLayout.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws instead of leaving
    // the field null.
    target.giftImageView = Utils.findRequiredViewAsType(source, R.id.gift_image_view, "field 'giftImageView'", XAADraweeView.class);
    target.giftNameTxt = Utils.findRequiredViewAsType(source, R.id.gift_name_txt, "field 'giftNameTxt'", TextView.class);
    target.giftNumTxt = Utils.findRequiredViewAsType(source, R.id.gift_num_txt, "field 'giftNumTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyUserinfoReceiverGiftLayout.ViewHolder target = this.target;
    // Unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftImageView = null;
    target.giftNameTxt = null;
    target.giftNumTxt = null;
  }
}
