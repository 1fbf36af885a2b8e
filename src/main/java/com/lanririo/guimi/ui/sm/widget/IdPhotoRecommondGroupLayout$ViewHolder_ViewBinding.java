/*
 * Binds the three views of a recommended-group row to fields of
 * IdPhotoRecommondGroupLayout.ViewHolder and clears them again on unbind. The constructor runs
 * when ButterKnife.bind is called on the holder.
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

public class IdPhotoRecommondGroupLayout$ViewHolder_ViewBinding implements Unbinder {
  private IdPhotoRecommondGroupLayout.ViewHolder target;

  @UiThread
  public IdPhotoRecommondGroupLayout$ViewHolder_ViewBinding(
      IdPhotoRecommondGroupLayout.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from the row layout or the view has another
    // type, ButterKnife throws rather than leaving the field null.
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", XAADraweeView.class);
    target.descTxt = Utils.findRequiredViewAsType(source, R.id.desc_txt, "field 'descTxt'", TextView.class);
    target.baseInfoTxt = Utils.findRequiredViewAsType(source, R.id.base_info_txt, "field 'baseInfoTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdPhotoRecommondGroupLayout.ViewHolder target = this.target;
    // unbind works only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarLayout = null;
    target.descTxt = null;
    target.baseInfoTxt = null;
  }
}
