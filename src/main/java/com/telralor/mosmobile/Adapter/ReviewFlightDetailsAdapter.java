/*
 * Binds the flight segments shown for review and fetches fare rules for a leg on demand. Row
 * visibility depends on position and on the searched airports in preferences. Row 0 and any
 * segment departing from the searched destination open a from-to header, and fare rules are
 * offered only on non-final segments that do not arrive at that destination. Tapping fare rules
 * builds a GetFareRule XML request whose track number comes from selections held in
 * AppController's static lists, chosen by SearchFlightNew.PassFlag. An AirCmnAsyncTask then runs
 * with this adapter's handler and response code, and parseResponse reads the task's result when
 * the handler gets that code.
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

import com.telralor.mosmobile.Activity.SearchFlightNew;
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

public class ReviewFlightDetailsAdapter extends RecyclerView.Adapter<ReviewFlightDetailsAdapter.MyViewHolder> {

    Context context;
    DbHandler dbHandler;
    /**
     * Holds the most recent fare-rule task; parseResponse reads its result, so each new request
     * replaces the one it reports on.
     */
    AirCmnAsyncTask airCmnAsyncTask;

    /**
     * Message code passed with the fare-rule task; a message carrying it makes the handler parse
     * and show the reply.
     */
    int additionalServiceResponse = 0;

    /**
     * A message carrying this code reaches the handler but triggers no action.
     */
    int additionalServiceNormalReturn = 1;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == additionalServiceResponse) {
                parseResponse();
            } else if (msg.what == additionalServiceNormalReturn) {

            }
        }
    };

    /**
     * One map per flight segment, keyed by Constants names; the row count equals its size.
     */
    ArrayList<HashMap<String, String>> flightDetails;

    public ReviewFlightDetailsAdapter(Context context, ArrayList<HashMap<String, String>> moviesList) {
        this.context = context;
        this.flightDetails = moviesList;
        dbHandler = new DbHandler(context);
    }

    /**
     * Reads the finished task's reply. get() blocks until the task completes, and getFareRulesCall
     * must have run first. A reply containing the Constants.Error text shows its error
     * description; any other reply shows the "Farerules" element. On a read or parse exception,
     * the stack trace is printed and a general alert is shown.
     */
    private void parseResponse() {
        try {
            if (airCmnAsyncTask.get().contains(Constants.Error)) {
                InputStream input = Utils.getInputStream(airCmnAsyncTask.get());
                XMLReader xmlR = Utils.getXMLReader();
                CMNAttributeXMLParser cmnAttributeXMLParser = new CMNAttributeXMLParser(Constants.Error, Constants.errorDescription);
                xmlR.setContentHandler(cmnAttributeXMLParser);
                xmlR.parse(new InputSource(input));
                input.close();
                Utils.showAlert(context, "Fare Rules", cmnAttributeXMLParser.getAttributeValue());
            } else {
                Utils.showAlert(context, "Fare Rules", Utils.parseXML(airCmnAsyncTask.get(), "Farerules"));
            }
        } catch (InterruptedException | ExecutionException | IOException | SAXException e) {
            e.printStackTrace();
            Utils.showAlert(context, "Fare Rules", MessageConstants.SOMETHING_WENT_WRONG);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Every visibility is reset first because holders are recycled; the checks below then hide
        // or show views for this position only.
        holder.llFlightDetailsDialogDatasetFromTo.setVisibility(View.GONE);
        holder.tvFlightDetailsDialogDatasetTotalFlightTime.setVisibility(View.VISIBLE);
        holder.tvFlightDetailsDialogFareDatasetRules.setVisibility(View.VISIBLE);
        if (position == 0) {
            holder.llFlightDetailsDialogDatasetFromTo.setVisibility(View.VISIBLE);
            holder.tvFlightDetailsDialogDatasetFromTo.setText(PreferencesUtils.getStringPreference(context, Constants.fromAirportName, "") + "  -  " +
                    PreferencesUtils.getStringPreference(context, Constants.toAirportName, ""));
            // The departure date is re-parsed from "dd/MM/yyyy" into the "E, dd MMM" pattern
            // through Utils.formatDate.
            holder.tvFlightDetailsDialogDatasetJourneyDate.setText(Utils.formatDate(flightDetails.get(position).
                    get(Constants.DepDate), "dd/MM/yyyy", "E, dd MMM"));
            holder.tvFlightDetailsDialogDatasetTotalFlightTime.setVisibility(View.GONE);
        }

        // A segment whose origin equals the searched destination code is treated as the start of
        // the return leg, so it gets its own header with the airport names swapped.
        if (PreferencesUtils.getStringPreference(context, Constants.ToAirportCode, "").equalsIgnoreCase(flightDetails.get(position).
                get(Constants.FromAirportCode))) {
            holder.llFlightDetailsDialogDatasetFromTo.setVisibility(View.VISIBLE);
            holder.tvFlightDetailsDialogDatasetFromTo.setText(PreferencesUtils.getStringPreference(context, Constants.toAirportName, "") + "  -  " +
                    PreferencesUtils.getStringPreference(context, Constants.fromAirportName, ""));
            holder.tvFlightDetailsDialogDatasetJourneyDate.setText(Utils.formatDate(flightDetails.get(position).
                    get(Constants.DepDate), "dd/MM/yyyy", "E, dd MMM"));
            holder.tvFlightDetailsDialogDatasetTotalFlightTime.setVisibility(View.GONE);
        }
        // The last segment and any segment arriving at the searched destination hide the
        // fare-rules link, leaving it on earlier segments of each leg.
        if (position == flightDetails.size() - 1) {
            holder.tvFlightDetailsDialogFareDatasetRules.setVisibility(View.GONE);
        }
        if (PreferencesUtils.getStringPreference(context, Constants.ToAirportCode, "").equalsIgnoreCase(flightDetails.get(
                position).get(Constants.ToAirportCode))) {
            holder.tvFlightDetailsDialogFareDatasetRules.setVisibility(View.GONE);
        }
        // The airline name comes from the airline table by code, followed by the code and the
        // flight number.
        holder.tvFlightDetailsDialogDatasetAirline.setText(dbHandler.getStringByQuery(Constants.TABLE_AIRLINE, Constants.AirlineCode,
                flightDetails.get(position).get(Constants.AirlineCode), Constants.AirlineName) + " " + flightDetails.get(position)
                .get(Constants.AirlineCode) + " " + flightDetails.get(position).get(Constants.FlightNo));
        holder.tvFlightDetailsDialogDatasetFromAirport.setText(flightDetails.get(position).get(Constants.FromAirportCode));
        holder.tvFlightDetailsDialogDatasetFromAirportName.setText(dbHandler.getAirPortName(flightDetails.get(
                position).get(Constants.FromAirportCode)));
        holder.tvFlightDetailsDialogDatasetToAirportName.setText(dbHandler.getAirPortName(flightDetails.get(
                position).get(Constants.ToAirportCode)));
        holder.tvFlightDetailsDialogDatasetToAirport.setText(flightDetails.get(position).get(Constants.ToAirportCode));
        holder.tvFlightDetailsDialogDatasetDepartureTime.setText(flightDetails.get(position).get(Constants.DepTime));
        holder.tvFlightDetailsDialogDatasetArrivalTime.setText(flightDetails.get(position).get(Constants.ArrTime));
        // A FareType of "R" in any case shows "Refundable"; any other value shows
        // "Non-Refundable".
        holder.tvFlightDetailsDialogDatasetFareType.setText(flightDetails.get(position).get(Constants.FareType).equalsIgnoreCase("R") ? "Refundable" :
                "Non-Refundable");
        holder.tvFlightDetailsDialogDatasetFlightTime.setText(Utils.getDuration(flightDetails.get(position).get(Constants.FlightTime)));
        holder.tvFlightDetailsDialogFareDatasetRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A TRIP_TYPE of "2" on the tapped segment makes the request look up the track
                // number of the selected return flight.
                getFareRulesCall(additionalServiceResponse, flightDetails.get(position).get(Constants.TRIP_TYPE).equalsIgnoreCase("2"));
            }
        });
        new LoadImage(holder.ivFlightDetailsDialogDatasetAirlineIcon, dbHandler.getImageSource(
                flightDetails.get(position).get(Constants.AirlineCode))).execute();

    }

    /**
     * Creates and starts a new task on each call and also publishes it in AppController.task. The
     * given response code travels with the handler, so additionalServiceResponse leads to
     * parseResponse.
     */
    public void getFareRulesCall(int responseCode, Boolean isNormalRoundWayReturnRequest) {
        airCmnAsyncTask = new AirCmnAsyncTask(context,
                getFlightAvailabilityRequest(isNormalRoundWayReturnRequest),
                Constants.REQUEST_XML_STRING, "GetFareRule",
                "http://tempuri.org/GetFareRule", "Fare Rules",
                handler, responseCode);
        AppController.task = airCmnAsyncTask;
        airCmnAsyncTask.execute();
    }

    /**
     * Wraps the chosen track number and AppController.SessionID in a GetFareRuleRequest element;
     * the track number falls back to "0" when no match is found.
     */
    public String getFlightAvailabilityRequest(Boolean isNormalRoundWayReturnRequest) {
        String requestString = "";
        requestString += String.format("<GetFareRuleRequest><TrackNo>" +
                getTrackNumber(isNormalRoundWayReturnRequest) + "</TrackNo><SessionID>" +
                AppController.SessionID + "</SessionID>" +
                "</GetFareRuleRequest>");
        return requestString.trim();
    }

    /**
     * With PassFlag equal to 1, only the flight index is matched against the available fare refs.
     * Otherwise both the flight and fare indexes are matched. For a return request, the first
     * selected flight with TRIP_TYPE "2" is used. For any other request, the first selected flight
     * is used, and an exception there is printed and leaves "0".
     */
    public String getTrackNumber(Boolean isNormalRoundWayReturnRequest) {
        String trackNumber = "0";
        if (isNormalRoundWayReturnRequest) {
            if (SearchFlightNew.PassFlag == 1) {
                // The loop stops at the first return-leg flight, so only one track number is
                // looked up.
                for (int i = 0; i < AppController.selectedFlightFareRefDetailsList.size(); i++) {
                    if (AppController.selectedFlightDetailsList.get(i).get(Constants.TRIP_TYPE).equalsIgnoreCase("2")) {
                        trackNumber = getTracksRoundway(AppController.selectedFlightDetailsList.get(i).get(Constants.FlightIndex),
                                AppController.availableFlightFareRefDetailsList);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < AppController.selectedFlightFareRefDetailsList.size(); i++) {
                    if (AppController.selectedFlightDetailsList.get(i).get(Constants.TRIP_TYPE).equalsIgnoreCase("2")) {
                        trackNumber = getTracks(AppController.selectedFlightDetailsList.get(i).get(Constants.FlightIndex),
                                AppController.selectedFlightFareDetailsList.get(i).get(Constants.FlightFareIndex),
                                AppController.availableFlightFareRefDetailsList);
                        break;
                    }
                }
            }
        } else {
            if (SearchFlightNew.PassFlag == 1) {
                try {
                    trackNumber = getTracksRoundway(AppController.selectedFlightDetailsList.get(0)
                            .get(Constants.FlightIndex), AppController.availableFlightFareRefDetailsList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // This branch searches the selected fare refs, while the other three branches
                // search the available fare refs.
                try {
                    trackNumber = getTracks(AppController.selectedFlightDetailsList.get(0)
                            .get(Constants.FlightIndex), AppController.selectedFlightFareDetailsList.get(0)
                            .get(Constants.FlightFareIndex), AppController.selectedFlightFareRefDetailsList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return trackNumber;
    }

    /**
     * Returns the TRACK_NUMBER of the first entry whose FlightIndex and FareIndex both match,
     * ignoring case, or "0" when none does.
     */
    private String getTracks(String flightIndx, String fareIndex, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        String trackNumber = "0";
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {

            if (availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndx)) {
                if (availableFlightFareRefDetailsList.get(i).get(Constants.FareIndex).equalsIgnoreCase(fareIndex)) {
                    trackNumber = availableFlightFareRefDetailsList.get(i).get(Constants.TRACK_NUMBER);
                    return trackNumber;
                }

            }
        }
        return trackNumber;
    }

    /**
     * Returns the TRACK_NUMBER of the first entry whose FlightIndex matches, ignoring case, with
     * no fare check, or "0" when none does.
     */
    private String getTracksRoundway(String flightIndx, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        String trackNumber = "0";
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {

            if (availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndx)) {
                trackNumber = availableFlightFareRefDetailsList.get(i).get(Constants.TRACK_NUMBER);
                return trackNumber;

            }
        }
        return trackNumber;
    }

    @Override
    public int getItemCount() {
        return flightDetails.size();
    }

    /**
     * Looks up every child view once when the holder is created, so each bind only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvFlightDetailsDialogDatasetAirline, tvFlightDetailsDialogDatasetFromAirportName,
                tvFlightDetailsDialogDatasetToAirportName, tvFlightDetailsDialogDatasetFromAirport, tvFlightDetailsDialogDatasetDepartureTime,
                tvFlightDetailsDialogDatasetArrivalTime, tvFlightDetailsDialogDatasetToAirport, tvFlightDetailsDialogDatasetFromTo,
                tvFlightDetailsDialogDatasetJourneyDate, tvFlightDetailsDialogDatasetTotalFlightTime, tvFlightDetailsDialogFareDatasetRules,
                tvFlightDetailsDialogDatasetFareType, tvFlightDetailsDialogDatasetFlightTime;
        LinearLayout llFlightDetailsDialogDatasetFromTo;
        ImageView ivFlightDetailsDialogDatasetAirlineIcon;

        public MyViewHolder(View view) {
            super(view);
            tvFlightDetailsDialogDatasetAirline = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetAirline);
            tvFlightDetailsDialogDatasetFromAirportName = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFromAirportName);
            tvFlightDetailsDialogDatasetToAirportName = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetToAirportName);
            tvFlightDetailsDialogDatasetFromAirport = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFromAirport);
            tvFlightDetailsDialogDatasetDepartureTime = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetDepartureTime);
            tvFlightDetailsDialogDatasetArrivalTime = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetArrivalTime);
            tvFlightDetailsDialogDatasetToAirport = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetToAirport);
            tvFlightDetailsDialogDatasetFromTo = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFromTo);
            tvFlightDetailsDialogDatasetJourneyDate = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetJourneyDate);
            tvFlightDetailsDialogDatasetTotalFlightTime = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetTotalFlightTime);
            tvFlightDetailsDialogFareDatasetRules = (TextView) view.findViewById(R.id.tvFlightDetailsDialogFareDatasetRules);
            tvFlightDetailsDialogDatasetFareType = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFareType);
            tvFlightDetailsDialogDatasetFlightTime = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetFlightTime);
            llFlightDetailsDialogDatasetFromTo = (LinearLayout) view.findViewById(R.id.llFlightDetailsDialogDatasetFromTo);
            ivFlightDetailsDialogDatasetAirlineIcon = (ImageView) view.findViewById(R.id.ivFlightDetailsDialogDatasetAirlineIcon);
        }
    }
}
