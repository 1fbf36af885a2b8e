/*
 * When ARouter injects the activity, copies the "groupTagId" string extra from its launching
 * intent into its groupTagId field, looking up the serialization service on each inject.
 */
package com.lanririo.guimi.ui.sm;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PerfectGroupInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PerfectGroupInfoActivity substitute = (PerfectGroupInfoActivity)target;
    substitute.groupTagId = substitute.getIntent().getStringExtra("groupTagId");
  }
}
