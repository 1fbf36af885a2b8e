/*
 * Binds the left and right tag TextViews of IdPhotoTagLayout and routes clicks on both to its
 * onViewClicked; unbind reverses all of this. The constructor is reached through
 * ButterKnife.bind(this) in IdPhotoTagLayout.init, so the fields are set before the tag style is
 * first applied.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class IdPhotoTagLayout_ViewBinding implements Unbinder {
  private IdPhotoTagLayout target;

  private View leftTagView;
  private View rightTagView;

  @UiThread
  public IdPhotoTagLayout_ViewBinding(IdPhotoTagLayout target, View source) {
    this.target = target;

    View view;
    // Required lookup: ButterKnife throws if the id is missing, and castView throws if the view is
    // not a TextView.
    view = Utils.findRequiredView(source, R.id.left_tag_txt, "field 'leftTagTxt' and method 'onViewClicked'");
    target.leftTagTxt = Utils.castView(view, R.id.left_tag_txt, "field 'leftTagTxt'", TextView.class);
    leftTagView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a rapid double tap reports one selection.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_tag_txt, "field 'rightTagTxt' and method 'onViewClicked'");
    target.rightTagTxt = Utils.castView(view, R.id.right_tag_txt, "field 'rightTagTxt'", TextView.class);
    rightTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdPhotoTagLayout target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftTagTxt = null;
    target.rightTagTxt = null;

    // Removing the listeners stops clicks from reaching a layout whose fields have been cleared.
    leftTagView.setOnClickListener(null);
    leftTagView = null;
    rightTagView.setOnClickListener(null);
    rightTagView = null;
  }
}
