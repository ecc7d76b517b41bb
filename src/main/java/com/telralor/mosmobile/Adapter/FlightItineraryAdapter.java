/*
 * Fills the rows of a flight itinerary list from maps of string fields, one map per row, and lets
 * the user tick rows for cancellation. The cancel state lives in the shared
 * FlightBookingHistoryItemDetails instance. Row 0 reads and writes the one-way flag and sequence
 * number, and every other row uses the round-way pair. getView restores each checkbox from that
 * state before attaching a listener that writes it back and posts an empty message with what 0 to
 * the handler. The airline icon is loaded on every bind through LoadImage, from an image source
 * that DbHandler looks up by airline code.
 */
package com.telralor.mosmobile.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.BookingHistory.FlightBookingHistoryItemDetails;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.DbHandlr.DbHandler;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.LoadImage;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightItineraryAdapter extends BaseAdapter {
    Context context;
    /**
     * Each map holds one row's fields, keyed by Constants names; getCount and every bind index
     * straight into this list.
     */
    ArrayList<HashMap<String, String>> flightDetails;
    /**
     * Receives an empty message with what 0 each time a row's cancel checkbox changes, so the
     * owner can react to the new cancel selection.
     */
    Handler handler;

    public FlightItineraryAdapter(ArrayList<HashMap<String, String>> flightDetails, Context context, Handler handler) {
        this.flightDetails = flightDetails;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return flightDetails.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder caches the row's child views so findViewById runs only when a row is first
        // inflated; recycled rows get it back from the view tag.
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.flight_itinerary_dataset, null);
            holder = new Holder();
            holder.tvSource = (TextView) convertView.findViewById(R.id.tvFlightItineraryDatasetSource);
            holder.tvDestination = (TextView) convertView.findViewById(R.id.tvFlightItineraryDatasetDestination);
            holder.tvDepartureTime = (TextView) convertView.findViewById(R.id.tvFlightItineraryDatasetDepartuTime);
            holder.tvArrivalTime = (TextView) convertView.findViewById(R.id.tvFlightItineraryDatasetArrivalTime);
            holder.tvDepartureDate = (TextView) convertView.findViewById(R.id.tvFlightItineraryDatasetDepartureDate);
            holder.tvArrivalDate = (TextView) convertView.findViewById(R.id.tvFlightItineraryDatasetArrivalDate);
            holder.tvFlightNumber = (TextView) convertView.findViewById(R.id.tvFlightItinenaryDatasetFlightNumber);
            holder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tvFlightItinanaryDatasetclass);
            holder.tvDuration = (TextView) convertView.findViewById(R.id.tvFlightItineraryDatasetDuration);
            holder.ivAirlineIcon = (ImageView) convertView.findViewById(R.id.ivFlightItinaryDatasetFlightIcon);
            holder.llSetBackGround = (LinearLayout) convertView.findViewById(R.id.llsetbg);
            holder.llCancelCheck = (LinearLayout) convertView.findViewById(R.id.llFlightItineraryDatasetCancelCheck);
            holder.cbCancel = (CheckBox) convertView.findViewById(R.id.cbFlightItineraryDatasetChcek);
            holder.llHeader = (LinearLayout) convertView.findViewById(R.id.llFLightItineraryDatasetHeader);
            holder.tvSourceName = (TextView) convertView.findViewById(R.id.tvFlightItineraryDatasetSourceName);
            holder.tvDestinationName = (TextView) convertView.findViewById(R.id.tvFlightItineraryDestinationName);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.llHeader.setVisibility(View.VISIBLE);
        // The cancel box shows only when the booking is cancelable and the row's IsTripMainRecord
        // equals "True" in any case. The row must carry that key, because equalsIgnoreCase is
        // called on the value read from the map.
        if ((FlightBookingHistoryItemDetails.getInstance().isCancelable) && (flightDetails.get(position).get(Constants.IsTripMainRecord).equalsIgnoreCase("True"))) {
            holder.llCancelCheck.setVisibility(View.VISIBLE);
        } else {
            holder.llCancelCheck.setVisibility(View.GONE);
        }
        holder.tvSourceName.setText(flightDetails.get(position).get(Constants.FromAirportName));
        holder.tvDestinationName.setText(flightDetails.get(position).get(Constants.ToAirportName));
        holder.tvSource.setText(flightDetails.get(position).get(Constants.FromAirportCode));
        holder.tvDestination.setText(flightDetails.get(position).get(Constants.ToAirportCode));
        holder.tvDepartureTime.setText(flightDetails.get(position).get(Constants.DepartureTime));
        holder.tvArrivalTime.setText(flightDetails.get(position).get(Constants.ArriveTime));
        holder.tvDepartureDate.setText(flightDetails.get(position).get(Constants.DepartureDate));
        holder.tvArrivalDate.setText(flightDetails.get(position).get(Constants.ArrivalDate));
        // Joins airline code and flight number with a dash, for example "AI" and "202" give
        // "AI-202".
        holder.tvFlightNumber.setText(flightDetails.get(position).get(Constants.AirlineCode) + '-' + flightDetails.get(position).get(Constants.FlightNo));
        // The amount must parse as a float; it is shown to two decimals after the currency string,
        // so "1234.5" becomes that string, a space and "1234.50".
        holder.tvTotalPrice.setText(context.getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(flightDetails.get(position).get(Constants.TotalFlightAmount))));
        holder.tvTotalPrice.setTextColor(context.getResources().getColor(R.color.colorAccent));
        holder.tvTotalPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Clears the duration text so a recycled row never shows a value left over from another
        // flight.
        holder.tvDuration.setText("");
        // The old listener is detached before setChecked. Otherwise restoring a recycled row's
        // state would fire the previous row's listener, overwrite the shared cancel state with the
        // wrong position and post a spurious message.
        holder.cbCancel.setOnCheckedChangeListener(null);
        String rowSeqNo = flightDetails.get(position).get(Constants.SeqNo);
        // The box is checked only when the matching cancelable flag is set and the stored sequence
        // number equals this row's SeqNo. A null SeqNo always leaves it unchecked.
        if (position == 0) {
            holder.cbCancel.setChecked(FlightBookingHistoryItemDetails.getInstance().oneWayPassengerCancelable && rowSeqNo != null && rowSeqNo.equals(FlightBookingHistoryItemDetails.getInstance().oneWayTripSequenceNumber));
        } else {
            holder.cbCancel.setChecked(FlightBookingHistoryItemDetails.getInstance().roundWayPassengerCancelable && rowSeqNo != null && rowSeqNo.equals(FlightBookingHistoryItemDetails.getInstance().roundWayTripSequenceNumber));
        }
        holder.cbCancel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change writes both the flag and this row's sequence number into the shared
                // instance, so a later bind restores the tick on the same row only.
                if (position == 0) {
                    FlightBookingHistoryItemDetails.getInstance().oneWayPassengerCancelable = isChecked;
                    FlightBookingHistoryItemDetails.getInstance().oneWayTripSequenceNumber = flightDetails.get(position).get(Constants.SeqNo);
                } else {
                    FlightBookingHistoryItemDetails.getInstance().roundWayPassengerCancelable = isChecked;
                    FlightBookingHistoryItemDetails.getInstance().roundWayTripSequenceNumber = flightDetails.get(position).get(Constants.SeqNo);
                }
                handler.sendEmptyMessage(0);

            }
        });
        // Starts a new image load on every bind, including rebinds of recycled rows.
        new LoadImage(holder.ivAirlineIcon, new DbHandler(context).getImageSource(flightDetails.get(position).get(Constants.AirlineCode))).execute();
        return convertView;
    }

    /**
     * Turns a minute count into "(hours:minutes)" with no zero padding, for example "135" gives
     * "(2:15)" and "65" gives "(1:5)". A non-numeric input throws NumberFormatException from
     * parseInt.
     */
    public String getDuration(String duration) {
        String totalDuration = "";
        int tempFlightTime = Integer.parseInt(duration);
        totalDuration = "(" + tempFlightTime / 60 + ":" + tempFlightTime % 60 + ")";
        return totalDuration;
    }


    /**
     * Holds the looked-up child views of one inflated row; it is stored as the row view's tag.
     */
    class Holder {
        TextView tvSource, tvDestination, tvDepartureTime, tvArrivalTime, tvDepartureDate, tvArrivalDate,
                tvFlightNumber, tvTotalPrice, tvDuration, tvSourceName, tvDestinationName;
        LinearLayout llCancelCheck, llSetBackGround, llHeader;
        ImageView ivAirlineIcon;
        CheckBox cbCancel;
    }
}
