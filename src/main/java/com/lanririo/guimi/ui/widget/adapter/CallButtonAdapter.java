/*
 * Turns a list of strings into the rows of a list popup. Each row is one inflated item_call_button
 * layout whose text view shows the string at that position.
 */
package com.lanririo.guimi.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanririo.guimi.R;

import java.util.List;

/**
 * Rows of the call-type popup: one centred text per entry ("视频通话", "语音通话").
 */
public class CallButtonAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public CallButtonAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, so getItem and getView are never asked for a position.
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is only one row layout, so any recycled view can be reused by resetting its text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_call_button, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.call_button_txt);
        textView.setText(getItem(position));
        return convertView;
    }
}
