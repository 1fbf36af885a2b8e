/*
 * Puts the avatar list and the PK image of an UndercoverPKDialog into its recyclerView and imgPk
 * fields, and sets both to null on unbind.
 */
package com.lanririo.guimi.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

/**
 * Binds the avatar grid and the PK image by id.
 */
public class UndercoverPKDialog_ViewBinding implements Unbinder {
  private UndercoverPKDialog target;

  @UiThread
  public UndercoverPKDialog_ViewBinding(UndercoverPKDialog target, View source) {
    this.target = target;

    // Each lookup searches the views under source, so source must be the dialog content that holds
    // these ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.imgPk = Utils.findRequiredViewAsType(source, R.id.img_pk, "field 'imgPk'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UndercoverPKDialog target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.imgPk = null;
  }
}
