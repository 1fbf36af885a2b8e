/*
 * Completes a user's profile by uploading the view's avatar and then sending the nickname, getQQ,
 * getWx, getInvideCode and sex values with updateAccountInfo. flatMap chains the two requests, so
 * the update runs only after a successful upload. On success it stores the sex as the login user's
 * gender, refreshes the account info, posts a CompleteGenderEvent and notifies the view.
 */
package com.lanririo.guimi.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.event.CompleteGenderEvent;
import com.lanririo.guimi.net.ResponseException;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IPerfectInfoView;
import com.lanririo.guimi.vo.sm.BaseNetModel;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class PerfectInfomationPresenter extends BaseNetPresenter{
    private final IPerfectInfoView view;

    public PerfectInfomationPresenter(final IPerfectInfoView view){
        this.view = view;
    }

    public void submit(){
        uploadAvatarAndUpdate();
    }


    private void uploadAvatarAndUpdate() {
        String originPicList = AccountHandler.getInstance().getLoginUser().getPicList();
        StringBuilder builder = new StringBuilder();
        // Replaces the first entry of the stored picture list with new_0 and keeps the rest. For
        // example, "a,b,c" becomes "new_0,b,c", and an empty or null list becomes "new_0".
        if(!TextUtils.isEmpty(originPicList)){
            String[] picsArray = originPicList.split(",");
            for(int i=0;i<picsArray.length;i++){
                if(i==0){
                    builder.append("new_0");
                }else {
                    builder.append(",").append(picsArray[i]);
                }
            }
        }else{
            builder.append("new_0");
        }
        final String parm = builder.toString();
        // A single key and URI pair: the avatar is uploaded under new_0, matching the first slot
        // of parm.
        final String[] parms = new String[1];
        final Uri[] uris = new Uri[1];
        parms[0] = "new_0";
        uris[0] = view.getAvatarUri();
        SmApi.getInstance().uploadAvatar(parm,uris,parms).flatMap(uploadResult -> {
            Observable<BaseNetModel> result;
            // A failed upload is turned into an error carrying the server's errormsg, so the
            // account update is never sent.
            if (uploadResult.isSuccess()) {
                result = SmApi.getInstance().updateAccountInfo(
                        view.getNickName(),view.getQQ(),view.getWx(),view.getInvideCode(),
                        view.getSex());
            } else {
                ResponseException error = new ResponseException();
                error.setMessage(uploadResult.getErrormsg());
                result = Observable.error(error);
            }
            return result;
        }).subscribe(new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel data) {
                // getSex must hold an integer string here, because it is parsed into the stored
                // gender.
                AccountHandler.getInstance().getLoginUser().setGender(Integer.valueOf(view.getSex()));
                AccountPersenter.getInstance().requestAccountInfo();
                EventBus.getDefault().post(new CompleteGenderEvent());
                view.requestSuccess();
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                view.requestFail(msg);
            }
        });
    }
}
