/*
 * Shows a list of picture URIs full screen in a ViewPager, one page per URI, with an "n/total"
 * counter. In picked-preview mode the list is a copy of the static PhotoChoiceAdapter.selectedUris
 * taken in onCreate. The pick button and the title bar's count both read and change that shared
 * list through togglePick, so unpicking a picture keeps its page and lets it be picked again.
 * Confirming only sets RESULT_OK, and the picks stay in the shared list.
 */
package com.lanririo.guimi.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.ToastUtil;

import java.util.ArrayList;

/**
 * Full-screen pictures, swiped one at a time. Normally it shows the KEY_URIS list from
 * KEY_POSITION. With KEY_TYPE TYPE_PICKED it previews the picker's picks (PhotoChoiceAdapter):
 * each can be unpicked and picked again up to KEY_MAX_COUNT, and confirm returns RESULT_OK.
 */
public class DraweeGalleryActivity extends BaseActionBarActivity {
    /** Int extra: what is shown. */
    public static final String KEY_TYPE = "type";
    /** Int extra: the picture shown first. */
    public static final String KEY_POSITION = "position";
    /** ArrayList&lt;Uri&gt; extra: the pictures; also the key of the picker's result. */
    public static final String KEY_URIS = "uris";
    /** Int extra: the most pictures that may be picked. */
    public static final String KEY_MAX_COUNT = "max_count";
    /** KEY_TYPE value: preview of the picker's picks. */
    public static final int TYPE_PICKED = 2;

    /**
     * Fixed once onCreate has filled it; the adapter's page count and every index lookup go
     * through it.
     */
    private ArrayList<Uri> uris = new ArrayList<>();
    private boolean pickedPreview;
    private int maxCount;
    private ViewPager pager;
    private TextView indexText;
    private TextView pickText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawee_gallery);
        pickedPreview = getIntent().getIntExtra(KEY_TYPE, 0) == TYPE_PICKED;
        // With no extra, only one picture may be picked.
        maxCount = getIntent().getIntExtra(KEY_MAX_COUNT, 1);
        if (pickedPreview) {
            // A copy, not the shared list itself, so no page disappears when togglePick removes a
            // pick.
            uris.addAll(PhotoChoiceAdapter.selectedUris);
        } else if (getIntent().getParcelableArrayListExtra(KEY_URIS) != null) {
            uris.addAll(getIntent().<Uri>getParcelableArrayListExtra(KEY_URIS));
        }
        pager = (ViewPager) findViewById(R.id.gallery_pager);
        indexText = (TextView) findViewById(R.id.gallery_index);
        pickText = (TextView) findViewById(R.id.gallery_pick);
        pager.setAdapter(new GalleryAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        // Position 0 is the pager's own start, so only a later page inside the list needs moving;
        // an out-of-range extra, such as 5 with five pictures, leaves page 0.
        if (position > 0 && position < uris.size()) {
            pager.setCurrentItem(position);
        }
        initTitleBar();
        // The page listener is not called for the first page, so the counter and pick label are
        // filled here, after setCurrentItem.
        showIndex(pager.getCurrentItem());
        if (pickedPreview) {
            pickText.setVisibility(View.VISIBLE);
            pickText.setOnClickListener(v -> togglePick());
        } else {
            pickText.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getTitleText().setText(R.string.photo_preview_title);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        if (pickedPreview) {
            getTitleBar().getRightButton().setVisibility(View.VISIBLE);
            getTitleBar().getRightText().setVisibility(View.VISIBLE);
            // No data is put in the result; the picks are in PhotoChoiceAdapter.selectedUris.
            getTitleBar().getRightButton().setOnClickListener(v -> {
                setResult(RESULT_OK);
                finish();
            });
            showPickCount();
        } else {
            getTitleBar().getRightButton().setVisibility(View.GONE);
        }
    }

    private void showIndex(int position) {
        // Page index 2 of five pictures reads "3/5"; an empty list shows nothing.
        indexText.setText(uris.isEmpty() ? "" : (position + 1) + "/" + uris.size());
        if (pickedPreview && !uris.isEmpty()) {
            boolean picked = PhotoChoiceAdapter.selectedUris.contains(uris.get(position));
            pickText.setText(picked ? R.string.photo_unpick : R.string.photo_pick);
        }
    }

    private void showPickCount() {
        // The shared list's size and maxCount go in as strings, for example 2 and 9 into the
        // confirm label.
        getTitleBar().getRightText().setText(String.format(getString(R.string.ensure_picture_with_count),
                PhotoChoiceAdapter.selectedUris.size() + "", maxCount + ""));
    }

    private void togglePick() {
        if (uris.isEmpty()) {
            return;
        }
        Uri uri = uris.get(pager.getCurrentItem());
        // Unpicking has no check; picking is refused with a toast once the shared list already
        // holds maxCount pictures, for example a tenth pick when the limit is 9.
        if (PhotoChoiceAdapter.selectedUris.contains(uri)) {
            PhotoChoiceAdapter.selectedUris.remove(uri);
        } else if (PhotoChoiceAdapter.selectedUris.size() >= maxCount) {
            ToastUtil.showToast(this, String.format(getString(R.string.photo_choice_max), maxCount));
            return;
        } else {
            PhotoChoiceAdapter.selectedUris.add(uri);
        }
        // Both labels are refreshed only after a change, because the refused branch has already
        // returned.
        showIndex(pager.getCurrentItem());
        showPickCount();
    }

    class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a page matches by
            // identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            XAADraweeView imageView = new XAADraweeView(container.getContext());
            // FIT_CENTER keeps the whole picture visible at its own ratio inside the full-size
            // page.
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imageView.setImageURI(uris.get(position));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page key is the view that instantiateItem added, so it is removed directly.
            container.removeView((View) object);
        }
    }
}
