/*
 * Shows the checked-baggage allowance for adults, children and infants on the first selected
 * flight. onCreateView takes the serial number of entry 0 in
 * AppController.selectedFlightDetailsList and passes it to three lookups. Each lookup scans
 * AppController.selectedFlightFareDetailsList for a row with that serial number and a non-empty
 * Baggage value, then returns one pipe-separated segment of that value. A passenger row is hidden
 * when its lookup returns null; otherwise it shows the allowance followed by "   Check In". Both
 * shared lists must be filled before this view is created.
 */
package com.telralor.mosmobile.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.DbHandlr.DbHandler;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.UI.BaseFragmentVisibility;
import com.telralor.mosmobile.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddBaggage extends BaseFragmentVisibility {

    Context context;

    LinearLayout llBaggage, llAdultBaggage, llChildBaggage, llInfantBaggage;
    TextView tvAdultBaggage, tvChildBaggage, tvInfantBaggage;
    /**
     * Holds the shared list itself, not a copy, so later changes to
     * AppController.selectedFlightDetailsList are seen here.
     */
    public ArrayList<HashMap<String, String>> flightDetails;

    DbHandler dbHandler;
    /**
     * position picks the flight entry whose serial number is used for the lookups; it stays 0, so
     * only the first selected flight is shown.
     */
    int additionalServiceResponse = 0, additionalServiceNormalReturn = 1, position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_baggage_new, null);

        // Read when the view is built, so the list must already be filled by the time this
        // fragment is shown.
        flightDetails = AppController.selectedFlightDetailsList;

        llBaggage = (LinearLayout) view.findViewById(R.id.llFlightDetailsDialogDatasetBaggage);
        llAdultBaggage = (LinearLayout) view.findViewById(R.id.llFlightDetailsDialogDatasetAdultBaggage);
        llChildBaggage = (LinearLayout) view.findViewById(R.id.llFlightDetailsDialogDatasetChildBaggage);
        llInfantBaggage = (LinearLayout) view.findViewById(R.id.llFlightDetailsDialogDatasetInfantBaggage);
        tvAdultBaggage = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetAdultBaggage);
        tvChildBaggage = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetChildBaggage);
        tvInfantBaggage = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetInfantBaggage);
        // With no selected flight there is no serial number to look up, so the whole baggage
        // section is hidden and none of the lookups run.
        if (flightDetails.size() == 0) {
            llBaggage.setVisibility(View.GONE);
        } else {
            llBaggage.setVisibility(View.VISIBLE);
            // Each lookup runs twice, once for the null check and once for the text, and scans the
            // whole fare list each time.
            if (getAdultBaggage(flightDetails.get(position).get(Constants.SrNo)) != null) {

                llAdultBaggage.setVisibility(View.VISIBLE);
                tvAdultBaggage.setText(getAdultBaggage(flightDetails.get(position).get(Constants.SrNo)) + "   Check In");
            } else {
                llAdultBaggage.setVisibility(View.GONE);
            }
            if (getChildBaggage(flightDetails.get(position).get(Constants.SrNo)) != null) {
                llChildBaggage.setVisibility(View.VISIBLE);
                tvChildBaggage.setText(getChildBaggage(flightDetails.get(position).get(Constants.SrNo)) + "   Check In");
            } else {
                llChildBaggage.setVisibility(View.GONE);
            }
            if (getInfantBaggage(flightDetails.get(position).get(Constants.SrNo)) != null) {
                llInfantBaggage.setVisibility(View.VISIBLE);
                tvInfantBaggage.setText(getInfantBaggage(flightDetails.get(position).get(Constants.SrNo)) + "   Check In");
            } else {
                llInfantBaggage.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Returns segment 0 of the first matching row's pipe-separated Baggage value, or null if no
     * row matches. For "20 Kg|15 Kg|10 Kg" it returns "20 Kg". The serial number is compared
     * without regard to case; a null srNo never matches.
     */
    private String getAdultBaggage(String srNo) {
        String adultBaggage = null;

        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {
            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo)
                    && AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage) != null
                    && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).isEmpty()) {
                Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|").length);
                // The pipe is escaped because split takes a regular expression, and a bare "|"
                // would match the empty string.
                adultBaggage = AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|")[0];
                break;
            }
        }
        return adultBaggage;
    }

    /**
     * Returns segment 1, the child allowance. For "20 Kg|15 Kg|10 Kg" it returns "15 Kg". Unlike
     * the adult lookup, it breaks only when that segment exists; a matching row with a shorter
     * value is skipped and the scan goes on to later rows.
     */
    private String getChildBaggage(String srNo) {
        String adultBaggage = null;

        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {
            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo) && AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage) != null
                    && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).isEmpty()) {
                Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage));
                // split drops trailing empty strings, so "20 Kg|" yields one segment and the child
                // row stays hidden.
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|").length > 1) {
                    adultBaggage = AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|")[1];
                    break;
                }
            }
        }
        return adultBaggage;
    }

    /**
     * Returns segment 2, the infant allowance, with the same skip-and-continue behaviour as the
     * child lookup. For "20 Kg|15 Kg|10 Kg" it returns "10 Kg", while "20 Kg|15 Kg" gives null.
     */
    private String getInfantBaggage(String srNo) {
        String adultBaggage = null;

        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {
            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo) && AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage) != null
                    && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).isEmpty()) {
                Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage));
                // At least three segments are needed; "20 Kg|15 Kg|" splits into only two, because
                // the trailing empty segment is dropped.
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|").length > 2) {
                    adultBaggage = AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|")[2];
                    break;
                }
            }
        }
        return adultBaggage;
    }


    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == additionalServiceResponse) {
            } else if (msg.what == additionalServiceNormalReturn) {
            }
        }
    };
}
