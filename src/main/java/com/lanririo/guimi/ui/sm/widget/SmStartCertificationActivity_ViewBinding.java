/*
 * Binds the activity's view fields to views found by id in the given source view, and clears them
 * again on unbind.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class SmStartCertificationActivity_ViewBinding implements Unbinder {
  private SmStartCertificationActivity target;

  @UiThread
  public SmStartCertificationActivity_ViewBinding(SmStartCertificationActivity target,
      View source) {
    // Kept only so unbind can reach the same activity.
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the constructor throw,
    // with the quoted field name in the message.
    target.descInputEditTxt = Utils.findRequiredViewAsType(source, R.id.desc_input_edit_txt, "field 'descInputEditTxt'", EditText.class);
    target.inputFlagTip = Utils.findRequiredViewAsType(source, R.id.input_flag_tip, "field 'inputFlagTip'", TextView.class);
    target.photoListView = Utils.findRequiredViewAsType(source, R.id.photo_list_view, "field 'photoListView'", RecyclerView.class);
    target.photoFlagTip = Utils.findRequiredViewAsType(source, R.id.photo_flag_tip, "field 'photoFlagTip'", TextView.class);
    target.proxyTopicView = Utils.findRequiredViewAsType(source, R.id.proxy_topic_view, "field 'proxyTopicView'", ViewStub.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.commitTxt = Utils.findRequiredViewAsType(source, R.id.commit_txt, "field 'commitTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmStartCertificationActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds the views after unbind.
    target.descInputEditTxt = null;
    target.inputFlagTip = null;
    target.photoListView = null;
    target.photoFlagTip = null;
    target.proxyTopicView = null;
    target.backImg = null;
    target.titleTxt = null;
    target.commitTxt = null;
  }
}
