package com.lanririo.guimi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanririo.guimi.R;

/**
 * The app's title bar: a left button (back icon and text), the title in the middle and a right
 * button (icon or text). display chooses which parts show.
 */
public class TitleBar extends FrameLayout {
    /** Back button and title; the right button is hidden. */
    public static final int DISPLAY_BACK_TITLE = 2;
    /** Back button, title and a right text button. */
    public static final int DISPLAY_BACK_TITLE_RIGHT_TEXT = 5;

    private View leftButton;
    private ImageView leftIcon;
    private TextView leftText;
    private TextView titleText;
    private View rightButton;
    private ImageView rightIcon;
    private TextView rightText;

    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        leftButton = findViewById(R.id.title_bar_left);
        leftIcon = (ImageView) findViewById(R.id.title_bar_left_icon);
        leftText = (TextView) findViewById(R.id.title_bar_left_text);
        titleText = (TextView) findViewById(R.id.title_bar_title);
        rightButton = findViewById(R.id.title_bar_right);
        rightIcon = (ImageView) findViewById(R.id.title_bar_right_icon);
        rightText = (TextView) findViewById(R.id.title_bar_right_text);
    }

    /**
     * Shows the parts of the given mode ({@link #DISPLAY_BACK_TITLE} or
     * {@link #DISPLAY_BACK_TITLE_RIGHT_TEXT}); other values leave the bar as it is.
     */
    public void display(int mode) {
        switch (mode) {
            case DISPLAY_BACK_TITLE:
                leftButton.setVisibility(VISIBLE);
                leftIcon.setVisibility(VISIBLE);
                titleText.setVisibility(VISIBLE);
                rightButton.setVisibility(GONE);
                break;
            case DISPLAY_BACK_TITLE_RIGHT_TEXT:
                leftButton.setVisibility(VISIBLE);
                leftIcon.setVisibility(VISIBLE);
                titleText.setVisibility(VISIBLE);
                rightButton.setVisibility(VISIBLE);
                rightIcon.setVisibility(GONE);
                rightText.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    public View getLeftButton() {
        return leftButton;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public View getRightButton() {
        return rightButton;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getRightText() {
        return rightText;
    }
}
