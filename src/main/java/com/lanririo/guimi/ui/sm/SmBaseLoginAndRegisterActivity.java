package com.lanririo.guimi.ui.sm;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.BaseActivity;
import com.lanririo.guimi.ui.MainActivity;

/**
 * Shared frame of the login and register screens: the header tip and the views shown on only one
 * of them.
 */
public class SmBaseLoginAndRegisterActivity extends BaseActivity {
    protected View registerOnlyView;
    protected View loginOnlyView;
    private TextView tipTxt;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        tipTxt = findViewById(R.id.tip_txt);
        registerOnlyView = findViewById(R.id.register_only_layout);
        loginOnlyView = findViewById(R.id.login_only_layout);
    }

    public void setTip(String tip) {
        tipTxt.setText(tip);
    }

    /** Opens the main screen as the only one left in the task. */
    public void toMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
