/*
 * Adapter over a product list that makes one horizontal-order item view per entry and fills it
 * from that entry; item ids are just positions.
 */
package com.ralveria.widget.dialog.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralveria.module.data.DataDefine;
import com.ralveria.widget.dialog.ItemViewListHorOrder;

import java.util.ArrayList;

/**
 * Makes an ItemViewListHorOrder item for each product.
 */
public class DialogListHorAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<DataDefine.ItemDataListHor> mList;

    public DialogListHorAdapter(Context context, ArrayList<DataDefine.ItemDataListHor> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so a change to it shows up in the next getCount.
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
        // A new item view is made on every call and convertView is ignored.
        ItemViewListHorOrder view = new ItemViewListHorOrder(mContext);
        view.setData(mList.get(position));
        return view;
    }
}
