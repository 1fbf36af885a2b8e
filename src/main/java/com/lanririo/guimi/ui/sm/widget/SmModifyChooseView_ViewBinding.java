/*
 * Connects a SmModifyChooseView to its inflated layout. The constructor finds each of the four
 * check boxes in source, checks that it is a CheckBox, stores it in the target's field and gives
 * it a click listener that forwards to onViewClicked. It keeps its own references to the four
 * views so that unbind can remove the listeners and then clear both those references and the
 * target's fields. unbind may run only once.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class SmModifyChooseView_ViewBinding implements Unbinder {
  private SmModifyChooseView target;

  /**
   * These references are kept only so that unbind can remove the click listeners.
   */
  private View coupleView;
  private View loverView;
  private View singleManView;
  private View singleWomenView;

  @UiThread
  public SmModifyChooseView_ViewBinding(SmModifyChooseView target, View source) {
    this.target = target;

    // The lookup fails if the id is absent from source, and the description string names the field
    // and the method for that error.
    View couple = Utils.findRequiredView(source, R.id.couple_check_box, "field 'coupleCheckBox' and method 'onViewClicked'");
    // Fails with the same kind of description if the view found is not a CheckBox.
    target.coupleCheckBox = Utils.castView(couple, R.id.couple_check_box, "field 'coupleCheckBox'", CheckBox.class);
    coupleView = couple;
    // The debouncing listener keeps quick repeated taps from reaching onViewClicked twice.
    couple.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Same pattern as the couple box: look up, cast, keep a reference, forward clicks.
    View lover = Utils.findRequiredView(source, R.id.lover_check_box, "field 'loverCheckBox' and method 'onViewClicked'");
    target.loverCheckBox = Utils.castView(lover, R.id.lover_check_box, "field 'loverCheckBox'", CheckBox.class);
    loverView = lover;
    lover.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Same pattern again; the tag this box maps to is set in SmModifyChooseView, not here.
    View singleMan = Utils.findRequiredView(source, R.id.single_man_check_box, "field 'singleManCheckBox' and method 'onViewClicked'");
    target.singleManCheckBox = Utils.castView(singleMan, R.id.single_man_check_box, "field 'singleManCheckBox'", CheckBox.class);
    singleManView = singleMan;
    singleMan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Last of the four boxes, bound the same way as the others.
    View singleWomen = Utils.findRequiredView(source, R.id.single_women_check_box, "field 'singleWomenCheckBox' and method 'onViewClicked'");
    target.singleWomenCheckBox = Utils.castView(singleWomen, R.id.single_women_check_box, "field 'singleWomenCheckBox'", CheckBox.class);
    singleWomenView = singleWomen;
    singleWomen.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.target before clearing the fields is what makes a second unbind throw.
    SmModifyChooseView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coupleCheckBox = null;
    target.loverCheckBox = null;
    target.singleManCheckBox = null;
    target.singleWomenCheckBox = null;

    // Each listener is removed before the reference to its view is dropped, because the listener
    // refers back to the target.
    coupleView.setOnClickListener(null);
    coupleView = null;
    loverView.setOnClickListener(null);
    loverView = null;
    singleManView.setOnClickListener(null);
    singleManView = null;
    singleWomenView.setOnClickListener(null);
    singleWomenView = null;
  }
}
