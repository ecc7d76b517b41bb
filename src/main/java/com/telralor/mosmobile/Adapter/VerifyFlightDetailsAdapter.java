/*
 * Binds the segments of a chosen itinerary, one map of string fields per row. Each row shows the
 * airline, airports, times, refund type and duration, with names looked up through DbHandler and
 * an icon loaded by LoadImage. A header with the route and date appears on the first row and on
 * the row that leaves from the stored destination code. A Fare Rules link finds the row's track
 * number, builds a GetFareRuleRequest with the session ID and runs an AirCmnAsyncTask with this
 * adapter's handler and code 0. Code 0 then leads to parseResponse, which reads the result of the
 * task stored in airCmnAsyncTask and shows it in an alert.
 */
package com.telralor.mosmobile.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class VerifyFlightDetailsAdapter extends RecyclerView.Adapter<VerifyFlightDetailsAdapter.MyViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> flightDetails;
    DbHandler dbHandler;
    AirCmnAsyncTask airCmnAsyncTask;
    /**
     * Message codes passed to the task: 0 makes the handler parse and show the fare rules, and 1
     * is accepted with no action.
     */
    int additionalServiceResponse = 0;
    int additionalServiceNormalReturn = 1;
    // Receives the fare rules response from the async task
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == additionalServiceResponse) {
                parseResponse();
            }else if(msg.what == additionalServiceNormalReturn){
            }
        }
    };



    public VerifyFlightDetailsAdapter(Context context, ArrayList<HashMap<String, String>> moviesList) {
        this.context = context;
        this.flightDetails = moviesList;
        // Supplies the airline name, airport names and airline icon source for each bind.
        dbHandler = new DbHandler(context);
    }

    /**
     * get() waits for the task's result. A response containing Constants.Error is read with the
     * SAX attribute parser and its errorDescription is shown. Any other response shows the text of
     * its Farerules element. Both cases use a "Flight Rules" alert. Parse and IO failures are
     * printed, and a general alert is shown.
     */
    private void parseResponse(){
        try {
            if (airCmnAsyncTask.get().contains(Constants.Error)) {
                /*******Read**xml*response******/
                InputStream stream = Utils.getInputStream(airCmnAsyncTask.get());
                XMLReader xmlR = Utils.getXMLReader();
                CMNAttributeXMLParser cmnAttributeXMLParser = new CMNAttributeXMLParser(Constants.Error, Constants.errorDescription);
                xmlR.setContentHandler(cmnAttributeXMLParser);

                xmlR.parse(new InputSource(stream));
                // The stream is closed only after a parse that does not throw.
                stream.close();

               Utils.showAlert(context, "Flight Rules", cmnAttributeXMLParser.getAttributeValue());
            } else {
                Utils.showAlert(context, "Flight Rules", Utils.parseXML(airCmnAsyncTask.get(),"Farerules"));
            }


        } catch (InterruptedException | ExecutionException | IOException | SAXException e) {
            e.printStackTrace();
            Utils.showAlert(context, "Flight Rules", MessageConstants.SOMETHING_WENT_WRONG);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView without being added twice.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Visibility is reset on every bind because holders are recycled; otherwise a header or a
        // hidden duration from an earlier row would carry over.
        holder.llFlightDetailsDialogDatasetFromTo.setVisibility(View.GONE);
        holder.tvFlightDetailsDialogDatasetTotalFlightTime.setVisibility(View.VISIBLE);
        // The first row is the outbound header: stored from-name, then to-name, with its departure
        // date converted from dd/MM/yyyy to weekday, day and short month. The per-row total time
        // is hidden.
        if(position==0){
            holder.llFlightDetailsDialogDatasetFromTo.setVisibility(View.VISIBLE);
            holder.tvFlightDetailsDialogDatasetFromTo.setText(PreferencesUtils.getStringPreference(context, Constants.fromAirportName, "")+"  -  "+PreferencesUtils.getStringPreference(context, Constants.toAirportName, ""));
            holder.tvFlightDetailsDialogDatasetJourneyDate.setText(Utils.formatDate(flightDetails.get(position).get(Constants.DepDate), "dd/MM/yyyy", "E, dd MMM"));

            holder.tvFlightDetailsDialogDatasetTotalFlightTime.setVisibility(View.GONE);
        }
        // A row whose origin equals the stored destination code is the first return segment, so it
        // gets a header with the names reversed (to-name, then from-name).
        if(PreferencesUtils.getStringPreference(context, Constants.ToAirportCode, "").equalsIgnoreCase(flightDetails.get(position).get(Constants.FromAirportCode))){
            holder.llFlightDetailsDialogDatasetFromTo.setVisibility(View.VISIBLE);
            holder.tvFlightDetailsDialogDatasetFromTo.setText(PreferencesUtils.getStringPreference(context, Constants.toAirportName, "")+"  -  "+PreferencesUtils.getStringPreference(context, Constants.fromAirportName, ""));
            holder.tvFlightDetailsDialogDatasetJourneyDate.setText(Utils.formatDate(flightDetails.get(position).get(Constants.DepDate), "dd/MM/yyyy", "E, dd MMM"));

            holder.tvFlightDetailsDialogDatasetTotalFlightTime.setVisibility(View.GONE);
        }
        
        holder.tvFlightDetailsDialogFareDatasetRules.setVisibility(View.VISIBLE);
        // The rules link shows on every row except the last and any row that arrives at the stored
        // destination. Example: with destination C and rows A→B, B→C, only A→B shows it.
        if(position == flightDetails.size()-1){
            holder.tvFlightDetailsDialogFareDatasetRules.setVisibility(View.GONE);
        }

        if(PreferencesUtils.getStringPreference(context, Constants.ToAirportCode, "").equalsIgnoreCase(flightDetails.get(position).get(Constants.ToAirportCode))) {
            holder.tvFlightDetailsDialogFareDatasetRules.setVisibility(View.GONE);
        }

        // Gives airline name from the airline table, then airline code, flight number and class,
        // separated by spaces.
        holder.tvFlightDetailsDialogDatasetAirline.setText(dbHandler.getStringByQuery(Constants.TABLE_AIRLINE, Constants.AirlineCode, flightDetails.get(position).get(Constants.AirlineCode), Constants.AirlineName)
                +" "+flightDetails.get(position).get(Constants.AirlineCode)
                +" "+flightDetails.get(position).get(Constants.FlightNo)
                +" "+flightDetails.get(position).get(Constants.FLIGHT_CLASS));

        holder.tvFlightDetailsDialogDatasetFromAirport.setText(flightDetails.get(position).get(Constants.FromAirportCode));
        holder.tvFlightDetailsDialogDatasetFromAirportName.setText(dbHandler.getAirPortName(flightDetails.get(position).get(Constants.FromAirportCode)));
        holder.tvFlightDetailsDialogDatasetToAirportName.setText(dbHandler.getAirPortName(flightDetails.get(position).get(Constants.ToAirportCode)));
        holder.tvFlightDetailsDialogDatasetToAirport.setText(flightDetails.get(position).get(Constants.ToAirportCode));

        holder.tvFlightDetailsDialogDatasetDepartureTime.setText(flightDetails.get(position).get(Constants.DepTime));
        holder.tvFlightDetailsDialogDatasetArrivalTime.setText(flightDetails.get(position).get(Constants.ArrTime));

        // "R" in any case reads Refundable and any other value Non-Refundable; FareType must be
        // present.
        holder.tvFlightDetailsDialogDatasetFareType.setText(flightDetails.get(position).get(Constants.FareType).equalsIgnoreCase("R")?"Refundable":"Non-Refundable");

        holder.tvFlightDetailsDialogDatasetFlightTime.setText(Utils.getDuration(flightDetails.get(position).get(Constants.FlightTime)));

        holder.tvFlightDetailsDialogFareDatasetRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.LOGE("SrNo", "Sr no : "+flightDetails.get(position).get(Constants.SrNo));
                // The track number is looked up by this row's FlightIndex among the available fare
                // references, those of the return reply for a return leg.
                String TrackNo = getTrackNo(flightDetails.get(position).get(Constants.FlightIndex), flightDetails.get(position).get(Constants.TRIP_TYPE).equalsIgnoreCase("2")
                        ? AppController.availableFlightReturnFareRefDetailsList : AppController.availableFlightFareRefDetailsList);
                // Code 0 makes the handler call parseResponse when the task reports back; the
                // Boolean argument is not read by getFareRulesCall.
                getFareRulesCall(additionalServiceResponse, false, TrackNo);
            }
        });

        // A new LoadImage task starts on every bind, including rebinds of recycled holders.
        new LoadImage(holder.ivFlightDetailsDialogDatasetAirlineIcon, dbHandler.getImageSource(flightDetails.get(position).get(Constants.AirlineCode))).execute();
    }

    /**
     * Linear search: the SrNo argument holds the row's FlightIndex, and the first fare reference
     * with an equal FlightIndex, ignoring case, gives its TRACK_NUMBER. Without a match it returns
     * "0", and the request is still sent with that value.
     */
    private String getTrackNo(String SrNo, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        String s;
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {
            if (availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(SrNo)) {
                s = availableFlightFareRefDetailsList.get(i).get(Constants.TRACK_NUMBER);
                return s;
            }
        }
        s = "0";
        return s;

    }

    /**************** Get Fare Rules***************/
    public void getFareRulesCall(int responseCode, Boolean isNormalRoundWayReturnRequest, String trackNo) {
        // A new task is built on every call because an AsyncTask can execute only once. The field
        // is overwritten each time, so parseResponse reads the most recently started task. It is
        // also published as AppController.task.
        airCmnAsyncTask = new AirCmnAsyncTask(context,
                getFlightAvailabilityRequest(trackNo), Constants.REQUEST_XML_STRING,
                "GetFareRule", "http://tempuri.org/GetFareRule", "Fare Rules",
                handler, responseCode);
        AppController.task = airCmnAsyncTask;
        airCmnAsyncTask.execute();

    }

    /**
     * Example: trackNo "5" gives
     * <GetFareRuleRequest><TrackNo>5</TrackNo><SessionID>…</SessionID></GetFareRuleRequest>, with
     * the current AppController.SessionID inside SessionID.
     */
    public String getFlightAvailabilityRequest(String trackNo) {
        String request = "";
        request += String.format("<GetFareRuleRequest>"
                + "<TrackNo>" + trackNo + "</TrackNo>"
                + "<SessionID>" + AppController.SessionID + "</SessionID>" + "</GetFareRuleRequest>");

        request = request.trim();
        return request;
    }


    /**
     * When true, scans indexes up to the size of selectedFlightFareRefDetailsList, reading
     * selectedFlightDetailsList. The first entry with TRIP_TYPE "2" gives the FlightIndex to look
     * up. When false, the first selected flight's FlightIndex is used, and any exception, such as
     * an empty list, is printed and leaves "0". Both branches search the outbound
     * availableFlightFareRefDetailsList.
     */
    public String getTrackNumber(Boolean isNormalRoundWayReturnRequest) {
        String trackNumber = "0";
        if (isNormalRoundWayReturnRequest) {
            for (int i = 0; i < AppController.selectedFlightFareRefDetailsList.size(); i++) {
                if (AppController.selectedFlightDetailsList.get(i).get(Constants.TRIP_TYPE).equalsIgnoreCase("2")) {
                    trackNumber = getTracksRoundway(AppController.selectedFlightDetailsList.get(i).get(Constants.FlightIndex), AppController.availableFlightFareRefDetailsList);
                    return trackNumber;
                }
            }
            return trackNumber;
        } else {
            try {
                trackNumber = getTracksRoundway(AppController.selectedFlightDetailsList.get(0).get(Constants.FlightIndex), AppController.availableFlightFareRefDetailsList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return trackNumber;
        }
    }

    /**
     * Same search as getTrackNo: first FlightIndex match ignoring case, else "0".
     */
    private String getTracksRoundway(String flightIndx, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        String s;
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {
            if (availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndx)) {
                s = availableFlightFareRefDetailsList.get(i).get(Constants.TRACK_NUMBER);
                return s;
            }
        }
        s = "0";
        return s;
    }

    @Override
    public int getItemCount() {
        return flightDetails.size();
    }

    /**
     * Looks up every row view once, when the holder is created, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvFlightDetailsDialogDatasetAirline, tvFlightDetailsDialogDatasetFromAirportName, tvFlightDetailsDialogDatasetToAirportName;
        TextView tvFlightDetailsDialogDatasetFromAirport, tvFlightDetailsDialogDatasetDepartureTime, tvFlightDetailsDialogDatasetArrivalTime;
        TextView tvFlightDetailsDialogDatasetToAirport, tvFlightDetailsDialogDatasetFromTo, tvFlightDetailsDialogDatasetJourneyDate, tvFlightDetailsDialogDatasetTotalFlightTime, tvFlightDetailsDialogFareDatasetRules;
        TextView tvFlightDetailsDialogDatasetFareType, tvFlightDetailsDialogDatasetFlightTime;
        LinearLayout llFlightDetailsDialogDatasetFromTo;
        ImageView ivFlightDetailsDialogDatasetAirlineIcon;

        public MyViewHolder(View view) {
            super(view);
            tvFlightDetailsDialogDatasetAirline      = (TextView)view.findViewById(R.id.tvFlightDetailsDialogDatasetAirline);
            tvFlightDetailsDialogDatasetFromAirportName     = (TextView)view.findViewById(R.id.tvFlightDetailsDialogDatasetFromAirportName);
            tvFlightDetailsDialogDatasetToAirportName     = (TextView)view.findViewById(R.id.tvFlightDetailsDialogDatasetToAirportName);
            tvFlightDetailsDialogDatasetFromAirport    = (TextView)view.findViewById(R.id.tvFlightDetailsDialogDatasetFromAirport);
            tvFlightDetailsDialogDatasetDepartureTime    = (TextView)view.findViewById(R.id.tvFlightDetailsDialogDatasetDepartureTime);
            tvFlightDetailsDialogDatasetArrivalTime   = (TextView)view.findViewById(R.id.tvFlightDetailsDialogDatasetArrivalTime);
            tvFlightDetailsDialogDatasetToAirport = (TextView)view.findViewById(R.id.tvFlightDetailsDialogDatasetToAirport);
            tvFlightDetailsDialogDatasetFromTo      = (TextView)view.findViewById(R.id.tvFlightDetailsDialogDatasetFromTo);
            tvFlightDetailsDialogDatasetJourneyDate      = (TextView)view.findViewById(R.id.tvFlightDetailsDialogDatasetJourneyDate);
            tvFlightDetailsDialogDatasetTotalFlightTime   = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetTotalFlightTime);
            tvFlightDetailsDialogFareDatasetRules   = (TextView) view.findViewById(R.id.tvFlightDetailsDialogFareDatasetRules);
            tvFlightDetailsDialogDatasetFareType   = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFareType);
            tvFlightDetailsDialogDatasetFlightTime =(TextView)view.findViewById(R.id.tvFlightDetailsDialogDatasetFlightTime);
            llFlightDetailsDialogDatasetFromTo =(LinearLayout) view.findViewById(R.id.llFlightDetailsDialogDatasetFromTo);
            ivFlightDetailsDialogDatasetAirlineIcon =(ImageView) view.findViewById(R.id.ivFlightDetailsDialogDatasetAirlineIcon);
        }
    }
}
