/*
 * Saves a group's picture list in one of two ways. When the view holds new picture URIs, they are
 * compressed and uploaded through the inherited prepareUploads. The returned picture values are
 * then written into the view's full picture list at the indices from getParmsPosition, and the
 * whole list is sent with updateGroupInfo. When there are no new URIs, the current list is sent
 * directly. Both paths rebuild the shared groupPicParams map and report the outcome through
 * requestSuccess or requestFail.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.ResponseException;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IModifyGroupHeaderView;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.SmUploadPicResultInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class ModifyGroupHeaderPresenter extends StartCertificationPresenter {

    /**
     * Reused across submits and cleared before each rebuild, so it holds only the keys for the
     * current list.
     */
    private Map<String, String> groupPicParams;
    private IModifyGroupHeaderView headerView;

    public ModifyGroupHeaderPresenter(IModifyGroupHeaderView view) {
        super(view);
        this.headerView = view;
        groupPicParams = new HashMap<String, String>();
    }


    public void submit() {
        // A null or empty URI list means nothing new to upload, so no upload request is made.
        if(headerView.getUris()==null||headerView.getUris().size()==0){
            updateGroupPics();
        }else{
            uploadAndUpdate();
        }


    }

    private void updateGroupPics(){
        // Keys are 1-based: list index 0 is sent as group_pic1 and index 2 as group_pic3. Keys of
        // pictures removed since an earlier submit are not sent again.
        groupPicParams.clear();
        for(int i=0;i<headerView.getReallyUriList().size();i++){
            groupPicParams.put("group_pic" + String.valueOf(i+1), headerView.getReallyUriList().get(i));
        }
        SmApi.getInstance().updateGroupInfo(headerView.getGroupId(),groupPicParams).subscribe(new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel data) {
                headerView.requestSuccess();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                headerView.requestFail(msg);
            }
        });
    }

    public void uploadAndUpdate() {
        // Upload, validation and update are one chain, so an error from any stage, including the
        // Observable.error values built below, reaches the same subscriber.
        prepareUploads().flatMap(new Function<SmUploadPicResultInfo, ObservableSource<? extends BaseNetModel>>() {

            @Override
            public ObservableSource<? extends BaseNetModel> apply(SmUploadPicResultInfo smUploadPicResultInfo) {
                Observable<BaseNetModel> result;
                if(isUploadResultValid(smUploadPicResultInfo)){
                    // Each upload result needs one target position. For example, two results with
                    // three positions produce the default upload error and nothing is written
                    // back.
                    if(smUploadPicResultInfo.getResult().size()==headerView.getParmsPosition().size()){
                        for(int i=0;i<headerView.getParmsPosition().size();i++){
                            // Position items are parsed as indices. A non-numeric item throws
                            // inside flatMap, and RxJava passes that to the subscriber as an
                            // error.
                            headerView.getReallyUriList().set(Integer.valueOf(headerView.getParmsPosition().get(i)),smUploadPicResultInfo.getResult().get(i));
                        }
                        // The map is rebuilt only after the uploaded values are in the list, so
                        // the new pictures take their slots in the group_pic keys.
                        groupPicParams.clear();
                        for(int i=0;i<headerView.getReallyUriList().size();i++){
                            groupPicParams.put("group_pic" + String.valueOf(i+1), headerView.getReallyUriList().get(i));
                        }
                        result = SmApi.getInstance().updateGroupInfo(headerView.getGroupId(),groupPicParams);
                    }else{
                        result = Observable.error(buildUploadError(null));
                    }
                }else{
                    // A failed or incomplete upload uses the server's errormsg. When that is null,
                    // buildUploadError falls back to its built-in message.
                    result = Observable.error(buildUploadError(smUploadPicResultInfo.getErrormsg()));
                }
                return result;
            }
        }).subscribe(new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel data) {
                headerView.requestSuccess();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                headerView.requestFail(msg);
            }
        });
    }

    /**
     * Checks the upload succeeded and that the result and position lists are present, and that the
     * full picture list has at least as many entries as there are upload results.
     */
    private boolean isUploadResultValid(SmUploadPicResultInfo smUploadPicResultInfo) {
        return smUploadPicResultInfo.isSuccess() &&
                smUploadPicResultInfo.getResult() != null &&
                headerView.getParmsPosition() != null &&
                headerView.getReallyUriList() != null&&
                headerView.getReallyUriList().size() >= smUploadPicResultInfo.getResult().size();
    }

    /**
     * A null msg selects the fixed default text, so callers may pass a possibly missing server
     * message straight through.
     */
    private ResponseException buildUploadError(String msg) {
        ResponseException responseException = new ResponseException();
        responseException.setMessage(msg == null ? "图片上传发生错误" : msg);
        return responseException;
    }
}
