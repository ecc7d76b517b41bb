/*
 * Shows a fare calendar strip. Each cell gives a weekday, a day number and either a price or
 * "SEARCH", read from a list of day rows. The cell whose day equals the selected date is drawn
 * bold in the primary color and shows its indicator, and every other cell is drawn normal in the
 * accent color. Cells are recycled through a Holder tag holding the three TextViews and the
 * indicator layout.
 */
package com.telralor.mosmobile.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FareCalenderAdapter extends BaseAdapter {

    Context context;
    public ArrayList<HashMap<String, String>> airportList;
    String date;

    public FareCalenderAdapter(Context context,
                               ArrayList<HashMap<String, String>> airportList, String date) {
        this.context = context;
        this.airportList = airportList;
        this.date = date;
    }

    @Override
    public int getCount() {
        // The count is fixed at 20, not the list size, so airportList must hold at least 20 rows
        // or getView will index past its end.
        return 20;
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
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fare_calender_dataset, null);
            holder = new Holder();
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvFareCalenderDatasetDay);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvFareCalenderDatasetDate);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvFareCalenderDatasetPrice);
            holder.llIndicator = (LinearLayout) convertView.findViewById(R.id.llFareCalenderDatasetIndicator);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both branches set color, typeface and indicator visibility on all views, so a recycled
        // cell never keeps the highlight of the cell it last showed.
        if (Utils.checkDateEquals(date, airportList.get(position).get(Constants.day))) {
            holder.tvDay.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvPrice.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.tvDay.setTypeface(null,Typeface.BOLD);
            holder.tvDate.setTypeface(null,Typeface.BOLD);
            holder.tvPrice.setTypeface(null,Typeface.BOLD);
            holder.llIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.tvDay.setTextColor(context.getResources().getColor(R.color.colorAccent_click));
            holder.tvDate.setTextColor(context.getResources().getColor(R.color.colorAccent_click));
            holder.tvPrice.setTextColor(context.getResources().getColor(R.color.colorAccent_click));
            holder.tvDay.setTypeface(null,Typeface.NORMAL);
            holder.tvDate.setTypeface(null,Typeface.NORMAL);
            holder.tvPrice.setTypeface(null,Typeface.NORMAL);
            holder.llIndicator.setVisibility(View.INVISIBLE);
        }
        // The day string is read as MM/dd/yyyy and reformatted twice, once with pattern "E" for
        // the weekday and once with "dd" for the two-digit day number.
        holder.tvDay.setText(Utils.formatDate(airportList.get(position).get(Constants.day),"MM/dd/yyyy","E"));
        holder.tvDate.setText(Utils.formatDate(airportList.get(position).get(Constants.day),"MM/dd/yyyy","dd"));
        // A row whose cheap value is "true" in any case shows the rs string, a space and the adf
        // value. Any other value shows "SEARCH". A missing cheap key throws on the
        // equalsIgnoreCase call.
        if (airportList.get(position).get(Constants.cheap).equalsIgnoreCase("true")) {
            holder.tvPrice.setText(context.getResources().getString(R.string.rs) + " " + airportList.get(position).get(Constants.adf));
        }else {
            holder.tvPrice.setText("SEARCH");
        }
        return convertView;
    }

    class Holder {
        TextView tvDay, tvDate, tvPrice;
        LinearLayout llIndicator;
    }
}
