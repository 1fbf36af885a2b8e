package com.lanririo.guimi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.fragments.FeedbackDetailInfoFragment;
import com.lanririo.guimi.ui.widget.TitleBar;

/**
 * One feedback ticket (extra "feedback_id"): the ticket and its replies (FeedbackDetailInfoFragment)
 * above the reply box.
 */
public class FeedbackDetailInfoActivity extends BaseActionBarActivity {
    /** The reply box; the ticket page focuses it when a reply from the service is tapped. */
    public EditText replyEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail_info);
        replyEdit = (EditText) findViewById(R.id.feedback_reply_edit);
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getTitleText().setText(R.string.feedback_detail_title);
        getTitleBar().getRightButton().setVisibility(View.GONE);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container,
                            FeedbackDetailInfoFragment.newInstance(getIntent().getStringExtra("feedback_id")))
                    .commit();
        }
    }
}
