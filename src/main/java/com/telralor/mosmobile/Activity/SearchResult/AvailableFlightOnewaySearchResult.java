/*
 * Shows the results of a one-way flight search. onCreate merges the segment, fare and
 * fare-reference lists held in AppController into one row per flight index, orders the rows by net
 * price and binds them to a list adapter whose tick flags drive sharing. Tapping a row copies that
 * flight's rows into AppController's selected lists and opens the review screen. The filter and
 * sort screens report back through onActivityResult, and applySortBy reorders the shown rows while
 * keeping each tick with its row. Tapping a fare-calendar day sends a new availability request
 * whose reply reaches the handler, which parses it into the shared lists and rebuilds the rows and
 * adapter.
 */
package com.telralor.mosmobile.Activity.SearchResult;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.telralor.mosmobile.Activity.Filter.FilterOneWayTrip;
import com.telralor.mosmobile.Activity.Filter.SortByOneWay;
import com.telralor.mosmobile.Activity.ReviewFlightDetails;
import com.telralor.mosmobile.Activity.SearchFlightNew;
import com.telralor.mosmobile.Adapter.FareCalenderAdapter;
import com.telralor.mosmobile.Adapter.SearchAdapter.AvailableFlightOnewaySearchResultAdapter;
import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.AsyncTask.AirCmnAsyncTask;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.DbHandlr.DbHandler;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.CMNAttributeXMLParser;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Each row is a HashMap keyed by Constants names. Every lookup helper below matches rows by
 * FlightIndex, ignoring case, and takes the first row that matches.
 */
public class AvailableFlightOnewaySearchResult extends AppCompatActivity {

    // Collepsable Layout
    LinearLayout llSortBy, llFilter, llBottomView, llMonthlyFare;

    // Header
    TextView tvFromAirportName, tvFromAirportCode, tvToAirportName, tvToAirportCode, tvJourneyDate, tvClassPassengerCount, tvFlightCount;

    // listview
    ListView lvOneWaySearchResultList;

    // Toolbar
    Toolbar toolbar;

    /**
     * Replaced by setAdapter and by the filter result. Its flightCheck and flightDetails lists are
     * read by row position, so their indexes must line up with the rows on screen.
     */
    AvailableFlightOnewaySearchResultAdapter availableFlightOnewaySearchResultAdapter;
    /**
     * Read by the fare-calendar click listener to get the day of the tapped cell.
     */
    FareCalenderAdapter fareCalenderAdapter;

    //SendShare
    LinearLayout llSendShare;
    /**
     * Bar holding the send action and the tick-all box; the share menu item shows it when tick
     * mode is switched on and hides it when tick mode is switched off.
     */
    CardView cvSendShare;
    CheckBox cbSendShareCheckAll;

    // Sort
    TextView tvDepartureSort, tvDurationSort, tvArrivalSort, tvFareSort;
    ImageView ivArrivalSort, ivDepartureSort, ivDurationSort, ivFareSort;
    /**
     * Direction flags for departureSort, arrivalSort, fareSort and durationSort: true puts the
     * greater text first, false the smaller. Fare starts ascending and the other three start
     * descending.
     */
    Boolean largestDepartureTimeFirst = true, largestArrivalTimeFirst = true, largestFareFirst = false, largestDurationFirst = true;

    /**
     * Used only by the airline sorts, which turn each row's airline code into a name before
     * comparing.
     */
    DbHandler dbHandler;

    HListView hlvFareCalender;

    Boolean isRoundTrip;

    /**
     * Journey date in MM/dd/yyyy form. It is set at the end of onCreate from the search screen and
     * replaced when a calendar day is tapped, and the handler reads it back to relabel the header
     * once the new results arrive.
     */
    String date = "";
    /**
     * Created by getFare; it is only configured here.
     */
    ProgressDialog prgDialog;

    /**
     * Latest request task. Both parse methods read the result of whichever task is stored here, so
     * starting a new call changes which reply a later parse reads.
     */
    AirCmnAsyncTask airCmnAsyncTask;
    /**
     * Message codes handed to AirCmnAsyncTask and compared with msg.what in handler: 0 selects the
     * availability branch and 1 selects the verification branch.
     */
    int flightAvailabilityResponseCode = 0, verifyFlightDetailsResponse = 1;

    /**
     * Rows on screen, one per flight index after merging. Applying a filter replaces this
     * reference with the filter screen's list rather than copying into it.
     */
    public ArrayList<HashMap<String, String>> availableFlightOneWayDetailsList;

    // Selected sort option
    int selectedSortBy = Constants.LOWEST_PRICE;

    /**
     * The order of steps matters. Views must be looked up before the toolbar is installed, the
     * toolbar must be installed before setTitleBar asks for the action bar, and the adapter must
     * exist before initData reads its count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.available_flight_oneway_result);
        setWidgetReferences();
        dbHandler = new DbHandler(this);
        setSupportActionBar(toolbar);
        setTitleBar();
        // Builds the merged rows from the shared lists. This needs at least one segment row,
        // because the merge starts from row 0.
        getCompressedList(AppController.availableFlightDetailsList, AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList);
        // Sorting before setAdapter makes the first draw show the cheapest flight at the top. This
        // matches the default selectedSortBy.
        lowestPriceSort();
        setAdapter();
        initData();
        bindWidgetEventHandler();
        // Turns the search screen's display date, such as a weekday, day, month name and year,
        // into MM/dd/yyyy. getFare and the calendar flow read date in that form.
        date = Utils.formatDate(SearchFlightNew.getInstance().tvDepartureDate.getText().toString(), "E, dd MMM yyyy", "MM/dd/yyyy");
    }

    /**
     * Drops rows whose total from Utils.getTotal parses to zero, then re-sorts the rest by net
     * price.
     */
    public void removeZeroAmountFlight()
    {
        for (int i = 1; i <= availableFlightOneWayDetailsList.size() - 1; i++) {
            float totalFlightAmount=Float.parseFloat(Utils.getTotal(availableFlightOneWayDetailsList.get(i).get(Constants.FlightIndex),AppController.availableFlightFareDetailsList,AppController.availableFlightFareRefDetailsList));
            // After a removal the next row moves into slot i, so i is stepped back to check that
            // slot again. For example, if rows 1 and 2 both total 0, row 1 is removed, i goes from
            // 1 to 0 and then back to 1, and the old row 2 is checked next.
            if(totalFlightAmount==0) {
                availableFlightOneWayDetailsList.remove(i);
                i--;
            }
        }
        // Removing rows keeps the relative order, but the list is re-sorted by net price so the
        // price order holds afterwards.
        lowestPriceSort();
    }

    @Override
    protected void onResume() {
        // Utils.isBookingCompleted is a shared flag. When the user comes back to this screen after
        // a booking has finished, the screen closes instead of showing stale results.
        super.onResume();
        // Close the activity when booking is completed
        if (Utils.isBookingCompleted)
            finish();
    }


    /**
     * Hides the monthly fare strip and builds the request parameters. The q value joins the from
     * code, the to code, the date turned from MM/dd/yyyy into dd/MM/yyyy, and the letter O, with a
     * dash after each part. A wait dialog that cannot be cancelled is also prepared.
     */
    public void getFare() {
        llMonthlyFare.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        params.put("IsMonthly", 1);
        params.put("q", SearchFlightNew.getInstance().tvFromAirportCode.getText().toString() + "-" + SearchFlightNew.getInstance().tvToAirportCode.getText().toString() + "-" + Utils.formatDate(date, "MM/dd/yyyy", "dd/MM/yyyy") + "-" + "O" + "-");
        prgDialog = new ProgressDialog(this);
        prgDialog.setMessage("Please wait...");
        prgDialog.setCancelable(false);
    }

    // Merges segments sharing a flight index into one row
    // Net amount = total - discount + service tax + service charge
    private void getCompressedList(ArrayList<HashMap<String, String>> FlightDetails, ArrayList<HashMap<String, String>> FareDetails, ArrayList<HashMap<String, String>> FareRefDetails) {
        // A fresh list each time. Every source row is copied into a new map, so the keys added
        // here never change the maps held in AppController.
        availableFlightOneWayDetailsList = new ArrayList<>();
        // Add first flight
        HashMap<String, String> startData = new HashMap<>(FlightDetails.get(0));
        // FlightDetails.get(0) throws IndexOutOfBoundsException on an empty list, so an empty
        // search result cannot reach this merge.
        String totalAmt1 = Utils.getTotal(startData.get(Constants.FlightIndex), FareDetails, FareRefDetails);
        // Net amount worked example: a total of 5000, a discount of 200, a service tax of 90 and a
        // service charge of 50 give 5000 - 200 + 90 + 50 = 4940.0, which is stored as text and
        // later parsed for the price sorts.
        float finalTotal1 = Float.parseFloat(totalAmt1) -Float.parseFloat(getDiscount(startData.get(Constants.FlightIndex)))+ Float.parseFloat(getServiceTax(startData.get(Constants.FlightIndex))) + Float.parseFloat(getServiceCharge_new(startData.get(Constants.FlightIndex), AppController.availableFlightFareRefDetailsList));
        startData.put(Constants.TOTAL_AMOUNT, totalAmt1);
        startData.put(Constants.NET_AMOUNT_NEW, String.valueOf(finalTotal1));
        // The running total flight time starts at this segment's own FlightTime; later segments
        // with the same flight index add to it.
        startData.put(Constants.TotalFlightTime_Test, startData.get(Constants.FlightTime));
        availableFlightOneWayDetailsList.add(startData);
        // Counts the extra segments merged into the current row; it is written out as that row's
        // Stops.
        int count = 0;
        // Add rest of the flights
        for (int i = 1; i < FlightDetails.size(); i++) {
            HashMap<String, String> map = new HashMap<>(FlightDetails.get(i));
            // Only the most recent output row is compared. A segment merges only when it follows a
            // row with the same flight index, so two runs of one index separated by another index
            // give two rows.
            HashMap<String, String> lastFlight = availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size()- 1);
            if (map.get(Constants.FlightIndex).equalsIgnoreCase(lastFlight.get(Constants.FlightIndex))) {
                count++;
                // An empty FlightTime counts as 0 minutes instead of failing Integer.parseInt.
                int flighttime = 0;
                if (!map.get(Constants.FlightTime).equals("")) {
                    flighttime = Integer.parseInt(map.get(Constants.FlightTime));
                }
                // The amounts are computed again for the same flight index, so they overwrite the
                // row with the same fare-level values.
                String totalAmt3 = Utils.getTotal(map.get(Constants.FlightIndex), FareDetails, FareRefDetails);
                float finalTotal3 = Float.parseFloat(totalAmt3) - Float.parseFloat(getDiscount(map.get(Constants.FlightIndex))) + Float.parseFloat(getServiceTax(map.get(Constants.FlightIndex))) + Float.parseFloat(getServiceCharge_new(map.get(Constants.FlightIndex), AppController.availableFlightFareRefDetailsList));
                int totalFlightTime = 0;
                if (!lastFlight.get(Constants.TotalFlightTime_Test).equals("")) {
                    totalFlightTime = Integer.parseInt(lastFlight.get(Constants.TotalFlightTime_Test));
                }
                // Example: the first segment has FlightTime 120 and the second has 90, so the
                // row's TotalFlightTime_Test becomes "210".
                totalFlightTime+=flighttime;
                lastFlight.put(Constants.TOTAL_AMOUNT, totalAmt3);
                lastFlight.put(Constants.NET_AMOUNT_NEW, String.valueOf(finalTotal3));
                lastFlight.put(Constants.TotalFlightTime_Test, totalFlightTime+"");
                // The row keeps the first segment's origin and departure but takes the
                // destination, arrival date and arrival time of the latest segment, so a merged
                // row reads from first takeoff to last landing.
                lastFlight.put(Constants.ToAirportCode, map.get(Constants.ToAirportCode));
                // With three segments sharing an index, count reaches 2, so Stops is "2".
                lastFlight.put(Constants.Stops, String.valueOf(count));
                lastFlight.put(Constants.ArrDate, map.get(Constants.ArrDate));
                lastFlight.put(Constants.ArrTime, map.get(Constants.ArrTime));
            } else {
                // A new flight index starts a new row with no merged stops; the row keeps its own
                // Stops value from the source.
                count = 0;
                String totalAmt2 = Utils.getTotal(map.get(Constants.FlightIndex), FareDetails, FareRefDetails);
                // Net total: total - discount + service tax + service charge
                float finalTotal2 = Float.parseFloat(totalAmt2) - Float.parseFloat(getDiscount(map.get(Constants.FlightIndex)))+ Float.parseFloat(getServiceTax(map.get(Constants.FlightIndex))) + Float.parseFloat(getServiceCharge_new(map.get(Constants.FlightIndex), AppController.availableFlightFareRefDetailsList));
                map.put(Constants.TOTAL_AMOUNT, totalAmt2);
                map.put(Constants.NET_AMOUNT_NEW, String.valueOf(finalTotal2));
                map.put(Constants.TotalFlightTime_Test, map.get(Constants.FlightTime));
                availableFlightOneWayDetailsList.add(map);
            }
        }
        // Debug output of the merged size and content.
        Utils.LOGE("", "Array Size = " + availableFlightOneWayDetailsList.size());
        Utils.LOGE("", "omArray Size = " + availableFlightOneWayDetailsList.toString());
    }


    /**
     * Returns the ServiceCharge text of the first fare-reference row in the given list whose index
     * matches, or "0" when none matches. It works like getServiceCharge, but the caller chooses
     * the list.
     */
    public String getServiceCharge_new(String FlightIndex, ArrayList<HashMap<String, String>> farerefDetailsList) {
        String brkup = "0";
        for (int i = 0; i < farerefDetailsList.size(); i++) {
            if (farerefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                brkup = (farerefDetailsList.get(i).get(Constants.ServiceCharge));
                break;
            }
        }
        return (brkup);
    }


    /**
     * Returns the ServiceTax text of the first matching fare-reference row in AppController, or
     * "0" when no row matches. The result stays text because callers parse it with
     * Float.parseFloat.
     */
    public String getServiceTax(String FlightIndex) {
        String brkup = "0";
        for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
            if (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                brkup = (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.ServiceTax));
                break;
            }
        }
        return (brkup);
    }


    /**
     * The three markup getters read the adult, child and infant markup keys, written here as
     * literal strings, from the first matching fare-reference row. Each falls back to "0" when no
     * row matches.
     */
    public String getAdultBaseFareMarkup(String FlightIndex) {
        String brkup = "0";
        for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
            if (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                brkup = (AppController.availableFlightFareRefDetailsList.get(i).get("AdultBaseFareMarkup"));
                break;
            }
        }
        return (brkup);
    }

    public String getChildBaseFareMarkup(String FlightIndex) {
        String brkup = "0";
        for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
            if (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                brkup = (AppController.availableFlightFareRefDetailsList.get(i).get("ChildBaseFareMarkup"));
                break;
            }
        }
        return (brkup);
    }

    public String getInfantBaseFareMarkup(String FlightIndex) {
        String brkup = "0";
        for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
            if (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                brkup = (AppController.availableFlightFareRefDetailsList.get(i).get("InfantBaseFareMarkup"));
                break;
            }
        }
        return (brkup);
    }


    /**
     * Returns the TDSAmount text of the first matching fare-reference row, or "0" when none
     * matches.
     */
    public String getTDSAmount(String FlightIndex) {
        String brkup = "0";
        for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
            if (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                brkup = (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.TDSAmount));
                break;
            }
        }
        return (brkup);
    }

    /**
     * The discount subtracted in the net amount is the row's TotalFlightCommissionAmount value, or
     * "0" when no fare-reference row matches.
     */
    public String getDiscount(String FlightIndex) {
        String brkup = "0";
        for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
            if (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                brkup = (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.TotalFlightCommissionAmount));
                break;
            }
        }
        return (brkup);
    }

    /**
     * Same lookup as getServiceCharge_new, fixed to AppController's fare-reference list. The share
     * text adds this value to the price.
     */
    public String getServiceCharge(String FlightIndex) {
        String brkup = "0";
        for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
            if (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                brkup = (AppController.availableFlightFareRefDetailsList.get(i).get(Constants.ServiceCharge));
                break;
            }
        }
        return (brkup);
    }

    /**
     * Fills the three selected lists that the review screen reads. It takes every segment row and
     * every fare-reference row with this index, then every fare row whose FlightFareIndex equals
     * the FareIndex of the first fare-reference row. The fare-reference list must therefore be
     * built before the fare rows.
     */
    private void getSelectedFlightDetails(String FlightIndex) {
        // Flight detials
        AppController.selectedFlightDetailsList = new ArrayList<>();
        AppController.selectedFlightFareDetailsList = new ArrayList<>();
        AppController.selectedFlightFareRefDetailsList = new ArrayList<>();
        for (int i = 0; i < AppController.availableFlightDetailsList.size(); i++) {
            if (FlightIndex.equalsIgnoreCase(AppController.availableFlightDetailsList.get(i).get(Constants.FlightIndex))) {
                // Each row is copied, so later edits to the selected lists leave the search
                // results unchanged.
                HashMap<String, String> map = new HashMap<>(AppController.availableFlightDetailsList.get(i));
                AppController.selectedFlightDetailsList.add(map);
            }
        }
        for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
            if (FlightIndex.equalsIgnoreCase(AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex))) {
                HashMap<String, String> map = new HashMap<>(AppController.availableFlightFareRefDetailsList.get(i));
                AppController.selectedFlightFareRefDetailsList.add(map);
            }
        }
        // get(0) throws when no fare-reference row has this flight index.
        String fareindex = AppController.selectedFlightFareRefDetailsList.get(0).get(Constants.FareIndex);
        for (int i = 0; i < AppController.availableFlightFareDetailsList.size(); i++) {
            if (fareindex.equalsIgnoreCase(AppController.availableFlightFareDetailsList.get(i).get(Constants.FlightFareIndex))) {
                HashMap<String, String> map = new HashMap<>(AppController.availableFlightFareDetailsList.get(i));
                AppController.selectedFlightFareDetailsList.add(map);
            }
        }
    }

    /**
     * Copies the header values from the search screen instance, so that screen must still exist
     * while this one is created.
     */
    private void initData() {
        // Initialise the header
        tvFromAirportCode.setText(SearchFlightNew.getInstance().tvFromAirportCode.getText().toString());
        tvToAirportName.setText(SearchFlightNew.getInstance().tvToAirportName.getText().toString());
        tvToAirportCode.setText(SearchFlightNew.getInstance().tvToAirportCode.getText().toString());
        tvFromAirportName.setText(SearchFlightNew.getInstance().tvFromAirportName.getText().toString());
        // The return date is appended only when the search screen is in round-trip mode.
        tvJourneyDate.setText(SearchFlightNew.getInstance().tvDepartureDate.getText().toString() + (SearchFlightNew.getInstance().isRoundTrip ? " - " + SearchFlightNew.getInstance().tvRoundTripDate.getText().toString() : ""));
        tvClassPassengerCount.setText(SearchFlightNew.getInstance().totalPassenger + " Passenger");
        // Reads the adapter, so it can only run after setAdapter.
        tvFlightCount.setText(availableFlightOneWayDetailsList.size() + " of " + availableFlightOnewaySearchResultAdapter.getCount() + " Results ");
    }

    /**
     * Wraps the current list object. After the list reference changes, this must run again, or the
     * adapter keeps showing the old list.
     */
    private void setAdapter() {
        availableFlightOnewaySearchResultAdapter = new AvailableFlightOnewaySearchResultAdapter(this, availableFlightOneWayDetailsList);
        lvOneWaySearchResultList.setAdapter(availableFlightOnewaySearchResultAdapter);
    }

    /**
     * Slides the toolbar up by its own height with an accelerating curve; showViews slides it back
     * to 0 with a decelerating curve.
     */
    private void hideViews() {
        toolbar.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }

    private void showViews() {
        toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    /**
     * Must run after setContentView, because findViewById searches the layout set there.
     */
    private void setWidgetReferences() {
        // Header
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Listview
        lvOneWaySearchResultList = (ListView) findViewById(R.id.listView);
        hlvFareCalender = (HListView) findViewById(R.id.hlvFareCalender);
        // Linearlayout
        llMonthlyFare = (LinearLayout) findViewById(R.id.llAvailableFlightOneWayResultMonthlyFare);
        llBottomView = (LinearLayout) findViewById(R.id.llAvailableFlightOneWayResultBottomView);
        llFilter = (LinearLayout) findViewById(R.id.llAvailableFlightOneWayResultFilter);
        llSortBy = (LinearLayout) findViewById(R.id.llAvailableFlightOneWayResultSortBy);

        tvFromAirportName = (TextView) findViewById(R.id.tvFlightSearchResultHeaderFromAirportName);
        tvFromAirportCode = (TextView) findViewById(R.id.tvFlightSearchResultHeaderFromAirportCode);
        tvToAirportName = (TextView) findViewById(R.id.tvFlightSearchResultHeaderToAirportName);
        tvToAirportCode = (TextView) findViewById(R.id.tvFlightSearchResultHeaderToAirportCode);
        tvJourneyDate = (TextView) findViewById(R.id.tvFlightSearchResultHeaderJourneyDate);
        tvClassPassengerCount = (TextView) findViewById(R.id.tvFlightSearchResultHeaderClassPassengerCount);
        tvFlightCount = (TextView) findViewById(R.id.tvAvailableFlightOnewayResultFlightCount);

        cvSendShare = (CardView) findViewById(R.id.cbSendShareView);
        llSendShare = (LinearLayout) findViewById(R.id.llSendShareSend);
        cbSendShareCheckAll = (CheckBox) findViewById(R.id.cbSendShareCheckAll);
    }

    /**
     * Returns the shared AppController fare map itself, not a copy, so changes to it affect every
     * reader. It returns null when no fare row has this index.
     */
    public HashMap<String, String> getFareDetails(String srNo) {
        for (int i = 0; i < AppController.availableFlightFareDetailsList.size(); i++) {
            if (AppController.availableFlightFareDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(srNo))
                return AppController.availableFlightFareDetailsList.get(i);
        }
        return null;
    }

    /**
     * Collects every segment row with the index, in source order. The maps are shared with
     * AppController and are not copied.
     */
    public ArrayList<HashMap<String, String>> getFlightDetails(String srNo) {
        ArrayList<HashMap<String, String>> flightDetails = new ArrayList<>();
        for (int i = 0; i < AppController.availableFlightDetailsList.size(); i++) {
            if (AppController.availableFlightDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(srNo))
                flightDetails.add(AppController.availableFlightDetailsList.get(i));
        }
        return flightDetails;
    }

    /**
     * Sets every tick flag to the same value and redraws the list, so every row shows the new
     * state.
     */
    public void setAllFlightCheckUnCheck(Boolean isChecked) {
        for (int i = 0; i < availableFlightOnewaySearchResultAdapter.flightCheck.size(); i++) {
            availableFlightOnewaySearchResultAdapter.flightCheck.set(i, isChecked);
        }
        availableFlightOnewaySearchResultAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true at the first ticked row and false when none is ticked or the list is empty.
     */
    public Boolean verifyOnwardsTripSelection() {
        for (int i = 0; i < availableFlightOnewaySearchResultAdapter.flightCheck.size(); i++) {
            if (availableFlightOnewaySearchResultAdapter.flightCheck.get(i))
                return true;
        }
        return false;
    }

    /**
     * Sends plain text through the system chooser, so the user picks the app that sends it.
     */
    public void shareText(String subject, String body) {
        Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(txtIntent, "Share"));
    }

    private void bindWidgetEventHandler() {
        // Checkall Checkbox
        cbSendShareCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAllFlightCheckUnCheck(isChecked);
            }
        });
        hlvFareCalender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell's day is in MM/dd/yyyy. It is kept in date for the header, and the
                // request gets it as dd/MM/yyyy. The rows are rebuilt only when the reply reaches
                // handler.
                date = fareCalenderAdapter.airportList.get(position).get(Constants.day);
                getFlightAvailabilityCall(Utils.formatDate(fareCalenderAdapter.airportList.get(position).get(Constants.day), "MM/dd/yyyy", "dd/MM/yyyy"));
            }
        });

        // Send
        llSendShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs at least one ticked row; otherwise a toast asks for a selection.
                if (verifyOnwardsTripSelection()) {
                    shareText("Flight Details", "\nOnwards Flights : \n" + getOnwardsTripFlight());
                } else {
                    Utils.showToast(AvailableFlightOnewaySearchResult.this, "Please select at least one flight");
                }
            }
        });

        lvOneWaySearchResultList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's flightDetails, so the tapped row's flight
                // index is used. The selected lists are filled before the review screen starts,
                // because that screen reads them.
                getSelectedFlightDetails(availableFlightOnewaySearchResultAdapter.flightDetails.get(position).get(Constants.FlightIndex));
                Log.e("CreateINDI", AppController.selectedFlightDetailsList.toString() + "\n" + AppController.selectedFlightFareDetailsList.toString() + "\n" + AppController.selectedFlightFareRefDetailsList.toString());
                startActivity(new Intent(AvailableFlightOnewaySearchResult.this, ReviewFlightDetails.class));
            }
        });

        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under FILTER_CODE.
                startActivityForResult(new Intent(AvailableFlightOnewaySearchResult.this, FilterOneWayTrip.class), FILTER_CODE);
            }
        });

        llSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AvailableFlightOnewaySearchResult.this, SortByOneWay.class);
                // The current choice is passed so the sort screen can show it; the new choice
                // returns under SORT_BY_CODE.
                intent.putExtra(Constants.SELECTED_SORT_BY, selectedSortBy);
                startActivityForResult(intent, SORT_BY_CODE);
            }
        });
    }

    /**
     * Builds the share text from ticked rows, matching flightCheck and flightDetails by index. A
     * direct flight gets one block with its price and route. A flight with stops is expanded
     * segment by segment through getConnectedFlights.
     */
    public String getOnwardsTripFlight() {
        String onWardsFlightList = "";
        for (int i = 0; i < availableFlightOnewaySearchResultAdapter.flightDetails.size(); i++) {
            if (availableFlightOnewaySearchResultAdapter.flightCheck.get(i)) {
                // A row counts as direct when its STOPS value is empty or trims to 0. Any other
                // value must parse as an integer.
                if (availableFlightOnewaySearchResultAdapter.flightDetails.get(i).get(Constants.STOPS).equalsIgnoreCase("") || Integer.parseInt(availableFlightOnewaySearchResultAdapter.flightDetails.get(i).get(Constants.STOPS).trim()) == 0) {
                    // The price shown is total plus agency charge plus service charge, with two
                    // decimals. For example, 5000, 100 and 50 give "5150.00", after the rupee sign
                    // from resources.
                    onWardsFlightList += "\nPrice : " + getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(Utils.getTotal(availableFlightOnewaySearchResultAdapter.flightDetails.get(i).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList)) + Float.parseFloat(Utils.getAgencyCharge(availableFlightOnewaySearchResultAdapter.flightDetails.get(i).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList)) + Float.parseFloat(getServiceCharge(availableFlightOnewaySearchResultAdapter.flightDetails.get(i).get(Constants.FlightIndex)))) + " \n" + availableFlightOnewaySearchResultAdapter.flightDetails.get(i).get(Constants.AIRLINE_CODE) + "-" + availableFlightOnewaySearchResultAdapter.flightDetails.get(i).get(Constants.FLIGHT_NUMBER).trim() + "  " + availableFlightOnewaySearchResultAdapter.flightDetails.get(i).get(Constants.FromAirportCode) + " - " + availableFlightOnewaySearchResultAdapter.flightDetails.get(i).get(Constants.ToAirportCode) + "\n" + availableFlightOnewaySearchResultAdapter.flightDetails.get(i).get(Constants.DEPARTURE_DATE) + "  " + availableFlightOnewaySearchResultAdapter.flightDetails.get(i).get(Constants.DEPARTURE_TIME) + " - " + availableFlightOnewaySearchResultAdapter.flightDetails.get(i).get(Constants.ARRIVAL_TIME) + "\n";
                } else {
                    onWardsFlightList += getConnectedFlights(availableFlightOnewaySearchResultAdapter.flightDetails.get(i).get(Constants.FlightIndex)) + "\n";
                }
            }
        }
        return onWardsFlightList;
    }

    /**
     * Adds one block per segment row with this flight index, in source order. Each block has its
     * airline, flight number, route, departure date and times.
     */
    private String getConnectedFlights(String FlightIndex) {
        String connectedFlights = "";
        for (int i = 0; i < AppController.availableFlightDetailsList.size(); i++) {
            if (FlightIndex.equalsIgnoreCase(AppController.availableFlightDetailsList.get(i).get(Constants.FlightIndex))) {
                // The price line is added only when the total is above zero. Every segment looks
                // up the same flight index, so each segment block repeats the same price.
                connectedFlights += "\n" + (Float.parseFloat(Utils.getTotal(AppController.availableFlightDetailsList.get(i).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList).trim()) > 0 ? "Price : " + getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(Utils.getTotal(AppController.availableFlightDetailsList.get(i).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList))) + " \n" : "") + AppController.availableFlightDetailsList.get(i).get(Constants.AIRLINE_CODE) + "-" + AppController.availableFlightDetailsList.get(i).get(Constants.FLIGHT_NUMBER).trim() + "  " + AppController.availableFlightDetailsList.get(i).get(Constants.FromAirportCode) + " - " + AppController.availableFlightDetailsList.get(i).get(Constants.ToAirportCode) + "\n" + AppController.availableFlightDetailsList.get(i).get(Constants.DEPARTURE_DATE) + "  " + AppController.availableFlightDetailsList.get(i).get(Constants.DEPARTURE_TIME) + " - " + AppController.availableFlightDetailsList.get(i).get(Constants.ARRIVAL_TIME);
            }
        }
        return connectedFlights;
    }


    /**
     * Returns the TRACK_NUMBER of the first fare row whose literal "FlightIndex" key matches, or
     * "0" when none matches.
     */
    private String getOneWayTrackNo(String FlightIndx, ArrayList<HashMap<String, String>> availableFlightFareDetailsList) {
        String flightTrackNumber = "0";
        for (int i = 0; i < availableFlightFareDetailsList.size(); i++) {
            if (availableFlightFareDetailsList.get(i).get("FlightIndex").equalsIgnoreCase(FlightIndx)) {
                flightTrackNumber = availableFlightFareDetailsList.get(i).get(Constants.TRACK_NUMBER);
                break;
            }
        }
        return flightTrackNumber;
    }

    /**
     * Needs setSupportActionBar to have run, since getSupportActionBar is used here.
     */
    private void setTitleBar() {
        // Initialte toolbar
        getSupportActionBar().setTitle(MessageConstants.ONE_WAY_FLIGHT_CHANGES);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_result_menu, menu);
        // The first menu item's icon shows the current shared price-display mode, so it matches
        // when the screen opens.
        if (Utils.isDisplayAgentPrice) {
            menu.getItem(0).setIcon(R.drawable.ic_action_question);
        } else {
            menu.getItem(0).setIcon(R.drawable.icon_question_mark);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean handled = true;
        int id = item.getItemId();

        // Up in the toolbar closes this screen.
        if (id == android.R.id.home) {
            finish();
        } else {
            // The share item toggles tick mode. Leaving tick mode hides the bar and clears every
            // tick, so no hidden ticks carry over into the next share.
            if (id == R.id.action_share) {
                // toggle option
                if (availableFlightOnewaySearchResultAdapter.isDisplayCheckBox) {
                    availableFlightOnewaySearchResultAdapter.isDisplayCheckBox = false;
                    cvSendShare.setVisibility(View.GONE);
                    // The checkbox listener runs only when the checked state changes. The direct
                    // call after it also clears rows ticked one by one while the box was already
                    // unticked.
                    cbSendShareCheckAll.setChecked(false);
                    setAllFlightCheckUnCheck(false);
                } else {
                    availableFlightOnewaySearchResultAdapter.isDisplayCheckBox = true;
                    cvSendShare.setVisibility(View.VISIBLE);
                }
                availableFlightOnewaySearchResultAdapter.notifyDataSetChanged();
            } else {
                if (id == R.id.action_display) {
                    // Switches the shared Utils.isDisplayAgentPrice flag and its icon, then
                    // redraws so the adapter shows prices in the new mode. Because the flag is
                    // static, other screens see the change too.
                    if (Utils.isDisplayAgentPrice) {
                        item.setIcon(R.drawable.icon_question_mark);
                        Utils.isDisplayAgentPrice = false;
                        availableFlightOnewaySearchResultAdapter.notifyDataSetChanged();
                        return true;
                    } else {
                        item.setIcon(R.drawable.ic_action_question);
                        Utils.isDisplayAgentPrice = true;
                        availableFlightOnewaySearchResultAdapter.notifyDataSetChanged();
                        return true;
                    }
                }
                // Invoke the superclass to handle it.
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    Intent intent = null;
    /**
     * Receives the completion messages of the request tasks. msg.what picks the branch, and the
     * parse methods read the stored task's result.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == flightAvailabilityResponseCode) {
                // The rows are rebuilt in the same order as in onCreate: merge, price sort, new
                // adapter. The old adapter and its ticks are replaced.
                if (parseGetFlightAvailabilityResponse()) {
                    getCompressedList(AppController.availableFlightDetailsList, AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList);
                    lowestPriceSort();
                    setAdapter();
                    // Turns the stored MM/dd/yyyy date back into the header's display form.
                    tvJourneyDate.setText(Utils.formatDate(date, "MM/dd/yyyy", "E, dd MMM yyyy"));
                    getFare();
                }
            } else if (msg.what == verifyFlightDetailsResponse) {
                // Passing false replaces the selected lists with the verified ones instead of
                // adding to them.
                if (parseVerifyFlightDetailsResponse(false)) {
                    // Flight verified, open the review screen
                    Utils.LOGE("List", "11111 Flight Details " + AppController.selectedFlightDetailsList.size() + "\nFare Details " + AppController.selectedFlightFareDetailsList.size());
                    intent = new Intent(AvailableFlightOnewaySearchResult.this, ReviewFlightDetails.class);
                    startActivity(intent);
                }
            }
        }
    };


    /**
     * The task is stored in AppController.task and in airCmnAsyncTask. The reply is later read
     * from the latter, with flightAvailabilityResponseCode as the message code.
     */
    public void getFlightAvailabilityCall(String date) {
        airCmnAsyncTask = new AirCmnAsyncTask(this, getFlightAvailabilityRequest(date), Constants.REQUEST_STR_XML_STRING, "GetFlightAvailibility", "http://tempuri.org/GetFlightAvailibility", MessageConstants.FLIGHT_SEARCH, handler, flightAvailabilityResponseCode);
        AppController.task = airCmnAsyncTask;
        airCmnAsyncTask.execute();
    }

    public String getFlightAvailabilityRequest(String date) {
        // The passenger counts and class come from the search screen, and the airports come from
        // this header. TripType is 1 and SessionID is empty. The class code is the entry of
        // Class_Code_Array at the spinner's selected position, in upper case.
        String strRequestXML = String.format("<GetFlightAvailibilityRequest><SessionID></SessionID><NoofAdult>" + SearchFlightNew.getInstance().tvAdults.getText().toString() + "</NoofAdult><NoofChild>" + SearchFlightNew.getInstance().tvChildren.getText().toString() + "</NoofChild><NoofInfant>" + SearchFlightNew.getInstance().tvInfanants.getText().toString() + "</NoofInfant><FromAirportCode>" + tvFromAirportCode.getText().toString() + "</FromAirportCode><ToAirportCode>" + tvToAirportCode.getText().toString() + "</ToAirportCode><DepartureDate>" + date + "</DepartureDate><ReturnDate></ReturnDate><TripType>1</TripType><FlightClass>" + getResources().getStringArray(R.array.Class_Code_Array)[SearchFlightNew.getInstance().spClass.getSelectedItemPosition()].toUpperCase() + "</FlightClass><SpecialFare>0</SpecialFare></GetFlightAvailibilityRequest>");
        return strRequestXML.trim();
    }

    /**
     * Returns false when the reply holds an error marker or when reading or parsing fails.
     * Otherwise it replaces the shared result lists with the sections found in the reply.
     */
    private Boolean parseGetFlightAvailabilityResponse() {
        try {
            // Each get() call fetches the task result again, so every check and split below reads
            // the same reply text.
            if (airCmnAsyncTask.get().contains(Constants.Error)) {
                // Parse and verify the error
                InputStream stream = Utils.getInputStream(airCmnAsyncTask.get());
                XMLReader xmlR;
                CMNAttributeXMLParser cmnAttributeXMLParser;
                xmlR = Utils.getXMLReader();
                cmnAttributeXMLParser = new CMNAttributeXMLParser(Constants.Error, Constants.errorDescription);
                xmlR.setContentHandler(cmnAttributeXMLParser);
                xmlR.parse(new InputSource(stream));
                stream.close();
                // The error description from the reply's error element is shown as a toast.
                Utils.showToast(this, cmnAttributeXMLParser.getAttributeValue());
                return false;
            } else {
                // The fare, fare-reference and airline lists are replaced only when the reply has
                // flight details. Any section that is missing keeps its previous list.
                if (airCmnAsyncTask.get().contains(Constants.FlightDetails)) {
                    // split(marker)[1] is the text after the first marker, up to the next one. For
                    // example, "a<M>b<M>c" split on "<M>" gives "b".
                    AppController.availableFlightDetailsList = Utils.getFlightDetailsResponseList(airCmnAsyncTask.get().split(Constants.FlightDetails)[1], false);
                    if (airCmnAsyncTask.get().contains(Constants.FareDetails))
                        AppController.availableFlightFareDetailsList = Utils.getResponseList(airCmnAsyncTask.get().split(Constants.FareDetails)[1]);
                    if (airCmnAsyncTask.get().contains(Constants.FlightFareRef))
                        AppController.availableFlightFareRefDetailsList = Utils.getResponseList(airCmnAsyncTask.get().split(Constants.FlightFareRef)[1]);
                    if (airCmnAsyncTask.get().contains(Constants.AirlineList))
                        AppController.availableFlightAirlineList = Utils.getResponseList(airCmnAsyncTask.get().split(Constants.AirlineList)[1]);
                }
            }
        } catch (InterruptedException | ExecutionException | SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }
        // A reply with no error and no flight-details marker still returns true, and the handler
        // then rebuilds from the unchanged lists.
        return true;
    }

    /**
     * Request codes that tell the filter and sort results apart in onActivityResult.
     */
    final int FILTER_CODE = 1, SORT_BY_CODE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILTER_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The filter screen can return OK without a filter; only IsFilterApplied true
                    // changes the rows.
                    if (data.getBooleanExtra(Constants.IsFilterApplied, false)) {
                        lowestPriceSort();
                        // The filter screen's own list becomes the shown list, so a new adapter is
                        // needed for the list view to show it.
                        availableFlightOneWayDetailsList = FilterOneWayTrip.getInstance().filteredFlightDetailsList;
                        availableFlightOnewaySearchResultAdapter = new AvailableFlightOnewaySearchResultAdapter(this, availableFlightOneWayDetailsList);
                        lvOneWaySearchResultList.setAdapter(availableFlightOnewaySearchResultAdapter);
                        // The header reads filtered count "of" the filter screen's full count, for
                        // example "12 of 40 Results".
                        tvFlightCount.setText(availableFlightOneWayDetailsList.size() + " of " + FilterOneWayTrip.getInstance().availableFlightOneWayDetailsList.size() + " Results ");
                        Utils.LOGE("tag", "Filter Applied " + availableFlightOneWayDetailsList.size());
                        // Apply sort by to the filter data
                        applySortBy(selectedSortBy);
                    }
                }
                break;
            case SORT_BY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The chosen code is kept so it is passed back to the sort screen and applied
                    // again after the next filter.
                    selectedSortBy = data.getExtras().getInt(Constants.SELECTED_SORT_BY);
                    applySortBy(selectedSortBy);
                }
                break;
        }
    }

    private void applySortBy(int selectedSortBy) {
        // These codes must stay in the order the sort screen returns them: 0 and 1 price, 2 and 3
        // departure, 4 and 5 arrival, 6 and 7 duration, 8 and 9 airline name. Any other code
        // leaves the order unchanged but still refreshes the list. Ticks are kept by position, so
        // each is moved with its row.
        ArrayList<HashMap<String, String>> ticked = new ArrayList<>();
        // Reads flightCheck by row index, so flightCheck must have at least as many entries as
        // there are rows.
        for (int i = 0; i < availableFlightOneWayDetailsList.size(); i++) {
            if (availableFlightOnewaySearchResultAdapter.flightCheck.get(i))
                ticked.add(availableFlightOneWayDetailsList.get(i));
        }
        switch (selectedSortBy) {
            case Constants.LOWEST_PRICE:
                lowestPriceSort();
                break;
            case Constants.HIGHEST_PRICE:
                highestPriceSort();
                break;
            case Constants.EARLIEST_DEPARTURE:
                departureSortEarliestTimeFirst();
                break;
            case Constants.LATEST_DEPARTURE:
                departureSortLatestTimeFirst();
                break;
            case Constants.EARLIEST_ARRIVAL:
                arrivalSortEarliestTimeFirst();
                break;
            case Constants.LATEST_ARRIVAL:
                arrivalSortLatestTimeFirst();
                break;
            case Constants.SHORTEST_DURATION:
                durationShortestFirst();
                break;
            case Constants.LONGEST_DURATION:
                durationLongestFirst();
                break;
            case Constants.ASCENDING_AIRLINE:
                ascendingAirlines();
                break;
            case Constants.DESCENDING_AIRLINE:
                descendingAirlines();
                break;
        }
        // contains uses HashMap.equals, which compares content. Two rows with identical keys and
        // values are both re-ticked if either one was ticked.
        for (int i = 0; i < availableFlightOneWayDetailsList.size(); i++)
            availableFlightOnewaySearchResultAdapter.flightCheck.set(i, ticked.contains(availableFlightOneWayDetailsList.get(i)));
        availableFlightOnewaySearchResultAdapter.notifyDataSetChanged();
    }


    /**
     * Hides the sort marker images and greys the four sort labels, then sorts by code: 1
     * departure, 2 duration, 3 arrival, 4 fare. Any other code only resets and redraws.
     */
    private void highLightSelectedSort(int selectedSort) {
        // Reset
        ivDepartureSort.setVisibility(View.GONE);
        ivDurationSort.setVisibility(View.GONE);
        ivArrivalSort.setVisibility(View.GONE);
        ivFareSort.setVisibility(View.GONE);

        tvDepartureSort.setTextColor(getResources().getColor(R.color.light_black));
        tvDurationSort.setTextColor(getResources().getColor(R.color.light_black));
        tvArrivalSort.setTextColor(getResources().getColor(R.color.light_black));
        tvFareSort.setTextColor(getResources().getColor(R.color.light_black));

        switch (selectedSort) {
            case 1:
                departureSort();
                break;
            case 2:
                durationSort();
                break;
            case 3:
                arrivalSort();
                break;
            case 4:
                fareSort();
                break;
        }
        availableFlightOnewaySearchResultAdapter.notifyDataSetChanged();
    }

    /**
     * Compares NET_AMOUNT_NEW as numbers, not text. "999.0" comes before "1000.0", although
     * comparing them as text would put "1000.0" first. Every row gets this key in
     * getCompressedList.
     */
    private void lowestPriceSort() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                Float Amount1 = Float.parseFloat(lhs.get(Constants.NET_AMOUNT_NEW));
                Float Amount2 = Float.parseFloat(rhs.get(Constants.NET_AMOUNT_NEW));
                return Amount1.compareTo((Amount2));
            }
        });
    }


    /**
     * Same numeric key as lowestPriceSort with the operands swapped, so the dearest flight comes
     * first.
     */
    private void highestPriceSort() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                Float Amount1 = Float.parseFloat(lhs.get(Constants.NET_AMOUNT_NEW));
                Float Amount2 = Float.parseFloat(rhs.get(Constants.NET_AMOUNT_NEW));
                return Amount2.compareTo((Amount1));
            }
        });
    }

    /**
     * Orders DepTime as text, with direction from largestDepartureTimeFirst. Text order matches
     * clock order for fixed-width times: "09:30" sorts before "14:05".
     */
    public void departureSort() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return (largestDepartureTimeFirst) ? rhs.get(Constants.DepTime).compareToIgnoreCase(lhs.get(Constants.DepTime)) : lhs.get(Constants.DepTime).compareToIgnoreCase(rhs.get(Constants.DepTime));
            }
        });
    }


    /**
     * Ascending text order of ArrTime, ignoring case, so the earliest arrival comes first when
     * times share one width.
     */
    private void arrivalSortEarliestTimeFirst() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return lhs.get(Constants.ArrTime).compareToIgnoreCase(rhs.get(Constants.ArrTime));
            }
        });

    }

    /**
     * Like departureSort, but on ArrTime, with direction from largestArrivalTimeFirst.
     */
    public void arrivalSort() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return (largestArrivalTimeFirst) ? rhs.get(Constants.ArrTime).compareToIgnoreCase(lhs.get(Constants.ArrTime)) : lhs.get(Constants.ArrTime).compareToIgnoreCase(rhs.get(Constants.ArrTime));
            }
        });
    }

    /**
     * Orders rows by the TotalAmount text, with direction from largestFareFirst.
     */
    public void fareSort() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return (largestFareFirst) ? rhs.get(Constants.TotalAmount).compareToIgnoreCase(lhs.get(Constants.TotalAmount)) : lhs.get(Constants.TotalAmount).compareToIgnoreCase(rhs.get(Constants.TotalAmount));
            }
        });
    }

    /**
     * Orders rows by the text Utils.getDuration makes from each row's FlightTime, with direction
     * from largestDurationFirst.
     */
    public void durationSort() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return (largestDurationFirst) ? Utils.getDuration(rhs.get(Constants.FlightTime)).compareToIgnoreCase(Utils.getDuration(lhs.get(Constants.FlightTime))) : Utils.getDuration(lhs.get(Constants.FlightTime)).compareToIgnoreCase(Utils.getDuration(rhs.get(Constants.FlightTime)));
            }
        });
    }


    /**
     * Ascending DepTime text, so the earliest departure comes first.
     */
    private void departureSortEarliestTimeFirst() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return lhs.get(Constants.DepTime).compareToIgnoreCase(rhs.get(Constants.DepTime));
            }
        });

    }

    /**
     * Descending DepTime text, so the latest departure comes first.
     */
    private void departureSortLatestTimeFirst() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return rhs.get(Constants.DepTime).compareToIgnoreCase(lhs.get(Constants.DepTime));
            }
        });
    }

    /**
     * Descending ArrTime text, so the latest arrival comes first.
     */
    private void arrivalSortLatestTimeFirst() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return rhs.get(Constants.ArrTime).compareToIgnoreCase(lhs.get(Constants.ArrTime));
            }
        });
    }

    private void durationShortestFirst() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                // TotalFlightTime_Test is preferred when present and FlightTime is the fallback; both
                // are trimmed before being passed to Utils.getDuration, and rows are ordered by
                // the text it returns.
                String right;
                if (rhs.get(Constants.TotalFlightTime_Test) != null) {
                    right = rhs.get(Constants.TotalFlightTime_Test).trim();
                } else {
                    right = rhs.get(Constants.FlightTime).trim();
                }
                String left;
                if (lhs.get(Constants.TotalFlightTime_Test) != null) {
                    left = lhs.get(Constants.TotalFlightTime_Test).trim();
                } else {
                    left = lhs.get(Constants.FlightTime).trim();
                }
                return (Utils.getDuration(left).compareToIgnoreCase(Utils.getDuration(right)));
            }
        });
    }

    /**
     * Same key choice as durationShortestFirst, with the operands swapped, so the longest duration
     * comes first.
     */
    private void durationLongestFirst() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                String right;
                if (rhs.get(Constants.TotalFlightTime_Test) != null) {
                    right = rhs.get(Constants.TotalFlightTime_Test).trim();
                } else {
                    right = rhs.get(Constants.FlightTime).trim();
                }
                String left;
                if (lhs.get(Constants.TotalFlightTime_Test) != null) {
                    left = lhs.get(Constants.TotalFlightTime_Test).trim();
                } else {
                    left = lhs.get(Constants.FlightTime).trim();
                }
                return (Utils.getDuration(right).compareToIgnoreCase(Utils.getDuration(left)));
            }
        });
    }

    /**
     * Each comparison asks dbHandler for two airline names, so a sort does many lookups.
     */
    private void ascendingAirlines() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return (dbHandler.getAirLineName(lhs.get(Constants.AirlineCode)).compareToIgnoreCase(dbHandler.getAirLineName(rhs.get(Constants.AirlineCode))));
            }
        });
    }

    /**
     * Operands are swapped from ascendingAirlines, giving Z to A by airline name.
     */
    private void descendingAirlines() {
        Collections.sort(availableFlightOneWayDetailsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                return (dbHandler.getAirLineName(rhs.get(Constants.AirlineCode)).compareToIgnoreCase(dbHandler.getAirLineName(lhs.get(Constants.AirlineCode))));
            }
        });
    }


    // Verify flight details call
    public void verifyFlightDetailsCall(int responseCode, String trackNumber) {
        // Sets the shared flag before the request starts.
        Utils.isAdditionServicesCallRequired = true;
        // responseCode becomes the msg.what of the reply message; handler acts only when it equals
        // verifyFlightDetailsResponse.
        airCmnAsyncTask = new AirCmnAsyncTask(this, getVerifyFlightDetailsRequest(trackNumber), Constants.REQUEST_XML_STRING, "VerifyFlightDetail", "http://tempuri.org/VerifyFlightDetail", MessageConstants.RECONFIRM_FARE, handler, responseCode);
        AppController.task = airCmnAsyncTask;
        airCmnAsyncTask.execute();
    }

    public String getVerifyFlightDetailsRequest(String trackNumber) {
        // The request carries only the track number and the shared AppController.SessionID.
        String strRequestXML = String.format("<VerifyFlightDetailRequest><TrackNo>" + trackNumber + "</TrackNo><SessionID>" + AppController.SessionID + "</SessionID></VerifyFlightDetailRequest>");
        return strRequestXML.trim();
    }

    /**
     * Returns false on an error reply or a reading failure. With isNormalRoundWayReturn true the
     * parsed rows are added to the selected lists; with false they replace them.
     */
    private Boolean parseVerifyFlightDetailsResponse(Boolean isNormalRoundWayReturn) {
        try {
            if (airCmnAsyncTask.get().contains(Constants.Error)) {
                // Parse and verify the error
                InputStream stream = Utils.getInputStream(airCmnAsyncTask.get());
                XMLReader xmlR;
                CMNAttributeXMLParser cmnAttributeXMLParser;
                xmlR = Utils.getXMLReader();
                cmnAttributeXMLParser = new CMNAttributeXMLParser(Constants.Error, Constants.errorDescription);
                xmlR.setContentHandler(cmnAttributeXMLParser);
                xmlR.parse(new InputSource(stream));
                stream.close();
                Utils.showToast(this, cmnAttributeXMLParser.getAttributeValue());
                return false;
            } else {
                if (airCmnAsyncTask.get().contains(Constants.FlightDetails)) {
                    // The parser's flag follows the mode, so added rows are parsed with true and
                    // replacing rows with false.
                    if (isNormalRoundWayReturn)
                        AppController.selectedFlightDetailsList.addAll(Utils.getFlightDetailsResponseList(airCmnAsyncTask.get().split(Constants.FlightDetails)[1], true));
                    else
                        AppController.selectedFlightDetailsList = Utils.getFlightDetailsResponseList(airCmnAsyncTask.get().split(Constants.FlightDetails)[1], false);
                    if (airCmnAsyncTask.get().contains(Constants.FareDetails)) {
                        if (isNormalRoundWayReturn)
                            AppController.selectedFlightFareDetailsList.addAll(Utils.getResponseList(airCmnAsyncTask.get().split(Constants.FareDetails)[1]));
                        else
                            AppController.selectedFlightFareDetailsList = Utils.getResponseList(airCmnAsyncTask.get().split(Constants.FareDetails)[1]);
                    }
                }
            }
        } catch (InterruptedException | ExecutionException | IOException | SAXException e) {
            e.printStackTrace();
            return false;
        }
        // True also when the reply has no flight-details marker; the selected lists are then left
        // as they were.
        return true;
    }
}
