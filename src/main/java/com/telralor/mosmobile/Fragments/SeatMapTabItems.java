/*
 * Builds one seat map tab for the route given by the from and to airport codes and a service
 * flight key. onCreateView reads these values from the arguments. getAvailableSeatCodes then
 * filters the parsed seat rows and combinations in XmlParserAdditionalServices by route and
 * collects the distinct seat codes. The spinner of non-infant passengers, the colour legend and
 * the SeatMapLayoutAdapter are built from those lists. Choosing a passenger moves the adapter's
 * passengerPosition, and the handler refreshes the spinner on message 0. resetSeatSelection clears
 * this route's entries in AdditionalServiceSelection.seatSelectionDetails.
 */
package com.telralor.mosmobile.Fragments;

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
 * Route values come through the constructor, which keeps them as the fragment's arguments, so the
 * system can recreate the fragment with the no-argument one. The ValidFragment lint check is
 * suppressed for the constructor with arguments.
 */
@SuppressLint("ValidFragment")
public class SeatMapTabItems extends Fragment {

    LinearLayout llHeaderFirst ,llHeaderSecond;
    Spinner spPassengerName;
    ListView lvSeat;
    SeatMapLayoutAdapter adapter;
    /**
     * Combination rows for this route whose ServiceFlightKey contains serviceFlightKey; only when
     * it is empty is the legend built from seat codes.
     */
    ArrayList<HashMap<String, String>> combinationList;
    /**
     * Seat map rows for this route, in parse order, handed to the seat adapter.
     */
    ArrayList<HashMap<String, String>> seatList;
    /**
     * Start value given to the adapter; later spinner choices go to adapter.passengerPosition, not
     * to this field.
     */
    int passengerPosition = 0;
    /**
     * Passed unchanged to the adapter; nothing in this class assigns either price.
     */
    String wasPrice = "";
    String otrPrice = "";
    /**
     * Distinct codes made of parts 2 and 4 of each seat cell joined by "|"; the order follows
     * HashSet iteration, not the seat map.
     */
    ArrayList<String> seatCode;
    AdditionalServicesSpinnerAdapter spinnerAdapter;
    /**
     * Bound to the looper of the thread that constructs the fragment; message 0 makes the spinner
     * adapter redraw. The same handler is also passed to the seat adapter.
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

    String from, to,serviceFlightKey;

    public SeatMapTabItems(String from, String to,String serviceFlightKey) {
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Mint.initAndStartSession(getActivity(), Constants.API_KEY);
        // The route is read back from the arguments on every view creation, so a fragment rebuilt
        // by the system gets the values the constructor stored.
        from = getArguments().getString(Constants.FromAirportCode);
        to = getArguments().getString(Constants.ToAirportCode);
        serviceFlightKey = getArguments().getString(Constants.ServiceFlightKey);
        View view = inflater.inflate(R.layout.seat_map_layout_list, null);
        setHasOptionsMenu(true);
        // Order matters. getAvailableSeatCodes fills seatList, combinationList and seatCode, and
        // setWidgetReferences finds the views, before the spinner, legend and adapter use them.
        // bindWidgetEventHandler needs adapter, so it comes last.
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
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the "Select Passenger" placeholder, so passenger k shows at
                // spinner position k + 1, and that raw position is what the adapter receives.
                adapter.passengerPosition = position;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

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

        boolean returnValue ;
        switch (item.getItemId()) {

            case R.id.action_done:
                Intent intent = new Intent(getActivity(), FlightPayment.class);
                intent.putExtra(Constants.HAS_ADDITIONAL_SERVICES, true);
                startActivity(intent);
                returnValue = true;

                break;
            case R.id.action_skip:

                Intent intents = new Intent(getActivity(), FlightPayment.class);
                intents.putExtra(Constants.HAS_ADDITIONAL_SERVICES, false);
                startActivity(intents);
                returnValue = true;
                break;

            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * Clears Selection and TOTAL_AMOUNT on every seatSelectionDetails entry whose from and to
     * match this tab, ignoring case, and leaves other routes as they are. It uses adapter, so
     * onCreateView must have run first.
     */
    public void resetSeatSelection() {

        for (int j = 0; j < AdditionalServiceSelection.seatSelectionDetails.size(); j++) {

            if (AdditionalServiceSelection.seatSelectionDetails.get(j).get(Constants.FromAirportCode).equalsIgnoreCase(from) &&
                    AdditionalServiceSelection.seatSelectionDetails.get(j).get(Constants.ToAirportCode).equalsIgnoreCase(to)) {

                AdditionalServiceSelection.seatSelectionDetails.get(j).put(Constants.Selection,"");
                AdditionalServiceSelection.seatSelectionDetails.get(j).put(Constants.TOTAL_AMOUNT,"");

            }
        }

        // The spinner refresh is queued through the handler, while the seat list redraws at once.
        handler.sendEmptyMessage(0);
        adapter.notifyDataSetChanged();
    }

    private void setAdapter() {

        adapter = new SeatMapLayoutAdapter(seatList,combinationList, getActivity(), wasPrice, otrPrice, passengerPosition,handler);
        lvSeat.setAdapter(adapter);
    }

    private void setSpinnerValue() {

        ArrayList<String> passengerName = new ArrayList<>();
        // The placeholder at index 0 moves every passenger name one position down in the spinner.
        passengerName.add("Select Passenger");
        // Takes the first size - infants entries, so the last infants entries of the passenger
        // list are left out; with 3 passengers and 1 infant, entries 0 and 1 are shown.
        for (int i = 0; i < AppController.flightPassengerDetailsList.size() - SearchFlightNew.getInstance().infants; i++) {

            passengerName.add(AppController.flightPassengerDetailsList.get(i).get(Constants.PaxTitle) + " " + AppController.flightPassengerDetailsList.get(i).get(Constants.FirstName) + " " + AppController.flightPassengerDetailsList.get(i).get(Constants.LastName));
        }
        // The spinner adapter also receives the route and combinationList, so it can work on the
        // same filtered combinations as the seat adapter.
        spinnerAdapter = new AdditionalServicesSpinnerAdapter(passengerName, getActivity(), from, to, true,combinationList);
        spPassengerName.setAdapter(spinnerAdapter);
    }

    private void getAvailableSeatCodes() {

        ArrayList<String> tempCode = new ArrayList<>();
        seatList = new ArrayList<>();
        combinationList = new ArrayList<>();

        // The j-th entry of this array is the map key of the j-th column's cell in each seat row.
        String[] alphabet = getActivity().getResources().getStringArray(R.array.Alphabet_Array);

        for (int i = 0; i < XmlParserAdditionalServices.seatMapDetails.size(); i++) {

            if (XmlParserAdditionalServices.seatMapDetails.get(i).get(Constants.FromAirportCode).equalsIgnoreCase(from) &&
                    XmlParserAdditionalServices.seatMapDetails.get(i).get(Constants.ToAirportCode).equalsIgnoreCase(to)) {

                seatList.add(XmlParserAdditionalServices.seatMapDetails.get(i));
                // ColumnCount is parsed as an int for each row and must not exceed the length of
                // the alphabet array, or alphabet[j] throws.
                for (int j = 0; j < Integer.parseInt(XmlParserAdditionalServices.seatMapDetails.get(i).get(Constants.ColumnCount)); j++) {

                    Utils.LOGE("tesr","Seat "+XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]));
                    Utils.LOGE("tesr","ssdf"+getSeatNumber(XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]),2)+"|"+getSeatNumber(XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]),4));
                    // A cell with fewer than five parts gives null for both parts, which the
                    // concatenation turns into the string "null|null".
                    tempCode.add(getSeatNumber(XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]),2)+"|"+getSeatNumber(XmlParserAdditionalServices.seatMapDetails.get(i).get(alphabet[j]),4));
                }
            }
        }

        for (int i= 0 ; i<XmlParserAdditionalServices.seatMapCombinationDetails.size();i++){

            if (XmlParserAdditionalServices.seatMapCombinationDetails.get(i).get(Constants.FromAirportCode).equalsIgnoreCase(from) &&
                    XmlParserAdditionalServices.seatMapCombinationDetails.get(i).get(Constants.ToAirportCode).equalsIgnoreCase(to)){

                // Uses contains, not equals, so a combination whose key holds serviceFlightKey as
                // a substring is kept.
                if (XmlParserAdditionalServices.seatMapCombinationDetails.get(i).get(Constants.ServiceFlightKey).contains(serviceFlightKey)){

                    combinationList.add(XmlParserAdditionalServices.seatMapCombinationDetails.get(i));
                }

            }

        }

        // The HashSet removes duplicates, so a code shared by many seats appears once in the
        // legend.
        HashSet<String> hs = new HashSet<>(tempCode);
        seatCode = new ArrayList<>(hs);
        Utils.LOGE("Test","Size"+hs);

    }

    /**
     * Splits on "|" and returns the part at index only when there are at least five parts; a null
     * or empty input, or fewer parts, returns null. Example: "p0|p1|p2|p3|p4" with index 2 gives
     * "p2".
     */
    public String getSeatNumber(String splitString, int index){

        String seatNumber = null;

        if (!TextUtils.isEmpty(splitString)){
            String[] splitResult = splitString.split("\\|");
            if (splitResult.length>=5)
                seatNumber = splitResult[index];
        }

        return seatNumber;
    }

    /**
     * Adds legend entries only when combinationList is empty, using part 1 of each code as the
     * title and the colour Utils.getSeatColor gives for part 0. WAS and OTR are added at most once
     * through their counters, while PRE, OCS and ACO get an entry for each distinct code. Any
     * other type, including "null", is ignored. "Your Seat" is always added last to the second
     * row.
     */
    private void setHeaderLayout() {

        int was = 0;
        int otr = 0;

        for (int i = 0; i < seatCode.size(); i++) {

          if (combinationList.size() == 0) {

              switch (seatCode.get(i).split("\\|")[1]) {

                  case "WAS":
                      if (was == 0) {
                          was++;
                          llHeaderSecond.addView(getHeaderView(seatCode.get(i).split("\\|")[1], Utils.getSeatColor(getActivity(), seatCode.get(i).split("\\|")[0], 0)));
                      }
                      break;

                  case "OTR":

                      if (otr == 0) {
                          otr++;
                          llHeaderFirst.addView(getHeaderView(seatCode.get(i).split("\\|")[1], Utils.getSeatColor(getActivity(), seatCode.get(i).split("\\|")[0], 0)));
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
              }
          }
        }
        llHeaderSecond.addView(getHeaderView("Your Seat", Utils.getSeatColor(getActivity(), "SEL", 0)));
    }

    /**
     * Zero width with weight 1 makes every legend item take an equal share of its row.
     */
    public View getHeaderView(String title, int color) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.seat_map_header_dataset, null);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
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

        // Centring keeps a row with few legend items in the middle rather than at the start.
        llHeaderFirst.setGravity(Gravity.CENTER);
        llHeaderSecond.setGravity(Gravity.CENTER);

        lvSeat = (ListView) view.findViewById(R.id.lvSeatMapLayoutListSeat);
    }


}
