/*
 * Generated ARouter injector for LyGroupInfoActivity. When ARouter.inject is called with that
 * activity, inject reads the parcelable extra "groupInfo" from the launching intent into the
 * activity's public groupInfo field.
 */
package com.lanririo.guimi.ui.sm;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanririo.guimi.vo.GroupInfo;

public class LyGroupInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LyGroupInfoActivity substitute = (LyGroupInfoActivity)target;
    // The cast target must be the activity; the field becomes null when the intent carries no
    // "groupInfo" extra.
    substitute.groupInfo = (GroupInfo) substitute.getIntent().getParcelableExtra("groupInfo");
  }
}
