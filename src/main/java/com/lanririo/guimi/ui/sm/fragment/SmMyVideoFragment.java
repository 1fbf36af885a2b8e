/*
 * Loads the login user's videos one page at a time through MyVideoPresenter, whose replies come
 * back through handleNetData, requestSuccess and requestFail. LimitPageUtil tracks the page and
 * whether a new request may start: refresh resets it, and load-more fetches only when it allows.
 * Deletes go through a second presenter with its own view object, keyed on the single
 * deletingVideo field, so a delete reply never reaches the list-load callbacks. Both presenters
 * are detached and the views unbound in onDestroyView.
 */
package com.lanririo.guimi.ui.sm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.IView.IDeleteVideoView;
import com.lanririo.guimi.presenter.IView.IMyVideoView;
import com.lanririo.guimi.presenter.MyVideoPresenter;
import com.lanririo.guimi.presenter.SmDeleteVideoPresenter;
import com.lanririo.guimi.ui.BaseActivity;
import com.lanririo.guimi.ui.fragments.BaseFragment;
import com.lanririo.guimi.ui.sm.smUIUtil.LimitPageUtil;
import com.lanririo.guimi.ui.sm.widget.SmRecylcerView;
import com.lanririo.guimi.ui.sm.widget.adapter.SmRecylcerViewEndlessAdapter;
import com.lanririo.guimi.ui.widget.LoadingLayout;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.sm.SmFrescoUtil;
import com.lanririo.guimi.vo.sm.SmMyVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The login user's own videos, paged, each with a button that deletes it on the server and then
 * from the list.
 */
public class SmMyVideoFragment extends BaseFragment implements IMyVideoView, SmRecylcerView.OnLoadMoreDataListener {
    @BindView(R.id.list_view)
    SmRecylcerView listView;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    /**
     * Backs InnerAdapter directly. It grows page by page, is cleared when a first page arrives,
     * and loses one entry on each confirmed delete.
     */
    private List<SmMyVideoInfo.ResultBean.ListBean> videoList = new ArrayList<>();
    private LimitPageUtil limitPageUtil = new LimitPageUtil();
    private MyVideoPresenter presenter = new MyVideoPresenter(this);
    /**
     * Created on the first delete, and detached in onDestroyView only if it exists.
     */
    private SmDeleteVideoPresenter deletePresenter;
    private SmRecylcerViewEndlessAdapter endlessAdapter;
    private Unbinder unbinder;
    /**
     * The video being deleted; one delete at a time.
     */
    private SmMyVideoInfo.ResultBean.ListBean deletingVideo;

    public static SmMyVideoFragment getInstance() {
        return new SmMyVideoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_fragment_my_video, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setAdapter(new InnerAdapter());
        // InnerAdapter is not a SmRecylcerViewEndlessAdapter, so the list returns a different
        // adapter object here and the cast depends on that. All later change notices and the
        // footer state go through this object.
        endlessAdapter = (SmRecylcerViewEndlessAdapter) listView.getAdapter();
        listView.setOnLoadMoreDataListener(this);
        // A tap on the loading layout's empty or error state starts over from the first page.
        loadingLayout.setOnLoadingClickListener(this::refresh);
        refresh();
    }

    private void refresh() {
        limitPageUtil.reset();
        getData();
    }

    private void getData() {
        // Marks a request as started before the presenter runs. requestSuccess closes it through
        // getDataSuccess, and requestFail closes it through finishRequest.
        limitPageUtil.request();
        loadingLayout.onLoading();
        presenter.loadMyVideos();
    }

    @Override
    public void onLoadMoreData() {
        // Load-more is ignored whenever isCanRequest is false. Refresh has no such check and
        // resets the paging first.
        if (limitPageUtil.isCanRequest()) {
            getData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets listView and loadingLayout to null, which is why the request callbacks
        // test loadingLayout before using it.
        unbinder.unbind();
        presenter.detachView();
        if (deletePresenter != null) {
            deletePresenter.detachView();
        }
    }

    @Override
    public int getPage() {
        return limitPageUtil.getPage();
    }

    @Override
    public void handleNetData(SmMyVideoInfo info) {
        // An is_end of 1 marks the server's last page, and the footer is told so. For example, a
        // first page with is_end 0 and 10 videos replaces the list with those 10 and leaves more
        // pages open.
        if (info.getResult().getIs_end() == 1) {
            limitPageUtil.noMoreData();
        } else {
            limitPageUtil.hasMoreData();
        }
        endlessAdapter.setNoMoreData(limitPageUtil.isNomoreData());
        if (limitPageUtil.isFirstPage()) {
            videoList.clear();
        }
        if (info.getResult().getList() != null) {
            videoList.addAll(info.getResult().getList());
        }
        endlessAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestSuccess() {
        limitPageUtil.getDataSuccess();
        // This callback can arrive after onDestroyView has unbound the views. The paging state is
        // still updated above, but nothing is drawn.
        if (loadingLayout == null) {
            return;
        }
        if (videoList.isEmpty()) {
            loadingLayout.onShow("暂无视频", R.drawable.ic_star, true);
        } else {
            loadingLayout.onHide();
        }
    }

    @Override
    public void requestFail(String msg) {
        limitPageUtil.finishRequest();
        if (loadingLayout == null) {
            return;
        }
        // With nothing shown, the error takes the list's place and a tap retries; otherwise a
        // toast keeps the loaded videos visible.
        if (videoList.isEmpty()) {
            loadingLayout.onShow(msg, R.drawable.ic_warning_gray, true);
        } else {
            loadingLayout.onHide();
            ToastUtil.showToast(getContext(), msg);
        }
    }

    /**
     * Taps on other rows are dropped while deletingVideo is set. Both of DeleteVideoView's
     * callbacks clear it.
     */
    private void deleteVideo(SmMyVideoInfo.ResultBean.ListBean video) {
        if (deletingVideo != null) {
            return;
        }
        deletingVideo = video;
        if (deletePresenter == null) {
            deletePresenter = new SmDeleteVideoPresenter(new DeleteVideoView());
        }
        // The progress dialog is shown only when the host is a BaseActivity; both delete replies
        // call hideDialog.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showSmDialog();
        }
        deletePresenter.deleteVideo();
    }

    /**
     * The delete's view: the fragment's own requestSuccess/requestFail belong to the list load.
     */
    private class DeleteVideoView implements IDeleteVideoView {

        @Override
        public String getVideoId() {
            // The id comes from the pending video, and null means no delete is pending.
            return deletingVideo != null ? deletingVideo.getVideo_id() : null;
        }

        @Override
        public void requestSuccess() {
            hideDialog();
            // List.remove(Object) drops the first entry equal to the pending bean, so the other
            // rows keep their order.
            videoList.remove(deletingVideo);
            deletingVideo = null;
            if (endlessAdapter != null) {
                endlessAdapter.notifyDataSetChanged();
            }
            if (videoList.isEmpty() && loadingLayout != null) {
                loadingLayout.onShow("暂无视频", R.drawable.ic_star, true);
            }
        }

        @Override
        public void requestFail(String msg) {
            hideDialog();
            deletingVideo = null;
            ToastUtil.showToast(getContext(), msg);
        }
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_img)
        XAADraweeView videoImg;
        @BindView(R.id.delete_video_txt)
        TextView deleteVideoTxt;

        VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class InnerAdapter extends RecyclerView.Adapter<VideoHolder> {

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sm_item_my_video, parent, false);
            return new VideoHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoHolder holder, int position) {
            SmMyVideoInfo.ResultBean.ListBean video = videoList.get(position);
            SmFrescoUtil.loadImage(holder.videoImg, video.getVideo_thumb_img());
            // The listener captures this row's bean, so a recycled holder gets a fresh listener on
            // each bind and never deletes the item it showed before.
            holder.deleteVideoTxt.setOnClickListener(v -> deleteVideo(video));
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }
    }
}
