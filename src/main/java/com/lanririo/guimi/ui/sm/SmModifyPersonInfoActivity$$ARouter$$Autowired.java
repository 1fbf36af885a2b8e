/*
 * Fills SmModifyPersonInfoActivity.modifyType from the launching intent's "modifyType" int extra.
 * The field's current value is the fallback, so when the extra is absent the field keeps its
 * value, which is 0 for an unset int.
 */
package com.lanririo.guimi.ui.sm;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SmModifyPersonInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a SmModifyPersonInfoActivity, or this cast throws.
    SmModifyPersonInfoActivity substitute = (SmModifyPersonInfoActivity)target;
    substitute.modifyType = substitute.getIntent().getIntExtra("modifyType", substitute.modifyType);
  }
}
