/*
 * Looks up the gift image, gift name and gift count views of one grid cell by id in the given root
 * view and stores them in the matching ContentViewHolder fields, then clears those fields on
 * unbind. Construction fails if a view is missing or has another type, and unbind may run only
 * once.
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

public class LyNewUserInfoReceiverGiftFragment$ContentViewHolder_ViewBinding implements Unbinder {
  private LyNewUserInfoReceiverGiftFragment.ContentViewHolder target;

  @UiThread
  public LyNewUserInfoReceiverGiftFragment$ContentViewHolder_ViewBinding(
      LyNewUserInfoReceiverGiftFragment.ContentViewHolder target, View source) {
    this.target = target;

    target.giftImageView = Utils.findRequiredViewAsType(source, R.id.gift_image_view, "field 'giftImageView'", XAADraweeView.class);
    target.giftNameTxt = Utils.findRequiredViewAsType(source, R.id.gift_name_txt, "field 'giftNameTxt'", TextView.class);
    target.giftNumTxt = Utils.findRequiredViewAsType(source, R.id.gift_num_txt, "field 'giftNumTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyNewUserInfoReceiverGiftFragment.ContentViewHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftImageView = null;
    target.giftNameTxt = null;
    target.giftNumTxt = null;
  }
}
