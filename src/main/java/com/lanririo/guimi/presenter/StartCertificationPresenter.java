/*
 * Submits a certification. The view's picture URIs are compressed into cache files on the IO
 * scheduler and gathered into one list. That list is uploaded in a single uploadPic request, and
 * the returned picture results are sent with the view's description to startCertify.
 * prepareUploads is protected and is also used by ModifyGroupHeaderPresenter and
 * PostFeedPresenter, so changes to it affect group headers and feed posting too.
 */
package com.lanririo.guimi.presenter;

import android.net.Uri;

import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IStartCertificationView;
import com.lanririo.guimi.util.FileUtils;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.sm.SmCertificationSubmitInfo;
import com.lanririo.guimi.vo.sm.SmUploadPicResultInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class StartCertificationPresenter extends BaseNetPresenter {

    protected final IStartCertificationView view;
    /**
     * Never reset, so it keeps counting across calls. Together with the timestamp it keeps cache
     * file names distinct even when several pictures compress within the same millisecond.
     */
    private int fileCounter = 0;

    public StartCertificationPresenter(IStartCertificationView view) {
        this.view = view;
    }

    public void startCertification() {

        prepareUploads().flatMap(new Function<SmUploadPicResultInfo, ObservableSource<SmCertificationSubmitInfo>>() {
            @Override
            public ObservableSource<SmCertificationSubmitInfo> apply(SmUploadPicResultInfo smUploadPicResultInfo) {
                return startCertify(smUploadPicResultInfo);
            }
        }).subscribe(new CommonNetworkCallback<SmCertificationSubmitInfo>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(SmCertificationSubmitInfo data) {
                // requestSuccess comes first, then doSubmitSuccess receives the result carried by
                // the submit response.
                view.requestSuccess();
                view.doSubmitSuccess(data.getResult());

            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                view.requestFail(msg);
            }
        });
    }

    protected Observable<SmUploadPicResultInfo> prepareUploads() {
        // getUris must be non-null. An empty list still completes, reaching uploadPics with zero
        // URIs, an empty parm and an empty key array.
        return Observable.fromIterable(view.getUris())
                .observeOn(Schedulers.io())
                .map(new Function<Uri, Uri>() {
                    @Override
                    public Uri apply(Uri uri) {
                        String filePath = FileUtils.getImageCacheDir(GuimiApplication.getInstance(), true)
                                .getAbsolutePath();
                        // Example: counter 3 at time t gives the file "3sm_certification_t.jpg" in
                        // that directory.
                        filePath += File.separator + (fileCounter++) + "sm_certification_" + System.currentTimeMillis() + ".jpg";
                        return Tools.compressImage(GuimiApplication.getInstance(), filePath, uri);
                    }
                }).toList().flatMapObservable(new Function<List<Uri>, ObservableSource<SmUploadPicResultInfo>>() {
                    @Override
                    public ObservableSource<SmUploadPicResultInfo> apply(List<Uri> uris) {
                        return uploadPics(uris);
                    }
                });
    }

    private Observable<SmCertificationSubmitInfo> startCertify(SmUploadPicResultInfo info) {
        return SmApi.getInstance().startCertify(view.getCertificationDesc(), info.getResult());
    }

    private Observable<SmUploadPicResultInfo> uploadPics(List<Uri> uriCompressdList) {
        // comma-separated upload keys: new_0,new_1,...
        String parm = "";
        String[] parms = new String[uriCompressdList.size()];
        for (int i = 0; i < uriCompressdList.size(); i++) {
            // For example, three URIs give the keys array {new_0, new_1, new_2}, each matching the
            // URI at the same index.
            parm += i == 0 ? "new_" + i : ",new_" + i;
            parms[i] = "new_" + i;
        }
        return SmApi.getInstance().uploadPic(parm, uriCompressdList, parms);
    }

}
