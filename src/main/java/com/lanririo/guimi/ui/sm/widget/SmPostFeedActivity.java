/*
 * Screen for posting a feed entry, reached through the /sm/post_feed route, with an optional
 * preset topic id and name injected from the route. It reuses the base activity's title, text
 * input, photo adapter and commit button. It keeps a two-bit flag set current through three
 * sources: topic clicks, photo count changes and text changes. A tap on commit checks both bits
 * and then the VIP permission; only then does it show a progress dialog and ask the presenter to
 * post, and the presenter reads the chosen topic through getTopId.
 */
package com.lanririo.guimi.ui.sm.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lanririo.guimi.presenter.IView.IPostFeedView;
import com.lanririo.guimi.presenter.PostFeedPresenter;
import com.lanririo.guimi.ui.sm.smUIUtil.SmCertificationUtil;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.ui.widget.adapter.NewsThemeAdapter;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

@Route(path = "/sm/post_feed")
public class SmPostFeedActivity extends SmStartCertificationActivity implements IPostFeedView {


    private SmToicLableView topicLabelView;
    /**
     * Bit 1 means text or photos are present; bit 2 means a topic is chosen.
     */
    private int checkFlags = 0;
    /**
     * Filled by ARouter.inject in onCreate; a non-empty themId limits the topic picker to one
     * label.
     */
    @Autowired
    public String themId;
    @Autowired
    public String themName;
    private SmCertificationUtil certificationUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before initTopicLabel, which reads themId and themName.
        ARouter.getInstance().inject(SmPostFeedActivity.this);
        initTopicLabel();
        initSelft();
        // Runs after initSelft, whose initTitle disables the button, so the button ends up enabled
        // and the content is checked on each tap instead.
        setCommitBtnStyle(true);
    }

    private void initSelft(){
        titleTxt.setText("发布动态");
        descInputEditTxt.setHint("此时此地，想和大家分享什么");

        // The value emitted on subscribe sets bit 2 at once when the picker cannot be clicked,
        // since getInitialValue then returns 0.
        new TopicLabelChooseObservable(topicLabelView).subscribe(integer -> {
            if (integer >= 0){
                checkFlags |= 2;
            }else {
                checkFlags &= ~2;
            }
        });

        photoAdapter.setOnDataChangeListener(count -> {
            // Both content listeners also look at the other source, so bit 1 is cleared only when
            // the text and the photos are both empty.
            if (count > 0 || descInputEditTxt.length() > 0){
                checkFlags |= 1;
            }else {
                checkFlags &= ~1;
            }
        });

        RxTextView.textChanges(descInputEditTxt).subscribe(charSequence -> {
            if (charSequence.length() > 0 || photoAdapter.getReallyPhotoSize() > 0){
                checkFlags |= 1;
            }else {
                checkFlags &= ~1;
            }
        });
        initTitle();
    }

    private void initTitle(){
        setCommitBtnStyle(false);
        commitTxt.setOnClickListener(v -> {
            // Posting goes ahead only after content validation and the VIP check; the helper and
            // the presenter are created on the first tap that needs them and reused after that.
            if (checkContent()) {
                if (certificationUtil == null) {
                    certificationUtil = new SmCertificationUtil(this);
                }
                if (certificationUtil.checkVipPermmision()) {
                    if (presenter == null) {
                        presenter = new PostFeedPresenter(this);
                    }
                    showCommitDialog();
                    ((PostFeedPresenter) presenter).postFeed();
                }
            }
        });
    }

    private boolean checkContent(){
        boolean success = false;
        // Content is checked before topic, so when both are missing only the content warning
        // shows; checkFlags 2 (topic only) fails here, while 3 passes both tests.
        if ((checkFlags & 1) == 0){
            SmUITool.showActivityWarningTipMsg(this,"请输入动态内容或图片");
        }else if ((checkFlags & 2) == 0){
            SmUITool.showActivityWarningTipMsg(this,"请选择话题");
        }else {
            success = true;
        }
        return success;
    }

    private void setCommitBtnStyle(boolean isEnable){
        TextPaint tp = commitTxt.getPaint();
        commitTxt.setEnabled(isEnable);
        if (!isEnable) {
            commitTxt.setTextColor(Color.parseColor("#FF040404"));
            tp.setFakeBoldText(false);
        } else {
            commitTxt.setTextColor(Color.parseColor("#FFFF48AB"));
            tp.setFakeBoldText(true);
        }
    }

    private void initTopicLabel(){
        // inflate() returns the view that replaces the proxy, cast to SmToicLableView, so the
        // proxy must inflate that class.
        topicLabelView = (SmToicLableView) proxyTopicView.inflate();
        topicLabelView.setThemId(themId);
        topicLabelView.setThemName(themName);
        // With a preset topic only that single label is shown; otherwise the topic list is loaded
        // through getData.
        if (!TextUtils.isEmpty(themId)){
            topicLabelView.setSingleLabel();
        }else {
            topicLabelView.getData();
        }
    }


    @Override
    public String getTopId() {
        return topicLabelView.getSelectedTopicId();
    }

    @Override
    public void requestSuccess() {
        super.requestSuccess();
        showCommitSucess("发布成功");
    }

    /**
     * Passes topic clicks to an RxJava observer by emitting each clicked position as it is;
     * disposing detaches the listener from the topic view, and MainThreadDisposable runs onDispose
     * on the main thread.
     */
    private static final class TopicLabelChooseListenr extends MainThreadDisposable
            implements NewsThemeAdapter.OnItemTopicLableClickListener{

        final SmToicLableView topicLabelView;
        final Observer<? super Integer> observer;

        TopicLabelChooseListenr(SmToicLableView topicLabelView, Observer<? super Integer> observer) {
            this.topicLabelView = topicLabelView;
            this.observer = observer;
        }

        @Override
        public void onItemTopicClick(int position) {
            observer.onNext(position);
        }

        @Override
        protected void onDispose() {
            topicLabelView.setOnItemTopicLableClickListener(null);
        }
    }

    /**
     * Observable of the chosen topic position that emits a starting value on subscribe, so the
     * flag is correct before any click.
     */
    private static final class TopicLabelChooseObservable extends InitialValueObservable<Integer>{

        final SmToicLableView topicLabelView;

        TopicLabelChooseObservable(SmToicLableView topicLabelView) {
            this.topicLabelView = topicLabelView;
        }
        @Override
        protected void subscribeListener(Observer<? super Integer> observer) {
            TopicLabelChooseListenr listenr = new TopicLabelChooseListenr(topicLabelView,observer);
            topicLabelView.setOnItemTopicLableClickListener(listenr);
            // onSubscribe has to precede onNext under the Observer contract, and the initial value
            // is emitted right after it.
            observer.onSubscribe(listenr);
            observer.onNext(getInitialValue());
        }

        @Override
        protected Integer getInitialValue() {
            // -1 means nothing is chosen yet while the picker is clickable; when it is not, 0 is
            // emitted and the subscriber counts it as a choice.
            return topicLabelView.isCanClick() ? -1 : 0;
        }
    }

}
