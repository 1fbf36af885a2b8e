/*
 * Binds LyBaseUserInfoLayout's views by id and wires the attention icon and count label to
 * target.onViewClicked through debouncing listeners. Both clickable views are kept so that unbind
 * can detach them. unbind works once: it clears the target reference and every bound field, and a
 * repeated call throws IllegalStateException.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.XAADraweeView;

public class LyBaseUserInfoLayout_ViewBinding implements Unbinder {
  private LyBaseUserInfoLayout target;

  private View attentionImageView;

  private View numLayoutView;

  @UiThread
  public LyBaseUserInfoLayout_ViewBinding(final LyBaseUserInfoLayout target, View source) {
    this.target = target;

    View view;
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", XAADraweeView.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'nameTxt'", TextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", SmPersonTagView.class);
    target.ageConstellationTxt = Utils.findRequiredViewAsType(source, R.id.ageConstellationTxt, "field 'ageConstellationTxt'", TextView.class);
    target.worthLayout = Utils.findRequiredViewAsType(source, R.id.worth_layout, "field 'worthLayout'", SmPersonWorthView.class);
    // The attention icon and the count label each need a field and a click handler, so each is
    // found once as a plain View and then cast.
    view = Utils.findRequiredView(source, R.id.attention_image, "field 'attentionImage' and method 'onViewClicked'");
    target.attentionImage = Utils.castView(view, R.id.attention_image, "field 'attentionImage'", ImageView.class);
    attentionImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.num_layout, "field 'numLayout' and method 'onViewClicked'");
    target.numLayout = Utils.castView(view, R.id.num_layout, "field 'numLayout'", TextView.class);
    numLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LyBaseUserInfoLayout target = this.target;
    // Nulling this.target before clearing the fields is what makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarLayout = null;
    target.nameTxt = null;
    target.tagLayout = null;
    target.ageConstellationTxt = null;
    target.worthLayout = null;
    target.attentionImage = null;
    target.numLayout = null;

    // Detaching the listeners drops these views' references to the anonymous listeners, which hold
    // the target.
    attentionImageView.setOnClickListener(null);
    attentionImageView = null;
    numLayoutView.setOnClickListener(null);
    numLayoutView = null;
  }
}
