/*
 * Shows one list row per onward flight and pairs it with the return flight whose SrNo matches once
 * R is swapped for O, filling in times, stops, fare type, class and prices. Prices are summed from
 * the shared fare tables in AppController, through Utils helpers and the SrNo-keyed lookups below.
 * The running discount and net amount are kept in fields as Locale.US strings so they can be
 * parsed again when the return leg is added. Tapping the fare-type text starts a fare-rule request
 * whose result is shown in an alert. Each row's checkbox state is kept in flightCheck by position.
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
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class AvailableFlightSplRoundWaySearchResultAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read the currency string resource, open DbHandler and show alerts.
     */
    Context context;
    /**
     * One map per onward flight; its size sets both getCount and the length of flightCheck.
     */
    public ArrayList<HashMap<String, String>> onwardsFlightDetails;
    /**
     * Searched in full for every row rendered; it need not be the same length or order as the
     * onward list.
     */
    public ArrayList<HashMap<String, String>> returnFlightDetails;
    /**
     * One flag per onward row, created at construction; rows added to onwardsFlightDetails later
     * have no slot, so get or set at their position throws IndexOutOfBoundsException.
     */
    public ArrayList<Boolean> flightCheck;
    public boolean isDisplayCheckBox = false;
    /**
     * Response code given to every fare-rule task and the only message code the handler reacts to;
     * it stays 0.
     */
    int additionalServiceResponse = 0;
    /**
     * Scratch values rewritten on every getView call, so they hold only the most recently bound
     * row; they are strings and are parsed back to float when the return leg is added.
     */
    String discount = "";
    String netamount = "";
    /**
     * Holds the most recent fare-rule task so parseResponse can read its result; a second tap
     * replaces it before the first result is read.
     */
    AirCmnAsyncTask airCmnAsyncTask;

    public AvailableFlightSplRoundWaySearchResultAdapter(Context context, ArrayList<HashMap<String, String>> onwardsFlightDetails, ArrayList<HashMap<String, String>> returnFlightDetails) {
        this.context = context;
        this.onwardsFlightDetails = onwardsFlightDetails;
        this.returnFlightDetails = returnFlightDetails;
        flightCheck = new ArrayList<Boolean>();
        // Every row starts unchecked.
        for (int i = 0; i < onwardsFlightDetails.size(); i++) {
            flightCheck.add(false);
        }
    }

    @Override
    public int getCount() {
        // Unmatched return flights never get a row of their own.
        return onwardsFlightDetails.size();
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
        Holder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the row's root are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.available_flight_spl_roundway_dataset, null);
            holder = new Holder();
            holder.tvOnwardsAirline = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsAirline);
            holder.tvOnwardsDepartureTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsDepartureTime);
            holder.tvOnwardsArrivalTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsArrivalTime);
            holder.tvOnwardsFlightTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsFlightTime);
            holder.tvOnwardsStops = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsStops);
            holder.tvOnwardsFareType = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetOnwardsFareType);
            holder.ivOnwardsAirlineIcon = (ImageView) convertView.findViewById(R.id.ivAvailableFlightSplRoundWayDatasetOnwardsAirlineIcon);
            holder.tvReturnAirline = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnAirline);
            holder.tvReturnDepartureTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnDepartureTime);
            holder.tvReturnArrivalTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnArrivalTime);
            holder.tvReturnFlightTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnFlightTime);
            holder.tvReturnStops = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnStops);
            holder.tvReturnFareType = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetReturnFareType);
            holder.ivReturnAirlineIcon = (ImageView) convertView.findViewById(R.id.ivAvailableFlightSplRoundWayDatasetReturnAirlineIcon);
            holder.tvTotalAmount = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetTotalAmount);
            holder.tvDiscount = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetDiscount);
            holder.tvNetAmount = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetNetAmount);
            holder.tvFlightCount = (TextView) convertView.findViewById(R.id.tvAvailableFlightSplRoundWayDatasetFlightCount);
            holder.cbSend = (CheckBox) convertView.findViewById(R.id.cbAvailableFlightSplRoundWayDatasetSend);
            holder.tvClass = (TextView) convertView.findViewById(R.id.tvAvailableFlightRoundWayInternationalDatasetClass);
            holder.FareType = (TextView) convertView.findViewById(R.id.tvFarruls);
            // A TextView set to marquee ellipsizing in its layout scrolls only while selected, so
            // these calls are made once, when the holder is built.
            holder.tvOnwardsAirline.setSelected(true);
            holder.tvOnwardsAirline.requestFocus();
            holder.tvTotalAmount.setSelected(true);
            holder.tvTotalAmount.requestFocus();
            holder.tvOnwardsFareType.setSelected(true);
            holder.tvOnwardsFareType.requestFocus();
            holder.tvReturnAirline.setSelected(true);
            holder.tvReturnAirline.requestFocus();
            holder.tvReturnFareType.setSelected(true);
            holder.tvReturnFareType.requestFocus();
            holder.tvClass.setSelected(true);
            holder.tvClass.requestFocus();
            // The holder rides on the view so a recycled row skips the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            // The old listener captured the position this view last showed; clearing it first
            // stops setChecked from writing that row's flag into the wrong slot.
            holder.cbSend.setOnCheckedChangeListener(null);
            holder.cbSend.setChecked(flightCheck.get(position));
        }
        // Class is read from the onward entry only, even when a return leg is matched below.
        holder.tvClass.setText("Class : " + onwardsFlightDetails.get(position).get(Constants.FlightClass));

        holder.FareType.setText(onwardsFlightDetails.get(position).get(Constants.FareType));
        holder.FareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The track number is read when the tap happens, from the entry at the position
                // captured when the row was bound.
                String TrackNo = onwardsFlightDetails.get(position).get(Constants.TRACK_NUMBER);

                getFareRulesCall(additionalServiceResponse,false,TrackNo);

            }
        });
        holder.tvOnwardsAirline.setText(onwardsFlightDetails.get(position).get(Constants.AirlineCode) + " " + onwardsFlightDetails.get(position).get(Constants.FlightNo));
        holder.tvOnwardsDepartureTime.setText(onwardsFlightDetails.get(position).get(Constants.DepTime));
        holder.tvOnwardsArrivalTime.setText(onwardsFlightDetails.get(position).get(Constants.ArrTime));
        holder.tvOnwardsFlightTime.setText(Utils.getDuration(onwardsFlightDetails.get(position).get(Constants.FlightTime)));
        holder.tvOnwardsFareType.setText(onwardsFlightDetails.get(position).get(Constants.FareType));

        // Onward-only total: total + agency charge + service charge, e.g. 1000 + 50 + 20 shows
        // 1070.00; it is overwritten below when a return leg matches. Default locale formatting is
        // fine here because the text is never parsed again.
        holder.tvTotalAmount.setText(context.getResources().getString(R.string.rs) + " " + String.format("%.2f" ,
                (Float.parseFloat(Utils.getsplTotal(onwardsFlightDetails.get(position).get(Constants.SrNo), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList)) +
                        Float.parseFloat(Utils.getsplAgencyCharge(onwardsFlightDetails.get(position).get(Constants.SrNo), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList))) +
                        Float.parseFloat(getServiceCharge(onwardsFlightDetails.get(position).get(Constants.SrNo), AppController.availableFlightFareRefDetailsList))));

        // A null Stops value goes to the else branch, which uses TotalFlightTime_Test instead of
        // FlightTime.
        if (onwardsFlightDetails.get(position).get(Constants.Stops) != null && onwardsFlightDetails.get(position).get(Constants.Stops).equalsIgnoreCase("0")) {
            holder.tvOnwardsStops.setText(Utils.getDuration(onwardsFlightDetails.get(position).get(Constants.FlightTime))+" | " + MessageConstants.NON_STOP);
        } else {
            holder.tvOnwardsStops.setText(Utils.getDuration(onwardsFlightDetails.get(position).get(Constants.TotalFlightTime_Test))+" | " + onwardsFlightDetails.get(position).get(Constants.Stops)+" Stops");
        }

        // Shown discount = onward discount + onward agency charge, e.g. 40 + 50 gives "90.00".
        // Locale.US keeps a dot decimal separator so Float.parseFloat can read the string back
        // when the return leg is added.
        discount = String.format(Locale.US, "%.2f",(Float.parseFloat(getDiscount(onwardsFlightDetails.get(position).get(Constants.SrNo))) +
                Float.parseFloat(Utils.getsplAgencyCharge(onwardsFlightDetails.get(position).get(Constants.SrNo), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList))));

        // Net = total − discount + TDS + service tax + service charge, e.g. 1000 − 40 + 2 + 5 + 20
        // gives "987.00".
        netamount = String.format(Locale.US, "%.2f",(Float.parseFloat(Utils.getsplTotal(onwardsFlightDetails.get(position).get(Constants.SrNo), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList))
                - Float.parseFloat(getDiscount(onwardsFlightDetails.get(position).get(Constants.SrNo)))
                + Float.parseFloat(getTDSAmount(onwardsFlightDetails.get(position).get(Constants.SrNo), AppController.availableFlightFareRefDetailsList))
                + Float.parseFloat(getServiceTax(onwardsFlightDetails.get(position).get(Constants.SrNo), AppController.availableFlightFareRefDetailsList)))
                + Float.parseFloat(getServiceCharge(onwardsFlightDetails.get(position).get(Constants.SrNo), AppController.availableFlightFareRefDetailsList)));

        // A recycled row would otherwise keep the previous row's return leg when this row has no
        // match.
        holder.tvReturnAirline.setText("");
        holder.tvReturnDepartureTime.setText("");
        holder.tvReturnArrivalTime.setText("");
        holder.tvReturnFlightTime.setText("");
        holder.tvReturnStops.setText("");
        holder.tvReturnFareType.setText("");
        holder.ivReturnAirlineIcon.setImageDrawable(null);
        // Stays 0 when no return flight matches, which lets the discount label hide.
        float returnDiscount = 0;
        for (int j = 0; j < returnFlightDetails.size(); j++) {

            // A return entry belongs to the onward entry whose SrNo matches once "R" is replaced by "O"
            String realRtnIndex = returnFlightDetails.get(j).get(Constants.SrNo).trim().toString().replace("R","O");

            // Uses case-sensitive equals, unlike the lookups below; every R in the return SrNo is
            // replaced, so R12 becomes O12 and matches onward O12.
            if(onwardsFlightDetails.get(position).get(Constants.SrNo).equals(realRtnIndex)){

                // Return leg total is built the same way as the onward one: total + agency charge
                // + service charge.
                Float returntotalamount = Float.parseFloat(Utils.getsplTotal(returnFlightDetails.get(j).get(Constants.SrNo), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList)) +
                        Float.parseFloat(Utils.getsplAgencyCharge(returnFlightDetails.get(j).get(Constants.SrNo), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList));

                returntotalamount = returntotalamount + Float.parseFloat(getServiceCharge(returnFlightDetails.get(j).get(Constants.SrNo), AppController.availableFlightFareRefDetailsList));

                // Replaces the onward-only total with both legs, e.g. onward 1070 + return 900 +
                // 30 + 10 shows 2010.00.
                holder.tvTotalAmount.setText(context.getResources().getString(R.string.rs) + " " + String.format("%.2f",(Float.parseFloat(Utils.getsplTotal(onwardsFlightDetails.get(position).get(Constants.SrNo), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList)) +
                        Float.parseFloat(Utils.getsplAgencyCharge(onwardsFlightDetails.get(position).get(Constants.SrNo), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList)) + Float.parseFloat(getServiceCharge(onwardsFlightDetails.get(position).get(Constants.SrNo), AppController.availableFlightFareRefDetailsList)) + returntotalamount)));

                    // Adds the return discount and agency charge to the onward value already
                    // stored in the field, e.g. 90 + 25 + 30 gives "145.00".
                    discount = String.format(Locale.US, "%.2f",(Float.parseFloat(getDiscount(returnFlightDetails.get(j).get(Constants.SrNo)))+
                    Float.parseFloat(Utils.getsplAgencyCharge(returnFlightDetails.get(j).get(Constants.SrNo), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList)) +
                            Float.parseFloat(discount)));

                // The return leg's net is computed with the same formula and added to the onward
                // net, e.g. 987 + (900 − 25 + 1 + 4 + 10) gives "1877.00".
                netamount = String.format(Locale.US, "%.2f",(Float.parseFloat(netamount) + Float.parseFloat(Utils.getsplTotal(returnFlightDetails.get(j).get(Constants.SrNo), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList))
                        - Float.parseFloat(getDiscount(returnFlightDetails.get(j).get(Constants.SrNo)))
                        + Float.parseFloat(getTDSAmount(returnFlightDetails.get(j).get(Constants.SrNo), AppController.availableFlightFareRefDetailsList))
                        + Float.parseFloat(getServiceTax(returnFlightDetails.get(j).get(Constants.SrNo), AppController.availableFlightFareRefDetailsList))) +
                        Float.parseFloat(getServiceCharge(returnFlightDetails.get(j).get(Constants.SrNo), AppController.availableFlightFareRefDetailsList)));

                holder.tvReturnAirline.setText(returnFlightDetails.get(j).get(Constants.AirlineCode) + " " + returnFlightDetails.get(j).get(Constants.FlightNo));
                holder.tvReturnDepartureTime.setText(returnFlightDetails.get(j).get(Constants.DepTime));
                holder.tvReturnArrivalTime.setText(returnFlightDetails.get(j).get(Constants.ArrTime));
                holder.tvReturnFlightTime.setText(Utils.getDuration(returnFlightDetails.get(j).get(Constants.FlightTime)));
                // Looks up the airline image source in the database for each matched row and loads
                // it with LoadImage.
                new LoadImage(holder.ivReturnAirlineIcon, new DbHandler(context).getImageSource(returnFlightDetails.get(j).get(Constants.AirlineCode))).execute();
                if (returnFlightDetails.get(j).get(Constants.Stops) != null && returnFlightDetails.get(j).get(Constants.Stops).equalsIgnoreCase("0")) {
                    holder.tvReturnStops.setText(Utils.getDuration(returnFlightDetails.get(j).get(Constants.FlightTime))+" | " + MessageConstants.NON_STOP);
                } else {
                    holder.tvReturnStops.setText(Utils.getDuration(returnFlightDetails.get(j).get(Constants.TotalFlightTime_Test))+" | " + returnFlightDetails.get(j).get(Constants.Stops)+" Stops");
                }
                holder.tvReturnFareType.setText(returnFlightDetails.get(j).get(Constants.FareType));
                // Only the return leg's discount, without agency charge, is kept to decide whether
                // the discount label is shown.
                returnDiscount = Float.parseFloat(getDiscount(returnFlightDetails.get(j).get(Constants.SrNo)));
                // Only the first matching return flight is used.
                break;
            }
        }


        // A non-numeric count throws NumberFormatException; the count text is stored only when
        // positive, and the view ends up GONE in both branches.
        if (onwardsFlightDetails.get(position).get(Constants.FLIGHT_COUNT) != null && Integer.parseInt(onwardsFlightDetails.get(position).get(Constants.FLIGHT_COUNT).trim()) > 0) {
            holder.tvFlightCount.setText(onwardsFlightDetails.get(position).get(Constants.FLIGHT_COUNT));
            holder.tvFlightCount.setVisibility(View.GONE);
        } else {
            holder.tvFlightCount.setVisibility(View.GONE);
        }
        // Both branches set typeface, size and strike-through, so a recycled row never keeps the
        // other mode's styling. The else branch clears only the strike-through flag.
        if (Utils.isDisplayAgentPrice) {
            // Agent mode shows the gross total struck through and the net amount in bold beside
            // it.
            holder.tvNetAmount.setVisibility(View.VISIBLE);
            holder.tvTotalAmount.setTypeface(null, Typeface.NORMAL);
            holder.tvTotalAmount.setTextSize(12);
            holder.tvNetAmount.setTypeface(null, Typeface.BOLD);
            // The flag is OR-ed into the existing paint flags so other flags on the view are kept.
            holder.tvTotalAmount.setPaintFlags(holder.tvTotalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Visibility depends on the onward discount and the matched return discount.
            if (Float.parseFloat(getDiscount(onwardsFlightDetails.get(position).get(Constants.SrNo))) == 0 && returnDiscount == 0) {
                // Hidden only when both legs have a discount of 0.
                holder.tvDiscount.setVisibility(View.GONE);
            } else {
                holder.tvDiscount.setVisibility(View.VISIBLE);
                // The discount value shown includes both legs' agency charges, not only the
                // commission.
                holder.tvDiscount.setText(context.getResources().getString(R.string.rs) + discount);
            }
            holder.tvNetAmount.setText(context.getResources().getString(R.string.rs) + netamount);


        } else {
            // Masking out only this bit undoes the strike-through that agent mode may have left on
            // a recycled view.
            holder.tvTotalAmount.setPaintFlags(holder.tvTotalAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvTotalAmount.setTypeface(null, Typeface.BOLD);
            holder.tvTotalAmount.setTextSize(16);
            holder.tvDiscount.setVisibility(View.GONE);
            holder.tvNetAmount.setVisibility(View.GONE);

        }
        // The checkbox stays hidden, but its listener is still attached, so flightCheck follows
        // any programmatic change.
        holder.cbSend.setVisibility(View.GONE);
        holder.cbSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Writes to the slot for the position captured when this row was bound.
                flightCheck.set(position, isChecked);

            }
        });

        // The onward icon is started last, after every text field is filled.
        new LoadImage(holder.ivOnwardsAirlineIcon, new DbHandler(context).getImageSource(onwardsFlightDetails.get(position).get(Constants.AirlineCode))).execute();
        return convertView;
    }

    /**
     * Finds the first fare-ref entry whose FlightIndex matches, ignoring case, and returns its
     * track number, or "0" when none matches.
     */
    private String getTrackNo(String FlightIndex,ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {
            if (availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                return availableFlightFareRefDetailsList.get(i).get(Constants.TRACK_NUMBER);
            }
        }
        return "0";

    }

    /**
     * Builds the request, starts the task and stores it in both the field and AppController.task;
     * the handler and parseResponse read the field later, so this must run before them.
     */
    public void getFareRulesCall(int responseCode,Boolean isNormalRoundWayReturnRequest ,String trackNo) {
        airCmnAsyncTask = new AirCmnAsyncTask(context, getFlightAvailabilityRequest(isNormalRoundWayReturnRequest,trackNo),
                Constants.REQUEST_XML_STRING, "GetFareRule", "http://tempuri.org/GetFareRule", "Fetching Fare Rules", handler, responseCode);
        AppController.task = airCmnAsyncTask;
        airCmnAsyncTask.execute();
    }

    /**
     * The request carries only the track number and the session id from AppController; both are
     * inserted without escaping.
     */
    public String getFlightAvailabilityRequest(Boolean isNormalRoundWayReturnRequest, String trackNo) {
        String request = "";
        request = request + String.format("<GetFareRuleRequest>" +
                        "<TrackNo>" + trackNo + "</TrackNo>" +
                        "<SessionID>" + AppController.SessionID + "</SessionID>" +
                        "</GetFareRuleRequest>"
        );
        return request.trim();
    }


    /**
     * Created without a Looper argument, so messages are handled on the looper of the thread that
     * built the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any other message code is ignored.
            if (msg.what == additionalServiceResponse) {
                parseResponse();
            }
        }

    };


    /**
     * get() waits for the task result and is read several times here. Any parse or wait failure is
     * printed, and a general alert is shown.
     */
    private void parseResponse() {
        try {
            // An error marker anywhere in the result selects the error branch; get() blocks until
            // the task has finished.
            if (airCmnAsyncTask.get().contains(Constants.Error)) {
                // The error response is parsed as XML and only the error description attribute is
                // shown.
                InputStream is = Utils.getInputStream(airCmnAsyncTask.get());
                XMLReader xmlR = Utils.getXMLReader();
                CMNAttributeXMLParser xmlParser = new CMNAttributeXMLParser(Constants.Error, Constants.errorDescription);
                xmlR.setContentHandler(xmlParser);
                xmlR.parse(new InputSource(is));
                is.close();
                Utils.showAlert(context, "Fare Rules", xmlParser.getAttributeValue());
            } else {
                // The Farerules value is run through Html.fromHtml and converted to a string, so
                // markup is removed before it reaches the alert.
                Utils.showAlert(context, "Fare Rules", String.valueOf(Html.fromHtml(Utils.parseXML(airCmnAsyncTask.get(), "Farerules"))));
            }
        } catch (InterruptedException | ExecutionException | IOException | SAXException e) {
            e.printStackTrace();
            Utils.showAlert(context, "Fare Rules", MessageConstants.SOMETHING_WENT_WRONG);
        }
    }

    /**
     * Finds the first entry whose SrNo matches and returns its commission, plus the commission of
     * the first entry whose FlightIndex equals the same string, e.g. 40 and 25 give "65.0".
     * Returns "0" when no SrNo matches.
     */
    public String getDiscount(String flightIndex) {
        for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
            if (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(flightIndex)) {
                if (checkHasReturnFareDiscount(flightIndex) == null) {
                    return AppController.availableFlightFareRefDetailsList.get(i).get(Constants.TotalFlightCommissionAmount);
                } else {
                    return "" + (Float.parseFloat(AppController.availableFlightFareRefDetailsList.get(i).get(Constants.TotalFlightCommissionAmount))
                            + Float.parseFloat(checkHasReturnFareDiscount(flightIndex)));
                }
            }
        }
        return "0";
    }

    /**
     * Returns the ServiceTax of the first entry whose SrNo matches, ignoring case, or "0" so
     * callers can always parse the result.
     */
    public String getServiceTax(String flightIndex, ArrayList<HashMap<String, String>> flightfarerefList) {
        for (int i = 0; i < flightfarerefList.size(); i++) {
            if (flightfarerefList.get(i).get(Constants.SrNo).equalsIgnoreCase(flightIndex)) {
                return flightfarerefList.get(i).get(Constants.ServiceTax);
            }
        }
        return "0";
    }

    /**
     * Same lookup as getServiceTax, returning TDSAmount.
     */
    public String getTDSAmount(String flightIndex, ArrayList<HashMap<String, String>> flightfarerefList) {
        for (int i = 0; i < flightfarerefList.size(); i++) {
            if (flightfarerefList.get(i).get(Constants.SrNo).equalsIgnoreCase(flightIndex)) {
               return flightfarerefList.get(i).get(Constants.TDSAmount);
            }
        }
        return "0";
    }


    /**
     * Same lookup as getServiceTax, returning ServiceCharge; used for both the total and the net
     * amount.
     */
    public String getServiceCharge(String flightIndex, ArrayList<HashMap<String, String>> flightfarerefList) {
        for (int i = 0; i < flightfarerefList.size(); i++) {
            if (flightfarerefList.get(i).get(Constants.SrNo).equalsIgnoreCase(flightIndex)) {
                return flightfarerefList.get(i).get(Constants.ServiceCharge);
            }
        }
        return "0";
    }

    /**
     * Two-step join: FlightIndex in the fare-ref list gives a FareIndex, which is then matched to
     * FlightFareIndex in the fare list; "0" when either step finds nothing.
     */
    public String getAgencyCharge_New(String FlightIndex, ArrayList<HashMap<String, String>> availableFlightFareDetailsList, ArrayList<HashMap<String, String>> farerefDetailsList) {
        for (int i = 0; i < farerefDetailsList.size(); i++) {
            if (farerefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                return getAgencyCharge_Ne(farerefDetailsList.get(i).get(Constants.FareIndex), availableFlightFareDetailsList);
            }
        }
        return "0";
    }

    /**
     * Returns the AgencyCharge of the first fare whose FlightFareIndex matches, ignoring case.
     */
    private String getAgencyCharge_Ne(String fareIndx, ArrayList<HashMap<String, String>> fareDetailsList) {
        for (int i = 0; i < fareDetailsList.size(); i++) {
            if (fareDetailsList.get(i).get(Constants.FlightFareIndex).equalsIgnoreCase(fareIndx)) {
                return fareDetailsList.get(i).get(Constants.AgencyCharge);
            }
        }
        return "0";
    }

    /**
     * Matches on FlightIndex, not SrNo, and returns null when nothing matches; getDiscount reads
     * that null as no extra commission.
     */
    public String checkHasReturnFareDiscount(String FlightIndex) {
        for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
            if (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                return AppController.availableFlightFareRefDetailsList.get(i).get(Constants.TotalFlightCommissionAmount);
            }
        }
        return null;

    }

    /**
     * Returns the name of the first airline whose code matches, ignoring case, or "0" when none
     * does.
     */
    private String getAirLineName(String AirlineCode, ArrayList<HashMap<String, String>> availableFlightAirlineList) {
        for (int i = 0; i < availableFlightAirlineList.size(); i++) {
            if (availableFlightAirlineList.get(i).get(Constants.AirlineCode).equalsIgnoreCase(AirlineCode)) {
                return availableFlightAirlineList.get(i).get(Constants.AirlineName);
            }
        }
        return "0";
    }

    /**
     * Caches one row's views so they are looked up only once per inflated view.
     */
    class Holder {
        TextView tvOnwardsAirline, tvOnwardsDepartureTime, tvOnwardsArrivalTime, tvOnwardsFlightTime,
                tvOnwardsStops, tvOnwardsFareType, tvReturnAirline, tvReturnDepartureTime,
                tvReturnArrivalTime, tvReturnFlightTime, tvReturnStops, tvReturnFareType, tvTotalAmount,
                tvDiscount, tvNetAmount, tvFlightCount, tvClass, FareType;
        ImageView ivOnwardsAirlineIcon, ivReturnAirlineIcon;
        CheckBox cbSend;
    }

}
