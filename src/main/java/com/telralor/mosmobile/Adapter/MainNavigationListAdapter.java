/*
 * Builds a navigation list of labelled icons from two parallel resource arrays, with one row
 * highlighted. setSelected changes the highlighted position and refreshes the list only when the
 * position actually changes. Labels and icon resource ids are read by position, so the icon array
 * must have at least as many entries as the label array.
 */
package com.telralor.mosmobile.Adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telralor.mosmobile.R;

public class MainNavigationListAdapter extends BaseAdapter {
    String[] list;
    TypedArray imgs;
    int[] iconList;
    Context context;
    int selectedTab;

    /**
     * Skipping notifyDataSetChanged for an unchanged position avoids redrawing every row when the
     * same item is selected again.
     */
    public void setSelected(int selectedTab) {
        if (selectedTab != this.selectedTab) {
            this.selectedTab = selectedTab;
            notifyDataSetChanged();
        }
    }

    public MainNavigationListAdapter(Context context) {

        // The label array sets the row count, and the icon TypedArray is indexed by the same
        // position.
        list = context.getResources().getStringArray(R.array.navigation_list);
        iconList = context.getResources().getIntArray(R.array.navigation_Iconlist);
        imgs = context.getResources().obtainTypedArray(R.array.navigation_Iconlist);
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.navigation_listset, null);
            holder = new Holder();
            holder.tvListItem = (TextView) convertView.findViewById(R.id.tvNavigationListSetName);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivListIconNavigationListSet);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The selected row gets the ripple color; all other rows are reset to white, which matters
        // because rows are recycled.
        if (selectedTab == position) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.RIPPLE_COLOR));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        holder.tvListItem.setText(list[position]);
        // getResourceId returns -1 when the icon entry at this position is not a resource
        // reference.
        holder.ivIcon.setImageResource(imgs.getResourceId(position, -1));
        return convertView;
    }

    class Holder {
        TextView tvListItem;
        ImageView ivIcon;
    }

}
