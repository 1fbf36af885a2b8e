/*
 * When ARouter injects a LyUserinfoActivity, copies the "uid" string extra of its launch intent
 * into the activity's public uid field, leaving it null when absent.
 */
package com.lanririo.guimi.ui.sm;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LyUserinfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LyUserinfoActivity substitute = (LyUserinfoActivity)target;
    substitute.uid = substitute.getIntent().getStringExtra("uid");
  }
}
