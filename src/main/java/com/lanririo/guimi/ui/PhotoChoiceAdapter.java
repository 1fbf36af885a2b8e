/*
 * Builds the grid from every local photo at construction by flattening Tools.getLocalPhotos across
 * directories, and switchPohotos later swaps in one directory's list. getView draws each cell's
 * check mark from the static selection and routes taps to onPhotoClick. onPhotoClick toggles the
 * photo, redraws and tells the choice listener. Only for a new pick does it fire the background or
 * head follow-up.
 */
package com.lanririo.guimi.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanririo.guimi.R;
import com.lanririo.guimi.event.BgChoiceEvent;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The photo grid of the picker. A tap picks or unpicks a photo, up to choiceCount; the picks are
 * kept in the static selectedUris, which the picker and the preview share. Picking a background
 * (bgSetting) confirms at once through BgChoiceEvent; opened from another screen (fromActivity), a
 * pick is handed to the head-touch listener.
 */
public class PhotoChoiceAdapter extends BaseAdapter {
    /** The picked photos, in the order they were picked. */
    public static ArrayList<Uri> selectedUris = new ArrayList<>();

    /**
     * Receives the live static list, not a copy, after every accepted tap.
     */
    public interface OnPicChoiceListener {
        void onChoiceChange(List<Uri> choiceUris);
    }

    public interface OnHeadActivityTouchListener {
        void onHeadTouchListener();
    }

    private final Activity activity;
    /**
     * The pick limit; taps beyond it are refused with a toast.
     */
    private final int choiceCount;
    private final boolean fromActivity;
    /**
     * Checked before fromActivity, so with both set a pick only posts BgChoiceEvent.
     */
    private boolean bgSetting;
    private final ArrayList<Uri> photos = new ArrayList<>();
    private OnPicChoiceListener picChoiceListener;
    private OnHeadActivityTouchListener headActivityTouchListener;

    /**
     * Reads the local photo store here, synchronously on the calling thread.
     */
    public PhotoChoiceAdapter(Activity activity, int choiceCount, boolean fromActivity) {
        this.activity = activity;
        this.choiceCount = choiceCount;
        this.fromActivity = fromActivity;
        photos.addAll(allPhotos(activity));
    }

    /** Every local photo, for the "all" directory the picker opens on. */
    private static List<Uri> allPhotos(Context context) {
        List<Uri> all = new ArrayList<>();
        for (Tools.Photo photo : allPhotos(Tools.getLocalPhotos(context))) {
            all.add(photo.uri);
        }
        return all;
    }

    /** The photos of every directory of photoMap, one directory after another. */
    public static List<Tools.Photo> allPhotos(Map<String, List<Tools.Photo>> photoMap) {
        // A null map gives an empty list; directory order follows the map's own iteration order.
        List<Tools.Photo> all = new ArrayList<>();
        if (photoMap != null) {
            for (List<Tools.Photo> directory : photoMap.values()) {
                all.addAll(directory);
            }
        }
        return all;
    }

    public void setOnPicChoiceListener(OnPicChoiceListener listener) {
        this.picChoiceListener = listener;
    }

    public void setOnHeadActivityTouchListener(OnHeadActivityTouchListener listener) {
        this.headActivityTouchListener = listener;
    }

    public void setBgSetting(boolean bgSetting) {
        this.bgSetting = bgSetting;
    }

    /** Shows another directory's photos; the picks stay. */
    public void switchPohotos(ArrayList<Uri> newPhotos) {
        // The adapter keeps its own list, so the caller's list can change later without affecting
        // the grid.
        photos.clear();
        photos.addAll(newPhotos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are rebound fully, including a new click listener, so a reused view
        // always acts on its current photo.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_photo_choice, parent, false);
        }
        XAADraweeView photoView = (XAADraweeView) convertView.findViewById(R.id.photo_choice_img);
        ImageView checkView = (ImageView) convertView.findViewById(R.id.photo_choice_check);
        final Uri uri = photos.get(position);
        photoView.setImageURI(uri);
        // Matches by Uri equality, so the same photo listed in two directories shows as picked in
        // both.
        checkView.setImageResource(selectedUris.contains(uri) ? R.drawable.ic_photo_checked : R.drawable.ic_photo_unchecked);
        convertView.setOnClickListener(v -> onPhotoClick(uri));
        return convertView;
    }

    /**
     * With choiceCount 3 and three picks, tapping a fourth only shows the toast and returns
     * without a redraw; tapping one of the three removes it and frees a slot.
     */
    private void onPhotoClick(Uri uri) {
        if (selectedUris.contains(uri)) {
            selectedUris.remove(uri);
        } else if (selectedUris.size() >= choiceCount) {
            ToastUtil.showToast(activity, String.format(activity.getString(R.string.photo_choice_max), choiceCount));
            return;
        } else {
            selectedUris.add(uri);
        }
        notifyDataSetChanged();
        if (picChoiceListener != null) {
            picChoiceListener.onChoiceChange(selectedUris);
        }
        // True only when this tap added the photo, so unpicking never triggers the follow-ups.
        if (selectedUris.contains(uri)) {
            if (bgSetting) {
                EventBus.getDefault().post(new BgChoiceEvent());
            } else if (fromActivity && headActivityTouchListener != null) {
                headActivityTouchListener.onHeadTouchListener();
            }
        }
    }
}
