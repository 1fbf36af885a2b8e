/*
 * Fills the eight view fields of an UndercoverResultDialog from its content view and clears them
 * on unbind. The fields form a common group (key text, tip text and a list) and an undercover
 * group (key text, seat image, avatar and tip text). Each view is found under source by id and
 * cast to its field's type. unbind sets target to null before it clears the fields, so it works
 * only once.
 */
package com.lanririo.guimi.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

/**
 * Binds the result dialog's views by id.
 */
public class UndercoverResultDialog_ViewBinding implements Unbinder {
  private UndercoverResultDialog target;

  @UiThread
  public UndercoverResultDialog_ViewBinding(UndercoverResultDialog target, View source) {
    this.target = target;

    // rootLayout is a LinearLayout here, while the game dialog's field of the same name is a
    // RelativeLayout; the view behind this id must match the class given, or the lookup fails.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.commonKeyTxt = Utils.findRequiredViewAsType(source, R.id.common_key_txt, "field 'commonKeyTxt'", TextView.class);
    target.commonTipTxt = Utils.findRequiredViewAsType(source, R.id.common_tip_txt, "field 'commonTipTxt'", TextView.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.common_list, "field 'commonList'", RecyclerView.class);
    target.undercoverKeyTxt = Utils.findRequiredViewAsType(source, R.id.undercover_key_txt, "field 'undercoverKeyTxt'", TextView.class);
    target.undercoverSeat = Utils.findRequiredViewAsType(source, R.id.undercover_seat, "field 'undercoverSeat'", ImageView.class);
    target.undercoverAvatar = Utils.findRequiredViewAsType(source, R.id.undercover_avatar, "field 'undercoverAvatar'", XAADraweeView.class);
    target.undercoverTipTxt = Utils.findRequiredViewAsType(source, R.id.undercover_tip_txt, "field 'undercoverTipTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UndercoverResultDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.commonKeyTxt = null;
    target.commonTipTxt = null;
    target.commonList = null;
    target.undercoverKeyTxt = null;
    target.undercoverSeat = null;
    target.undercoverAvatar = null;
    target.undercoverTipTxt = null;
  }
}
