/*
 * Collects a report on one user, identified by the aiai number that buildReportIntent puts in the
 * intent. The report has a reason picked in a radio group, which getClassId maps to class ids 6 to
 * 10, plus trimmed free text. submit sends it through SmApi, using the report-and-block call when
 * the checkbox is ticked. The request field keeps a second submit from starting while one is
 * pending. On success the new feedback ticket opens in FeedbackDetailInfoActivity and this screen
 * closes.
 */
package com.lanririo.guimi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.vo.sm.BaseNetModel;

import io.reactivex.disposables.Disposable;

/**
 * Reports a user (extra "aiai_num"): a reason (class ids 6 to 10, as feedback tickets number
 * them), an optional text, and whether to block the user as well, which picks the server's report
 * call (report only, or report and block).
 */
public class FeedBackNavigationActivity extends BaseActionBarActivity {
    private static final String KEY_AIAI_NUM = "aiai_num";

    private String aiaiNum;
    private RadioGroup reasonGroup;
    private EditText contentEdit;
    private CheckBox blockCheck;
    private Disposable request;

    /**
     * Fills the extra that onCreate reads as the report's target.
     */
    public static Intent buildReportIntent(Context context, String aiaiNum) {
        Intent intent = new Intent(context, FeedBackNavigationActivity.class);
        intent.putExtra(KEY_AIAI_NUM, aiaiNum);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_report);
        aiaiNum = getIntent().getStringExtra(KEY_AIAI_NUM);
        ((TextView) findViewById(R.id.report_target_txt)).setText(
                String.format(getString(R.string.report_target), aiaiNum == null ? "" : aiaiNum));
        reasonGroup = (RadioGroup) findViewById(R.id.report_reason_group);
        contentEdit = (EditText) findViewById(R.id.report_content_edit);
        blockCheck = (CheckBox) findViewById(R.id.report_block_check);
        findViewById(R.id.report_submit_btn).setOnClickListener(v -> submit());
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getTitleText().setText(R.string.report_title);
        getTitleBar().getRightButton().setVisibility(View.GONE);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
    }

    private int getClassId() {
        int checked = reasonGroup.getCheckedRadioButtonId();
        if (checked == R.id.report_reason_porn) return 6;
        if (checked == R.id.report_reason_fraud) return 7;
        if (checked == R.id.report_reason_ads) return 8;
        if (checked == R.id.report_reason_illegal) return 9;
        if (checked == R.id.report_reason_politics) return 10;
        // 0 means no reason is checked, and submit refuses it.
        return 0;
    }

    private void submit() {
        int classId = getClassId();
        if (classId == 0) {
            ToastUtil.showToastRes(this, R.string.report_choose_reason);
            return;
        }
        // Checked after the reason, so a missing reason still gets its toast; an empty target or a
        // pending request returns silently.
        if (TextUtils.isEmpty(aiaiNum) || request != null) {
            return;
        }
        String content = contentEdit.getText().toString().trim();
        showSmDialog();
        // request stays set until one of the two callbacks clears it, which blocks repeated taps
        // meanwhile.
        request = (blockCheck.isChecked()
                ? SmApi.getInstance().reportAndBlockOther(aiaiNum, classId, content)
                : SmApi.getInstance().reportOther(aiaiNum, classId, content))
                .subscribe(this::onReported, error -> {
                    // Cleared on error so the user can submit again.
                    request = null;
                    hideDialog();
                    ToastUtil.showToast(this, getString(R.string.error_network));
                });
    }

    private void onReported(BaseNetModel result) {
        // Cleared first so that a failed reply still allows another try.
        request = null;
        hideDialog();
        if (result.isSuccess()) {
            ToastUtil.showToastRes(this, R.string.report_success);
            // The report is a feedback ticket: it opens, so the service's replies can be read.
            startActivity(new Intent(this, FeedbackDetailInfoActivity.class).putExtra("feedback_id", result.getFeedback_id()));
            finish();
        } else {
            ToastUtil.showToast(this, result.getErrormsg());
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the callbacks from running against this finished screen.
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }
}
