/*
 * Puts the avatar view of one grid cell into its ViewHolder's avatar field, and sets that field
 * back to null on unbind.
 */
package com.lanririo.guimi.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

/**
 * Binds the avatar of one grid cell.
 */
public class UndercoverPKDialog$AvatrAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UndercoverPKDialog.AvatrAdapter.ViewHolder target;

  @UiThread
  public UndercoverPKDialog$AvatrAdapter$ViewHolder_ViewBinding(
      UndercoverPKDialog.AvatrAdapter.ViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", XAADraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UndercoverPKDialog.AvatrAdapter.ViewHolder target = this.target;
    // After the first unbind the target is null, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
  }
}
