package com.lanririo.guimi.ui.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanririo.guimi.R;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.FrescoUtils;

import java.util.List;

/**
 * Grid of picture slots. An entry is a picture URL (String) or a picked picture (Uri); an empty
 * String is the "add" slot. A tap on a slot goes to the UpdateHeadImageListener, telling whether
 * it was the add slot (append) or an existing picture (replace at that position).
 */
public class HeadGridViewAdapter extends BaseAdapter {
    private List<?> headList;
    private Context context;
    private UpdateHeadImageListener updateHeadImageListener;

    public HeadGridViewAdapter(List<?> headList, Context context) {
        this.headList = headList;
        this.context = context;
    }

    public void setUpdateHeadImageListener(UpdateHeadImageListener listener) {
        this.updateHeadImageListener = listener;
    }

    @Override
    public int getCount() {
        return headList == null ? 0 : headList.size();
    }

    @Override
    public Object getItem(int position) {
        return headList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isAddSlot(Object item) {
        return item == null || (item instanceof String && TextUtils.isEmpty((String) item));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_head_grid, parent, false);
            XAADraweeView imageView = (XAADraweeView) convertView.findViewById(R.id.head_grid_img);
            imageView.setHierarchy(FrescoUtils.createStyledHierarchy(context.getResources(),
                    R.drawable.user_default_photo, FrescoUtils.STYLE_ROUNDED));
        }
        XAADraweeView imageView = (XAADraweeView) convertView.findViewById(R.id.head_grid_img);
        View addView = convertView.findViewById(R.id.head_grid_add);
        final Object item = getItem(position);
        if (isAddSlot(item)) {
            addView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
        } else {
            addView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            if (item instanceof Uri) {
                imageView.setImageURI((Uri) item);
            } else {
                FrescoUtils.loadImage(item.toString(), imageView);
            }
        }
        convertView.setOnClickListener(v -> {
            if (updateHeadImageListener != null) {
                updateHeadImageListener.onUpdateHeadImage(position, isAddSlot(item));
            }
        });
        return convertView;
    }

    public interface UpdateHeadImageListener {
        /**
         * @param position the tapped slot
         * @param isAppend true for the add slot, false for an existing picture
         */
        void onUpdateHeadImage(int position, boolean isAppend);
    }
}
