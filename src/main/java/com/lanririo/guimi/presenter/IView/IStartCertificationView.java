package com.lanririo.guimi.presenter.IView;

import android.net.Uri;
import java.util.List;

/**
 * A screen that sends a description with pictures.
 */
public interface IStartCertificationView {
    void requestSuccess();

    void requestFail(String msg);

    List<Uri> getUris();

    String getCertificationDesc();

    void doSubmitSuccess(String msg);
}
