package com.lanririo.guimi.ui.sm.widget;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Sets themId and themName from the "themId" and "themName" intent extras. They stay null when
 * the extras are absent.
 */
public class SmPostFeedActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SmPostFeedActivity substitute = (SmPostFeedActivity)target;
    substitute.themId = substitute.getIntent().getStringExtra("themId");
    substitute.themName = substitute.getIntent().getStringExtra("themName");
  }
}
