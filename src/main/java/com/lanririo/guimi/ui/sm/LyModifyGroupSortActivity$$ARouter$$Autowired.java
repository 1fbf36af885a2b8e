/*
 * When ARouter injects a LyModifyGroupSortActivity, reads the "groupInfo" Parcelable extra from
 * its launch intent into the activity's public groupInfo field. The field stays null when the
 * extra is absent, and any other target type fails the cast.
 */
package com.lanririo.guimi.ui.sm;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanririo.guimi.vo.GroupInfo;

public class LyModifyGroupSortActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LyModifyGroupSortActivity substitute = (LyModifyGroupSortActivity)target;
    substitute.groupInfo = (GroupInfo) substitute.getIntent().getParcelableExtra("groupInfo");
  }
}
