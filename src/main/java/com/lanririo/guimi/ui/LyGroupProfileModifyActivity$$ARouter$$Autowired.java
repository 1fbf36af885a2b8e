package com.lanririo.guimi.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanririo.guimi.vo.GroupInfo;

/**
 * Sets groupInfo from the "groupInfo" intent extra (null when absent) and modifyType from the
 * "modifyType" extra (unchanged when absent).
 */
public class LyGroupProfileModifyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LyGroupProfileModifyActivity substitute = (LyGroupProfileModifyActivity)target;
    substitute.groupInfo = (GroupInfo) substitute.getIntent().getParcelableExtra("groupInfo");
    substitute.modifyType = substitute.getIntent().getIntExtra("modifyType", substitute.modifyType);
  }
}
