package com.lanririo.guimi.ui.sm;

/**
 * A screen with the sm title bar, whose title comes from getTitleStr().
 */
public abstract class LyBaseActionBarActivity extends BaseSmActionBarActivity {

    /**
     * The text of the title bar.
     */
    public abstract String getTitleStr();

    @Override
    protected String setTitle() {
        return getTitleStr();
    }
}
