/*
 * Lets the user pick up to choiceCount local photos, browsing them by directory.
 * Tools.getLocalPhotos builds a map from directory name to photos. DirectoryAdapter lists an "all"
 * row plus one row per directory, and picking a row swaps the URIs that PhotoChoiceAdapter shows
 * in the grid. The adapter calls onChoiceChange whenever the selection changes, which refreshes
 * the preview label and the count on the confirm button. Confirming can come from the title bar
 * button, from a RESULT_OK from the preview gallery (request code 2), from a head touch when
 * fromActivity is set, or from a BgChoiceEvent on the EventBus; the bus registration lasts from
 * onCreate to onDestroy.
 */
package com.lanririo.guimi.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.event.BgChoiceEvent;
import com.lanririo.guimi.ui.widget.GridViewWithHeaderAndFooter;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Photo picker grouped by directory. The selection lives in the static list PhotoChoiceAdapter.selectedUris,
 * so it is shared with other screens and is cleared only when this activity is destroyed.
 * Confirming returns it as a RESULT_OK extra under DraweeGalleryActivity.KEY_URIS.
 */
public class PhotoChoiceActivity extends BaseActionBarActivity implements View.OnClickListener,
        PhotoChoiceAdapter.OnHeadActivityTouchListener,
        PhotoChoiceAdapter.OnPicChoiceListener {
    /**
     * Maximum number of picks, read from the "choice_count" extra with a default of 3. It is
     * passed to the adapter, shown on the confirm button and sent to the preview as KEY_MAX_COUNT.
     */
    int choiceCount;
    /**
     * Key of the directory shown in the grid, with "all" standing for every directory;
     * DirectoryAdapter shows the sign view only on the row that matches it.
     */
    String currentDirectory = "all";
    /**
     * From the "from_activity" extra; when true, onHeadTouchListener confirms at once.
     */
    boolean fromActivity = false;
    /**
     * From the "from_bg_setting" extra, and only handed on to the adapter through setBgSetting.
     */
    boolean fromBgSetting = false;

    PhotoChoiceAdapter photoAdapter;
    DirectoryAdapter directoryAdapter;
    /**
     * Directory name to photos, as returned by Tools.getLocalPhotos; also shared with
     * DirectoryAdapter.
     */
    HashMap<String, List<Tools.Photo>> photoMap;

    FrameLayout directoryChoiceLayout;
    GridViewWithHeaderAndFooter photoGrid;
    ListView directoryList;
    TextView previewText;
    TextView directorySwitchText;
    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything can post a BgChoiceEvent to this screen, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_photo_choice);
        photoGrid = (GridViewWithHeaderAndFooter) findViewById(R.id.photo_choice_grid);
        // An empty footer, sized by Tools.dip2px(this, 40.0F), is appended below the last grid row.
        FrameLayout footerView = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                Tools.dip2px(this, 40.0F));
        footerView.setLayoutParams(params);
        photoGrid.addFooterView(footerView);

        previewText = (TextView) findViewById(R.id.photo_preview);
        previewText.setOnClickListener(PhotoChoiceActivity.this);
        directorySwitchText = (TextView) findViewById(R.id.directory_switch);
        directorySwitchText.setOnClickListener(PhotoChoiceActivity.this);
        directoryChoiceLayout = (FrameLayout) findViewById(R.id.directory_choice);
        directoryChoiceLayout.setOnClickListener(PhotoChoiceActivity.this);
        directoryList = (ListView) findViewById(R.id.directory_list);
        choiceCount = getIntent().getIntExtra("choice_count", 3);
        fromActivity = getIntent().getBooleanExtra("from_activity", false);
        fromBgSetting = getIntent().getBooleanExtra("from_bg_setting",false);
        photoAdapter = new PhotoChoiceAdapter(PhotoChoiceActivity.this, choiceCount, fromActivity);
        photoAdapter.setOnPicChoiceListener(PhotoChoiceActivity.this);
        photoAdapter.setOnHeadActivityTouchListener(this);
        photoAdapter.setBgSetting(fromBgSetting);
        photoGrid.setAdapter(photoAdapter);
        titleBar = getTitleBar();
        initActionBar();
        // With no photos, the directory switch text and its icon are hidden, so the empty
        // directory panel cannot be opened from them.
        photoMap = Tools.getLocalPhotos(this);
        if (photoMap == null || photoMap.size() == 0) {
            directorySwitchText.setVisibility(View.GONE);
            findViewById(R.id.directory_switch_icon).setVisibility(View.GONE);
        }
        directoryAdapter = new DirectoryAdapter(photoMap);
        directoryList.setAdapter(directoryAdapter);
        directoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 yields "all", every directory's photos, and other positions yield a
                // directory key. A null or empty list under the key gives the adapter an empty photo list.
                currentDirectory = (String) directoryList.getItemAtPosition(position);
                // Choosing "all" merges every directory through PhotoChoiceAdapter.allPhotos.
                // Choosing a directory holding two photos passes their two URIs, in list order, to
                // switchPohotos.
                List<Tools.Photo> photoUris = "all".equals(currentDirectory) ? PhotoChoiceAdapter.allPhotos(photoMap) : photoMap.get(currentDirectory);
                ArrayList<Uri> photos = new ArrayList<>();
                if (photoUris != null && photoUris.size() > 0) {
                    for (Tools.Photo photo : photoUris) {
                        photos.add(photo.uri);
                    }
                }
                directorySwitchText.setText("all".equals(currentDirectory) ? getString(R.string.all_photos) : currentDirectory);
                photoAdapter.switchPohotos(photos);
                // Redrawing the directory list moves the sign mark to the new currentDirectory
                // before the panel is hidden.
                directoryAdapter.notifyDataSetChanged();
                directoryChoiceLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * This runs again on resume and after every selection change, so the confirm button's count
     * follows PhotoChoiceAdapter.selectedUris.
     */
    private void initActionBar() {
        titleBar.setVisibility(View.VISIBLE);
        // The bar is looked up by R.id.title_bar on every call, replacing the reference that
        // onCreate took from getTitleBar().
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.display(TitleBar.DISPLAY_BACK_TITLE);
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.getRightIcon().setVisibility(View.GONE);
        titleBar.getRightText().setVisibility(View.VISIBLE);
        titleBar.getTitleText().setText(String.format(getString(R.string.photo)));
        // Both counts are passed as strings. With 2 picks and a limit of 3, the format gets "2"
        // and "3".
        titleBar.getRightText().setText(String.format(
                getString(R.string.ensure_picture_with_count)
                , PhotoChoiceAdapter.selectedUris.size() + ""
                , choiceCount + ""));
        // Back finishes without calling setResult, so the caller gets the default cancelled
        // result.
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Confirm hands back the whole shared selection, which the caller reads with the
        // DraweeGalleryActivity.KEY_URIS key.
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra(DraweeGalleryActivity.KEY_URIS, PhotoChoiceAdapter.selectedUris);
                setResult(RESULT_OK, intent);

                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (photoAdapter != null) {
            // The selection may have changed in the preview gallery, so the grid and the confirm
            // count are redrawn.
            photoAdapter.notifyDataSetChanged();

            initActionBar();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
        // The shared selection is emptied only here, so picks survive pausing and reopening the
        // gallery until this screen is destroyed.
        PhotoChoiceAdapter.selectedUris.clear();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 2 is the preview launch below; a RESULT_OK from it confirms the current
                // selection exactly as the title bar button does.
                case 2:
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra(DraweeGalleryActivity.KEY_URIS, PhotoChoiceAdapter.selectedUris);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }

    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.directory_switch:
            // A tap on the panel backdrop toggles the panel just as the switch text does, so it
            // also closes the panel.
            case R.id.directory_choice:
                // A visible panel slides down by its own height from the grid top over 300 ms and
                // is hidden when the animation ends or is cancelled. A hidden panel is made
                // visible and slides up from that offset back to the grid top.
                if (directoryChoiceLayout.getVisibility() == View.VISIBLE) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(directoryChoiceLayout, "y",
                            photoGrid.getTop(), photoGrid.getTop() + directoryChoiceLayout.getHeight());
                    animator.setDuration(300);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            directoryChoiceLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            directoryChoiceLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            directoryChoiceLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    animator.start();
                } else {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(directoryChoiceLayout, "y",
                            photoGrid.getTop() + directoryChoiceLayout.getHeight(), photoGrid.getTop());
                    animator.setDuration(300);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            directoryChoiceLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    animator.start();
                }
                break;
            case R.id.photo_preview:
                // Preview opens only with at least one pick. KEY_TYPE is set to TYPE_PICKED, KEY_MAX_COUNT carries the
                // limit, and the scale-up animation starts from the tapped view's bounds.
                if (PhotoChoiceAdapter.selectedUris.size() > 0) {
                    Intent intent = new Intent(this, DraweeGalleryActivity.class);
                    intent.putExtra(DraweeGalleryActivity.KEY_TYPE, DraweeGalleryActivity.TYPE_PICKED);
                    intent.putExtra(DraweeGalleryActivity.KEY_MAX_COUNT, choiceCount);
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view,
                            view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());
                    startActivityForResult(intent, 2, optionsCompat.toBundle());
                }
                break;
        }
    }

    @Override
    public void onChoiceChange(List<Uri> choiceUris) {
        // Both branches leave the label clickable; the size check in onClick is what keeps an
        // empty selection from opening the preview.
        if (choiceUris != null && choiceUris.size() > 0) {
            previewText.setClickable(true);
            previewText.setTextColor(getResources().getColor(R.color.white));
            previewText.setText(String.format(getString(R.string.preview_with_count)
                    , choiceUris.size()));
        } else {
            previewText.setClickable(true);
            previewText.setTextColor(getResources().getColor(R.color.text_gray_dark));
            previewText.setText(R.string.preview);
        }
        // Rebuilding the title bar keeps the confirm count in step with the new selection.
        initActionBar();
    }

    @Override
    public void onHeadTouchListener() {
        // A head touch confirms only when the screen was opened with from_activity; otherwise it
        // does nothing here.
        if(fromActivity)
        {
            titleBar.getRightButton().performClick();
        }
    }


    /**
     * Any BgChoiceEvent received while registered confirms the current selection by clicking the
     * confirm button.
     */
    @Subscribe
    public void onBgChoiceEvent(BgChoiceEvent event)
    {
        titleBar.getRightButton().performClick();
    }

    /**
     * Only logs whether the current orientation is landscape or portrait; no view is rebuilt.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("PhotoChoiceActivity", "onConfigurationChanged()");

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Log.i("PhotoChoiceActivity", "现在是横屏landscape");
        }
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            Log.i("PhotoChoiceActivity", "现在是竖屏Portrait");
        }
    }

    /**
     * Caches the directory row's views; it is stored as the row view's tag so recycled rows skip
     * the lookups.
     */
    static class ViewHolder {
        public XAADraweeView coverImage;
        public TextView titleView;
        public TextView descView;
        public View signView;

        public ViewHolder(View rootView) {
            coverImage = (XAADraweeView) rootView.findViewById(R.id.cover);
            titleView = (TextView) rootView.findViewById(R.id.title);
            descView = (TextView) rootView.findViewById(R.id.desc);
            signView = rootView.findViewById(R.id.sign);
        }
    }

    /**
     * Row 0 is the "all" entry, and row n shows directories[n - 1]. The directory names are copied
     * once, in the map's key order, when the adapter is built.
     */
    class DirectoryAdapter extends BaseAdapter {
        HashMap<String, List<Tools.Photo>> photoMap;
        List<String> directories;

        public DirectoryAdapter(HashMap<String, List<Tools.Photo>> photoMap) {
            this.photoMap = photoMap;
            directories = new ArrayList<>();
            directories.addAll(photoMap.keySet());
        }

        @Override
        public int getCount() {
            // An empty map gives no rows at all, rather than a lone "all" row, because the "all"
            // row reads the first directory for its cover. Three directories give four rows.
            if (photoMap.size() == 0) return 0;
            return photoMap.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position == 0) {
                return "all";
            } else {
                return directories.get(position - 1);
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row is inflated and given a holder only when no recycled view is offered;
            // otherwise the holder is read from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_photo_directory, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            if (position == 0) {
                // The "all" entry uses the first directory's first photo as its cover
                String directory = directories.get(0);
                vh.titleView.setText(R.string.all_photos);
                vh.descView.setVisibility(View.GONE);
                // The cover is the first photo of the first directory, so every directory list
                // must hold at least one photo.
                vh.coverImage.setImageURI(photoMap.get(directory).get(0).uri);
                vh.signView.setVisibility("all".equals(currentDirectory) ? View.VISIBLE : View.GONE);
            } else {
                String directory = directories.get(position - 1);
                vh.titleView.setText(directory);
                vh.descView.setVisibility(View.VISIBLE);
                // Shows the photo count followed by the piece string, for example 12 followed by
                // that text for a directory of twelve photos.
                vh.descView.setText(photoMap.get(directory).size() + getString(R.string.piece));
                vh.coverImage.setImageURI(photoMap.get(directory).get(0).uri);
                vh.signView.setVisibility(directory.equals(currentDirectory) ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }
    }
}
