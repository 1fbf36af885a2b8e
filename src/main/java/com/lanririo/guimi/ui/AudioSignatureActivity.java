/*
 * Shows the voice signature layout under the shared title bar, with a back arrow and the title but
 * no right button.
 */
package com.lanririo.guimi.ui;

import android.os.Bundle;
import android.view.View;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.TitleBar;

/**
 * The voice signature screen, opened once the record-audio permission is granted.
 */
public class AudioSignatureActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before getTitleBar, since BaseActionBarActivity finds the title bar only
        // inside setContentView.
        setContentView(R.layout.activity_audio_signature);
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getTitleText().setText(R.string.audio_signature_title);
        getTitleBar().getRightButton().setVisibility(View.GONE);
        // Back simply closes the screen.
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
    }
}
