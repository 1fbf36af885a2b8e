/*
 * Binds the views and click handlers of ItemVoiceFeedLayout. Each bound field is looked up by id
 * in the source view and type-checked. The bottom area and both call buttons get debouncing click
 * listeners, and all three route to target.onViewClicked. Those three clickable views are kept in
 * fields so that unbind can detach their listeners. unbind works once: it nulls every view field
 * on the target and removes the listeners, and a second call throws IllegalStateException.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.XAADraweeView;

public class ItemVoiceFeedLayout_ViewBinding implements Unbinder {
  private ItemVoiceFeedLayout target;

  private View videoCallView;

  private View voiceCallView;

  private View bottomBgView;

  @UiThread
  public ItemVoiceFeedLayout_ViewBinding(final ItemVoiceFeedLayout target, View source) {
    this.target = target;

    // Reused for each clickable lookup, because those views need both a cast into the target field
    // and a listener attached.
    View view;
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", XAADraweeView.class);
    target.layoutBaseInfo = Utils.findRequiredViewAsType(source, R.id.layout_base_info, "field 'layoutBaseInfo'", SmBaseInfoView.class);
    target.certificationFlagTxt = Utils.findRequiredViewAsType(source, R.id.certification_flag_txt, "field 'certificationFlagTxt'", TextView.class);
    target.callPriceTxt = Utils.findRequiredViewAsType(source, R.id.call_price_txt, "field 'callPriceTxt'", TextView.class);
    target.voicePlayFlagView = Utils.findRequiredViewAsType(source, R.id.voice_play_flag_view, "field 'voicePlayFlagView'", CheckBox.class);
    target.voicePlayProgressView = Utils.findRequiredViewAsType(source, R.id.voice_play_progress_view, "field 'voicePlayProgressView'", SmVoicePlayFlagView.class);
    target.voiceTimeTxt = Utils.findRequiredViewAsType(source, R.id.voice_time_txt, "field 'voiceTimeTxt'", TextView.class);
    // findRequiredView throws if the id is missing from the inflated layout, and the description
    // string names the field and method in the error message.
    view = Utils.findRequiredView(source, R.id.video_call_statu_view, "field 'videoCallStatuView' and method 'onViewClicked'");
    target.videoCallStatuView = Utils.castView(view, R.id.video_call_statu_view, "field 'videoCallStatuView'", ImageView.class);
    videoCallView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_call_statu_view, "field 'voiceCallStatuView' and method 'onViewClicked'");
    target.voiceCallStatuView = Utils.castView(view, R.id.voice_call_statu_view, "field 'voiceCallStatuView'", ImageView.class);
    voiceCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.playGroup = Utils.findRequiredViewAsType(source, R.id.play_group, "field 'playGroup'", Group.class);
    target.dialogProgressbar = Utils.findRequiredViewAsType(source, R.id.dialog_progressbar, "field 'dialogProgressbar'", ProgressBar.class);
    // bottom_bg has no field on the target; it is looked up only to attach the play/pause click.
    view = Utils.findRequiredView(source, R.id.bottom_bg, "method 'onViewClicked'");
    bottomBgView = view;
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
    ItemVoiceFeedLayout target = this.target;
    // Clearing target first marks this binder as used, so a repeated unbind fails fast instead of
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarLayout = null;
    target.layoutBaseInfo = null;
    target.certificationFlagTxt = null;
    target.callPriceTxt = null;
    target.voicePlayFlagView = null;
    target.voicePlayProgressView = null;
    target.voiceTimeTxt = null;
    target.videoCallStatuView = null;
    target.voiceCallStatuView = null;
    target.playGroup = null;
    target.dialogProgressbar = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the target.
    videoCallView.setOnClickListener(null);
    videoCallView = null;
    voiceCallView.setOnClickListener(null);
    voiceCallView = null;
    bottomBgView.setOnClickListener(null);
    bottomBgView = null;
  }
}
