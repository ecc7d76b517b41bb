/*
 * Lists cancellation requests, one row per map, showing the reference number, request time, total
 * and refund amounts and the cancel status. It reuses the booking history row layout, so that
 * layout's date field carries the cancel request time and its trip type field carries the refund
 * line.
 */
package com.telralor.mosmobile.Adapter;

import android.annotation.SuppressLint;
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

public class FlightCancelHistoryListAdapter extends BaseAdapter{

	Context context;
	ArrayList<HashMap<String, String>> ticketDetails;
	public FlightCancelHistoryListAdapter(Context context,
			ArrayList<HashMap<String, String>> ticketDetails) {
		super();
		this.context = context;
		this.ticketDetails = ticketDetails;
	}

	@Override
	public int getCount() {
		return ticketDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Row views are reused through the Holder tag, so findViewById runs only for newly
		// inflated rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.flight_booking_history_dataset, null);
			holder = new Holder();
			holder.tvReferenceNumber = (TextView) convertView.findViewById(R.id.tvFlightBookingHistoryDatasetReferenceNumber);
			holder.tvTotalAmount = (TextView) convertView.findViewById(R.id.tvFlightBookingHistoryDatasetTotalAmount);

			holder.tvBookingDate = (TextView) convertView.findViewById(R.id.tvFlightBookingHistoryDatasetBookingDate);
			holder.tvTripType = (TextView) convertView.findViewById(R.id.tvFlightBookingHistoryDatasetTripType);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tvFlightBookingHistoryDatasetStatus);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tvReferenceNumber.setText("Reference No. "+ticketDetails.get(position).get(Constants.RefNo));
		holder.tvBookingDate.setText(ticketDetails.get(position).get(Constants.CancelRequestDateTime));
		// The amount is parsed as a float and printed with two decimals after the currency string,
		// so 1234.5 becomes 1234.50; a missing or non-numeric value throws out of getView, and
		// String.format without a Locale uses the default locale's decimal separator.
		holder.tvTotalAmount.setText(context.getResources().getString(R.string.rs)+" "+String.format("%.2f", Float.parseFloat(ticketDetails.get(position).get(Constants.TotalAmount))));
		// Builds the refund line the same way, prefixed by Refund: the word Refund, the currency
		// string, then an amount such as 250.00.
		holder.tvTripType.setText("Refund "+context.getResources().getString(R.string.rs)+" "+String.format("%.2f", Float.parseFloat(ticketDetails.get(position).get(Constants.RefundAmount))));
		holder.tvStatus.setText(ticketDetails.get(position).get(Constants.CancelStatus));
		

		return convertView;
	}

	class Holder {
		TextView tvReferenceNumber;
		TextView tvTotalAmount;
		TextView tvBookingDate;
		TextView tvTripType;
		TextView tvStatus;

	}




}
