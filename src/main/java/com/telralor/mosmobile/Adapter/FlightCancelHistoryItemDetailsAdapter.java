/*
 * Shows each flight leg of a cancellation history entry as a row, filling its text fields from the
 * leg's map and nesting a list of that leg's passengers. For every bind it scans the
 * passengerDetails list held by the XMLParserFlightCancelHistory singleton. It keeps the entries
 * whose RefNo, SeqNo and CancelReqNo all match the leg, ignoring case, and gives them to a
 * FlightDetailsPassengerDetailsAdapter set on the row's inner ListView. Row views are reused
 * through a Holder stored as the view's tag.
 */
package com.telralor.mosmobile.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.DbHandlr.DbHandler;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.Cancel.XMLParserFlightCancelHistory;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightCancelHistoryItemDetailsAdapter extends BaseAdapter{

	Context context;
	/**
	 * Kept by reference, not copied, so getCount and getView always read the caller's current
	 * list.
	 */
	ArrayList<HashMap<String, String>> flightDetails;
	DbHandler db;
	public FlightCancelHistoryItemDetailsAdapter(Context context,
			ArrayList<HashMap<String, String>> flightDetails) {
		super();
		this.context = context;
		this.flightDetails = flightDetails;
		db = new DbHandler(context);
	}

	@Override
	public int getCount() {
		return flightDetails.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position yields null here and id 0 from getItemId, so callers must read
		// flightDetails themselves.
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
		// Views are inflated and looked up only when no recycled view is given; a reused view
		// brings its Holder back through getTag, skipping the findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.flight_cancel_history_item_details_dataset, null);
			holder = new Holder();
			holder.tvSource = (TextView) convertView.findViewById(R.id.tvCancelHistotyItemDetailsDatasetSource);
			holder.tvDestination = (TextView) convertView.findViewById(R.id.tvCancelHistotyItemDetailsDatasetDestination);

			holder.tvDepartureDate = (TextView) convertView.findViewById(R.id.tvCancelHistotyItemDetailsDatasetDepartureDate);
			holder.tvArrivalDate = (TextView) convertView.findViewById(R.id.tvCancelHistotyItemDetailsDatasetArrivalDate);
			holder.tvFlightNumber = (TextView) convertView.findViewById(R.id.tvCancelHistotyItemDetailsDatasetFlightNumber);
			holder.tvClass = (TextView) convertView.findViewById(R.id.tvCancelHistotyItemDetailsDatasetclass);
			holder.ivAirlineIcon = (ImageView) convertView.findViewById(R.id.ivCancelHistotyItemDetailsDatasetFlightIcon);
			holder.tvSourceName = (TextView) convertView.findViewById(R.id.tvCancelHistotyItemDetailsDatasetSourceName);
			holder.tvDestinationName = (TextView) convertView.findViewById(R.id.tvCancelHistotyItemDetailsDatasetDestinationName);
			holder.lvPassengerDetails = (ListView) convertView.findViewById(R.id.lvCancelHistotyItemDetailsDatasetPassengerDetails);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tvSourceName.setText(flightDetails.get(position).get(Constants.FromAirportName));
		holder.tvDestinationName.setText(flightDetails.get(position).get(Constants.ToAirportName));
		holder.tvSource.setText(flightDetails.get(position).get(Constants.FromAirportCode));
		holder.tvDestination.setText(flightDetails.get(position).get(Constants.ToAirportCode));
		holder.tvDepartureDate.setText(flightDetails.get(position).get(Constants.DepartureDate));
		holder.tvArrivalDate.setText(flightDetails.get(position).get(Constants.ArrivalDate));
		// Joins airline name and flight number with a dash: name N and number 101 give N-101, and
		// a missing key prints as null.
		holder.tvFlightNumber.setText(flightDetails.get(position).get(Constants.AirlineName)+"-"+flightDetails.get(position).get(Constants.FlightNo));
		holder.tvClass.setText("Class-"+flightDetails.get(position).get(Constants.BookingClass));

		// The passenger list is rebuilt from the whole singleton list on each bind, so every bind
		// costs one pass over all parsed passengers.
		ArrayList<HashMap<String,String>> passengerDetails = new ArrayList<HashMap<String,String>>();
		for (int i = 0; i <  XMLParserFlightCancelHistory.getInstance().passengerDetails.size(); i++) {
			// Each passenger entry must hold all three keys or equalsIgnoreCase throws; if the leg
			// lacks one, equalsIgnoreCase(null) returns false and that passenger is left out.
			if(XMLParserFlightCancelHistory.getInstance().passengerDetails.get(i).get(Constants.RefNo).equalsIgnoreCase(flightDetails.get(position).get(Constants.RefNo)) && 
					XMLParserFlightCancelHistory.getInstance().passengerDetails.get(i).get(Constants.SeqNo).equalsIgnoreCase(flightDetails.get(position).get(Constants.SeqNo)) &&
					XMLParserFlightCancelHistory.getInstance().passengerDetails.get(i).get(Constants.CancelReqNo).equalsIgnoreCase(flightDetails.get(position).get(Constants.CancelReqNo))){

				passengerDetails.add(XMLParserFlightCancelHistory.getInstance().passengerDetails.get(i));
			}
		}
		
		Utils.LOGE("Test","Working"+passengerDetails.size());
		
		// A fresh adapter replaces the one a recycled row held, so passengers from an earlier
		// position never stay on screen.
		FlightDetailsPassengerDetailsAdapter adapter = new FlightDetailsPassengerDetailsAdapter(context, passengerDetails);
		holder.lvPassengerDetails.setAdapter(adapter);
		
		return convertView;
	}

	class Holder {
		TextView tvSource;
		TextView tvDestination;
		TextView tvDepartureDate;
		TextView tvArrivalDate;
		TextView tvFlightNumber;
		TextView tvClass;
		ImageView ivAirlineIcon;
		TextView tvSourceName;
		TextView tvDestinationName;
		ListView lvPassengerDetails;
	}




}
