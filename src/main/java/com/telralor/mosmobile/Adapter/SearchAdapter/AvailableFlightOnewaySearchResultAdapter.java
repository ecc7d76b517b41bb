/*
 * Binds a list of one-way flight search results into list rows, showing times, dates, stops,
 * class, fare type, the airline icon and prices. Prices combine the row's TOTAL_AMOUNT with
 * charges, tax and discount found in AppController's fare reference lists, matched by the row's
 * FlightIndex. Each lookup method in this class returns "0" when no entry matches. Checkbox
 * choices are kept per position in flightCheck. Tapping the fare-rules text starts an
 * AirCmnAsyncTask GetFareRule request, and when the handler receives the matching message,
 * parseResponse shows the rules or the error in an alert.
 */
package com.telralor.mosmobile.Adapter.SearchAdapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.AsyncTask.AirCmnAsyncTask;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.DbHandlr.DbHandler;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.LoadImage;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.CMNAttributeXMLParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Rows are read straight from flightDetails by position, because getItem returns null and
 * getItemId returns 0 for every position.
 */
public class AvailableFlightOnewaySearchResultAdapter extends BaseAdapter {

	Context context;
	/**
	 * Each map is one flight, read through Constants keys such as FlightIndex, TOTAL_AMOUNT and
	 * Stops.
	 */
	public ArrayList<HashMap<String, String>> flightDetails;

	/**
	 * Read on every bind, so a change only shows once rows are bound again, for example after
	 * notifyDataSetChanged.
	 */
	public boolean isDisplayCheckBox= false;
	/**
	 * Sent as the request code when the fare-rules task starts, and compared with msg.what in the
	 * handler, so the two must still match when the reply arrives.
	 */
	int additionalServiceResponse= 0;
	/**
	 * Holds the most recently started fare-rules task, and parseResponse reads that task's result.
	 */
	AirCmnAsyncTask airCmnAsyncTask;


	/**
	 * Holds one checked flag per flightDetails row, filled only in the constructor, so
	 * flightDetails must not grow afterwards or get(position) goes out of range.
	 */
	public ArrayList<Boolean> flightCheck;

	public AvailableFlightOnewaySearchResultAdapter(Context context,
			ArrayList<HashMap<String, String>> flightDetails) {

		this.context = context;
		this.flightDetails = flightDetails;

		// Every row starts unchecked, with flightCheck the same size as flightDetails at
		// construction.
		flightCheck= new ArrayList<Boolean>();
		for(int indexTemp= 0; indexTemp< flightDetails.size(); indexTemp++) {
			flightCheck.add(false);
		}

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
		final Holder holder;
		if (convertView == null) {

			// With a null parent the inflated root gets no layout params from the ListView.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.available_flight_oneway_dataset, null);

			final TextView tvAirline, tvDepTime, tvArrTime, tvDepartureDate, tvArrivalDate, tvFlightTime, tvStops;
			final TextView tvTotalAmount, tvFareType, tvNetAmount,tvFareRules,tvDiscount,tvClass;
			final ImageView ivAirlineIcon;
			final CheckBox cbSend;

			holder = new Holder();

			tvAirline = (TextView) convertView.findViewById(R.id.tvAvailableFlightOnewayDatasetAirline); holder.tvAirline= tvAirline;
			tvDepTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightOnewayDatasetDepartureTime); holder.tvDepartureTime= tvDepTime;
			tvArrTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightOnewayDatasetArrivalTime); holder.tvArrivalTime= tvArrTime;
			tvDepartureDate = (TextView) convertView.findViewById(R.id.tvAvailableFlightOnewayDatasetDepartureDate); holder.tvDepartureDate=tvDepartureDate;
			tvArrivalDate = (TextView) convertView.findViewById(R.id.tvAvailableFlightOnewayDatasetArrivalDate); holder.tvArrivalDate= tvArrivalDate;
			tvFlightTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightOnewayDatasetFlightTime); holder.tvFlightTime= tvFlightTime;
			tvStops = (TextView) convertView.findViewById(R.id.tvAvailableFlightOnewayDatasetStops); holder.tvStops= tvStops;
			tvTotalAmount = (TextView) convertView.findViewById(R.id.tvAvailableFlightOnewayDatasetTotalAmount); holder.tvTotalAmount= tvTotalAmount;
			tvFareType = (TextView) convertView.findViewById(R.id.tvAvailableFlightOnewayDatasetFareType); holder.tvFareType= tvFareType;
			ivAirlineIcon = (ImageView) convertView.findViewById(R.id.ivAvailableFlightOnewayDatasetAirlineIcon); holder.ivAirlineIcon= ivAirlineIcon;
			tvNetAmount =(TextView) convertView.findViewById(R.id.tvAvailableFlightOnewayDatasetNetAmount); holder.tvNetAmount= tvNetAmount;

			tvFareRules=(TextView) convertView.findViewById(R.id.tvFarruls); holder.tvFareRules= tvFareRules;
			tvDiscount =(TextView) convertView.findViewById(R.id.tvAvailableFlightOnewayDatasetDiscount);holder.tvDiscount =tvDiscount;
			tvClass = (TextView) convertView.findViewById(R.id.tvClassmain);holder.tvClass= tvClass;
			cbSend = (CheckBox) convertView.findViewById(R.id.cbAvailableFlightOnewayDatasetSend); holder.cbSend= cbSend;

			holder.tvClass.setSelected(true);
			holder.tvClass.requestFocus();
			holder.tvAirline.setSelected(true);
			holder.tvAirline.requestFocus();
			holder.tvDepartureTime.setSelected(true);
			holder.tvDepartureTime.requestFocus();
			holder.tvArrivalTime.setSelected(true);
			holder.tvArrivalTime.requestFocus();
			holder.tvTotalAmount.setSelected(true);
			holder.tvNetAmount.requestFocus();
			holder.tvNetAmount.setSelected(true);
			holder.tvTotalAmount.requestFocus();
			holder.tvFareType.setSelected(true);
			holder.tvFareType.requestFocus();
			convertView.setTag(holder);
			// No listener is attached to a fresh view yet, so restoring the state here cannot
			// write back into flightCheck.
			holder.cbSend.setChecked(flightCheck.get(position));
		} else {

			holder = (Holder) convertView.getTag();
			// detach the old listener so restoring the recycled row's state doesn't overwrite another position
			holder.cbSend.setOnCheckedChangeListener(null);
			holder.cbSend.setChecked(flightCheck.get(position));

		}
		// The fare-rules link shows the FareType value, and tapping it fetches the rules for this
		// row.
		holder.tvFareRules.setText(flightDetails.get(position).get(Constants.FareType));
		holder.tvClass.setText("Class : "+flightDetails.get(position).get(Constants.FlightClass));
		// Joins airline code and flight number with a space, for example "AI" and "202" give "AI
		// 202".
		holder.tvAirline.setText(flightDetails.get(position).get(Constants.AirlineCode) + " " + flightDetails.get(position).get(Constants.FlightNo));
		holder.tvDepartureTime.setText(flightDetails.get(position).get(Constants.DepTime));
		holder.tvArrivalTime.setText(flightDetails.get(position).get(Constants.ArrTime));
		holder.tvDepartureDate.setText(flightDetails.get(position).get(Constants.DepDate));
		holder.tvArrivalDate.setText(flightDetails.get(position).get(Constants.ArrDate));

		// ************************* If Displaying Agent Price, then display different Prices. Else, Display normal Prices

		holder.tvTotalAmount.setText(context.getResources().getString(R.string.rs) + " " + String.format("%.2f",
				Float.parseFloat(flightDetails.get(position).get(Constants.TOTAL_AMOUNT)) +
						Float.parseFloat(Utils.getAgencyCharge(flightDetails.get(position).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList)) +
						Float.parseFloat(getServiceCharge(flightDetails.get(position).get(Constants.FlightIndex),AppController.availableFlightFareRefDetailsList))
				));

		// Net amount is total minus discount plus service tax plus service charge; for example
		// 5000 - 150 + 20 + 50 gives "4920.00". The struck-through total above is total plus
		// agency charge plus service charge, for example 5000 + 100 + 50 gives "5150.00". A null
		// or non-numeric value makes Float.parseFloat throw, which fails the bind.
		holder.tvNetAmount.setText(context.getResources().getString(R.string.rs) + " " + String.format("%.2f",
				Float.parseFloat(flightDetails.get(position).get(Constants.TOTAL_AMOUNT))
						-
						Float.parseFloat(getDiscount(flightDetails.get(position).get(Constants.FlightIndex)))  // Getting Discount
						+
						Float.parseFloat(getServiceTax(flightDetails.get(position).get(Constants.FlightIndex)))
						+
						Float.parseFloat(getServiceCharge(flightDetails.get(position).get(Constants.FlightIndex),AppController.availableFlightFareRefDetailsList))
		));

		// Static flag; only when it is on can the discounted layout appear.
		if(Utils.isDisplayAgentPrice) {
			Utils.LOGE("", "getAgencyCharge : "+ Utils.getAgencyCharge(flightDetails.get(position).get(Constants.FlightIndex),
					AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList));
			// The discounted layout is used only when the discount or the agency charge is above
			// zero, otherwise the plain total is shown.
			if((Float.parseFloat(getDiscount(flightDetails.get(position).get(Constants.FlightIndex)))>0) ||
					(Float.parseFloat(Utils.getAgencyCharge(flightDetails.get(position).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList))>0)) {
				holder.tvNetAmount.setVisibility(View.VISIBLE);
				holder.tvTotalAmount.setTypeface(null, Typeface.NORMAL);
				holder.tvTotalAmount.setTypeface(null, Typeface.NORMAL);
				holder.tvTotalAmount.setTextSize(12);
				holder.tvNetAmount.setTypeface(null, Typeface.BOLD);
				holder.tvDiscount.setVisibility(View.VISIBLE);
				Utils.LOGE("", "getDiscount : "+ getDiscount(flightDetails.get(position).get(Constants.FlightIndex)));

				// ORing the flag in keeps any other paint flags the view already has.
				holder.tvTotalAmount.setPaintFlags(holder.tvTotalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				// Shows discount plus agency charge, for example 150 + 100 gives "250.00".
				holder.tvDiscount.setText(context.getResources().getString(R.string.rs) + " " + String.format("%.2f",
						Float.parseFloat(getDiscount(flightDetails.get(position).get(Constants.FlightIndex)))
								+
								Float.parseFloat(Utils.getAgencyCharge(flightDetails.get(position).get(Constants.FlightIndex),
										AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList))
				));

			}

			else {
				// Rows are recycled, so every branch must reset the strike-through, typeface, size
				// and visibility that an earlier position may have set. Only the strike-through
				// flag is cleared, so other paint flags are kept.
				holder.tvTotalAmount.setPaintFlags(holder.tvTotalAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tvTotalAmount.setTypeface(null, Typeface.BOLD);
				holder.tvTotalAmount.setTextSize(16);
				holder.tvDiscount.setVisibility(View.GONE);
				holder.tvNetAmount.setVisibility(View.GONE);
			}
		}

		else {
			// Same reset as the inner else branch, needed because a recycled row may still carry
			// the strike-through and larger net layout.
			holder.tvTotalAmount.setPaintFlags(holder.tvTotalAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvTotalAmount.setTypeface(null, Typeface.BOLD);
			holder.tvTotalAmount.setTextSize(16);
			holder.tvDiscount.setVisibility(View.GONE);
			holder.tvNetAmount.setVisibility(View.GONE);
		}

		// "0" stops uses FlightTime and the non-stop label. Any other value, including null, uses
		// TotalFlightTime_Test and prints the raw count, for example "1 Stops", or "null Stops"
		// when the key is missing.
		if((flightDetails.get(position).get(Constants.Stops) != null) && flightDetails.get(position).get(Constants.Stops).equalsIgnoreCase("0")) {
			holder.tvStops.setText(Utils.getDuration(flightDetails.get(position).get(Constants.FlightTime)) + " | " + MessageConstants.NON_STOP + " |");
		}
		else {
			holder.tvStops.setText(Utils.getDuration(flightDetails.get(position).get(Constants.TotalFlightTime_Test)) + " | " + flightDetails.get(position).get(Constants.Stops) + " Stops |");
		}

		// Both branches set the same FareType text, so "R" and other fare types look alike.
		if((flightDetails.get(position).get(Constants.FareType) != null) && flightDetails.get(position).get(Constants.FareType).equalsIgnoreCase("R")) {
			holder.tvFareType.setText(flightDetails.get(position).get(Constants.FareType));
		}
		else {
			holder.tvFareType.setText(flightDetails.get(position).get(Constants.FareType));
		}

		// Visibility is set on every bind so recycled rows follow the current flag.
		if(isDisplayCheckBox) {
			holder.cbSend.setVisibility(View.VISIBLE);
		}
		else {
			holder.cbSend.setVisibility(View.GONE);
		}


		// Attached only after the checked state is restored above. It captures this bind's
		// position, so rebinding the row replaces it with one for the new position.
		holder.cbSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				flightCheck.set(position, isChecked);
			}
		});

		holder.tvFareRules.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The track number is looked up at click time, so it uses the fare reference list
				// as it is then, and "0" when this flight has no entry.
				String strTrackNo= getTrackNo(String.valueOf(flightDetails.get(position).get(Constants.FlightIndex)), AppController.availableFlightFareRefDetailsList);
				getFareRulesCall(additionalServiceResponse, false, strTrackNo);
			}
		});

		// Runs on every bind, recycled rows included, opening a DbHandler to find the airline's
		// image source and starting a LoadImage for the icon view.
		new LoadImage(holder.ivAirlineIcon, new DbHandler(context).getImageSource(flightDetails.get(position).get(Constants.AirlineCode))).execute();


		return convertView;
	}

	/**
	 * Linear, case-insensitive search that returns the first matching entry's TRACK_NUMBER. An
	 * entry without a FlightIndex value throws NullPointerException before any later entry is
	 * checked.
	 */
	private String getTrackNo(String FlightIndex, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
		for(int count=0; count<availableFlightFareRefDetailsList.size(); count++) {
			if(availableFlightFareRefDetailsList.get(count).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
				return availableFlightFareRefDetailsList.get(count).get(Constants.TRACK_NUMBER);
			}
		}
		return "0";
	}

	/**
	 * The task is also stored in AppController.task. responseCode goes to the task, and the
	 * handler acts only when a message's what equals additionalServiceResponse.
	 */
	public void getFareRulesCall(int responseCode, Boolean isNormalRoundWayReturnRequest, String strTrackNo) {
		airCmnAsyncTask = new AirCmnAsyncTask(context, getFlightAvailabilityRequest(isNormalRoundWayReturnRequest, strTrackNo), Constants.REQUEST_XML_STRING, "GetFareRule",
				"http://tempuri.org/GetFareRule", "Fetching Fare Rules", handler, responseCode);
		AppController.task = airCmnAsyncTask;
		airCmnAsyncTask.execute();
	}

	/**
	 * Builds the GetFareRule XML by joining the track number and AppController.SessionID into the
	 * element text, then trims the result.
	 */
	public String getFlightAvailabilityRequest(Boolean isNormalRoundWayReturnRequest, String strTrackNo) {

		String request = "";

		request += String.format("<GetFareRuleRequest><TrackNo>" + strTrackNo + "</TrackNo><SessionID>" + AppController.SessionID + "</SessionID></GetFareRuleRequest>");

		return request.trim();
	}
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds the adapter, normally the UI thread, where the alerts in parseResponse are
	 * shown. Messages with any other what are ignored.
	 */
	Handler handler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what== additionalServiceResponse) {
				parseResponse();
			}
		}
	};

	/**
	 * By the time the handler calls this, the task has finished, so get() returns the stored
	 * result without waiting. A response containing Constants.Error is shown by its
	 * errorDescription attribute. Otherwise the Farerules text is passed through Html.fromHtml to
	 * strip markup. Exceptions are printed and a general alert is shown.
	 */
	private void parseResponse() {
		try {
			if (airCmnAsyncTask.get().contains(Constants.Error)) { // Error messaged returned
				InputStream inputStream = Utils.getInputStream(airCmnAsyncTask.get());
				XMLReader xmlReader = Utils.getXMLReader();
				CMNAttributeXMLParser xmlParser = new CMNAttributeXMLParser(Constants.Error, Constants.errorDescription);
				xmlReader.setContentHandler(xmlParser);
				xmlReader.parse(new InputSource(inputStream));
				inputStream.close();
				Utils.showAlert(context, "Fare Rules", xmlParser.getAttributeValue());
			}
			else {
				String strRules= Utils.parseXML(airCmnAsyncTask.get(), "Farerules");
				Utils.showAlert(context, "Fare Rules", String.valueOf(Html.fromHtml(strRules)));
			}
		} catch (InterruptedException | ExecutionException | IOException | SAXException e) {
			e.printStackTrace();
			Utils.showAlert(context, "Fare Rules", MessageConstants.SOMETHING_WENT_WRONG);
		}
	}

	/**
	 * Takes the list as a parameter, unlike the lookups below that read AppController's list
	 * directly. It returns the first case-insensitive FlightIndex match's ServiceCharge, or "0".
	 */
	public String getServiceCharge(String FlightIndex, ArrayList<HashMap<String, String>> farerefDetailsList) {
		for(int countRef=0; countRef<farerefDetailsList.size(); countRef++) {
			if(farerefDetailsList.get(countRef).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
				return farerefDetailsList.get(countRef).get(Constants.ServiceCharge);
			}
		}
		return "0";
	}

	/**
	 * Returns the first matching entry's ServiceTax from AppController's fare reference list, or
	 * "0" if none matches.
	 */
	public String getServiceTax(String FlightIndex) {
		for(int countRef=0; countRef<AppController.availableFlightFareRefDetailsList.size(); countRef++) {
			if(AppController.availableFlightFareRefDetailsList.get(countRef).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
				return AppController.availableFlightFareRefDetailsList.get(countRef).get(Constants.ServiceTax);
			}
		}
		return "0";
	}

	/**
	 * Same lookup as getServiceTax, but returns the TDSAmount value.
	 */
	public String getTDSAmount(String FlightIndex) {
		for(int countRef=0; countRef<AppController.availableFlightFareRefDetailsList.size(); countRef++) {
			if(AppController.availableFlightFareRefDetailsList.get(countRef).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
				return AppController.availableFlightFareRefDetailsList.get(countRef).get(Constants.TDSAmount);
			}
		}
		return "0";
	}

	/**
	 * The discount is the entry's TotalFlightCommissionAmount, and this value also decides whether
	 * the strike-through layout appears in getView.
	 */
	public String getDiscount(String FlightIndex) {
		for(int countRef=0; countRef<AppController.availableFlightFareRefDetailsList.size(); countRef++) {
			if(AppController.availableFlightFareRefDetailsList.get(countRef).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
				return AppController.availableFlightFareRefDetailsList.get(countRef).get(Constants.TotalFlightCommissionAmount);
			}
		}
		return "0";
	}

	/**
	 * Caches the row's views so recycled rows skip repeated findViewById calls. It is stored as
	 * the convertView tag.
	 */
	class Holder {
		public TextView tvAirline, tvDepartureTime, tvArrivalTime, tvDepartureDate, tvArrivalDate, tvFlightTime, tvStops;
		public TextView tvTotalAmount, tvFareType, tvNetAmount,tvFareRules,tvDiscount,tvClass;
		public ImageView ivAirlineIcon;
		public CheckBox cbSend;
	}
}
