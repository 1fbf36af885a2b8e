/*
 * Posts a feed with the view's description text and topic id, with or without pictures. When
 * picture URIs are present, they are compressed and uploaded through the inherited prepareUploads,
 * and the upload result list is passed to postFeed. Otherwise postFeed is sent with null for the
 * pictures. Both branches report to the view through requestSuccess or requestFail.
 */
package com.lanririo.guimi.presenter;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IPostFeedView;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.SmUploadPicResultInfo;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class PostFeedPresenter extends StartCertificationPresenter {

    /**
     * The same view as the inherited view field, kept with its IPostFeedView type for the
     * feed-specific getters.
     */
    private final IPostFeedView postFeedView;

    public PostFeedPresenter(IPostFeedView view) {
        super(view);
        this.postFeedView = view;
    }

    public void postFeed() {
        // A null or empty URI list takes the no-picture branch, so prepareUploads is never given a
        // null list from here.
        if(postFeedView.getUris()!=null&&postFeedView.getUris().size()>0){
            prepareUploads().flatMap(new Function<SmUploadPicResultInfo, ObservableSource<BaseNetModel>>() {

                @Override
                public ObservableSource<BaseNetModel> apply(SmUploadPicResultInfo smUploadPicResultInfo) {
                    // The upload result's list is passed to postFeed as returned.
                    return SmApi.getInstance().postFeed(postFeedView.getCertificationDesc(),
                            smUploadPicResultInfo.getResult(), postFeedView.getTopId());
                }
            }).subscribe(new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
                @Override
                protected void onRealNetRequestSuccuss(BaseNetModel data) {
                    postFeedView.requestSuccess();
                }

                @Override
                protected void onRealNetRequestFail(String msg) {
                    postFeedView.requestFail(msg);
                }
            });
        }else{
            // Sends null instead of an empty picture list.
            SmApi.getInstance().postFeed(postFeedView.getCertificationDesc(),null,postFeedView.getTopId()).subscribe(new CommonNetworkCallback<BaseNetModel>(lifecycleManagerFactory) {
                @Override
                protected void onRealNetRequestSuccuss(BaseNetModel data) {
                    postFeedView.requestSuccess();
                }

                @Override
                protected void onRealNetRequestFail(String msg) {
                    postFeedView.requestFail(msg);
                }
            });
        }

    }
}
