/*
 * Adapter over a server list that makes one vertical row per entry, fills it from the entry, and
 * shows the row's tag only at position 0.
 */
package com.ralveria.widget.dialog.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralveria.module.data.DataDefine;
import com.ralveria.widget.dialog.ItemViewListVer;

import java.util.ArrayList;

/**
 * Makes an ItemViewListVer row for each server entry.
 */
public class DialogListVerAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<DataDefine.ItemDataListVer> mList;

    public DialogListVerAdapter(Context context, ArrayList<DataDefine.ItemDataListVer> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list is held by reference; getCount reads its current size.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is made on every call and convertView is ignored, so each row's tag is set
        // afresh.
        ItemViewListVer view = new ItemViewListVer(mContext);
        view.setData(mList.get(position));
        // The list comes sorted by latency, so the first row is the recommended one.
        view.setTagVisibility(position == 0);
        return view;
    }
}
