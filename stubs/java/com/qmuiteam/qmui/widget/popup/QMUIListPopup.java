/*
 * Stand-in for QMUI 1.x's com.qmuiteam.qmui.widget.popup.QMUIListPopup (only QMUI 2.x, built on
 * androidx, is served): a QMUIPopup whose content is a list of the adapter's items. Only the
 * members the app calls.
 */
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

public class QMUIListPopup extends QMUIPopup {
    private final BaseAdapter mAdapter;

    public QMUIListPopup(Context context, int direction, BaseAdapter adapter) {
        super(context, direction);
        mAdapter = adapter;
    }

    /** The list is {@code width} wide and {@code maxHeight} tall. */
    public void create(int width, int maxHeight, AdapterView.OnItemClickListener onItemClickListener) {
        ListView listView = new ListView(mContext);
        listView.setLayoutParams(new FrameLayout.LayoutParams(width, maxHeight));
        listView.setAdapter(mAdapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setDivider(null);
        setContentView(listView);
    }
}
