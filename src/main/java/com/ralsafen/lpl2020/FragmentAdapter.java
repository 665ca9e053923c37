/*
 * Backs a channel grid with a list of DataModel. Each grid_item cell shows the item's name and
 * status, and Glide loads the item's image into it. A tap on a cell calls
 * NewsFeedAdapter.openPlayer with that item's link, name and image.
 */
package com.ralsafen.lpl2020;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsafen.lpl2020.OtherAct.DataModel;

import java.util.ArrayList;

/**
 * The channel grid cells: holds the caller's list itself, like NewsFeedAdapter, and a tap opens
 * the channel the way a news item opens.
 */
public class FragmentAdapter extends BaseAdapter {
    /**
     * The field is assigned the caller's list, so later changes to that list reach the grid once
     * the adapter is told to refresh.
     */
    ArrayList<DataModel> datalist;
    Context context;

    public FragmentAdapter(Context context, ArrayList<DataModel> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        return this.datalist.size();
    }

    @Override
    public Object getItem(int i) {
        return this.datalist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable if the list's order changes.
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A cell is inflated only when no recycled view is passed in. A reused cell is rebound
            // below and gets a new click listener, so it never keeps the old position.
            view = LayoutInflater.from(context).inflate(R.layout.grid_item, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.channelName)).setText(datalist.get(i).channelName);
        ((TextView) view.findViewById(R.id.status)).setText(datalist.get(i).status);
        Glide.with(context).load(datalist.get(i).imgUrl).into((ImageView) view.findViewById(R.id.channelImage));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The list is read when the tap happens, not when the cell was bound, so the tap
                // opens whatever item is at position i at that moment.
                NewsFeedAdapter.openPlayer(context, datalist.get(i).fireBaseLink, datalist.get(i).channelName, datalist.get(i).imgUrl);
            }
        });
        return view;
    }
}
