/*
 * Backs an AdapterView with a list of maps, one cell per map, and getCount and getItem read that
 * list directly. getView reuses the view the framework passes when it is an ImageView and
 * otherwise builds a new one.
 */
package com.dortefen.peilian.peilianuser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

/**
 * Shows the drawable id stored under "item_image" of each map in an ImageView.
 */
public class GridImageAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This is the caller's own list, kept by reference; the adapter never copies or alters it.
     */
    private final List<HashMap<String, Object>> dataSourceList;

    public GridImageAdapter(Context context, List<HashMap<String, Object>> dataSourceList) {
        this.context = context;
        this.dataSourceList = dataSourceList;
    }

    @Override
    public int getCount() {
        return dataSourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(4, 4, 4, 4);
        // The value must be an Integer resource id; a missing key gives null, and the unboxing
        // cast then throws NullPointerException.
        imageView.setImageResource((Integer) dataSourceList.get(position).get("item_image"));
        return imageView;
    }
}
