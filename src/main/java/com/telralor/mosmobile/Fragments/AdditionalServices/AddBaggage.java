/*
 * Shows the checked baggage allowance for one selected flight, split into adult, child and infant
 * rows. onCreateView takes the SrNo of entry position in AppController.selectedFlightDetailsList
 * and calls three lookups. Each lookup scans AppController.selectedFlightFareDetailsList for a
 * fare with that SrNo and a non-empty pipe-separated Baggage value, and returns part 0, 1 or 2 of
 * it. A null result hides that row, and an empty flight list hides the whole baggage block. Both
 * shared lists must be filled before this view is created.
 */
package com.telralor.mosmobile.Fragments.AdditionalServices;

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

public class AddBaggage extends BaseFragmentVisibility{

    DbHandler dbHandler;

    LinearLayout llBaggage,llAdultBaggage,llChildBaggage,llInfantBaggage;
    TextView tvAdultBaggage,tvChildBaggage,tvInfantBaggage;

    // Message codes
    int additionalServiceResponse = 0;
    int additionalServiceNormalReturn = 1;
    /**
     * Index into flightDetails whose SrNo drives every baggage lookup; nothing in this class
     * changes it, so the first flight is the one shown.
     */
    int position = 0;
    Context context;
    public ArrayList<HashMap<String, String>> flightDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_baggage_new, null);

        // A reference to the shared list, not a copy, so later changes to
        // AppController.selectedFlightDetailsList are seen through this field.
        flightDetails = AppController.selectedFlightDetailsList;

        llBaggage        = (LinearLayout) view.findViewById(R.id.llFlightDetailsDialogDatasetBaggage);
        llAdultBaggage   = (LinearLayout) view.findViewById(R.id.llFlightDetailsDialogDatasetAdultBaggage);
        llChildBaggage   = (LinearLayout) view.findViewById(R.id.llFlightDetailsDialogDatasetChildBaggage);
        llInfantBaggage  = (LinearLayout) view.findViewById(R.id.llFlightDetailsDialogDatasetInfantBaggage);
        tvAdultBaggage   = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetAdultBaggage);
        tvChildBaggage   = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetChildBaggage);
        tvInfantBaggage  = (TextView) view.findViewById(R.id.tvFlightDetailsDialogDatasetInfantBaggage);

        // With no selected flight there is no SrNo to look up, so the block is hidden and the
        // get(position) calls below are never reached.
        if (flightDetails.size() == 0){

            llBaggage.setVisibility(View.GONE);

        } else {

            llBaggage.setVisibility(View.VISIBLE);

            // Each getter runs twice, once for the null check and once for the text; both scans
            // give the same value as long as the fare list is unchanged in between.
            if (getAdultBaggage(flightDetails.get(position).get(Constants.SrNo)) != null){

                llAdultBaggage.setVisibility(View.VISIBLE);
                // Example: Baggage "20KG|15KG" gives "20KG   Check In" here and "15KG   Check In"
                // in the child row, while the infant lookup returns null, so that row is hidden.
                tvAdultBaggage.setText(getAdultBaggage(flightDetails.get(position).get(Constants.SrNo)) +"   Check In");

            } else {

                llAdultBaggage.setVisibility(View.GONE);
            }

            if (getChildBaggage(flightDetails.get(position).get(Constants.SrNo)) != null){

                llChildBaggage.setVisibility(View.VISIBLE);
                tvChildBaggage.setText(getChildBaggage(flightDetails.get(position).get(Constants.SrNo)) +"   Check In");

            } else {

                llChildBaggage.setVisibility(View.GONE);
            }


            if (getInfantBaggage(flightDetails.get(position).get(Constants.SrNo)) != null){

                llInfantBaggage.setVisibility(View.VISIBLE);
                tvInfantBaggage.setText(getInfantBaggage(flightDetails.get(position).get(Constants.SrNo)) +"   Check In");

            } else {

                llInfantBaggage.setVisibility(View.GONE);
            }


        }
        return view;
    }

    /**
     * Returns part 0 of the first fare whose SrNo matches ignoring case and whose Baggage is
     * non-null and non-empty, or null when no fare matches. Unlike the child and infant lookups,
     * it stops at the first match even when the value has a single part.
     */
    private String getAdultBaggage(String srNo){

        String baggageValue = null;

        for (int i = 0 ; i<AppController.selectedFlightFareDetailsList.size() ; i++ ){

            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo) &&
                    AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage) != null &&
                    !AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).isEmpty()){

                Utils.LOGE("tag", "baggage "+AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage)+" "+
                AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|").length);

                // A leading "|" yields an empty string here rather than null, so the adult row is
                // still shown, with only the "Check In" suffix.
                baggageValue = AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|")[0];

                break;
            }
        }
        return baggageValue;
    }

    /**
     * Returns part 1 of the Baggage value. A matching fare with fewer than two parts is skipped
     * and the scan goes on, so a later fare with the same SrNo can still supply the value.
     */
    private String getChildBaggage(String srNo){

        String baggageValue = null;

        for (int i = 0 ; i<AppController.selectedFlightFareDetailsList.size() ; i++ ){

            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo) &&
                    AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage) != null &&
                    !AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).isEmpty()) {

                Utils.LOGE("tag", "baggage "+AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage));

                // Guards the index: "20KG" splits to one part, so reading [1] would throw
                // ArrayIndexOutOfBoundsException.
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|").length > 1 ) {

                    baggageValue = AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|")[1];
                    break;
                }
            }
        }
        return baggageValue;
    }

    /**
     * Same scan as getChildBaggage, but takes part 2 and needs at least three parts:
     * "20KG|15KG|10KG" gives "10KG", while "20KG|15KG" gives null.
     */
    private String getInfantBaggage(String srNo){

        String baggageValue = null;

        for (int i = 0 ; i<AppController.selectedFlightFareDetailsList.size() ; i++ ){

            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo) &&
                    AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage) != null &&
                    !AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).isEmpty()) {

                Utils.LOGE("tag", "baggage "+AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage));

                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|").length > 2) {

                    baggageValue = AppController.selectedFlightFareDetailsList.get(i).get(Constants.Baggage).split("\\|")[2];
                    break;
                }
            }
        }
        return baggageValue;
    }

    // Handler for service messages
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == additionalServiceResponse) {


            } else if (msg.what == additionalServiceNormalReturn) {


            }

        }
    };
}
