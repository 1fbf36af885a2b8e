/*
 * Binds six TextViews from an inflated layout into fields of LyExtralUserinfoLayout, and clears
 * them again on unbind. The constructor does all the lookups at once. The object holds its target
 * until unbind() is called once; a second call throws.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

/**
 * The target reference is the only state. A non-null target means the bindings are live.
 */
public class LyExtralUserinfoLayout_ViewBinding implements Unbinder {
  private LyExtralUserinfoLayout target;

  @UiThread
  public LyExtralUserinfoLayout_ViewBinding(LyExtralUserinfoLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the source view or the view is not a
    // TextView. Binding therefore fails at construction rather than at first use.
    target.uidTxt = Utils.findRequiredViewAsType(source, R.id.uid_txt, "field 'uidTxt'", TextView.class);
    target.relationshipTxt = Utils.findRequiredViewAsType(source, R.id.relationship_txt, "field 'relationshipTxt'", TextView.class);
    target.certificationFlagTxt = Utils.findRequiredViewAsType(source, R.id.certification_flag_txt, "field 'certificationFlagTxt'", TextView.class);
    target.cityTxt = Utils.findRequiredViewAsType(source, R.id.city_txt, "field 'cityTxt'", TextView.class);
    target.heightWeightTxt = Utils.findRequiredViewAsType(source, R.id.heightWeightTxt, "field 'heightWeightTxt'", TextView.class);
    target.signatureTxt = Utils.findRequiredViewAsType(source, R.id.signature_txt, "field 'signatureTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyExtralUserinfoLayout target = this.target;
    // Reading and nulling the field first makes unbind one-shot. A second call sees null and
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uidTxt = null;
    target.relationshipTxt = null;
    target.certificationFlagTxt = null;
    target.cityTxt = null;
    target.heightWeightTxt = null;
    target.signatureTxt = null;
  }
}
