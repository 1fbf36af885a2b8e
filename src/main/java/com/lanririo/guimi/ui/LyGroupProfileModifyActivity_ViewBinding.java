/*
 * Copies six views found in a source view into fields of a LyGroupProfileModifyActivity, then
 * clears them on unbind. The constructor fills the fields and unbind nulls them, so unbind must
 * follow construction and may run only once per binding.
 */
package com.lanririo.guimi.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanririo.guimi.R;

public class LyGroupProfileModifyActivity_ViewBinding implements Unbinder {
  private LyGroupProfileModifyActivity target;

  @UiThread
  public LyGroupProfileModifyActivity_ViewBinding(LyGroupProfileModifyActivity target,
      View source) {
    this.target = target;

    // Each lookup fails fast if the id is absent from source or the view is not the requested
    // class, with the quoted field name in the error message.
    target.nameNumTipTxt = Utils.findRequiredViewAsType(source, R.id.name_num_tip_txt, "field 'nameNumTipTxt'", TextView.class);
    target.nameEditTxt = Utils.findRequiredViewAsType(source, R.id.name_edit_txt, "field 'nameEditTxt'", EditText.class);
    target.nameModifyGroup = Utils.findRequiredViewAsType(source, R.id.name_modify_group, "field 'nameModifyGroup'", Group.class);
    target.descNumTipTxt = Utils.findRequiredViewAsType(source, R.id.desc_num_tip_txt, "field 'descNumTipTxt'", TextView.class);
    target.descEditTxt = Utils.findRequiredViewAsType(source, R.id.desc_edit_txt, "field 'descEditTxt'", EditText.class);
    target.descModifyGroup = Utils.findRequiredViewAsType(source, R.id.desc_modify_group, "field 'descModifyGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LyGroupProfileModifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference here makes any second unbind call hit the check above.
    this.target = null;

    target.nameNumTipTxt = null;
    target.nameEditTxt = null;
    target.nameModifyGroup = null;
    target.descNumTipTxt = null;
    target.descEditTxt = null;
    target.descModifyGroup = null;
  }
}
