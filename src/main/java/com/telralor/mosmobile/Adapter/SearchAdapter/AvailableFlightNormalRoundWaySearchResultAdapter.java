/*
 * An adapter that shows the flights for one leg of a round trip (onward or return, chosen by
 * isOnwards) as list rows. Each row shows the airline, times, duration and stops, class, fare type
 * and price, plus a highlight for the selected fare and an optional checkbox. Row text comes from
 * the flightDetails maps. Charges, commissions and track numbers come from fare lists held
 * statically in AppController, found by matching the row's FlightIndex and then its fare index.
 * Tapping the fare type sends a fare-rule request through AirCmnAsyncTask, and the handler's
 * message leads to parseResponse, which shows the result in an alert.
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
import android.widget.LinearLayout;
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

public class AvailableFlightNormalRoundWaySearchResultAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read resources and strings, open DbHandler, start the fare-rule task
     * and show alerts.
     */
    Context context;
    /**
     * Starts at 0 to match the constructor, which takes its initial selectedFareIndex from row 0.
     */
    int selectedFlightPosition = 0;
    /**
     * Holds the most recent fare-rule task. Each tap replaces it, and parseResponse reads
     * whichever task is stored here when the handler runs.
     */
    AirCmnAsyncTask airCmnAsyncTask;

    /**
     * One map per row, keyed by Constants names. The list must be non-empty, because the
     * constructor reads element 0.
     */
    public ArrayList<HashMap<String, String>> flightDetails;

    /**
     * Read on every bind to show or hide each row's checkbox, so a change takes effect after the
     * list redraws.
     */
    public boolean isDisplayCheckBox;
    public String selectedFareIndex;
    /**
     * Keeps the checkbox state for each position, in parallel with flightDetails. Its size is
     * fixed by the constructor, so the two stay aligned only while flightDetails keeps the same
     * rows.
     */
    public ArrayList<Boolean> flightCheck = null;
    public Boolean isOnwards;
    /**
     * These views belong to the screen, not to a row. Every bind rewrites their strike-through and
     * visibility, so the row bound last decides how they look.
     */
    TextView tvNetTotal_Main, tvGross_Main;
    /**
     * Passed to the task as its response code and compared with msg.what in the handler. Only
     * messages carrying this value (0) lead to parsing.
     */
    int additionalServiceResponse = 0;

    public AvailableFlightNormalRoundWaySearchResultAdapter(Context context, ArrayList<HashMap<String, String>> flightDetails, Boolean onward, final TextView tvGross, final TextView tvNetTotl) {
        isDisplayCheckBox = false;
        this.context = context;
        tvGross_Main = tvGross;
        tvNetTotal_Main = tvNetTotl;
        this.flightDetails = flightDetails;
        // getDiscount, getServiceTax, getTDSAmount and getServiceCharge choose the onward or
        // return list from this adapter's own flag; a null flag throws on unboxing.
        isOnwards = onward;
        // An empty flightDetails throws IndexOutOfBoundsException here.
        this.selectedFareIndex = flightDetails.get(0).get(Constants.FlightIndex);
        // Every row starts unchecked.
        flightCheck = new ArrayList<>();
        for (int i = 0; i < flightDetails.size(); i++) {
            flightCheck.add(false);
        }
    }

    /**
     * Stores the position and that row's FlightIndex, then redraws so getView can compare each
     * row's FlightIndex with the new one and apply the highlight. index must be a valid position
     * in flightDetails.
     */
    public void setSelectedFlightFareIndex(int index) {
        this.selectedFlightPosition = index;
        this.selectedFareIndex = flightDetails.get(index).get(Constants.FlightIndex);
        notifyDataSetChanged();
    }

    public int getSelectedFlightPosition() {

        return selectedFlightPosition;
    }

    /**
     * Returns the FlightIndex string of the selected row, not its position.
     */
    public String getSelectedFlightFareIndex() {

        return selectedFareIndex;
    }

    @Override
    public int getCount() {
        return flightDetails.size();
    }

    /**
     * Callers get no row object or id here. Row data is read from flightDetails by position
     * instead.
     */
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

        // Looks up the views once per inflated row and caches them in a Holder stored as the
        // view's tag. Recycled views reuse that Holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.available_flight_roundway_dataset, null);
            holder = new Holder();
            holder.ivAirlineIcon = (ImageView) convertView.findViewById(R.id.ivAvailableFlightRoundWayDatasetAirlineIcon);
            holder.tvAirline = (TextView) convertView.findViewById(R.id.tvAvailableFlightRoundWayDataSetAirCodeFlightNumber);
            holder.tvDepartureArrivalTime = (TextView) convertView.findViewById(R.id.tvAvailableFlightRoundWayDataSetDepartureArrivalTime);
            holder.tvDurationStops = (TextView) convertView.findViewById(R.id.tvAvailableFlightRoundWayDataSetDurationStop);
            holder.tvTotalAmount = (TextView) convertView.findViewById(R.id.tvAvilableFlightRoundWayDataSetPrice);
            holder.tvFareType = (TextView) convertView.findViewById(R.id.tvFarruls);
            holder.llFlightSelection = (LinearLayout) convertView.findViewById(R.id.llAvailableFlightRoundWayDatasetFlightSelection);
            holder.tvNetAmount = (TextView) convertView.findViewById(R.id.tvAvilableFlightRoundWayDataSetNetAmount);
            holder.tvAgentDiscount = (TextView) convertView.findViewById(R.id.tvAgentDiscount);
            holder.tvFromStat = (TextView) convertView.findViewById(R.id.tvFromStat);
            holder.tvToStat = (TextView) convertView.findViewById(R.id.tvToStat);
            holder.cbSend = (CheckBox) convertView.findViewById(R.id.cbAvilableFlightRoundWayDatasetSend);
            holder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);

            // A TextView with marquee ellipsizing scrolls only while selected. This is set once
            // per inflated view, not on every bind.
            holder.tvTotalAmount.setSelected(true);
            holder.tvTotalAmount.requestFocus();

            holder.tvNetAmount.setSelected(true);
            holder.tvNetAmount.requestFocus();

            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
            // The old listener must be detached before setChecked. Otherwise restoring this row's
            // state would fire the previous row's listener and write the value into the wrong
            // position of flightCheck.
            holder.cbSend.setOnCheckedChangeListener(null);
        }
        holder.cbSend.setChecked(flightCheck.get(position));

        holder.tvClass.setText(flightDetails.get(position).get(Constants.FlightClass));
        holder.tvAirline.setText(flightDetails.get(position).get(Constants.AirlineCode) + " " + flightDetails.get(position).get(Constants.FlightNo));
        holder.tvDepartureArrivalTime.setText(flightDetails.get(position).get(Constants.DepTime) + " - " + flightDetails.get(position).get(Constants.ArrTime));

        // Stops equal to "0" (compared ignoring case) shows FlightTime with the non-stop label.
        // Any other value shows TotalFlightTime_Test and, for example, "2 Stops". A missing Stops
        // value also takes the second branch.
        if (flightDetails.get(position).get(Constants.Stops) != null && flightDetails.get(position).get(Constants.Stops).equalsIgnoreCase("0")) {
            holder.tvDurationStops.setText(Utils.getDuration(flightDetails.get(position).get(Constants.FlightTime)) + " | " +
                    MessageConstants.NON_STOP);
        } else {
            holder.tvDurationStops.setText(Utils.getDuration(flightDetails.get(position).get(Constants.TotalFlightTime_Test)) + " | " + flightDetails.get(position).get(Constants.Stops) + " Stops");
        }

        // When FareType is absent the text is left unchanged, so a recycled row keeps whatever it
        // showed before.
        if (flightDetails.get(position).get(Constants.FareType) != null) {
            holder.tvFareType.setText(flightDetails.get(position).get(Constants.FareType));
        }
        // Finds the row's track number by matching FlightIndex in this leg's fare-reference list,
        // then requests fare rules with the fixed response code.
        holder.tvFareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFareRulesCall(additionalServiceResponse, false, getTrackNo(flightDetails.get(position).get(Constants.FlightIndex),
                        isOnwards ? AppController.availableFlightFareRefDetailsList : AppController.availableFlightReturnFareRefDetailsList));
            }
        });

        // The shown total is TOTAL_AMOUNT plus agency charge plus service charge, e.g. 4500 + 150
        // + 50 gives "4700.00". Both charges come from this leg's lists (isOnwards). A missing or
        // non-numeric value throws from Float.parseFloat.
        holder.tvTotalAmount.setText(context.getResources().getString(R.string.rs) + " " + String.format("%.2f", (Float.parseFloat(flightDetails.get(position).get(Constants.TOTAL_AMOUNT)) + Float.parseFloat(isOnwards ? getAgencyCharge(flightDetails.get(position).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList)
                : getAgencyCharge_return(flightDetails.get(position).get(Constants.FlightIndex), AppController.availableFlightReturnFareDetailsList, AppController.availableFlightReturnFareRefDetailsList)) + Float.parseFloat(getServiceCharge(flightDetails.get(position).get(Constants.FlightIndex))))));
        Utils.LOGE("", "isDisplayAgentPrice : " + Utils.isDisplayAgentPrice);

        // Utils.isDisplayAgentPrice is a global flag. When it is on and the row has a positive
        // commission, both the net price and the discount are shown. The gross price in the row
        // and on the screen is struck through. The discount shown is TOTAL_AMOUNT minus
        // NET_AMOUNT_NEW, for example 4500 − 4200 = "300.00", not the commission value itself.
        if (Utils.isDisplayAgentPrice) {
            // getDiscount returns "0" when no row matches, which leads to the plain layout. A
            // matching row with a missing commission makes parseFloat throw.
            if (Float.parseFloat(getDiscount(flightDetails.get(position).get(Constants.FlightIndex))) > 0) {
                holder.tvNetAmount.setVisibility(View.VISIBLE);
                holder.tvAgentDiscount.setVisibility(View.VISIBLE);
                holder.tvTotalAmount.setTypeface(null, Typeface.NORMAL);
                holder.tvTotalAmount.setTextSize(12);
                holder.tvNetAmount.setTypeface(null, Typeface.BOLD);
                holder.tvTotalAmount.setPaintFlags(holder.tvTotalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvGross_Main.setPaintFlags(tvGross_Main.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvNetTotal_Main.setVisibility(View.VISIBLE);
                holder.tvAgentDiscount.setText(String.format("%.2f", Float.parseFloat(flightDetails.get(position).get(Constants.TOTAL_AMOUNT)) - Float.parseFloat(flightDetails.get(position).get(Constants.NET_AMOUNT_NEW))));
                holder.tvNetAmount.setText(context.getResources().getString(R.string.rs) + " " + String.format("%.2f", (Float.parseFloat(flightDetails.get(position).get(Constants.NET_AMOUNT_NEW)))));
            } else {
                holder.tvAgentDiscount.setVisibility(View.GONE);
                holder.tvTotalAmount.setPaintFlags(0);
                holder.tvTotalAmount.setTypeface(null, Typeface.BOLD);
                holder.tvTotalAmount.setTextSize(12);
                holder.tvNetAmount.setVisibility(View.GONE);
                tvGross_Main.setPaintFlags(0);
                tvNetTotal_Main.setVisibility(View.GONE);
            }
        } else {
            holder.tvAgentDiscount.setVisibility(View.GONE);
            holder.tvTotalAmount.setPaintFlags(0);
            holder.tvTotalAmount.setTypeface(null, Typeface.BOLD);
            holder.tvTotalAmount.setTextSize(12);
            holder.tvNetAmount.setVisibility(View.GONE);
            tvGross_Main.setPaintFlags(0);
            tvNetTotal_Main.setVisibility(View.GONE);
        }


        // The row whose FlightIndex matches selectedFareIndex, ignoring case, gets the selected
        // background. Every other row gets the normal one, which also resets recycled rows.
        if (flightDetails.get(position).get(Constants.FlightIndex).equalsIgnoreCase(selectedFareIndex)) {
            Utils.setBackGroundResource(holder.llFlightSelection, this.context.getResources().getDrawable(R.drawable.list_item_selected));
        } else {
            Utils.setBackGroundResource(holder.llFlightSelection, this.context.getResources().getDrawable(R.drawable.list_item_click));
        }

        if (isDisplayCheckBox) {
            holder.cbSend.setVisibility(View.VISIBLE);
        } else {
            holder.cbSend.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind, capturing this position, so ticking the box
        // updates only this row's entry in flightCheck.
        holder.cbSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flightCheck.set(position, isChecked);
            }
        });

        // The icon source is looked up by airline code through a new DbHandler. A new LoadImage
        // task starts on every bind, including rebinds of the same row.
        LoadImage loadImage = new LoadImage(holder.ivAirlineIcon, new DbHandler(context).getImageSource(flightDetails.get(position).get(Constants.AirlineCode)));
        loadImage.execute();


        return convertView;
    }

    /**
     * Does a linear scan and returns the TRACK_NUMBER of the first entry whose FlightIndex
     * matches, ignoring case. It returns "0" when nothing matches, including for an empty list.
     */
    private String getTrackNo(String FlightIndex, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {
            if (availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex))
                return availableFlightFareRefDetailsList.get(i).get(Constants.TRACK_NUMBER);
        }
        return "0";
    }

    /**
     * Builds the request, starts the task with responseCode as the value that comes back in
     * msg.what, and stores the task in both this adapter and AppController.task.
     */
    public void getFareRulesCall(int responseCode, Boolean isCallFareRules, String Tracknumber) {

        String xmlRequest = getFlightAvailabilityRequest(isCallFareRules, Tracknumber);

         airCmnAsyncTask = new AirCmnAsyncTask(context, xmlRequest, Constants.REQUEST_XML_STRING, "GetFareRule", "http://tempuri.org/GetFareRule", "Fetching Fare Rules", handler,
                responseCode);
        AppController.task = airCmnAsyncTask;
        airCmnAsyncTask.execute();
    }

    /**
     * The request carries only the track number and AppController.SessionID, joined into the XML
     * as plain text. For track number 12 it reads
     * <GetFareRuleRequest><TrackNo>12</TrackNo><SessionID>…</SessionID></GetFareRuleRequest>.
     */
    public String getFlightAvailabilityRequest(Boolean isCallFareRules, String Tracknumber) {
        StringBuilder sb = new StringBuilder();

        sb.append(String.format("<GetFareRuleRequest><TrackNo>" + Tracknumber + "</TrackNo><SessionID>" + AppController.SessionID + "</SessionID></GetFareRuleRequest>"));
        return sb.toString().trim();
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates the adapter.
     * The adapter therefore has to be constructed on a thread that has one, such as the main
     * thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == additionalServiceResponse) {
                parseResponse();
            }
        }
    };

    /**
     * get() blocks until the task's result is available. A response containing Constants.Error is
     * parsed with CMNAttributeXMLParser, and the alert shows the extracted error attribute.
     * Otherwise the Farerules element is taken out, its HTML is converted to plain text, and that
     * text is shown.
     */
    private void parseResponse() {
        try {
            if (airCmnAsyncTask.get().contains(Constants.Error)) {

                InputStream inputStream = Utils.getInputStream(airCmnAsyncTask.get());
                XMLReader xmlR = Utils.getXMLReader();
                CMNAttributeXMLParser attributeXMLParser = new CMNAttributeXMLParser(Constants.Error, Constants.errorDescription);
                xmlR.setContentHandler(attributeXMLParser);
                xmlR.parse(new InputSource(inputStream));
                // The stream is closed only after a successful parse. If parse throws, control
                // goes to the catch blocks without closing it.
                inputStream.close();


                Utils.showAlert(context, "Fare Rules", attributeXMLParser.getAttributeValue());
            } else {
                Utils.showAlert(context, "Fare Rules", String.valueOf(Html.fromHtml(Utils.parseXML(airCmnAsyncTask.get(), "Farerules"))));

            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            Utils.showAlert(context, "Fare Rules", MessageConstants.SOMETHING_WENT_WRONG);
        } catch (ExecutionException e) {
            e.printStackTrace();
            Utils.showAlert(context, "Fare Rules", MessageConstants.SOMETHING_WENT_WRONG);
        } catch (IOException e) {
            e.printStackTrace();
            Utils.showAlert(context, "Fare Rules", MessageConstants.SOMETHING_WENT_WRONG);
        } catch (SAXException e) {
            e.printStackTrace();
            Utils.showAlert(context, "Fare Rules", MessageConstants.SOMETHING_WENT_WRONG);
        }
    }

    /**
     * A two-step lookup. The row's FlightIndex finds a FareIndex in the reference list, and that
     * FareIndex is matched against FlightFareIndex in the fare list to get AgencyCharge. For
     * example, flight "F3" → fare "7" → charge "150". Either step returns "0" when nothing
     * matches.
     */
    public String getAgencyCharge(String flightIndex, ArrayList<HashMap<String, String>> availableFlightFareDetailsList, ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        for (int i = 0; i < availableFlightFareRefDetailsList.size(); i++) {
            if (availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndex))
                return getAgencyCharg(availableFlightFareRefDetailsList.get(i).get(Constants.FareIndex), availableFlightFareDetailsList);
        }
        return "0";
    }

    private String getAgencyCharg(String fareIndx, ArrayList<HashMap<String, String>> availableFlightFareDetailsList) {
        for (int i = 0; i < availableFlightFareDetailsList.size(); i++) {
            if (availableFlightFareDetailsList.get(i).get(Constants.FlightFareIndex).equalsIgnoreCase(fareIndx))
                return availableFlightFareDetailsList.get(i).get(Constants.AgencyCharge);
        }
        return "0";
    }

    /**
     * Uses the same two-step lookup as getAgencyCharge, on the return-leg lists the caller passes
     * in.
     */
    public String getAgencyCharge_return(String flightIndex, ArrayList<HashMap<String, String>> availableFlightFareDetailsList_return, ArrayList<HashMap<String, String>> arrayListAvailableFareRefDetails_return) {
        for (int i = 0; i < arrayListAvailableFareRefDetails_return.size(); i++) {
            if (arrayListAvailableFareRefDetails_return.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndex))
                return getAgencyCharge_retur(arrayListAvailableFareRefDetails_return.get(i).get(Constants.FareIndex), availableFlightFareDetailsList_return);
        }
        return "0";
    }

    private String getAgencyCharge_retur(String fareIndx, ArrayList<HashMap<String, String>> availableFlightFareDetailsList_return) {
        for (int i = 0; i < availableFlightFareDetailsList_return.size(); i++) {
            if (availableFlightFareDetailsList_return.get(i).get(Constants.FlightFareIndex).equalsIgnoreCase(fareIndx))
                return availableFlightFareDetailsList_return.get(i).get(Constants.AgencyCharge);
        }
        return "0";
    }

    /**
     * Returns TotalFlightCommissionAmount from this leg's reference list, or "0" when no
     * FlightIndex matches. getView uses it only to decide whether to show the discount.
     */
    public String getDiscount(String flightIndex) {
        if (isOnwards) {
            for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
                if (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndex))
                    return AppController.availableFlightFareRefDetailsList.get(i).get(Constants.TotalFlightCommissionAmount);
            }
        } else {
            for (int i = 0; i < AppController.availableFlightReturnFareRefDetailsList.size(); i++) {
                if (AppController.availableFlightReturnFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndex))
                    return AppController.availableFlightReturnFareRefDetailsList.get(i).get(Constants.TotalFlightCommissionAmount);
            }
        }
        return "0";
    }

    /**
     * Follows the same lookup as getDiscount but reads ServiceTax, returning "0" when nothing
     * matches.
     */
    public String getServiceTax(String flightIndex) {
        if (isOnwards) {
            for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
                if (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndex))
                    return AppController.availableFlightFareRefDetailsList.get(i).get(Constants.ServiceTax);
            }
        } else {
            for (int i = 0; i < AppController.availableFlightReturnFareRefDetailsList.size(); i++) {
                if (AppController.availableFlightReturnFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndex))
                    return AppController.availableFlightReturnFareRefDetailsList.get(i).get(Constants.ServiceTax);
            }
        }
        return "0";
    }

    /**
     * Follows the same lookup but reads TDSAmount from the leg's reference list, returning "0"
     * when nothing matches.
     */
    public String getTDSAmount(String flightIndex) {
        if (isOnwards) {
            for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
                if (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndex))
                    return AppController.availableFlightFareRefDetailsList.get(i).get(Constants.TDSAmount);
            }
        } else {
            for (int i = 0; i < AppController.availableFlightReturnFareRefDetailsList.size(); i++) {
                if (AppController.availableFlightReturnFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndex))
                    return AppController.availableFlightReturnFareRefDetailsList.get(i).get(Constants.TDSAmount);
            }
        }
        return "0";
    }

    /**
     * Supplies the service charge added into the row total. Only the return branch accepts a null
     * list and returns "0" for it. The onward branch expects the onward list to exist.
     */
    public String getServiceCharge(String flightIndex) {
        if (isOnwards) {
            for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
                if (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndex))
                    return AppController.availableFlightFareRefDetailsList.get(i).get(Constants.ServiceCharge);
            }
        } else {
            if (AppController.availableFlightReturnFareRefDetailsList != null) {
                for (int i = 0; i < AppController.availableFlightReturnFareRefDetailsList.size(); i++) {
                    if (AppController.availableFlightReturnFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(flightIndex))
                        return AppController.availableFlightReturnFareRefDetailsList.get(i).get(Constants.ServiceCharge);
                }
            }
        }
        return "0";
    }

    /**
     * Caches the view references for one row so recycled views skip findViewById.
     */
    public class Holder {

        public TextView tvAirline, tvDepartureArrivalTime, tvDurationStops, tvTotalAmount, tvFareType, tvNetAmount, tvAgentDiscount;
        TextView tvFromStat, tvToStat, tvClass;
        ImageView ivAirlineIcon;
        LinearLayout llFlightSelection;
        CheckBox cbSend;
    }


}
