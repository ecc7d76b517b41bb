/*
 * Shows the chosen flights for review and sends a verify-flight request for them, then turns the
 * reply into the verified flight and fare lists before opening VerifiedFlightDetails. onCreate
 * fills the screen from the shared AppController lists and the SearchFlightNew flags, then starts
 * verification at once; the Book button starts it again. verifyFlightDetailsCall picks a track
 * number, builds the request and runs it in an AirCmnAsyncTaskSearch that is given the handler and
 * a response code. The handler parses the task result and either moves on or, for a domestic
 * normal round trip, sends a second request for the return leg. The task field is shared state:
 * each parse reads whichever task was started last.
 */
package com.telralor.mosmobile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralor.mosmobile.Adapter.ReviewFlightDetailsAdapter;
import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.AsyncTask.AirCmnAsyncTaskSearch;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.PreferencesUtils;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.CMNAttributeXMLParser;
import com.telralor.mosmobile.stateprogressbar.StateProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ReviewFlightDetails extends AppCompatActivity {
    /**
     * Request code checked in onActivityResult; a result arriving with any other code is ignored.
     */
    final int LOGIN_CODE = 1;
    /**
     * Filled only by a successful login result; both start empty.
     */
    String email = "", mobileNumber = "";
    TextView tvFromStationName, tvToStationName;
    Button btnBook;
    LinearLayout llFlightDetails, llAdultBaseFare, llAgentFare, llCustomerFare, llBlockCharges;
    TextView tvAdultHeader, tvAdultBaseFare, tvBlockCharges;
    TextView tvAdultTotal;
    TextView tvCustomerBaseFareTotal, tvCustomerTaxTotal, tvCustomerGrandTotal;
    TextView tvTotalAmount;
    /**
     * Fare entries built by getFareDetails. When there is at most one fare entry, this is the same
     * list object as AppController.selectedFlightFareDetailsList, so changing it changes the
     * shared list.
     */
    public static ArrayList<HashMap<String, String>> fareDetails;
    private ReviewFlightDetailsAdapter mAdapter;
    private RecyclerView recyclerView;
    public static Float baseFareTotal = 0.0f, taxesAndFeesTotal = 0.0f, netAmount = 0.0f, oldFare = 0.0f, commission = 0.0f, TDS = 0.0f, grandTotal = 0.0f, miscellaneousTax = 0.0f;
    protected StateProgressBar stateprogressbar;

    /**
     * Codes passed to the task and read back as msg.what: 1 marks the first verify reply, 2 the
     * reply for the return leg of a domestic normal round trip.
     */
    int verifyFlightDetailsResponse = 1, verifyFlightDetailsNormalReturnResponse = 2;
    /**
     * Task from the latest verifyFlightDetailsCall. parseVerifyFlightDetailsResponse reads its
     * result through get(), so a new call must not start before the previous reply has been
     * parsed; the handler keeps this order by parsing before it sends the return-leg request.
     */
    AirCmnAsyncTaskSearch airCmnAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_verified_details);
        setTitleBar();
        // Views must be bound before setValues, setAdapter and getFareDetails write into them.
        setWidgetReferences();
        // Leg totals are written into the shared leg list before the adapter that shows that list
        // is created.
        calculateTotalFlightTime();
        setValues();
        setAdapter();
        getFareDetails();
        bindWidgetEventHandler();
        // Verification starts as soon as the screen opens, with no tap; the Book button bound on
        // the line above repeats the same call.
        continueButtonClicked();
    }

    /**
     * Sums leg flight times for the onward and return directions and stores the return total on
     * the first return leg. Example: legs (type "1", "0~a", 90), (type "1", "0~b", 60) and (type
     * "2", "1~c", 120) give an onward total of 150 and a return total of 120, and leg 2 gets
     * TotalFlightTime "120". The onward total is only logged. FlightTime must parse as an int
     * after trimming, or the NumberFormatException escapes into onCreate.
     */
    private void calculateTotalFlightTime() {
        int flightTotalTime = 0, returnFlightTotalTime = 0, returnIndex = 0;
        for (int i = 0; i < AppController.selectedFlightDetailsList.size(); i++) {
            HashMap<String, String> map = AppController.selectedFlightDetailsList.get(i);
            // An onward leg needs both trip type "1" and a flight index starting with "0~".
            if (map.get(Constants.TRIP_TYPE).equalsIgnoreCase("1") && map.get(Constants.FlightIndex).startsWith("0~")) {
                flightTotalTime += Integer.parseInt(map.get(Constants.FlightTime).trim());
                if (map.get(Constants.LAYOVER_TIME) != null) {

                }
            }
            // A leg counts as return when its trip type is "2" or its flight index starts with
            // "1~". Every other leg is skipped here, so a type "1" leg with index "1~x" is still
            // added to the return total.
            if (!(map.get(Constants.TRIP_TYPE).equalsIgnoreCase("2")) && !(map.get(Constants.FlightIndex).startsWith("1~"))) {
                continue;
            }
            returnFlightTotalTime += Integer.parseInt(map.get(Constants.FlightTime).trim());
            if (map.get(Constants.LAYOVER_TIME) != null) {

            }
            // 0 also means "no return leg seen", so the total is stored only when the first return
            // leg sits at position 1 or later.
            if (returnIndex == 0 && (map.get(Constants.TRIP_TYPE).equalsIgnoreCase("2") || map.get(Constants.FlightIndex).startsWith("1~"))) {
                returnIndex = i;
            }
        }
        if (returnIndex != 0) {
            AppController.selectedFlightDetailsList.get(returnIndex).put(Constants.TotalFlightTime, returnFlightTotalTime + "");
        }
        Utils.LOGE("TAG", "Flight Total Time...... " + flightTotalTime + "Return  " + returnFlightTotalTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Utils.isBookingCompleted is a static flag. When this screen comes back to the front
        // after a booking has finished, it closes itself instead of showing the old selection
        // again.
        if (Utils.isBookingCompleted) {
            finish();
        }
    }

    /**
     * Holds the last navigation intent built by the handler.
     */
    Intent intent = null;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread on Android, so replies are handled where views can be touched and
     * activities started.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Return-leg reply: its legs and fares are appended to the onward ones already
            // verified, then the next screen opens. If parsing fails, the screen stays open and
            // nothing more is sent.
            if (msg.what == verifyFlightDetailsNormalReturnResponse) {
                if (parseVerifyFlightDetailsResponse(true)) {
                    Utils.LOGE("List", "Flight Details............... " + AppController.selectedFlightDetailsList.size() + "\nFare Details " + AppController.selectedFlightFareDetailsList.size());
                    intent = new Intent(ReviewFlightDetails.this, VerifiedFlightDetails.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                if (msg.what == verifyFlightDetailsResponse) {
                    // First reply: parsing with false replaces the verified lists, dropping any
                    // earlier attempt, before an optional return-leg request appends to them.
                    if (parseVerifyFlightDetailsResponse(false)) {
                        // Domestic normal round trip: verify the return leg before moving on
                        if (SearchFlightNew.isRoundTrip && SearchFlightNew.getInstance().checkIsDomesticTrip() && !SearchFlightNew.cbSpecialRoundTrip.isChecked()) {
                            verifyFlightDetailsCall(verifyFlightDetailsNormalReturnResponse, getTrackNumber());
                        } else {
                            Utils.LOGE("List", "Flight Details " + AppController.selectedFlightDetailsList.size() + "\nFare Details " + AppController.selectedFlightFareDetailsList.size());
                            intent = new Intent(ReviewFlightDetails.this, VerifiedFlightDetails.class);
                            startActivity(intent);
                            finish();
                        }

                    }

                }
            }
        }
    };

    /**
     * Finds the return leg's track number for the second request; only the first leg whose trip
     * type is "2" is used.
     */
    public String getTrackNumber() {
        String trackNo = "";
        if (SearchFlightNew.PassFlag == 1) {
            for (int i = 0; i < AppController.selectedFlightDetailsList.size(); i++) {
                if (AppController.selectedFlightDetailsList.get(i).get(Constants.TRIP_TYPE).equalsIgnoreCase("2")) {
                    // With PassFlag 1, the return leg's track number is matched by flight index
                    // alone, in the return reply's fare-ref list.
                    trackNo = verifyFlightDetailsCallRoundway(AppController.selectedFlightDetailsList.get(i).get(Constants.FlightIndex), AppController.availableFlightReturnFareRefDetailsList);
                    Utils.LOGE("track number...", trackNo);
                    break;
                }
            }
        } else {
            for (int i = 0; i < AppController.selectedFlightDetailsList.size(); i++) {
                if (AppController.selectedFlightDetailsList.get(i).get(Constants.TRIP_TYPE).equalsIgnoreCase("2")) {
                    // The fare list holds one entry per direction, so the return fare is read at
                    // position 1. The result is "" when no leg has trip type "2", and
                    // "0" when no fare entry matches.
                    trackNo = getTrackNo(AppController.selectedFlightDetailsList.get(i).get(Constants.FlightIndex),
                            AppController.selectedFlightFareDetailsList.get(1).get(Constants.FlightFareIndex),
                            AppController.availableFlightFareRefDetailsList);
                    Utils.LOGE("one way track number", trackNo);
                    break;
                }
            }
        }
        // On either branch the value is returned as found, and the handler sends it as the track
        // number even when it is "" or "0".
        return trackNo;
    }

    /**
     * Returns the track number of the first fare-ref entry whose flight index equals flightIndex,
     * ignoring case, or "0" when none does. The comparison is called on each entry's value, so an
     * entry without a flight index throws a NullPointerException.
     */
    private String getTracksRoundway(String flightIndex,
                                     ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        for (int j = 0; j < availableFlightFareRefDetailsList.size(); j++) {
            if (availableFlightFareRefDetailsList.get(j).get(Constants.FlightIndex).equalsIgnoreCase(flightIndex)) {
                return availableFlightFareRefDetailsList.get(j).get(Constants.TRACK_NUMBER);
            }
        }
        return "0";
    }

    /**
     * Like getTracksRoundway, but an entry must match both the flight index and, through its
     * FareIndex, the given fare index. The arguments are the receivers here, so entries missing
     * either key just fail to match, while a null argument throws. Example: "0~3" with fare index
     * "2" returns the first entry holding both, else "0".
     */
    private String getTrackNo(String flightIndex,
                              String flightFareIndex,
                              ArrayList<HashMap<String, String>> availableFlightFareRefDetailsList) {
        Log.e("INDIGO", flightIndex + "\n" + flightFareIndex);
        Log.e("INDIGO", availableFlightFareRefDetailsList.toString());
        // An empty list skips the loop and gives "0".
        for (int j = 0; j < availableFlightFareRefDetailsList.size(); j++) {
            if (flightIndex.equalsIgnoreCase(availableFlightFareRefDetailsList.get(j).get(Constants.FlightIndex)) &&
                    flightFareIndex.equalsIgnoreCase(availableFlightFareRefDetailsList.get(j).get(Constants.FareIndex))) {
                return availableFlightFareRefDetailsList.get(j).get(Constants.TRACK_NUMBER);
            }
        }
        return "0";
    }

    /**
     * Each tap creates and runs a new task, replacing the one the parser reads.
     */
    private void bindWidgetEventHandler() {
        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueButtonClicked();
            }
        });
    }

    /**
     * Chooses the track number for the first verify request. Branch order matters: PassFlag 1 wins
     * over every other case, and the domestic check comes before the round-trip flag, so a
     * domestic normal round trip sends only the onward track here and the handler asks for the
     * return leg later. Any exception, such as a missing list entry, is caught and printed; no
     * request is then sent and the screen waits for another tap.
     */
    public void continueButtonClicked() {
        try {
            // Looks up the first selected leg by flight index alone in the fare-ref list.
            if (SearchFlightNew.PassFlag == 1) {
                verifyFlightDetailsCall(verifyFlightDetailsResponse,
                        verifyFlightDetailsCallRoundway
                                (AppController.selectedFlightDetailsList.get(0).get(Constants.FlightIndex),
                                        AppController.availableFlightFareRefDetailsList));
            } else if (!SearchFlightNew.cbSpecialRoundTrip.isChecked() && SearchFlightNew.getInstance().checkIsDomesticTrip()) {
                // Onward leg only: the first leg's flight index together with the first fare
                // entry's FlightFareIndex.
                verifyFlightDetailsCall(verifyFlightDetailsResponse,
                        getOneWayTrackNo
                                (AppController.selectedFlightDetailsList.get(0).get(Constants.FlightIndex),
                                        AppController.selectedFlightFareDetailsList.get(0).get(Constants.FlightFareIndex),
                                        AppController.availableFlightFareRefDetailsList));
            } else if (SearchFlightNew.isRoundTrip == true) {
                // International or special round trip: both selected fare refs go into one request
                // as a comma-joined pair, so "T1" and "T2" become "T1,T2", and the handler sends
                // no second request. The list needs at least two entries, or the
                // IndexOutOfBoundsException is caught below.
                verifyFlightDetailsCall(verifyFlightDetailsResponse,
                        AppController.selectedFlightFareRefDetailsList.get(0).get(Constants.TRACK_NUMBER) + ","
                                + AppController.selectedFlightFareRefDetailsList.get(1).get(Constants.TRACK_NUMBER));
            } else {
                // One-way trip: the same lookup as the domestic branch.
                verifyFlightDetailsCall(verifyFlightDetailsResponse,
                        getOneWayTrackNo
                                (AppController.selectedFlightDetailsList.get(0).get(Constants.FlightIndex),
                                        AppController.selectedFlightFareDetailsList.get(0).get(Constants.FlightFareIndex),
                                        AppController.availableFlightFareRefDetailsList));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same search as getTracksRoundway: the first entry whose flight index matches, ignoring case,
     * or "0".
     */
    private String verifyFlightDetailsCallRoundway(String FlightIndx, ArrayList<HashMap<String, String>>
            availableFlightFareDetailsList) {

        for (int j = 0; j < availableFlightFareDetailsList.size(); j++) {
            if (availableFlightFareDetailsList.get(j).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndx)) {
                return availableFlightFareDetailsList.get(j).get(Constants.TRACK_NUMBER);
            }
        }
        return "0";
    }

    /**
     * Returns the track number of the first entry matching both the flight index and the fare
     * index, ignoring case, or "0". A missing value in an entry throws a NullPointerException,
     * which continueButtonClicked catches.
     */
    private String getOneWayTrackNo(String FlightIndx, String FlightFareIndex, ArrayList<HashMap<String, String>>
            availableFlightFareDetailsList) {

        for (int j = 0; j < availableFlightFareDetailsList.size(); j++) {
            if (availableFlightFareDetailsList.get(j).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndx) &&
                    availableFlightFareDetailsList.get(j).get(Constants.FareIndex).equalsIgnoreCase(FlightFareIndex)) {
                return availableFlightFareDetailsList.get(j).get(Constants.TRACK_NUMBER);
            }
        }
        return "0";
    }

    /**
     * Matches on flight index plus a track number containing an uppercase "R"; gives "0" when no
     * entry qualifies.
     */
    private String getspWayTrackNo(String FlightIndx, String FlightFareIndex, ArrayList<HashMap<String, String>>
            availableFlightFareDetailsList) {

        for (int j = 0; j < availableFlightFareDetailsList.size(); j++) {
            String s = availableFlightFareDetailsList.get(j).get(Constants.FlightIndex);
            if (availableFlightFareDetailsList.get(j).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndx) &&
                    availableFlightFareDetailsList.get(j).get(Constants.TRACK_NUMBER).contains("R")) {
                return availableFlightFareDetailsList.get(j).get(Constants.TRACK_NUMBER);
            }
        }
        return "0";
    }

    private void setValues() {
        // Station names come from saved preferences; when nothing was saved, the labels are set to
        // empty text.
        tvFromStationName.setText(PreferencesUtils.getStringPreference(this, Constants.fromAirportName, ""));
        tvToStationName.setText(PreferencesUtils.getStringPreference(this, Constants.toAirportName, ""));
    }

    /**
     * Sums each leg's TotalAmount as a float; an empty list gives 0.0, and a missing or
     * non-numeric value throws.
     */
    private Float getTotalAmount() {
        Float totalAmt = 0.0f;
        for (int i = 0; i < AppController.selectedFlightDetailsList.size(); i++) {
            totalAmt += Float.parseFloat(AppController.selectedFlightDetailsList.get(i).get(Constants.TotalAmount));
        }
        return totalAmt;
    }

    private void setAdapter() {
        // The adapter is given the shared leg list, which already carries the TotalFlightTime
        // written by calculateTotalFlightTime.
        mAdapter = new ReviewFlightDetailsAdapter(ReviewFlightDetails.this, AppController.selectedFlightDetailsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void setWidgetReferences() {
        tvFromStationName = (TextView) findViewById(R.id.tvVerifiedFlightDetailsFromStation);
        tvToStationName = (TextView) findViewById(R.id.tvVerifiedFlightDetailsToStation);
        llFlightDetails = (LinearLayout) findViewById(R.id.llVerifiedFlightDetailsFlightDetailsView);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        btnBook = (Button) findViewById(R.id.btnVerifiedFlightDetailsBook);

        llCustomerFare = (LinearLayout) findViewById(R.id.llVerifiedFlightDetailsCustomerFare);
        tvCustomerBaseFareTotal = (TextView) findViewById(R.id.tvVerifiedFlightDetailsCustomerBaseFareTotal);
        tvCustomerTaxTotal = (TextView) findViewById(R.id.tvVerifiedFlightDetailsCustomerTaxesAndFuelTotal);
        tvCustomerGrandTotal = (TextView) findViewById(R.id.tvVerifiedFlightDetailsCustomerGrandTotal);
        tvTotalAmount = (TextView) findViewById(R.id.tvVerifiedFlightDetailsTotalAmount);

        CardView cardView = (CardView) findViewById(R.id.header);
        stateprogressbar = (StateProgressBar) findViewById(R.id.usage_stateprogressbar);
        // The progress bar is put on its first step and the header card hidden each time the
        // screen is created.
        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        cardView.setVisibility(View.GONE);
        llAdultBaseFare = (LinearLayout) findViewById(R.id.llAdultBaseFare);
        tvAdultHeader = (TextView) findViewById(R.id.tvAdultHeader);
        tvAdultTotal = (TextView) findViewById(R.id.tvAdultTotal);
    }

    /**
     * With more than one fare entry, only the first two are merged and any further entries are
     * left out of fareDetails. Otherwise fareDetails is the shared list itself.
     */
    public void getFareDetails() {
        Utils.LOGE("tag", "fare details " + AppController.selectedFlightFareDetailsList.size());
        if (AppController.selectedFlightFareDetailsList != null && AppController.selectedFlightFareDetailsList.size() > 1) {
            // Onward and return fares are merged into a single entry
            fareDetails = new ArrayList<>();
            fareDetails.add(getCombineFareDetails(AppController.selectedFlightFareDetailsList.get(0), AppController.selectedFlightFareDetailsList.get(1)));
        } else {
            fareDetails = AppController.selectedFlightFareDetailsList;
        }
        Utils.LOGE("tag", "fare details..................... " + fareDetails.size());
        // The total label gets fixed text rather than an amount computed from the fares.
        tvTotalAmount.setText(" MULTILINK");
    }

    /**
     * Hides the adult row when the first fare's AdultBaseFare is exactly "0.0". The check compares
     * text, so "0" or "0.00" still shows the row. The header uses SearchFlightNew's adult count,
     * so 2 gives "2 Adult".
     */
    private void setBaseFare() {
        if (!fareDetails.get(0).get(Constants.AdultBaseFare).equalsIgnoreCase("0.0")) {
            llAdultBaseFare.setVisibility(View.VISIBLE);
            tvAdultBaseFare.setText(fareDetails.get(0).get(Constants.AdultBaseFare));
            tvAdultHeader.setText(SearchFlightNew.getInstance().adults + " Adult");
        } else {
            llAdultBaseFare.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new map in which each listed charge is the onward value plus the return value,
     * parsed as floats and stored back as text, so "1500.0" and "1200.5" give "2700.5". Both maps
     * must hold every listed key with a numeric value, because a missing key makes
     * Float.parseFloat throw a NullPointerException. Keys not listed here are absent from the
     * result.
     */
    private HashMap<String, String> getCombineFareDetails
            (HashMap<String, String> onwardsFare,
             HashMap<String, String> returnFare) {
        HashMap<String, String> fareDetails = new HashMap<String, String>();
        fareDetails.put(Constants.AdultBaseFare, Float.parseFloat(onwardsFare.get(Constants.AdultBaseFare)) + Float.parseFloat(returnFare.get(Constants.AdultBaseFare)) + "");
        fareDetails.put(Constants.ChildBaseFare, Float.parseFloat(onwardsFare.get(Constants.ChildBaseFare)) + Float.parseFloat(returnFare.get(Constants.ChildBaseFare)) + "");
        fareDetails.put(Constants.InfantBaseFare, Float.parseFloat(onwardsFare.get(Constants.InfantBaseFare)) + Float.parseFloat(returnFare.get(Constants.InfantBaseFare)) + "");
        fareDetails.put(Constants.AdultFuelCharges, Float.parseFloat(onwardsFare.get(Constants.AdultFuelCharges)) + Float.parseFloat(returnFare.get(Constants.AdultFuelCharges)) + "");
        fareDetails.put(Constants.ChildFuelCharges, Float.parseFloat(onwardsFare.get(Constants.ChildFuelCharges)) + Float.parseFloat(returnFare.get(Constants.ChildFuelCharges)) + "");
        fareDetails.put(Constants.InfantFuelCharges, Float.parseFloat(onwardsFare.get(Constants.InfantFuelCharges)) + Float.parseFloat(returnFare.get(Constants.InfantFuelCharges)) + "");
        fareDetails.put(Constants.AdultTransactionFee, Float.parseFloat(onwardsFare.get(Constants.AdultTransactionFee)) + Float.parseFloat(returnFare.get(Constants.AdultTransactionFee)) + "");
        fareDetails.put(Constants.ChildTransactionFee, Float.parseFloat(onwardsFare.get(Constants.ChildTransactionFee)) + Float.parseFloat(returnFare.get(Constants.ChildTransactionFee)) + "");
        fareDetails.put(Constants.InfantTransactionFee, Float.parseFloat(onwardsFare.get(Constants.InfantTransactionFee)) + Float.parseFloat(returnFare.get(Constants.InfantTransactionFee)) + "");
        fareDetails.put(Constants.AdultAirportTax, Float.parseFloat(onwardsFare.get(Constants.AdultAirportTax)) + Float.parseFloat(returnFare.get(Constants.AdultAirportTax)) + "");
        fareDetails.put(Constants.ChildAirportTax, Float.parseFloat(onwardsFare.get(Constants.ChildAirportTax)) + Float.parseFloat(returnFare.get(Constants.ChildAirportTax)) + "");
        fareDetails.put(Constants.InfantAirportTax, Float.parseFloat(onwardsFare.get(Constants.InfantAirportTax)) + Float.parseFloat(returnFare.get(Constants.InfantAirportTax)) + "");
        fareDetails.put(Constants.AdultTax, Float.parseFloat(onwardsFare.get(Constants.AdultTax)) + Float.parseFloat(returnFare.get(Constants.AdultTax)) + "");
        fareDetails.put(Constants.ChildTax, Float.parseFloat(onwardsFare.get(Constants.ChildTax)) + Float.parseFloat(returnFare.get(Constants.ChildTax)) + "");
        fareDetails.put(Constants.InfantTax, Float.parseFloat(onwardsFare.get(Constants.InfantTax)) + Float.parseFloat(returnFare.get(Constants.InfantTax)) + "");
        fareDetails.put(Constants.AdultPassengerServiceFee, Float.parseFloat(onwardsFare.get(Constants.AdultPassengerServiceFee)) + Float.parseFloat(returnFare.get(Constants.AdultPassengerServiceFee)) + "");
        fareDetails.put(Constants.ChildPassengerServiceFee, Float.parseFloat(onwardsFare.get(Constants.ChildPassengerServiceFee)) + Float.parseFloat(returnFare.get(Constants.ChildPassengerServiceFee)) + "");
        fareDetails.put(Constants.InfantPassengerServiceFee, Float.parseFloat(onwardsFare.get(Constants.InfantPassengerServiceFee)) + Float.parseFloat(returnFare.get(Constants.InfantPassengerServiceFee)) + "");
        fareDetails.put(Constants.AdultServiceCharges, Float.parseFloat(onwardsFare.get(Constants.AdultServiceCharges)) + Float.parseFloat(returnFare.get(Constants.AdultServiceCharges)) + "");
        fareDetails.put(Constants.ChildServiceCharges, Float.parseFloat(onwardsFare.get(Constants.ChildServiceCharges)) + Float.parseFloat(returnFare.get(Constants.ChildServiceCharges)) + "");
        fareDetails.put(Constants.InfantServiceCharges, Float.parseFloat(onwardsFare.get(Constants.InfantServiceCharges)) + Float.parseFloat(returnFare.get(Constants.InfantServiceCharges)) + "");
        fareDetails.put(Constants.AdultServiceCharges, Float.parseFloat(onwardsFare.get(Constants.AdultServiceCharges)) + Float.parseFloat(returnFare.get(Constants.AdultServiceCharges)) + "");
        fareDetails.put(Constants.ChildServiceCharges, Float.parseFloat(onwardsFare.get(Constants.ChildServiceCharges)) + Float.parseFloat(returnFare.get(Constants.ChildServiceCharges)) + "");
        fareDetails.put(Constants.InfantServiceCharges, Float.parseFloat(onwardsFare.get(Constants.InfantServiceCharges)) + Float.parseFloat(returnFare.get(Constants.InfantServiceCharges)) + "");
        fareDetails.put(Constants.AdultAirportDevelopmentFee, Float.parseFloat(onwardsFare.get(Constants.AdultAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(Constants.AdultAirportDevelopmentFee)) + "");
        fareDetails.put(Constants.ChildAirportDevelopmentFee, Float.parseFloat(onwardsFare.get(Constants.ChildAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(Constants.ChildAirportDevelopmentFee)) + "");
        fareDetails.put(Constants.InfantAirportDevelopmentFee, Float.parseFloat(onwardsFare.get(Constants.InfantAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(Constants.InfantAirportDevelopmentFee)) + "");
        fareDetails.put(Constants.AdultCuteFee, Float.parseFloat(onwardsFare.get(Constants.AdultCuteFee)) + Float.parseFloat(returnFare.get(Constants.AdultCuteFee)) + "");
        fareDetails.put(Constants.ChildCuteFee, Float.parseFloat(onwardsFare.get(Constants.ChildCuteFee)) + Float.parseFloat(returnFare.get(Constants.ChildCuteFee)) + "");
        fareDetails.put(Constants.InfantCuteFee, Float.parseFloat(onwardsFare.get(Constants.InfantCuteFee)) + Float.parseFloat(returnFare.get(Constants.InfantCuteFee)) + "");
        fareDetails.put(Constants.AdultConvenienceFee, Float.parseFloat(onwardsFare.get(Constants.AdultConvenienceFee)) + Float.parseFloat(returnFare.get(Constants.AdultConvenienceFee)) + "");
        fareDetails.put(Constants.ChildConvenienceFee, Float.parseFloat(onwardsFare.get(Constants.ChildConvenienceFee)) + Float.parseFloat(returnFare.get(Constants.ChildConvenienceFee)) + "");
        fareDetails.put(Constants.InfantConvenienceFee, Float.parseFloat(onwardsFare.get(Constants.InfantConvenienceFee)) + Float.parseFloat(returnFare.get(Constants.InfantConvenienceFee)) + "");
        fareDetails.put(Constants.AdultSkyCafeMeals, Float.parseFloat(onwardsFare.get(Constants.AdultSkyCafeMeals)) + Float.parseFloat(returnFare.get(Constants.AdultSkyCafeMeals)) + "");
        fareDetails.put(Constants.ChildSkyCafeMeals, Float.parseFloat(onwardsFare.get(Constants.ChildSkyCafeMeals)) + Float.parseFloat(returnFare.get(Constants.ChildSkyCafeMeals)) + "");
        fareDetails.put(Constants.InfantSkyCafeMeals, Float.parseFloat(onwardsFare.get(Constants.InfantSkyCafeMeals)) + Float.parseFloat(returnFare.get(Constants.InfantSkyCafeMeals)) + "");

        return fareDetails;
    }

    /**
     * Sets Utils.isAdditionServicesCallRequired before each request and stores the new task in
     * AppController.task as well as in the field the parser reads. The responseCode goes to the
     * task together with the handler, and the handler branches on it as msg.what.
     */
    public void verifyFlightDetailsCall(int responseCode, String trackNumber) {
        Utils.isAdditionServicesCallRequired = true;
        airCmnAsyncTask = new AirCmnAsyncTaskSearch(this, getVerifyFlightDetailsRequest(trackNumber), Constants.REQUEST_XML_STRING,
                "VerifyFlightDetail", "http://tempuri.org/VerifyFlightDetail", "Hold Up Tight!", handler, responseCode);
        AppController.task = airCmnAsyncTask;
        airCmnAsyncTask.execute();
    }

    /**
     * Wraps the track number and AppController.SessionID in a VerifyFlightDetailRequest element,
     * so track "12" gives
     * <VerifyFlightDetailRequest><TrackNo>12</TrackNo><SessionID>…</SessionID></VerifyFlightDetailRequest>.
     */
    public String getVerifyFlightDetailsRequest(String trackNumber) {
        StringBuilder verifyFlightDetailsRequest = new StringBuilder();
        verifyFlightDetailsRequest.append(String.format("<VerifyFlightDetailRequest>" + "<TrackNo>" + trackNumber + "</TrackNo>" + "<SessionID>" + AppController.SessionID + "</SessionID>" + "</VerifyFlightDetailRequest>"));
        return verifyFlightDetailsRequest.toString().trim();
    }

    private Boolean parseVerifyFlightDetailsResponse(Boolean isNormalRoundWayReturn) {
        try {
            // Only a response containing the Error marker returns false, after showing its
            // description, as does a caught exception. Every other outcome returns true and lets
            // the handler continue, including a response with neither marker.
            if (airCmnAsyncTask.get().contains(Constants.Error)) {
                // get() waits for the task's result and is called again for each use of the reply
                // text.
                InputStream in = Utils.getInputStream(airCmnAsyncTask.get());
                XMLReader xr = Utils.getXMLReader();
                CMNAttributeXMLParser cMNAttributeXMLParser = new CMNAttributeXMLParser(Constants.Error, Constants.errorDescription);
                xr.setContentHandler(cMNAttributeXMLParser);
                // The parser collects the errorDescription attribute of the Error element, and
                // that text is shown as a toast.
                xr.parse(new InputSource(in));
                in.close();
                Utils.showToast(this, cMNAttributeXMLParser.getAttributeValue());
                return false;
            } else if (airCmnAsyncTask.get().contains(Constants.FlightDetails)) {
                // true appends to the verified lists for the return leg; false replaces them.
                if (isNormalRoundWayReturn)
                    AppController.verifiedFlightDetailsList.addAll(Utils.getFlightDetailsResponseList(airCmnAsyncTask.get().split(Constants.FlightDetails)[1], true));
                else
                    AppController.verifiedFlightDetailsList = Utils.getFlightDetailsResponseList
                            (airCmnAsyncTask.get().split(Constants.FlightDetails)[1], false);
                if (airCmnAsyncTask.get().contains(Constants.FareDetails)) {
                    if (isNormalRoundWayReturn) {
                        AppController.verifiedFlightFareDetailsList.addAll(Utils.getResponseList(airCmnAsyncTask.get().split(Constants.FareDetails)[1]));
                    } else {
                        AppController.verifiedFlightFareDetailsList = Utils.getResponseList(airCmnAsyncTask.get().split(Constants.FareDetails)[1]);
                    }
                }
            }
        } catch (InterruptedException | ExecutionException | IOException | SAXException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

       /**
        * Sets the title and shows the Up arrow, which onOptionsItemSelected handles by closing the
        * screen.
        */
       private void setTitleBar() {
        getSupportActionBar().setTitle(MessageConstants.FLIGHT_DETAILS_CHANGES);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

     @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up closes this screen, returning to whatever started it rather than to a fixed parent.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * After a successful login result, keeps the email and mobile number from the extras and
     * starts verification again. Only the PassFlag and one-way lookups are used here, so the
     * comma-joined round-trip request is never built from this path. A cancelled login does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case LOGIN_CODE:
                if(resultCode==RESULT_OK){
                    email = data.getStringExtra(Constants.EMAIL_ID);
                    mobileNumber = data.getStringExtra(Constants.MobileNumber);
                    if (SearchFlightNew.PassFlag == 1) {
                        verifyFlightDetailsCall(verifyFlightDetailsResponse,
                                verifyFlightDetailsCallRoundway
                                        (AppController.selectedFlightDetailsList.get(0).get(Constants.FlightIndex),
                                                AppController.availableFlightFareRefDetailsList));
                    } else {
                        verifyFlightDetailsCall(verifyFlightDetailsResponse,
                                getOneWayTrackNo
                                        (AppController.selectedFlightDetailsList.get(0).get(Constants.FlightIndex),
                                                AppController.selectedFlightFareDetailsList.get(0).get(Constants.FlightFareIndex),
                                                AppController.availableFlightFareRefDetailsList));
                    }
                }
                break;
        }
    }
}
