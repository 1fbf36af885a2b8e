/*
 * Shows an upgrade prompt with a version, a changelog and an upgrade button, plus a cancel button
 * unless the update is forced. Clicks go to an optional onBtnClickListener. A forced update turns
 * off back-key and outside-touch cancelling and hides the cancel button, so the dialog offers no
 * way to close itself. After an upgrade click, callers can swap the button for a progress bar with
 * showDownView and feed it values through updateProgressBar.
 */
package com.lanririo.guimi.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanririo.guimi.R;

public class XAAUpgradeDialog extends BaseDialog {

    @BindView(R.id.cancel_btn)
    ImageView cancelBtn;
    @BindView(R.id.content_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.version_txt)
    TextView versionTxt;
    @BindView(R.id.upgrade_content)
    TextView upgradeContent;
    @BindView(R.id.upgrade_click_btn)
    TextView upgradeClickBtn;
    @BindView(R.id.upgrade_progressbar)
    ProgressBar upgradeProgressbar;
    String version;
    String content;
    boolean forceUpdate;
    onBtnClickListener clickListener;

    public void setListener(onBtnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public XAAUpgradeDialog(Context context, String version, String content, boolean forceUpdate) {
        super(context);
        this.version = version;
        this.content = content;
        this.forceUpdate = forceUpdate;

        // Set in the constructor, so these flags hold from the first show.
        if (forceUpdate) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        // Called after setContentView so the window is full width and only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
        initView();
    }

    void initView() {
        versionTxt.setText(version);
        upgradeContent.setText(content);
        cancelBtn.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
    }


    @OnClick({R.id.cancel_btn, R.id.upgrade_click_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                // Closes the dialog before notifying the listener, so the callback runs with the
                // dialog already dismissed.
                dismiss();
                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
                break;
            case R.id.upgrade_click_btn:
                // An upgrade click leaves the dialog open, so it can go on to show download
                // progress.
                if (clickListener != null) {
                    clickListener.onUpgradeClick();
                }
                break;
        }
    }

    public void showDownView() {
        // Needs the bound views, so call this only after onCreate.
        upgradeClickBtn.setVisibility(View.GONE);
        upgradeProgressbar.setVisibility(View.VISIBLE);
    }

    public void updateProgressBar(int data) {
        // ProgressBar limits the value to its range from 0 to its max.
        upgradeProgressbar.setProgress(data);
    }

    /**
     * Receives the two button clicks. Either method may go uncalled if no listener is set.
     */
    public interface onBtnClickListener {
        void onCancelClick();

        void onUpgradeClick();
    }
}
