package com.lanririo.guimi.presenter.IView;

import com.lanririo.guimi.vo.sm.LyRecommendGroupInfo;

/**
 * The strip of groups recommended for a partner type.
 */
public interface IdPhotoRecommondView extends IBaseNetView<LyRecommendGroupInfo> {
    String getPartnerType();
}
