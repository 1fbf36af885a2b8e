/*
 * Creates a group in two stages. The avatar chosen in the view is compressed into a new JPEG in
 * the image cache directory on an IO thread and uploaded. The first picture reference returned is
 * then sent, with the view's tag, name, description and ticket price, to create the group. A
 * failed upload, or one that returns no result, is emitted as a ResponseException instead of the
 * create request. The single subscriber then reports either success or the message to the view.
 */
package com.lanririo.guimi.presenter;

import android.net.Uri;

import com.alibaba.android.arouter.utils.TextUtils;
import com.lanririo.guimi.GuimiApplication;
import com.lanririo.guimi.net.ResponseException;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IStartCreateGroupView;
import com.lanririo.guimi.util.FileUtils;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.SmUploadPicResultInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 完善群信息
 */
public class LyPerfectGroupInfoPresenter extends BaseNetPresenter {
    private final IStartCreateGroupView view;

    public LyPerfectGroupInfoPresenter(IStartCreateGroupView view) {
        this.view = view;
    }

    public void createGroup() {
        uploadGroupAvatar()
                .flatMap(smUploadPicResultInfo -> {
                    // A reported failure, a null result and an empty result list are treated
                    // alike; even a successful upload with an empty list aborts creation.
                    if (!smUploadPicResultInfo.isSuccess() || smUploadPicResultInfo.getResult() == null || smUploadPicResultInfo.getResult().size() <= 0) {
                        ResponseException exception = new ResponseException();
                        // The server's errormsg is used when non-empty; otherwise a fixed local
                        // message is used.
                        if (!TextUtils.isEmpty(smUploadPicResultInfo.getErrormsg())) {
                            exception.message = smUploadPicResultInfo.getErrormsg();
                        } else {
                            exception.message = "群头像上传错误";
                        }
                        return Observable.error(exception);
                    } else {
                        // Only the first uploaded reference becomes the group avatar.
                        return SmApi.getInstance().startCreateGroup(
                                view.getTagId(), view.getGroupName(), view.getGrouDesc(),
                                smUploadPicResultInfo.getResult().get(0), view.getTicketPrice());
                    }
                })
                .subscribe(new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
                    @Override
                    protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
                        view.requestSuccess();
                    }

                    @Override
                    protected void onRealNetRequestFail(String msg) {
                        view.requestFail(msg);
                    }
                });
    }

    /**
     * 压缩并上传群头像
     */
    private Observable<SmUploadPicResultInfo> uploadGroupAvatar() {
        // just emits one URI, so the list that toList collects for uploadPics holds one compressed
        // image.
        return Observable.just(view.getGroupAvatarUrl())
                .observeOn(Schedulers.io())
                .map(uri -> {
                    // 压缩图片到本地
                    final String path = FileUtils.getImageCacheDir(GuimiApplication.getInstance(), true).getAbsolutePath()
                            + File.separator + "ly_group_avatar_" + System.currentTimeMillis() + ".jpg";
                    // The millisecond timestamp in the file name gives each compression its own
                    // cache file.
                    return Tools.compressImage(GuimiApplication.getInstance(), path, uri);
                })
                .toList()
                .flatMapObservable(uris -> uploadPics(uris));
    }

    private Observable<SmUploadPicResultInfo> uploadPics(List<Uri> list) {
        String element = "";
        String[] smKeys = new String[list.size()];
        // For the single avatar this leaves element as "new_0" and smKeys as {"new_0"}; each pass
        // overwrites element rather than appending to it.
        for (int i = 0; i < list.size(); i++) {
            element = i == 0 ? "new_" + i : ",new_" + i;
            smKeys[i] = "new_" + i;
        }
        return SmApi.getInstance().uploadPic(element, list, smKeys);
    }
}
