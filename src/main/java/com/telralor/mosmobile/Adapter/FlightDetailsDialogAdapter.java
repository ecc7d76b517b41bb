/*
 * Binds the legs of a flight to rows of a details dialog and fetches the fare rules for a flight.
 * Each row shows one leg, and a header with route names, journey date, stops and total time shows
 * on the first leg and on any leg leaving from the saved destination, which marks the return part.
 * getFareRulesCall builds a request whose track number is found by matching the flight index in
 * the fare lists held by AppController, then runs an AirCmnAsyncTask with this adapter's handler.
 * When the handler receives message code 0, parseResponse reads the task's result and shows the
 * fare rules or the error text in an alert.
 */
package com.telralor.mosmobile.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.AsyncTask.AirCmnAsyncTask;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.DbHandlr.DbHandler;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.LoadImage;
import com.telralor.mosmobile.Utils.PreferencesUtils;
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

public class FlightDetailsDialogAdapter extends BaseAdapter{

	Context context;
	/**
	 * Public and kept by reference, so changes the caller makes to this list show when the list
	 * next redraws.
	 */
	public ArrayList<HashMap<String, String>> flightDetails;
	DbHandler dbHandler;
	
	/**
	 * Set by getFareRulesCall and read by parseResponse, so a response message must follow a call;
	 * a later call replaces the task, and parseResponse then reads the newest one.
	 */
	AirCmnAsyncTask airCmnAsyncTask;
	/**
	 * Message codes compared with msg.what; only code 0 leads to parsing the response.
	 */
	int additionalServiceResponse = 0;
	int additionalServiceNormalReturn = 1;
	
	/**
	 * Built with the no-argument constructor, it is bound to the Looper of the thread that creates
	 * the adapter, so task messages are handled on that thread, and creating the adapter on a
	 * thread without a Looper throws.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == additionalServiceResponse) {
				parseResponse();
			}
			else if (msg.what == additionalServiceNormalReturn) {

			}
		};
	};
	
	
	/**
	 * get() blocks until the task has a result. Here it runs after the response message, so it
	 * returns the finished string. On interruption, a task failure or a parse failure, the stack
	 * trace is printed and an alert says the fare rules could not be loaded.
	 */
	private void parseResponse() {
		try {
			
			
			// A response holding the Error constant anywhere is parsed as an error element and its
			// description attribute shown; any other response has the text of its Farerules
			// element shown. Each get() call returns the same stored result once the task is done.
			if(airCmnAsyncTask.get().contains(Constants.Error)){
				InputStream stream = Utils.getInputStream(airCmnAsyncTask.get());
				XMLReader xmlR = Utils.getXMLReader();
				CMNAttributeXMLParser cmnAttributeXMLParser = new CMNAttributeXMLParser(Constants.Error, Constants.errorDescription);
				xmlR.setContentHandler(cmnAttributeXMLParser);
				xmlR.parse(new InputSource(stream));
				stream.close();
				Utils.showAlert(context, "Fare Rules",cmnAttributeXMLParser.getAttributeValue());
			} else {
				Utils.showAlert(context, "Fare Rules",Utils.parseXML(airCmnAsyncTask.get(),"Farerules"));
			}
			
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
			Utils.showAlert(context, "Fare Rules", MessageConstants.SOMETHING_WENT_WRONG);
		}
		catch (IOException | SAXException e) {
			e.printStackTrace();
			Utils.showAlert(context, "Fare Rules", MessageConstants.SOMETHING_WENT_WRONG);
		}
	}

	public FlightDetailsDialogAdapter(Context context,
			ArrayList<HashMap<String, String>> flightDetails) {
		super();
		this.context = context;
		this.flightDetails = flightDetails;
		// The database handler supplies airline names, airport names and airline image sources on
		// each bind.
		dbHandler = new DbHandler(context);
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.flight_details_dialog_dataset, null);
			holder = new Holder();
			holder.tvAirline = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetAirline);
			holder.tvFromToAirportName = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetFromTo);
			holder.tvFlightTotalTime = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetTotalFlightTime);
			holder.tvJourneyDate = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetJourneyDate);
			holder.tvStops = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetStops);
			holder.llFromTo = (LinearLayout) convertView.findViewById(R.id.llFlightDetailsDialogDatasetFromTo);
			holder.tvFromAirport = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetFromAirport);
			holder.tvToAirport = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetToAirport);
			holder.tvFromAirportName = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetFromAirportName);
			holder.tvToAirportName = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetToAirportName);
			holder.tvDepartureTime = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetDepartureTime);
			holder.tvArrivalTime = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetArrivalTime);
			holder.tvFlightTime = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetFlightTime);
			holder.tvDepartureDate = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetDepartureDate);
			holder.tvArrivalDate = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetArrivalDate);
			holder.tvFareType = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetFareType);
			holder.ivAirlineIcon = (ImageView) convertView.findViewById(R.id.ivFlightDetailsDialogDatasetAirlineIcon);
			holder.llLayoverTime = (LinearLayout) convertView.findViewById(R.id.llFlightDetailsDialogDatasetLayoverTime);
			holder.tvLayoverTime = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogDatasetLayoverTime);
			holder.llFareRules = (LinearLayout) convertView.findViewById(R.id.llFlightDetailsDialogDatasetFareRules);
			holder.tvFareRules = (TextView) convertView.findViewById(R.id.tvFlightDetailsDialogFareDatasetRules);
			
			// Selected state and focus are set only when the row is inflated; a recycled view
			// keeps them, so rebinding does not repeat these calls.
			holder.tvAirline.setSelected(true);
			holder.tvAirline.requestFocus();
			
			holder.tvFareType.setSelected(true);
			holder.tvFareType.requestFocus();
			
			holder.tvFlightTime.setSelected(true);
			holder.tvFlightTime.requestFocus();
			
			holder.tvDepartureTime.setSelected(true);
			holder.tvDepartureTime.requestFocus();
			
			holder.tvArrivalTime.setSelected(true);
			holder.tvArrivalTime.requestFocus();

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The header is hidden first because a recycled row may have shown it for another
		// position; without this reset a stale header would stay visible.
		holder.llFromTo.setVisibility(View.GONE);
		if(position == 0){
			holder.llFromTo.setVisibility(View.VISIBLE);
			// The first leg shows the outbound route from the saved from and to names, and its
			// DepDate, read as dd/MM/yyyy, is shown per the E, dd MMM pattern as weekday, day and
			// month abbreviation.
			holder.tvFromToAirportName.setText(PreferencesUtils.getStringPreference(context, Constants.fromAirportName, "")+"  -  "+
					PreferencesUtils.getStringPreference(context,Constants.toAirportName,""));
			holder.tvJourneyDate.setText(Utils.formatDate(flightDetails.get(position).get(Constants.DepDate), "dd/MM/yyyy", "E, dd MMM"));

			// Stops of 0 shows the non-stop text; any other value is printed with Stops after it,
			// so 1 gives 1 Stops and a missing value gives null Stops.
			if(flightDetails.get(position).get(Constants.Stops) != null && flightDetails.get(position).get(Constants.Stops).equalsIgnoreCase("0")){

				holder.tvStops.setText(MessageConstants.NON_STOP);
			} else{
				holder.tvStops.setText(flightDetails.get(position).get(Constants.Stops)+" Stops");
			}

			holder.tvFlightTotalTime.setText(Utils.getDuration(flightDetails.get(position).get(Constants.TotalFlightTime)));

		}	


		// A leg whose origin equals the saved destination code starts the return part, so the
		// header shows again with the names swapped; if the first leg also matches, this block
		// overwrites the outbound header. A leg without FromAirportCode never matches.
		if(PreferencesUtils.getStringPreference(context, Constants.ToAirportCode, "")
				.equalsIgnoreCase(flightDetails.get(position).get(Constants.FromAirportCode))){


			holder.llFromTo.setVisibility(View.VISIBLE);
			holder.tvFromToAirportName.setText(PreferencesUtils.getStringPreference(context, Constants.toAirportName, "")+"  -  "+PreferencesUtils.getStringPreference(context,Constants.fromAirportName,""));
			holder.tvJourneyDate.setText(Utils.formatDate(flightDetails.get(position).get(Constants.DepDate), "dd/MM/yyyy", "E, dd MMM"));
			
			if(flightDetails.get(position).get(Constants.Stops) != null && flightDetails.get(position).get(Constants.Stops).equalsIgnoreCase("0")){

				holder.tvStops.setText(MessageConstants.NON_STOP);
			} else{
				holder.tvStops.setText(flightDetails.get(position).get(Constants.Stops)+" Stops");
			}

			holder.tvFlightTotalTime.setText(Utils.getDuration(flightDetails.get(position).get(Constants.TotalFlightTime)));

		}


		// Each leg shows its airline, airports, times, dates and fare type.
		holder.tvAirline.setText(dbHandler.getStringByQuery(Constants.TABLE_AIRLINE, Constants.AirlineCode, flightDetails.get(position).get(Constants.AirlineCode),
				Constants.AirlineName) + " " + flightDetails.get(position).get(Constants.AirlineCode) + " " + flightDetails.get(position).get(Constants.FlightNo));
		holder.tvFromAirport.setText(flightDetails.get(position).get(Constants.FromAirportCode));
		holder.tvToAirport.setText(flightDetails.get(position).get(Constants.ToAirportCode));
		// Airport names are looked up in the database by code on each bind.
		holder.tvFromAirportName.setText(dbHandler.getAirPortName(flightDetails.get(position).get(Constants.FromAirportCode)));
		holder.tvToAirportName.setText(dbHandler.getAirPortName(flightDetails.get(position).get(Constants.ToAirportCode)));
		holder.tvDepartureTime.setText(flightDetails.get(position).get(Constants.DepTime));
		holder.tvArrivalTime.setText(flightDetails.get(position).get(Constants.ArrTime));
		holder.tvDepartureDate.setText(flightDetails.get(position).get(Constants.DepDate));
		holder.tvArrivalDate.setText(flightDetails.get(position).get(Constants.ArrDate));
		holder.tvFlightTime.setText(Utils.getDuration(flightDetails.get(position).get(Constants.FlightTime)));
		// Fare type R, in any case, shows Refundable and every other value Non-Refundable; a leg
		// without a FareType key throws here.
		holder.tvFareType.setText(flightDetails.get(position).get(Constants.FareType).equalsIgnoreCase("R") ? "Refundable" : "Non-Refundable");

		// A new image load starts on each bind, including binds of recycled rows.
		new LoadImage(holder.ivAirlineIcon, dbHandler.getImageSource(flightDetails.get(position).get(Constants.AirlineCode))).execute();
		
		

		return convertView;
	}

	class Holder {
		TextView tvAirline;
		TextView tvFromToAirportName;
		TextView tvFlightTotalTime;
		TextView tvJourneyDate;
		TextView tvStops;
		LinearLayout llFromTo;
		TextView tvFromAirport;
		TextView tvToAirport;
		TextView tvFromAirportName;
		TextView tvToAirportName;
		TextView tvDepartureTime;
		TextView tvArrivalTime;
		TextView tvFlightTime;
		TextView tvDepartureDate;
		TextView tvArrivalDate;
		TextView tvFareType;
		ImageView ivAirlineIcon;
		LinearLayout llLayoverTime;
		TextView tvLayoverTime;
		LinearLayout llFareRules;
		TextView tvFareRules;
	}
	
	/**
	 * Builds the request, stores the task in AppController.task as well as in the field, then
	 * starts it; the handler and responseCode go to the task, and the result is parsed only when a
	 * message with code 0 comes back.
	 */
	public void getFareRulesCall(int responseCode, Boolean isNormalRoundWayReturnRequest, String FlightIndx) {
		airCmnAsyncTask = new AirCmnAsyncTask(context, getFlightAvailabilityRequest(isNormalRoundWayReturnRequest, FlightIndx),
				Constants.REQUEST_XML_STRING, "GetFareRule",
				"http://tempuri.org/GetFareRule", "Fare Rules",
				handler, responseCode);

		AppController.task = airCmnAsyncTask;
		airCmnAsyncTask.execute();
	}
	
	public String getFlightAvailabilityRequest(Boolean isNormalRoundWayReturnRequest, String FlightIndx){


		String xmlRequest = "";

		// Wraps the resolved track number and the session ID from AppController, giving for
		// example
		// <GetFareRuleRequest><TrackNo>7</TrackNo><SessionID>s</SessionID></GetFareRuleRequest>,
		// trimmed before it is returned.
		String requeststing = xmlRequest
		+ String.format(
				"<GetFareRuleRequest>"
				+"<TrackNo>"+getTrackNos(FlightIndx)+"</TrackNo>"
				+ "<SessionID>"
				+ AppController.SessionID
				+ "</SessionID>"
				+ "</GetFareRuleRequest>");



		return requeststing.trim();
	}
	
	// Finds the fare entry matching the flight index (ignoring '~') and returns its track number, or "0".
	private String getTrackNos(String flightIndx) {


		// Stays 0 when no fare entry matches the flight index.
		String fareIndx = "0";
		for (int K = 0; K < AppController.availableFlightFareDetailsList.size(); K++) {

			// Tildes are removed from both sides and case is ignored, so ~12~ matches 12; an entry
			// without a FlightIndex key throws here.
			if(AppController.availableFlightFareDetailsList.get(K).get(Constants.FlightIndex).replace("~", "")
					.equalsIgnoreCase(flightIndx.replace("~", ""))){

				// The entry's own fare index and the flight index, both stripped, pick the
				// reference entry.
				fareIndx = getFlightFareRefTrackNo(AppController.availableFlightFareDetailsList.get(K).get(Constants.FlightFareIndex).replace("~", "")
						, flightIndx.replace("~", ""));

				// Only the first matching entry is used.
				break;
			}



		}

		return fareIndx;
		

	}
	
	/**
	 * Looks up the track number in the fare reference list, matching both flight and fare index
	 * after stripping tildes from each entry; the caller passes both already stripped. The first
	 * entry matching both gives its TrackNo, which is null if that key is absent, and no match
	 * leaves 0.
	 */
	private String getFlightFareRefTrackNo(String FareIndex, String FlightIndex) {
		String trackNo = "0";
		for (int K = 0; K < AppController.availableFlightFareRefDetailsList.size(); K++) {
			if(AppController.availableFlightFareRefDetailsList.get(K).get("FlightIndex").replace("~", "").equalsIgnoreCase(FlightIndex) && 
					AppController.availableFlightFareRefDetailsList.get(K).get("FareIndex").replace("~", "").equalsIgnoreCase(FareIndex)){
				trackNo = AppController.availableFlightFareRefDetailsList.get(K).get("TrackNo");
				break;
			}
			
		}
		
		
		return trackNo;
	}


}
