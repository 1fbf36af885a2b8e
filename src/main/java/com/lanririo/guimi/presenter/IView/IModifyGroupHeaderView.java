package com.lanririo.guimi.presenter.IView;

import java.util.List;

/**
 * A screen that changes a group's pictures.
 */
public interface IModifyGroupHeaderView extends IStartCertificationView {
    List<String> getParmsPosition();

    List<String> getReallyUriList();

    String getGroupId();
}
