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

/**
 * Fills a list of booking history rows, each a map of string fields, into cells showing the
 * reference number, booking date, total amount, trip type and status. Cells are recycled through a
 * Holder that caches their five TextViews. getItem and getItemId return null and 0 for every
 * position.
 */
public class FlightBookingHistoryListAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String,String>> ticketDetails;

    public FlightBookingHistoryListAdapter(Context context,ArrayList<HashMap<String,String>> ticketDetails){
        this.context = context;
        this.ticketDetails = ticketDetails;
    }

    @Override
    public int getCount() {
        return ticketDetails.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.flight_booking_history_dataset,null);
            holder = new Holder();
            holder.tvReferenceNumber = (TextView)convertView.findViewById(R.id.tvFlightBookingHistoryDatasetReferenceNumber);
            holder.tvTotalAmount = (TextView)convertView.findViewById(R.id.tvFlightBookingHistoryDatasetTotalAmount);
            holder.tvBookingDate = (TextView)convertView.findViewById(R.id.tvFlightBookingHistoryDatasetBookingDate);
            holder.tvTripType = (TextView)convertView.findViewById(R.id.tvFlightBookingHistoryDatasetTripType);
            holder.tvStatus = (TextView)convertView.findViewById(R.id.tvFlightBookingHistoryDatasetStatus);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        holder.tvReferenceNumber.setText("Reference No. "+ticketDetails.get(i).get(Constants.RefNo));
        holder.tvBookingDate.setText(ticketDetails.get(i).get(Constants.BookingDateTime));
        String tripType = "International";
        // Only an IsDomestic of "YES", in any case, counts as Domestic. Any other value, including
        // "NO", leaves "International".
        if(ticketDetails.get(i).get(Constants.IsDomestic).equalsIgnoreCase("YES")){
            tripType = "Domestic";
        }
        // TotalAmount must parse as a float, or parseFloat throws. It is shown with two decimals
        // after the rs string, so "1234.5" becomes "1234.50".
        holder.tvTotalAmount.setText(context.getResources().getString(R.string.rs)+" "+String.format("%.2f",Float.parseFloat(ticketDetails.get(i).get(Constants.TotalAmount))));
        // TicketType "O" is labelled "One way - " and "R" is labelled "Round way - ", each
        // followed by the trip type, for example "Round way - Domestic". Other values set no text
        // on this view.
        if(ticketDetails.get(i).get(Constants.TicketType).equalsIgnoreCase("O")){
            holder.tvTripType.setText("One way - "+tripType);
        } else if(ticketDetails.get(i).get(Constants.TicketType).equalsIgnoreCase("R")){
            holder.tvTripType.setText("Round way - "+tripType);
        }
        holder.tvStatus.setText(ticketDetails.get(i).get(Constants.Status));
        return convertView;
    }

    /**
     * Holds the five TextViews found when a cell is inflated, and is stored as the cell's tag.
     */
    class Holder{
        TextView tvReferenceNumber,tvTotalAmount,tvBookingDate,tvTripType,tvStatus;
    }
}
