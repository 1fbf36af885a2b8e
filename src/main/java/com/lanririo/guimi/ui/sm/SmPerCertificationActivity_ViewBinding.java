/*
 * Wires SmPerCertificationActivity's views through ButterKnife. The constructor looks up the
 * required active_view and certification_btn in the source view, stores them on the activity and
 * routes button clicks to onViewClicked. unbind clears those fields and the listener again, and it
 * may run only once per binding because a second call throws.
 */
package com.lanririo.guimi.ui.sm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.XAADraweeView;

public class SmPerCertificationActivity_ViewBinding implements Unbinder {
  private SmPerCertificationActivity target;

  /**
   * Kept only so that unbind can detach the click listener after the activity's fields are
   * cleared.
   */
  private View certificationBtnView;

  @UiThread
  public SmPerCertificationActivity_ViewBinding(final SmPerCertificationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not an
    // XAADraweeView; the quoted text names the field in that error.
    target.activeView = Utils.findRequiredViewAsType(source, R.id.active_view, "field 'activeView'", XAADraweeView.class);
    view = Utils.findRequiredView(source, R.id.certification_btn, "field 'certificationBtn' and method 'onViewClicked'");
    target.certificationBtn = Utils.castView(view, R.id.certification_btn, "field 'certificationBtn'", Button.class);
    certificationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmPerCertificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail at the check above instead of touching
    // cleared fields.
    this.target = null;

    target.activeView = null;
    target.certificationBtn = null;

    certificationBtnView.setOnClickListener(null);
    certificationBtnView = null;
  }
}
