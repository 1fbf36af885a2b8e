/*
 * Drives the call-settings screen by reading the view's switches, prices and display value,
 * sending them through SmApi, and reporting each result back to the same view. Saving takes one of
 * two paths, chosen by whether the view holds a recorded audio file. With a file, an upload token
 * is fetched, the file is uploaded, and the settings update is sent only after the upload
 * succeeds. Without one, the update is sent at once.
 */
package com.lanririo.guimi.presenter;

import android.text.TextUtils;

import com.common.net.ResponseException;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IVoiceSettingView;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.SmVoiceSettingInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the saved call settings, and saves them, uploading the recorded voice first when one exists.
 */
public class VoiceSettingPresenter extends BaseNetPresenter {

    /**
     * The view both supplies every value sent to the server and receives every outcome.
     */
    final IVoiceSettingView view;

    public VoiceSettingPresenter(IVoiceSettingView view) {
        this.view = view;
    }

    public void loadSetting() {
        SmApi.getInstance().getCallSetting(new CommonNetworkCallback<SmVoiceSettingInfo>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(SmVoiceSettingInfo model) {
                view.showSetting(model.getResult());
            }

            @Override
            protected void onRealNetRequestFail(String message) {
                view.requestFail(message);
            }
        });
    }

    public void save(){
        // TextUtils.isEmpty is true for null as well as for an empty path, so with no recording
        // neither the token request nor the upload runs.
        if (!TextUtils.isEmpty(view.getAudioFile())) {
            uploadVoiceAndSave();
        } else {
            saveSettingsOnly();
        }
    }

    /**
     * Turns a server reply into the next step: a successful reply chains the settings update,
     * while a failed one becomes an error Observable carrying the server's errormsg, so the
     * subscriber sees it through its failure path.
     */
    final ObservableSource checkSettingResult(BaseNetModel model) throws Exception {
        Observable<BaseNetModel> observable;
        if (model.isSuccess()) {
            observable = requestCallSetting();
        } else {
            String message = model.getErrormsg();
            ResponseException exception = new ResponseException();
            exception.setErrorMessage(message);
            observable = Observable.error(exception);
        }
        return observable;
    }

    private void uploadVoiceAndSave() {
        SmApi.getInstance().getUploadVoiceToken()
                .flatMap(info -> {
                    Observable<Integer> observable;
                    if (info.isSuccess()) {
                        VoiceUplaodObservable uploadObservable = new VoiceUplaodObservable(view.getAudioDuration(), view
                                .getAudioFile(),
                                info.getResult().getToken());
                        // Subscribing to the upload observable is what starts the upload, so
                        // subscribing on the io scheduler runs that start on an io thread rather
                        // than on the caller's.
                        observable = uploadObservable.subscribeOn(Schedulers.io());
                    } else {
                        ResponseException error = new ResponseException();
                        error.setErrorMessage("上传音频失败");
                        observable = Observable.error(error);
                    }
                    return observable;
                }).flatMap(integer -> {
            // The emitted value is ignored, and reaching this step means the upload succeeded; the
            // settings are read from the view now, not at the moment save was called.
            return requestCallSetting();
        }).subscribe(new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel model) {
                view.requestSuccess();
            }

            @Override
            protected void onRealNetRequestFail(String message) {
                view.requestFail(message);
            }
        });
    }

    private void saveSettingsOnly() {
        requestCallSetting().subscribe(new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel model) {
                view.requestSuccess();
            }

            @Override
            protected void onRealNetRequestFail(String message) {
                view.requestFail(message);
            }
        });
    }

    private Observable<BaseNetModel> requestCallSetting() {
        return SmApi.getInstance().updateCallSetting(view.getVoiceSwitch(), view.getVideoSwitch(), view.getVoicePrice(),
                view.getVideoPrice(),view.getDisplay());
    }

    public void deleteVoiceMessage() {
        SmApi.getInstance().deleteVoiceMessage(new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel model) {

            }

            @Override
            protected void onRealNetRequestFail(String message) {

            }
        });
    }

}
