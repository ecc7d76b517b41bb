/*
 * Shows the passenger rows nested in each leg row of the cancellation history details. A map whose
 * IsPaxSet is false shows its PaxHeader text without the passenger icon, and every other map shows
 * title, first and last name with the icon. Rows are reused through a Holder tag.
 */
package com.telralor.mosmobile.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightDetailsPassengerDetailsAdapter extends BaseAdapter{

	Context context;
	/**
	 * Public and held by reference; getCount reads its size live, and a map with no IsPaxSet key
	 * is shown as a passenger.
	 */
	public ArrayList<HashMap<String, String>> passengerList;
	public FlightDetailsPassengerDetailsAdapter(Context context,
			ArrayList<HashMap<String, String>> passengerList) {
		super();
		this.context = context;
		this.passengerList = passengerList;
	}

	@Override
	public int getCount() {
		return passengerList.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.flight_passenger_details_dataset, null);
			holder = new Holder();
			holder.tvPassengerName = (TextView) convertView.findViewById(R.id.tvFlightPassengerDetailsDatasetPassengerName);
			holder.ivPaxIcon = (ImageView) convertView.findViewById(R.id.ivFlightPassengerDetailsDatasetPassengerIcon);

			convertView.setTag(holder);
		} 
		else{
			holder = (Holder) convertView.getTag();
		}
		
		// Entries flagged IsPaxSet=false are section headers, not passengers
		if(passengerList.get(position).get(Constants.IsPaxSet) != null && passengerList.get(position).get(Constants.IsPaxSet).equalsIgnoreCase("false")){
			holder.tvPassengerName.setText(passengerList.get(position).get(Constants.PaxHeader));
			// Visibility is set in both branches so a recycled row never keeps the icon state of
			// an earlier position.
			holder.ivPaxIcon.setVisibility(View.GONE);
			
		} else{
			// Title, first and last name are joined by single spaces; a missing part prints as
			// null.
			holder.tvPassengerName.setText(passengerList.get(position).get(Constants.PaxTitle)+" "+
					passengerList.get(position).get(Constants.FirstName)+" "+passengerList.get(position).get(Constants.LastName));
			holder.ivPaxIcon.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	

	class Holder {
		TextView tvPassengerName;
		ImageView ivPaxIcon;
	}
}
