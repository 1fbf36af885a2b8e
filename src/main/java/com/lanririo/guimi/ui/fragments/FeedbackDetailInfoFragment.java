/*
 * Shows one feedback entry as a list header (text, up to three pictures, a category label and a
 * time) above a paged list of its comments. onViewCreated builds the header and its image
 * listeners, then onActivityCreated runs initData, which attaches the adapter and sends the first
 * getFeedbackDetail request. Replies come back through doOnSuccess and doOnFailure; the header is
 * filled once, and comments are replaced on page 0 and appended on later pages. Failures step the
 * page back and end in either a toast or a full loading-layout message, depending on whether any
 * comments are already shown.
 */
package com.lanririo.guimi.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.processor.IfeedbackProcessor;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.processor.impl.FeedbackProcessor;
import com.lanririo.guimi.ui.DraweeGalleryActivity;
import com.lanririo.guimi.ui.FeedbackDetailInfoActivity;
import com.lanririo.guimi.ui.widget.LoadingLayout;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.ui.widget.adapter.FeedbackDetailAdapter;
import com.lanririo.guimi.util.FrescoUtils;
import com.lanririo.guimi.util.StringUtils;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.vo.FeedbackCommentInfo;
import com.lanririo.guimi.vo.FeedbackIno;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈详情页
 */
public class FeedbackDetailInfoFragment extends BaseSimpleListFragment implements View.OnClickListener {


    private IfeedbackProcessor feedbackProcessor;
    private String feedbackId;
    private FeedbackIno feedbackInfo;
    private RelativeLayout headView;
    private TextView contentText;
    private XAADraweeView firstImage;
    private XAADraweeView secondImage;
    private XAADraweeView thirdImage;
    private LinearLayout imageLayout;
    private TextView classText;
    private TextView timeText;
    /**
     * Set once inflateHeadView has filled the header from a parsed reply, so later pages do not
     * refill it; initData resets it.
     */
    private boolean headInflated;
    private FeedbackDetailAdapter detailAdapter;
    /**
     * Rows of the comment list: cleared when page 0 arrives and appended to for later pages. Its
     * size decides whether doError shows a toast or the loading layout.
     */
    private List<FeedbackCommentInfo> comments;

    public static FeedbackDetailInfoFragment newInstance(String id) {
        FeedbackDetailInfoFragment feedbackDetailInfoFragment = new FeedbackDetailInfoFragment();
        Bundle data = new Bundle();
        // initData reads the id back under the same "feedback_id" key, and the arguments survive
        // the fragment being recreated.
        data.putString("feedback_id", id);
        feedbackDetailInfoFragment.setArguments(data);
        return feedbackDetailInfoFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData starts the first request before onLoading shows the loading state; the header
        // views and image listeners already exist at this point, because onViewCreated runs
        // earlier.
        initData();
        loadingLayout.onLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initHeadView();
        initEvent();
    }

    private void initEvent() {
        // All three header images share onClick, which picks the preview index by view id.
        firstImage.setOnClickListener(this);
        secondImage.setOnClickListener(this);
        thirdImage.setOnClickListener(this);
    }

    private void initHeadView() {
        // Added as a list header, so it scrolls with the comments and shifts the list positions of
        // the comment rows.
        headView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.head_feedback_detail, null);
        listView.addHeaderView(headView);
        contentText = (TextView) headView.findViewById(R.id.hfd_contet);
        firstImage = (XAADraweeView) headView.findViewById(R.id.hfd_img_1);
        firstImage.setHierarchy(FrescoUtils.createHierarchy(getActivity()));
        secondImage = (XAADraweeView) headView.findViewById(R.id.hfd_img_2);
        secondImage.setHierarchy(FrescoUtils.createHierarchy(getActivity()));
        thirdImage = (XAADraweeView) headView.findViewById(R.id.hfd_img_3);
        thirdImage.setHierarchy(FrescoUtils.createHierarchy(getActivity()));
        classText = (TextView) headView.findViewById(R.id.hfd_class);
        timeText = (TextView) headView.findViewById(R.id.hfd_time);

        imageLayout = (LinearLayout) headView.findViewById(R.id.hfd_img_layout);

    }

    private void inflateHeadView() {
        if (feedbackInfo != null) {
            contentText.setText(feedbackInfo.content);
            // A null or empty picture list hides the whole image row.
            if (feedbackInfo.feedbackPicList != null&&feedbackInfo.feedbackPicList.size()>0){
                imageLayout.setVisibility(View.VISIBLE);
                // Shows one image view per picture and stores the same URIs, in order, in
                // previewUris for the gallery; a list of 2 shows the first two views and hides the
                // third. A list longer than three matches no case.
                switch(feedbackInfo.feedbackPicList.size()) {
                    case 1:
                        firstImage.setVisibility(View.VISIBLE);
                        secondImage.setVisibility(View.GONE);
                        thirdImage.setVisibility(View.GONE);
                        firstImage.setImageURI(Uri.parse(feedbackInfo.feedbackPicList.get(0)));
                        previewUris = new Uri[1];
                        previewUris[0]=Uri.parse(feedbackInfo.feedbackPicList.get(0));
                        break;
                    case 2:
                        firstImage.setVisibility(View.VISIBLE);
                        secondImage.setVisibility(View.VISIBLE);
                        thirdImage.setVisibility(View.GONE);
                        firstImage.setImageURI(Uri.parse(feedbackInfo.feedbackPicList.get(0)));
                        secondImage.setImageURI(Uri.parse(feedbackInfo.feedbackPicList.get(1)));
                        previewUris = new Uri[2];
                        previewUris[0]=Uri.parse(feedbackInfo.feedbackPicList.get(0));
                        previewUris[1]=Uri.parse(feedbackInfo.feedbackPicList.get(1));
                        break;
                    case 3:
                        firstImage.setVisibility(View.VISIBLE);
                        secondImage.setVisibility(View.VISIBLE);
                        thirdImage.setVisibility(View.VISIBLE);
                        firstImage.setImageURI(Uri.parse(feedbackInfo.feedbackPicList.get(0)));
                        secondImage.setImageURI(Uri.parse(feedbackInfo.feedbackPicList.get(1)));
                        thirdImage.setImageURI(Uri.parse(feedbackInfo.feedbackPicList.get(2)));
                        previewUris = new Uri[3];
                        previewUris[0]=Uri.parse(feedbackInfo.feedbackPicList.get(0));
                        previewUris[1]=Uri.parse(feedbackInfo.feedbackPicList.get(1));
                        previewUris[2]=Uri.parse(feedbackInfo.feedbackPicList.get(2));
                        break;
                }
            }else {

                imageLayout.setVisibility(View.GONE);
            }
            // classId values 1 to 10 each pick a fixed label; any other value leaves the label
            // text as it was.
            switch (feedbackInfo.classId){
                case 1:
                    classText.setText("#APP问题反馈");
                    break;
                case 2:
                    classText.setText("#器具问题反馈");
                    break;
                case 3:
                    classText.setText("#举报、投诉等反馈");
                    break;
                case 4:
                    classText.setText("#群组申请(建群,群活动)#");
                    break;
                case 5:
                    classText.setText("#爱天使申请#");
                    break;
                case 6:
                    classText.setText("#色情#");
                    break;
                case 7:
                    classText.setText("#欺诈#");
                    break;
                case 8:
                    classText.setText("#广告骚扰#");
                    break;
                case 9:
                    classText.setText("#违法（恐怖、违禁品）#");
                    break;
                case 10:
                    classText.setText("#政治敏感#");
                    break;
            }
            timeText.setText(feedbackInfo.createTiem);
            headInflated =true;
        }

    }

    private void initData() {
        headInflated = false;
        // Requires newInstance to have set the arguments; the id is sent with every page request.
        feedbackId = getArguments().getString("feedback_id");
        feedbackProcessor = new FeedbackProcessor(getActivity());
        comments = new ArrayList<>();
        detailAdapter = new FeedbackDetailAdapter(comments, getActivity());
        listView.setAdapter(detailAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
                //跳转reply
                try {
                    // Subtracts 2 from the clicked list position to get the comment index; if the
                    // row maps to no comment, or the host is not a FeedbackDetailInfoActivity, the
                    // exception is caught and ignored.
                    FeedbackCommentInfo comment = (FeedbackCommentInfo) detailAdapter.getItem(i-2);
                    // Only comments that pass isXAAReply on their sender number open the reply
                    // box.
                    if (FeedbackCommentInfo.isXAAReply(comment.fromAiaiNum)){
                        FeedbackDetailInfoActivity activity = (FeedbackDetailInfoActivity) getActivity();
                        activity.replyEdit.requestFocus();
                        Tools.showSoftInput(activity, activity.replyEdit);
                        // After 300 ms, places the clicked row so its top sits at list height
                        // minus row height, which puts its bottom at the list's bottom: a 1000 px
                        // list and a 120 px row give a top offset of 880.
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelectionFromTop(i,
                                        listView.getHeight() - view.getHeight());
                            }
                        }, 300);

                    }
                }catch (Exception e){

                }
            }
        });
        getData();
    }

    @Override
    protected void getData() {
        super.getData();
        // Requests the current page of comments; the reply arrives in doOnSuccess or doOnFailure.
        feedbackProcessor.getFeedbackDetail(responseHandler, AccountHandler.getInstance().getAccessToken(), page, pageSize, feedbackId);
    }

    @Override
    protected void doOnSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.doOnSuccess(statusCode, headers, response);

        try {
            if (response.getInt("ret") == 0) {
                JSONObject result = response.optJSONObject("result");
                int isEnd = result.optInt("is_end");
                // Page 0 is a fresh load, so the old rows are dropped before the new ones are
                // added.
                if (page == 0) {
                    comments.clear();
                }
                feedbackInfo = FeedbackIno.parse(result);
                if (!headInflated) {
                    inflateHeadView();
                }
                comments.addAll(feedbackInfo.feedbackCommentList);
                // An empty feedbackId in the parsed result is reported as an error with no retry,
                // even though its comments were already added.
                if (!StringUtils.isNotEmpty(feedbackInfo.feedbackId)) {
                    doError(getString(R.string.group_member_error_tip), false);
                }
                // An is_end of 1 sets isLastPage and switches the footer to the no-more state.
                if (isEnd == 1) {
                    isLastPage = true;
                    detailAdapter.onNomoreData();
                } else {
                    detailAdapter.onLoading();
                }
                detailAdapter.notifyDataSetChanged();
            } else {
                // A non-zero ret shows the server-derived message with no retry; a JSONException,
                // below, offers a retry.
                doError(ErrorProcessor.getErrorMessage(getActivity(), response), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            doError(getString(R.string.group_member_error_tip_1), true);
        }
        // Runs on every outcome handled inside the try, ending the list's refresh state.
        listView.onRefreshComplete();
    }

    @Override
    protected void doOnFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.doOnFailure(statusCode, headers, throwable, errorResponse);
        String error = ErrorProcessor.getFailureMessage(getActivity(), statusCode, throwable, errorResponse);
        // Network failures are always retryable.
        doError(error, true);
    }


    /**
     * Steps the page back, then shows a toast if comments are already on screen; with an empty
     * list it puts the message into the loading layout, and when retryable a tap there calls
     * getData again.
     */
    private void doError(String errorMessage, boolean retryable) {
        decreaseCurrentPage();
        if (comments.size() > 0) {
            ToastUtil.showToast(getActivity(), errorMessage, Toast.LENGTH_SHORT);
        } else {
            loadingLayout.onShow(errorMessage, -1, retryable);
            if (retryable) {
                loadingLayout.setOnLoadingClickListener(new LoadingLayout.OnLoadingClickListener() {
                    @Override
                    public void onLoadingClick() {
                        getData();
                    }
                });
            }
        }
    }

    /**
     * Moves the page back by one (3 becomes 2) and clamps it at 0.
     */
    private void decreaseCurrentPage() {
        if (page > 0) {
            page -= 1;
        } else {
            page = 0;
        }
    }

    /**
     * Filled by inflateHeadView with one URI per shown picture, indexed 0 to 2 to match the three
     * image views.
     */
    private Uri[] previewUris;


    @Override
    public void onClick(View view) {
        // The three header image ids map to gallery start positions 0, 1 and 2.
        switch (view.getId()) {
            case R.id.hfd_img_1:
                previewImg(firstImage, 0, previewUris);
                break;
            case R.id.hfd_img_2:
                previewImg(secondImage, 1, previewUris);
                break;
            case R.id.hfd_img_3:
                previewImg(thirdImage, 2, previewUris);
                break;
        }
    }

    private void previewImg(XAADraweeView img, int loc, Uri[] imgs) {
        ArrayList<Uri> uris = new ArrayList<>();
        // Copies the array into an ArrayList, because the intent extra takes a parcelable
        // ArrayList.
        for (Uri u : imgs) {
            uris.add(u);
        }
        Intent intent = new Intent(getActivity(), DraweeGalleryActivity.class);
        intent.putExtra(DraweeGalleryActivity.KEY_POSITION, loc);
        intent.putParcelableArrayListExtra(DraweeGalleryActivity.KEY_URIS, uris);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The gallery scales up from the clicked image's bounds, taken from its left, top, width
        // and height.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(img, img.getLeft(), img.getTop(), img.getWidth(), img.getHeight());
        getActivity().startActivity(intent, optionsCompat.toBundle());

    }


}
