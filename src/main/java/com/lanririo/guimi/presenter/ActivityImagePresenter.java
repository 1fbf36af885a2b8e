/*
 * Loads an activity-image record for the view's type and binds the first and second ad URLs from
 * it into drawee views. Each view is resized to the screen width while keeping the image's aspect
 * ratio. loadActivityImage requests the data and hands the cast result to the view. Each bind
 * method takes such a result, builds a Fresco controller for one list entry, and attaches a
 * listener that adjusts the view's layout once the final image is set. When the ad list lacks the
 * needed entry, the view is left as it was.
 */
package com.lanririo.guimi.presenter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.IActiveImageView;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.SmActivityImageInfo;

import javax.annotation.Nullable;

public class ActivityImagePresenter extends BaseNetPresenter {

    private final IActiveImageView view;

    public ActivityImagePresenter(IActiveImageView view) {
        this.view = view;
    }

    public void loadActivityImage() {
        // The callback is tied to the lifecycleManagerFactory inherited from BaseNetPresenter, and
        // the view's type is sent with the request.
        SmApi.getInstance().getAcitveImgage(view.getType(), new CommonNetworkCallback(lifecycleManagerFactory) {

            @Override
            protected void onRealNetRequestSuccuss(BaseNetModel result) {
                // The cast expects this request's model to be SmActivityImageInfo; any other model
                // type would throw ClassCastException here.
                handleResult((SmActivityImageInfo) result);
            }

            protected void handleResult(SmActivityImageInfo result) {
                // Success is signalled to the view before the result itself is handed over.
                view.requestSuccess();
                view.handleRusultInfo(result);
            }

            @Override
            protected void onRealNetRequestFail(String msg) {
                // The failure message from the network layer is passed to the view unchanged.
                view.requestFail(msg);
            }
        });
    }

    public void bindFirstAdImage(XAADraweeView xaaDraweeView, SmActivityImageInfo result) {
        // At least one URL is needed; a null or empty list leaves the view untouched. getResult()
        // itself must not be null.
        if (null != result.getResult().getAd_list() && result.getResult().getAd_list().size() > 0) {
            Uri uri = Uri.parse(result.getResult().getAd_list().get(0));
            ImageRequest requestFirst = ImageRequestBuilder.newBuilderWithSource(uri).build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setControllerListener(new InnerControllerListener(xaaDraweeView));
            // Passing the view's current controller lets Fresco reuse its drawee state instead of
            // starting from scratch.
            AbstractDraweeController mFirstDraweeController = controllerBuilder.setImageRequest(requestFirst).setOldController(xaaDraweeView.getController()).build();
            xaaDraweeView.setController(mFirstDraweeController);
            xaaDraweeView.setController(mFirstDraweeController);
        }
    }

    public void bindSecondAdImage(XAADraweeView xaaDraweeView, SmActivityImageInfo result) {
        // Index 1 requires at least two URLs; with only one, the second view keeps whatever it
        // showed before.
        if (null != result.getResult().getAd_list() && result.getResult().getAd_list().size() > 1) {
            Uri uri = Uri.parse(result.getResult().getAd_list().get(1));
            ImageRequest requestSecond = ImageRequestBuilder.newBuilderWithSource(uri).build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setControllerListener(new InnerControllerListener(xaaDraweeView));
            AbstractDraweeController mSecondDraweeController = controllerBuilder.setImageRequest(requestSecond).setOldController(xaaDraweeView.getController()).build();
            xaaDraweeView.setController(mSecondDraweeController);
        }
    }

    /**
     * Each listener holds the one view it resizes, so every bind call creates its own listener.
     */
    private class InnerControllerListener implements ControllerListener {

        private final XAADraweeView draweeView;

        private InnerControllerListener( XAADraweeView draweeView) {
            this.draweeView = draweeView;
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
        }

        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
            // Only the final image triggers resizing; intermediate frames, failures and releases
            // change nothing.
            adjustViewAspectRatio(id, (ImageInfo)imageInfo, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            handleIntermediateImage(id, (ImageInfo)imageInfo);
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
        }

        @Override
        public void onRelease(String id) {
        }

        public void handleIntermediateImage(String id, @Nullable ImageInfo imageInfo) {
        }

        public void adjustViewAspectRatio(String id, @Nullable  ImageInfo imageInfo, @Nullable Animatable animatable) {
            if (imageInfo != null) {
                // Height over width: for example, a 750x375 image gives 0.5, so on a
                // 1080-pixel-wide screen the view becomes 1080 wide and 540 high.
                float aspectRatio = 1.0f * imageInfo.getHeight() / imageInfo.getWidth();

                ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
                // The width is forced to the full screen width, whatever width the layout had
                // before.
                layoutParams.width = Tools.getScreenSize(draweeView.getContext()).x;
                layoutParams.height = (int) (aspectRatio * layoutParams.width);
                draweeView.setLayoutParams(layoutParams);
            }
        }
    }

}
