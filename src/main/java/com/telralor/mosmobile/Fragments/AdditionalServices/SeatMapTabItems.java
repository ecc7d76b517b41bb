/*
 * Shows the seat map for one flight segment, identified by from, to and serviceFlightKey from the
 * fragment arguments. onCreateView runs the steps in a fixed order, because each one reads fields
 * set by the one before. getAvailableSeatCodes collects the segment's seat rows, its combination
 * rows and the distinct seat codes. setWidgetReferences finds the views, then setSpinnerValue
 * builds the passenger list. setHeaderLayout draws the colour legend, and setAdapter hands rows,
 * combinations, prices and the handler to SeatMapLayoutAdapter. Choosing a passenger moves the
 * adapter's passengerPosition. Skip blanks this segment's entries in
 * AdditionalServiceSelection.seatSelectionDetails before opening FlightPayment.
 */
package com.telralor.mosmobile.Fragments.AdditionalServices;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.AdditionalServiceSelection;
import com.telralor.mosmobile.Activity.FlightPayment;
import com.telralor.mosmobile.Activity.SearchFlightNew;
import com.telralor.mosmobile.Adapter.AdditionalServicesAdapter.AdditionalServicesSpinnerAdapter;
import com.telralor.mosmobile.Adapter.AdditionalServicesAdapter.SeatMapLayoutAdapter;
import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.XmlParserAdditionalServices;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The suppression covers the constructor with arguments. It keeps them as the fragment's
 * arguments, so the system can recreate the fragment with the no-argument one.
 */
@SuppressLint("ValidFragment")
public class SeatMapTabItems extends Fragment {

    LinearLayout llHeaderFirst, llHeaderSecond;
    Spinner spPassengerName;
    ListView lvSeat;
    /**
     * Distinct "x|y" pairs taken from fields 2 and 4 of each seat cell string; setHeaderLayout
     * uses the first part as the colour key and the second as the legend category.
     */
    ArrayList<String> seatCode;
    AdditionalServicesSpinnerAdapter spinnerAdapter;

    /**
     * Seat-map rows whose from/to codes match this segment, compared without regard to case.
     */
    ArrayList<HashMap<String, String>> seatList;
    SeatMapLayoutAdapter adapter;

    /**
     * Combination rows for this segment whose flight key contains serviceFlightKey; when any
     * exist, the category legend is left out.
     */
    ArrayList<HashMap<String, String>> combinationList;
    /**
     * Only the starting value passed to the adapter; later spinner picks write
     * adapter.passengerPosition, not this field.
     */
    int passengerPosition = 0;

    /**
     * Message 0 refreshes the passenger spinner; resetSeatSelection sends it, and the handler is
     * also given to SeatMapLayoutAdapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                spinnerAdapter.notifyDataSetChanged();
            }
        }
    };

    String from;

    String to;

    /**
     * Both price strings stay empty in this class and are passed unchanged to the adapter.
     */
    String wasPrice = "";

    String otrPrice = "";
    String serviceFlightKey;

    public SeatMapTabItems(String from, String to, String serviceFlightKey) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.FromAirportCode, from);
        bundle.putString(Constants.ToAirportCode, to);
        bundle.putString(Constants.ServiceFlightKey, serviceFlightKey);
        setArguments(bundle);
    }

    public SeatMapTabItems() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        Mint.initAndStartSession(getActivity(), Constants.API_KEY);
        // getArguments() is dereferenced directly, so the fragment must carry arguments, as the
        // three-argument constructor sets them.
        from = getArguments().getString(Constants.FromAirportCode);
        to = getArguments().getString(Constants.ToAirportCode);
        serviceFlightKey = getArguments().getString(Constants.ServiceFlightKey);
        View view = inflater.inflate(R.layout.seat_map_layout_list, null);
        setHasOptionsMenu(true);
        // Must come first: it fills seatList, combinationList and seatCode, which the spinner, the
        // header and the adapter read.
        getAvailableSeatCodes();

        setWidgetReferences(view);

        setSpinnerValue();

        setHeaderLayout();
        setAdapter();

        bindWidgetEventHandler();

        return view;
    }

    private void bindWidgetEventHandler() {
        spPassengerName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select Passenger" placeholder, so real passengers start at
                // index 1 in this callback.
                adapter.passengerPosition = i;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.add_on, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_skip:
               // Clears only this segment's seat choices; the other tabs' segments are left as
               // they are.
               resetSeatSelection();
                Intent intents = new Intent(getActivity(), FlightPayment.class);
                intents.putExtra(Constants.HAS_ADDITIONAL_SERVICES, false);
                startActivity(intents);
                handled = true;
                break;

            // Unlike Skip, Done keeps every selection and tells the payment screen that services
            // were added.
            case R.id.action_done:
                Intent intent = new Intent(getActivity(), FlightPayment.class);
                intent.putExtra(Constants.HAS_ADDITIONAL_SERVICES, true);
                startActivity(intent);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }


    /**
     * Blanks Selection and TOTAL_AMOUNT on each seatSelectionDetails row whose from/to codes match
     * this segment, ignoring case; rows of other segments stay unchanged.
     */
    public void resetSeatSelection() {

        for (int j = 0; j < AdditionalServiceSelection.seatSelectionDetails.size(); j++) {
            if (AdditionalServiceSelection.seatSelectionDetails.get(j).get(Constants.FromAirportCode).equalsIgnoreCase(this.from) && AdditionalServiceSelection.seatSelectionDetails.get(j).get(Constants.ToAirportCode).equalsIgnoreCase(this.to)) {
                AdditionalServiceSelection.seatSelectionDetails.get(j).put(Constants.Selection, "");
                AdditionalServiceSelection.seatSelectionDetails.get(j).put(Constants.TOTAL_AMOUNT, "");
            }
        }
        // The spinner refresh is queued through the handler, while the seat list is redrawn at
        // once.
        handler.sendEmptyMessage(0);
        adapter.notifyDataSetChanged();
    }

    private void setAdapter() {

        // Must run after getAvailableSeatCodes and setWidgetReferences, since it uses seatList,
        // combinationList and lvSeat.
        adapter = new SeatMapLayoutAdapter(seatList, combinationList, getActivity(), wasPrice, otrPrice, passengerPosition, handler);
        lvSeat.setAdapter(adapter);

    }

    private void setSpinnerValue() {
        ArrayList<String> passengerName = new ArrayList<>();
        passengerName.add("Select Passenger");
        // Leaves out the last "infants" entries of the passenger list, e.g. 4 entries with 1
        // infant gives 3 names after the placeholder; each name reads "Title First Last".
        // SearchFlightNew.getInstance() must be non-null here.
        for (int i = 0; i < AppController.flightPassengerDetailsList.size() - SearchFlightNew.getInstance().infants; i++) {
            passengerName.add(AppController.flightPassengerDetailsList.get(i).get(Constants.PaxTitle) + " " + AppController.flightPassengerDetailsList.get(i).get(Constants.FirstName) + " " + AppController.flightPassengerDetailsList.get(i).get(Constants.LastName));
        }

        spinnerAdapter = new AdditionalServicesSpinnerAdapter(passengerName, getActivity(), from, to, true, combinationList);
        spPassengerName.setAdapter(spinnerAdapter);

    }

    private void getAvailableSeatCodes() {

        ArrayList<String> tempCode = new ArrayList<>();
        seatList = new ArrayList<>();
        combinationList = new ArrayList<>();

        // The entries of this array serve as column keys into each seat row, so a row's
        // ColumnCount must not exceed the array length, and the count must parse as an integer.
        String[] alphabet = getActivity().getResources().getStringArray(R.array.Alphabet_Array);
        for (int i = 0; i < XmlParserAdditionalServices.seatMapDetails.size(); i++) {
            if (XmlParserAdditionalServices.seatMapDetails.get(i).get(Constants.FromAirportCode).equalsIgnoreCase(this.from) && XmlParserAdditionalServices.seatMapDetails.get(i).get(Constants.ToAirportCode).equalsIgnoreCase(this.to)) {
                seatList.add(XmlParserAdditionalServices.seatMapDetails.get(i));
                for (int j = 0; j < Integer.parseInt(XmlParserAdditionalServices.seatMapDetails.get(i).get(Constants.ColumnCount)); j++) {

                    Utils.LOGE("tesr", "Seat " + XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]));
                    Utils.LOGE("tesr", "ssdf" + getSeatNumber(XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]), 2) + "|" + getSeatNumber(XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]), 4));

                    // A cell "a|b|c|d|e" gives "c|e"; a cell that is empty or has fewer than five
                    // fields gives "null|null", because getSeatNumber returns null and string
                    // concatenation prints it.
                    tempCode.add(getSeatNumber(XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]), 2) + "|" + getSeatNumber(XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]), 4));
                }
            }
        }
        for (int k = 0; k < XmlParserAdditionalServices.seatMapCombinationDetails.size(); k++) {
            // The flight key is matched as a substring, so a combination row whose key only
            // contains serviceFlightKey still counts.
            if (XmlParserAdditionalServices.seatMapCombinationDetails.get(k).get(Constants.FromAirportCode).equalsIgnoreCase(this.from) && XmlParserAdditionalServices.seatMapCombinationDetails.get(k).get(Constants.ToAirportCode).equalsIgnoreCase(this.to) && XmlParserAdditionalServices.seatMapCombinationDetails.get(k).get(Constants.ServiceFlightKey).contains(this.serviceFlightKey)) {
                combinationList.add(XmlParserAdditionalServices.seatMapCombinationDetails.get(k));
            }
        }

        // The HashSet removes duplicate pairs, so each code/category pair is drawn at most once;
        // its iteration order is unspecified, so the legend order can vary between runs.
        HashSet<String> hs = new HashSet<>(tempCode);
        seatCode = new ArrayList<>(hs);
        Utils.LOGE("Test", "Size" + hs);
    }


    /**
     * Splits on a literal pipe and returns the field at index only when there are at least five
     * fields; otherwise it returns null. Java drops trailing empty fields, so "a|b|c|d|" yields
     * four fields and null.
     */
    public String getSeatNumber(String splitString, int index) {

        String seatNumber = null;
        if (!TextUtils.isEmpty(splitString)) {
            String[] splitResult = splitString.split("\\|");
            if (splitResult.length >= 5) {
                seatNumber = splitResult[index];
            }
        }
        return seatNumber;

    }


    /**
     * Legend items appear only when combinationList is empty. OTR and WAS are added once each,
     * tracked by counters. PRE, OCS and ACO are added once per distinct pair, so two colour keys
     * give two items. Any other category, including "null", adds nothing.
     */
    private void setHeaderLayout() {

        int was = 0, otr = 0;


        for (int i = 0; i < seatCode.size(); i++) {
            String[] split = seatCode.get(i).split("\\|");

            if (combinationList.size() == 0) {


                // split() never returns null, so the String switch is safe even for a "null|null"
                // code.
                switch (seatCode.get(i).split("\\|")[1]) {
                    case "OTR":
                        if (otr == 0) {
                            otr++;
                            llHeaderFirst.addView(getHeaderView(seatCode.get(i).split("\\|")[1], Utils.getSeatColor(getActivity(), seatCode.get(i).split("\\|")[0], 0)));
                        }
                        break;


                    case "WAS":
                        if (was == 0) {
                            was++;
                            llHeaderSecond.addView(getHeaderView(seatCode.get(i).split("\\|")[1], Utils.getSeatColor(getActivity(), seatCode.get(i).split("\\|")[0], 0)));
                        }
                        break;

                    case "PRE":
                        llHeaderFirst.addView(getHeaderView(seatCode.get(i).split("\\|")[1], Utils.getSeatColor(getActivity(), seatCode.get(i).split("\\|")[0], 0)));
                        break;

                    case "OCS":
                        llHeaderFirst.addView(getHeaderView(seatCode.get(i).split("\\|")[1], Utils.getSeatColor(getActivity(), seatCode.get(i).split("\\|")[0], 0)));
                        break;
                    case "ACO":
                        llHeaderFirst.addView(getHeaderView(seatCode.get(i).split("\\|")[1], Utils.getSeatColor(getActivity(), seatCode.get(i).split("\\|")[0], 0)));
                        break;

                    default:
                        break;

                }


            }
        }
        // Added whether or not combinations exist, so the second row always ends with the user's
        // own seat colour.
        llHeaderSecond.addView(getHeaderView("Your Seat", Utils.getSeatColor(getActivity(), "SEL", 0)));
    }



    public View getHeaderView(String title, int color) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.seat_map_header_dataset, null);
        // A width of 0 with weight 1 makes every legend item take an equal share of its row.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        view.setLayoutParams(param);
        LinearLayout llSeatIcon = (LinearLayout) view.findViewById(R.id.llSeatMapHeadetDatasetSeatIcon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvSeatMapHeadetDatasetTitle);
        tvTitle.setText(title);
        llSeatIcon.setBackgroundColor(color);
        return view;
    }

    private void setWidgetReferences(View view) {
        llHeaderFirst = (LinearLayout) view.findViewById(R.id.llSeatMaplayoutHeaderFirst);
        llHeaderSecond = (LinearLayout) view.findViewById(R.id.llSeatMaplayoutHeaderSecond);
        spPassengerName = (Spinner) view.findViewById(R.id.spSeatMapLayoutListPassengerName);


        // 1 equals Gravity.CENTER_HORIZONTAL, so the legend items are centred both horizontally
        // and vertically.
        llHeaderFirst.setGravity(1 | Gravity.CENTER_VERTICAL);
        llHeaderSecond.setGravity(1 | Gravity.CENTER_VERTICAL);

        lvSeat = (ListView) view.findViewById(R.id.lvSeatMapLayoutListSeat);

    }

}
