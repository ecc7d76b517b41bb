/*
 * Binds a list of airport rows, each a map of string fields, to a list view, with one line of text
 * per row. The count follows the list size, while getItem and getItemId return null and 0 for
 * every position, so row data is reachable only through the public airportList field.
 */
package com.telralor.mosmobile.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AirportListAdapter extends BaseAdapter {

    Context context;
    public ArrayList<HashMap<String, String>> airportList;

    public AirportListAdapter(Context context,
                              ArrayList<HashMap<String, String>> airportList) {
        this.context = context;
        this.airportList = airportList;
    }

    @Override
    public int getCount() {
        return airportList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        Holder holder;
        // A row is inflated and its TextView cached in a Holder tag only when no recycled view is
        // offered. Otherwise the cached Holder is reused, and only its text changes.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.airport_list_dataset_new, null);
            holder = new Holder();
            holder.tvAirportName = (TextView) convertView.findViewById(R.id.tvAirportListDatasetAirportName);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        // With name N, code C and country K, the row shows "N(C),K", with no space after the
        // comma. A missing key prints as "null".
        holder.tvAirportName.setText(airportList.get(position).get(Constants.StationName)+"("+airportList.get(position).get(Constants.StationCode)+"),"+airportList.get(position).get(Constants.Country));

        return convertView;
    }

    class Holder {
        TextView tvAirportName;

    }
}
