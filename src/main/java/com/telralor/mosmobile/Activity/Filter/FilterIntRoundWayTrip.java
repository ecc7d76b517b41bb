/*
 * Lets the user narrow a round-trip flight result set by stop count, departure hour, fare type,
 * airline and price, then reports back to the activity that opened it. onCreate turns the shared
 * AppController flight, fare and fare-reference lists into one onward row per itinerary, builds
 * the airline checkboxes and price bounds, and restores earlier choices. Those choices live in
 * static flags, most of them imported from Utils, so they outlive a single opening of the screen.
 * Leaving by back, home, done or the filter button runs applyFilter, which fills
 * filteredFlightDetailsList; only a non-empty result stores the choices and finishes with
 * RESULT_OK and IsFilterApplied.
 */
package com.telralor.mosmobile.Activity.Filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.florescu.android.rangeseekbar.RangeSeekBar;

import static com.telralor.mosmobile.Utils.Utils.LOGE;
import static com.telralor.mosmobile.Utils.Utils.isSingleAfterNoon;
import static com.telralor.mosmobile.Utils.Utils.isSingleAllAirlines;
import static com.telralor.mosmobile.Utils.Utils.isSingleAllDeparture;
import static com.telralor.mosmobile.Utils.Utils.isSingleAllFareTypes;
import static com.telralor.mosmobile.Utils.Utils.isSingleAllStop;
import static com.telralor.mosmobile.Utils.Utils.isSingleFirstTime;
import static com.telralor.mosmobile.Utils.Utils.isSingleMidNight;
import static com.telralor.mosmobile.Utils.Utils.isSingleMorning;
import static com.telralor.mosmobile.Utils.Utils.isSingleMultiStop;
import static com.telralor.mosmobile.Utils.Utils.isSingleNight;
import static com.telralor.mosmobile.Utils.Utils.isSingleNonRefundable;
import static com.telralor.mosmobile.Utils.Utils.isSingleNonStop;
import static com.telralor.mosmobile.Utils.Utils.isSingleOneStop;
import static com.telralor.mosmobile.Utils.Utils.isSingleRefundable;
import static com.telralor.mosmobile.Utils.Utils.isSingleSet;
import static com.telralor.mosmobile.Utils.Utils.showToast;

public class FilterIntRoundWayTrip extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this object, so
     * getInstance returns null once this screen is gone.
     */
    public static FilterIntRoundWayTrip instance;

    /**
     * One flag per entry of AppController.availableFlightAirlineList, at the same index as
     * cbOnwardsAirLinesList. It is static so airline ticks survive between openings, and it is
     * rebuilt only while isSingleSet is true.
     */
    static List<Boolean> onwardsAirlineSelectionStates;
    static int progress = 0;

    /**
     * After onCreate this points at the same list as finalavailableFlightOneWayDetailsList,
     * holding onward rows merged with their fare-reference fields; applyFilter and every per-index
     * check read rows from it by position.
     */
    public ArrayList<HashMap<String, String>> availableFlightOneWayDetailsList;
    public ArrayList<HashMap<String, String>> finalavailableFlightOneWayDetailsList;
    /**
     * Rebuilt by each applyFilter call; it holds references to the matching rows of
     * availableFlightOneWayDetailsList, not copies of them.
     */
    public ArrayList<HashMap<String, String>> filteredFlightDetailsList;

    CheckBox cbAllStops, cbNonStop, cbOneStop, cbMultiStops;
    CheckBox cbAllDepartureTime, cbMorning, cbAfterNoon, cbNight, cbMidNight;
    CheckBox cbAllFareType, cbRefundable, cbNonRefundable;
    static int size = 100;
    TextView[] tvAirLinesOnly = new TextView[size];
    LinearLayout[] llAirLines = new LinearLayout[size];
    List<CheckBox> cbOnwardsAirLinesList;
    CheckBox cbAllAirLines;
    TextView tvNonStopOnly, tvOneStopOnly, tvMultiStopsOnly, tvMorningOnly, tvAfterNoonOnly, tvMidNightOnly, tvNightOnly, tvNonRefundableOnly, tvRefundableOnly;
    RangeSeekBar rskPrice;
    Button btnFilter;
    TextView tvStart, tvEnd;
    LinearLayout llAirLine;
    LinearLayout llNonStop, llOneStop, llMultiStop, llMidNight, llMorning, llNight, llAfterNoon, llMidNightSelection, llAfterNoonSelection, llNightSelection, llMorningSelection;
    Button btnResetPrice, btnResetStops, btnResetDepartureTime, btnResetFareType;
    /**
     * minimum and maximum are the price bounds, computed while isSingleFirstTime is true;
     * minimumProgress and maximumProgress hold the selected range, rewritten by priceFilter and
     * pushed back into the seek bar on the next opening.
     */
    static int minimum, maximum, minimumProgress, maximumProgress;

    public static FilterIntRoundWayTrip getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // The check stops an older instance that is destroyed after a newer one was created from
        // clearing the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * setWidgetReference must run first because every later step touches the view fields. The
     * master airline listener is attached before the airline boxes exist, and it reaches them
     * through cbOnwardsAirLinesList only when it fires.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_way_flight_filter);
        setWidgetReference();
        setTitleBar();
        instance = this;

        bindWidgetEventHandle();

        // Order matters here. The compressed list, its return legs folded into their onward
        // entries with the pair's amount, feeds the merged list, which feeds return-leg removal.
        // The airline states must exist before the checkboxes are built, and the price bounds
        // need both the compressed list and rskPrice.
        getCompressedList(AppController.availableFlightDetailsList, AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList);

        differentiateReturnFlights();

        getCompresssListnew();

        differentiateReturnFlightsnew();
        // Bounds and filters work on the joined onward list, so no return leg comes back as a row
        availableFlightOneWayDetailsList = finalavailableFlightOneWayDetailsList;

        isAirLineState();

        setAirLineCheckBox();
        setChecked();

        // The first-time bounds are taken from the joined onward list, so they cover only rows
        // that survived the fare-reference merge.
        getMaxAndMin();

        setSeekBarValue();
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("FILTER");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Home, done and the filter button share this exit. When applyFilter finds nothing, it
            // shows a toast and the screen stays open with the current selections.
            if (applyFilter() == true) {
                getCheckBoxValue();
                Intent intent = new Intent();
                intent.putExtra(Constants.IsFilterApplied, true);
                setResult(RESULT_OK, intent);
                finish();
            }
            return true;
        } else if (id == R.id.action_reset) {
            // Reset only changes the widgets and the stop and time flags. The fare-type and
            // airline choices reach the static fields only when getCheckBoxValue runs on a
            // successful exit.
            resetAllFilter();
            Toast.makeText(this, "Reset", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.action_done) {
            if (applyFilter() == true) {
                getCheckBoxValue();
                Intent intent = new Intent();
                intent.putExtra(Constants.IsFilterApplied, true);
                setResult(RESULT_OK, intent);

                finish();
            }

        }
        // Reset and done fall through to the superclass, while home has already returned true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * super.onBackPressed is never called, so back closes the screen only through finish, when at
     * least one row matches; otherwise the user stays with the toast from applyFilter.
     */
    @Override
    public void onBackPressed() {
        if (applyFilter() == true) {
            getCheckBoxValue();
            Intent intent = new Intent();
            intent.putExtra(Constants.IsFilterApplied, true);


            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // Drops the return legs (SrNo ending in "R") from the merged list.
    private void differentiateReturnFlightsnew() {
        // Removing at i shifts the next row into slot i, so stepping i back by one re-examines
        // that slot. For example, SrNo values 1, 1R, 2 leave 1 and 2, and row 2 is still checked.
        for (int i = 0; i < finalavailableFlightOneWayDetailsList.size(); i++) {
            if (finalavailableFlightOneWayDetailsList.get(i).get(Constants.SrNo).endsWith("R")) {
                finalavailableFlightOneWayDetailsList.remove(i);
                i = i - 1;
            }
        }
    }

    // Merges each flight with its matching fare reference entry.
    private void getCompresssListnew() {
        // Output order follows the fare-reference list, not the compressed list. A fare reference
        // that matches several compressed rows yields one merged row per match, and a compressed
        // row with no fare reference is dropped.
        finalavailableFlightOneWayDetailsList = new ArrayList<>();
        for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
            String flightindex3 = AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex);
            for (int j = 0; j < availableFlightOneWayDetailsList.size(); j++) {
                String flightindex1 = availableFlightOneWayDetailsList.get(j).get(Constants.FlightIndex);
                if (flightindex3.equals(flightindex1)) {
                    HashMap<String, String> onwardflight = new HashMap<>();
                    onwardflight.putAll(availableFlightOneWayDetailsList.get(j));
                    // Fare-reference fields are copied second, so on any key present in both maps
                    // the fare-reference value wins.
                    onwardflight.putAll(AppController.availableFlightFareRefDetailsList.get(i));
                    finalavailableFlightOneWayDetailsList.add(onwardflight);
                }
            }
        }
        Log.e("onwardssize", String.valueOf(finalavailableFlightOneWayDetailsList.size()));

    }

    // Collapses consecutive segments sharing a flight index into one entry with stop count and fares.
    private void getCompressedList(ArrayList<HashMap<String, String>> FlightDetails,
                                   ArrayList<HashMap<String, String>> FareDetails,
                                   ArrayList<HashMap<String, String>> FareRefDetails) {
        // The first row is copied and priced before the loop, so FlightDetails must hold at least
        // one row; an empty list throws at get(0).
        availableFlightOneWayDetailsList = new ArrayList<>();
        HashMap<String, String> startData = new HashMap<>(FlightDetails.get(0));

        String totalAmt1 = Utils.getTotal(startData.get(Constants.FlightIndex),
                FareDetails, FareRefDetails);
        float total1 = Float.parseFloat(totalAmt1);
        float discount1 = Float.parseFloat(getDiscount(startData.get(Constants.FlightIndex)));
        // Net amount is total minus the sum of agency charge and discount, plus service tax and
        // service charge. For example, total 5000, agency charge 100, discount 50, service tax 30
        // and service charge 20 give 5000 − 150 + 30 + 20 = 4900. Each lookup that finds no fare
        // reference yields "0".
        float finalTotal1 = total1 - (Float.parseFloat(Utils.getAgencyCharge(startData.get
                (Constants.FlightIndex), FareDetails, FareRefDetails)) + discount1)
                + Float.parseFloat(getServiceTax(startData.get(Constants.FlightIndex)))
                + Float.parseFloat(getServiceCharge_new(startData.get(Constants.FlightIndex), FareRefDetails));
        startData.put(Constants.TOTAL_AMOUNT, totalAmt1);
        startData.put(Constants.NET_AMOUNT_NEW, String.valueOf(finalTotal1));
        startData.put(Constants.FlightTime, startData.get(Constants.FlightTime));

        availableFlightOneWayDetailsList.add(startData);
        int count = 0;
        int totalFlightTime = 0;
        // count tracks how many segments have been folded into the current last row and becomes
        // its Stops value; the else branch resets it to zero when a new flight index starts a row.
        for (int i = 1; i < FlightDetails.size(); i++) {
            HashMap<String, String> data = new HashMap<>(FlightDetails.get(i));
            HashMap<String, String> previousData =
                    availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1);
            if (data.get(Constants.FlightIndex).equalsIgnoreCase
                    (availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).
                            get(Constants.FlightIndex))) {
                count++;
                int flightTime = 0;
                if (!data.get(Constants.FlightTime).equals("")) {
                    flightTime = Integer.parseInt(data.get(Constants.FlightTime));
                }
                // previousData is the same map as the last row, whose FlightTime already holds the
                // running sum from earlier merges. Segment times 60, 45 and 30 give 105 after the
                // second segment and 135 after the third, and an empty time string counts as zero.
                int lastFlightTime = previousData.get(Constants.FlightTime).equals("") ? 0 : Integer.parseInt(previousData.get(Constants.FlightTime));
                lastFlightTime = lastFlightTime + flightTime;
                previousData.put(Constants.TotalFlightTime_Test, lastFlightTime + "");
                totalFlightTime += flightTime;
                String totalAmt2 = Utils.getTotal(data.get(Constants.FlightIndex),
                        FareDetails, FareRefDetails);
                float total2 = Float.parseFloat(totalAmt2);
                float discount2 = Float.parseFloat(getDiscount(data.get(Constants.FlightIndex)));
                // The amounts are recomputed from this segment's index, which equals the row's
                // index in this branch, and they overwrite the values stored when the row was
                // added.
                float finalTotal2 = total2 - (Float.parseFloat(Utils.getAgencyCharge(data.get(Constants.FlightIndex),
                        AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList)) + discount2)
                        + Float.parseFloat(getServiceTax(data.get(Constants.FlightIndex)))
                        + Float.parseFloat(getServiceCharge_new(data.get(Constants.FlightIndex), AppController.availableFlightFareRefDetailsList));
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1)
                        .put(Constants.TOTAL_AMOUNT, totalAmt2);
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1)
                        .put(Constants.NET_AMOUNT_NEW, String.valueOf(finalTotal2));
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1)
                        .put(Constants.FlightTime, String.valueOf(lastFlightTime));
                // The row keeps the first segment's origin and departure fields but takes
                // destination and arrival from the latest segment, so a chain reads as one trip
                // from the first departure to the last arrival.
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1)
                        .put(Constants.ToAirportCode, data.get(Constants.ToAirportCode));
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1)
                        .put(Constants.ArrDate, data.get(Constants.ArrDate));
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1)
                        .put(Constants.ArrTime, data.get(Constants.ArrTime));
                // count is at least 1 inside this branch, so a row built from n segments gets
                // Stops = n − 1. A single-segment row keeps whatever Stops value it arrived with.
                if (count != 0) {
                    availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1)
                            .put(Constants.Stops, String.valueOf(count));
                }
            } else {
                // A new flight index starts a new row, which is the copied segment with its two
                // amounts added.
                count = 0;
                totalFlightTime = 0;
                String totalAmt2 = Utils.getTotal(data.get(Constants.FlightIndex),
                        FareDetails, FareRefDetails);
                float total2 = Float.parseFloat(totalAmt2);
                float discount2 = Float.parseFloat(getDiscount(data.get(Constants.FlightIndex)));
                float finalTotal2 = total2 - (Float.parseFloat(Utils.getAgencyCharge(data.get(Constants.FlightIndex),
                        AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList)) + discount2)
                        + Float.parseFloat(getServiceTax(data.get(Constants.FlightIndex)))
                        + Float.parseFloat(getServiceCharge_new(data.get(Constants.FlightIndex), AppController.availableFlightFareRefDetailsList));
                data.put(Constants.TOTAL_AMOUNT, totalAmt2);
                data.put(Constants.NET_AMOUNT_NEW, String.valueOf(finalTotal2));
                data.put(Constants.FlightTime, data.get(Constants.FlightTime));
                availableFlightOneWayDetailsList.add(data);
            }
        }
        LOGE("TAG", "Size " + availableFlightOneWayDetailsList.size());
    }

    /**
     * Returns the ServiceCharge of the first fare reference whose FlightIndex matches, ignoring
     * case. It returns "0" when none matches, so the caller's parseFloat still succeeds. Unlike
     * getServiceTax and getDiscount, it searches the list passed in.
     */
    public String getServiceCharge_new(String FlightIndex, ArrayList<HashMap<String, String>> farerefDetailsList) {
        for (int i = 0; i < farerefDetailsList.size(); i++) {
            if (farerefDetailsList.get(i)
                    .get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                return farerefDetailsList.get(i).get(Constants.ServiceCharge);
            }
        }
        return "0";
    }

    /**
     * Uses the same lookup as getServiceCharge_new, always over
     * AppController.availableFlightFareRefDetailsList, and returns ServiceTax or "0".
     */
    public String getServiceTax(String FlightIndex) {
        for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
            if (AppController.availableFlightFareRefDetailsList.get(i)
                    .get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                return AppController.availableFlightFareRefDetailsList.get(i).get(Constants.ServiceTax);
            }
        }
        return "0";
    }

    /**
     * Returns TotalFlightCommissionAmount of the first matching fare reference, or "0".
     * getCompressedList subtracts this value from the total as the discount.
     */
    public String getDiscount(String FlightIndex) {
        for (int i = 0; i < AppController.availableFlightFareRefDetailsList.size(); i++) {
            if (AppController.availableFlightFareRefDetailsList.get(i)
                    .get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                return AppController.availableFlightFareRefDetailsList.get(i).get
                        (Constants.TotalFlightCommissionAmount);
            }
        }
        return "0";
    }

    /**
     * Folds each return leg, marked by a FlightIndex starting with "1~", into the row just before
     * it. That row's TotalAmount becomes the two fare totals added together, and the return row is
     * removed; for example, fares of 4000 and 3500 give 7500. A return leg must not be the first
     * row, since the code reads position i − 1.
     */
    private void differentiateReturnFlights() {
        Log.e("SearchFlightLatest", "666 differentiateReturnFlights...");
        for (int i = 0; i < availableFlightOneWayDetailsList.size(); i++) {
            if (availableFlightOneWayDetailsList.get(i).get(Constants.FlightIndex).startsWith("1~")) {
                float totalAmount = 0f;
                totalAmount += Float.parseFloat(getNewTotal(availableFlightOneWayDetailsList.get(i - 1).
                        get(Constants.FlightIndex), AppController.availableFlightFareDetailsList));
                totalAmount += Float.parseFloat(getNewTotal(availableFlightOneWayDetailsList.get(i).
                        get(Constants.FlightIndex), AppController.availableFlightFareDetailsList));


                availableFlightOneWayDetailsList.get(i - 1).put(Constants.TotalAmount, String.valueOf(totalAmount));
                // Stepping i back after the removal keeps the row that slid into slot i from being
                // skipped.
                availableFlightOneWayDetailsList.remove(i);
                i--;
            }
        }
    }

    /**
     * Finds the fare whose FlightFareIndex equals the given flight index, ignoring case, and
     * returns its TOTAL_AMOUNT, or "0" when no fare matches.
     */
    public String getNewTotal(String totalk, ArrayList<HashMap<String, String>> fareDetails) {
        for (int i = 0; i < fareDetails.size(); i++) {
            if (fareDetails.get(i).get(Constants.FlightFareIndex).equalsIgnoreCase(totalk)) {
                return fareDetails.get(i).get(Constants.TOTAL_AMOUNT);
            }
        }
        return "0";
    }

    /**
     * Marks every airline as selected, but only while isSingleSet is true. Once any airline box
     * has been toggled, the static list from the earlier opening is reused, and it must still be
     * at least as long as the airline list.
     */
    private void isAirLineState() {
        if (isSingleSet) {
            onwardsAirlineSelectionStates = new ArrayList<>();
            for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
                onwardsAirlineSelectionStates.add(true);
            }
        }
    }

    /**
     * Restores the full price range and turns every time, stop, fare-type and airline choice back
     * on.
     */
    private void resetAllFilter() {
        minimumProgress = minimum;
        maximumProgress = maximum;
        rskPrice.setRangeValues(minimum, maximum);
        rskPrice.setSelectedMinValue(minimumProgress);
        rskPrice.setSelectedMaxValue(maximumProgress);
        llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        isSingleMidNight = true;
        isSingleMorning = true;
        isSingleAfterNoon = true;
        isSingleNight = true;
        llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        isSingleNonStop = true;
        isSingleOneStop = true;
        isSingleMultiStop = true;

        cbRefundable.setChecked(true);
        cbNonRefundable.setChecked(true);

        // The master box and then each airline box are set to checked. A box whose state actually
        // changes runs its listener, and any airline box that changes clears isSingleSet.
        cbAllAirLines.setChecked(true);
        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
            cbOnwardsAirLinesList.get(i).setChecked(true);
        }

    }

    /**
     * Both labels show the whole computed price range from getMaxAndMin.
     */
    private void setSeekBarValue() {
        tvStart.setText(minimum + "");
        tvEnd.setText(maximum + "");
        rskPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
            }
        });
    }

    /**
     * Bounds are computed from the rows' TOTAL_AMOUNT only while isSingleFirstTime is true. Later
     * openings reuse the static bounds and the selection saved by priceFilter, so the slider
     * reopens where the user left it.
     */
    private void getMaxAndMin() {
        // The first row's amount seeds both bounds, so the list must be non-empty and that amount
        // must parse; only the later rows are guarded by the catch.
        if (isSingleFirstTime) {
            minimum = (int) Math.floor(Float.parseFloat(availableFlightOneWayDetailsList.get(0).get(Constants.TOTAL_AMOUNT)));
            maximum = (int) Math.ceil(Float.parseFloat(availableFlightOneWayDetailsList.get(0).get(Constants.TOTAL_AMOUNT)));
            // Each raw amount is compared against the rounded bound. For example, amounts 4999.6,
            // 5310.2 and 5200.4 give minimum 4999 and maximum 5311. Entries that fail to parse are
            // skipped.
            for (int i = 1; i < availableFlightOneWayDetailsList.size(); i++) {
                try {
                    if (Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TOTAL_AMOUNT)) < minimum) {
                        minimum = (int) Math.floor(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TOTAL_AMOUNT)));
                    }
                    if (Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TOTAL_AMOUNT)) > maximum) {
                        maximum = (int) Math.ceil(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TOTAL_AMOUNT)));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Clearing the flag makes every later call skip the recomputation and reuse these
            // static values.
            isSingleFirstTime = false;
            progress = maximum;
            minimumProgress = minimum;
            maximumProgress = maximum;
        }


        LOGE("test", "min" + minimum + "max" + maximum);
        // The range and selection are pushed into the seek bar on every call. On the first call
        // the selection equals the full range.
        rskPrice.setRangeValues(minimum, maximum);
        rskPrice.setSelectedMinValue(minimumProgress);
        rskPrice.setSelectedMaxValue(maximumProgress);


    }

    /**
     * Pushes the saved static choices into the widgets when the screen opens. Stop rows that are
     * off show not_selected_stop, while time rows that are off show edt_corner.
     */
    private void setChecked() {
        // The fare-type listeners are already attached, so a state change here also updates
        // cbAllFareType: it is cleared when either box turns off, and it is checked when one turns
        // on while the other is already on.
        cbRefundable.setChecked(isSingleRefundable);
        cbNonRefundable.setChecked(isSingleNonRefundable);

        // The master airline listener is already attached, so if this call changes the box's state
        // it also sets every airline box to that same value, overriding the per-airline states
        // restored just before.
        cbAllAirLines.setChecked(isSingleAllAirlines);
        if (isSingleMidNight) {
            llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if (isSingleMorning) {
            llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llMorningSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if (isSingleAfterNoon) {
            llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);

        }
        if (isSingleNight) {
            llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llNightSelection.setBackgroundResource(R.drawable.edt_corner);

        }
        if (isSingleNonStop) {
            llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {

            llNonStop.setBackgroundResource(R.drawable.not_selected_stop);
        }
        if (isSingleOneStop) {
            llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {

            llOneStop.setBackgroundResource(R.drawable.not_selected_stop);
        }
        if (isSingleMultiStop) {
            llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
        }

    }

    /**
     * Copies the on-screen choices into the static flags so the next opening restores them. Call
     * it only after applyFilter succeeds, right before finish. Stop and departure-time flags are
     * not read here because their tap handlers write them directly.
     */
    public void getCheckBoxValue() {
        isSingleRefundable = cbRefundable.isChecked();
        isSingleNonRefundable = cbNonRefundable.isChecked();


        isSingleAllDeparture = cbAllDepartureTime.isChecked();
        isSingleAllFareTypes = cbAllFareType.isChecked();
        isSingleAllStop = cbAllStops.isChecked();
        isSingleAllAirlines = cbAllAirLines.isChecked();
        // Index i pairs the airline list, the checkbox list and the state list, which were built
        // in the same order. The state list must be at least as long as the airline list.
        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {

            onwardsAirlineSelectionStates.set(i, cbOnwardsAirLinesList.get(i).isChecked());
            LOGE("tag", "value " + String.valueOf(onwardsAirlineSelectionStates.get(i)));
        }
    }

    /**
     * Builds one row per airline: the airline name, then its checkbox, both with weight 1 so they
     * split the width.
     */
    private void setAirLineCheckBox() {
        // Clearing the container first stops a rebuild from leaving rows from an earlier build in
        // place.
        llAirLine.removeAllViews();

        cbOnwardsAirLinesList = new ArrayList<>();
        final LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
            LinearLayout llAirline = new LinearLayout(this);
            llAirline.setOrientation(LinearLayout.HORIZONTAL);
            ContextThemeWrapper cw = new ContextThemeWrapper(this, R.style.LightCheckBoxDrawable23);
            CheckBox cbAirLine = new CheckBox(cw);
            // The saved state is applied before the change listener is attached, so restoring it
            // does not clear isSingleSet.
            cbAirLine.setChecked(onwardsAirlineSelectionStates.get(i));
            cbAirLine.setGravity(Gravity.CENTER_VERTICAL);
            cbAirLine.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);

            TextView tvOnly = new TextView(this);
            tvOnly.setPadding(0, 0, 8, 0);
            tvOnly.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvOnly.setText(AppController.availableFlightAirlineList.get(i).get(Constants.AIRLINE_NAME));
            tvOnly.setLayoutParams(parms);
            llAirline.addView(tvOnly);
            cbAirLine.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            cbAirLine.setLayoutParams(parms);

            // Any toggle of an airline box, whether made by the user or by the master box, marks
            // the stored airline states as user-set, so isAirLineState stops resetting them.
            cbAirLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isSingleSet = false;
                }
            });
            cbOnwardsAirLinesList.add(cbAirLine);
            llAirline.addView(cbAirLine);
            llAirLine.addView(llAirline);
        }

    }


    /**
     * Wires every control. The stop and departure-time rows toggle the static flags that
     * applyFilter reads, while the fare-type and airline checkboxes are read directly during
     * filtering.
     */
    private void bindWidgetEventHandle() {

        // Resets only the slider to the full computed range. The stored selection is overwritten
        // when priceFilter next reads the slider.
        btnResetPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minimumProgress = minimum;
                maximumProgress = maximum;
                rskPrice.setRangeValues(minimum, maximum);
                rskPrice.setSelectedMinValue(minimumProgress);
                rskPrice.setSelectedMaxValue(maximumProgress);
            }
        });
        // Each stop row is a toggle: a tap flips its flag and swaps the row background between
        // selected_stop_bg and not_selected_stop.
        llNonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleNonStop) {
                    llNonStop.setBackgroundResource(R.drawable.not_selected_stop);
                    isSingleNonStop = false;
                } else {
                    isSingleNonStop = true;
                    llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llOneStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleOneStop) {
                    llOneStop.setBackgroundResource(R.drawable.not_selected_stop);
                    isSingleOneStop = false;
                } else {
                    isSingleOneStop = true;
                    llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);

                }
            }
        });
        llMultiStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleMultiStop) {
                    llMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
                    isSingleMultiStop = false;
                } else {
                    isSingleMultiStop = true;
                    llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        // Turns all three stop kinds back on, both on screen and in the flags that applyFilter
        // reads.
        btnResetStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
                isSingleNonStop = true;
                isSingleOneStop = true;
                isSingleMultiStop = true;



            }
        });
        // Departure-time rows toggle like the stop rows, but the highlight goes on the separate
        // Selection layout, and the off background is edt_corner.
        llMidNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleMidNight) {
                    llMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    isSingleMidNight = false;
                } else {
                    isSingleMidNight = true;
                    llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llMorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleMorning) {
                    llMorningSelection.setBackgroundResource(R.drawable.edt_corner);
                    isSingleMorning = false;
                } else {
                    isSingleMorning = true;
                    llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llAfterNoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleAfterNoon) {
                    llAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);
                    isSingleAfterNoon = false;
                } else {
                    isSingleAfterNoon = true;
                    llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);

                }
            }
        });
        llNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSingleNight) {
                    llNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    isSingleNight = false;
                } else {
                    isSingleNight = true;
                    llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        // Turns all four departure periods back on, both on screen and in their flags.
        btnResetDepartureTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                isSingleMidNight = true;
                isSingleMorning = true;
                isSingleAfterNoon = true;
                isSingleNight = true;
            }
        });
        // A click toggles the box before this handler runs, so the handler forces it back to
        // checked. Tapping a checked box first unchecks every airline through the change listener
        // and then rechecks them all, so a tap always ends with every airline checked.
        cbAllAirLines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAllAirLines.setChecked(true);
            }
        });
        // Same pattern: a tap always ends with the box checked, and its change listener then
        // checks all three stop boxes.
        cbAllStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAllStops.setChecked(true);
            }
        });
        cbAllDepartureTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAllDepartureTime.setChecked(true);
            }
        });
        cbAllFareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAllFareType.setChecked(true);
            }
        });


        cbAllAirLines.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
                        cbOnwardsAirLinesList.get(i).setChecked(true);
                    }
                } else {
                    for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
                        cbOnwardsAirLinesList.get(i).setChecked(false);
                    }
                }
            }
        });


        // Checking or unchecking the master box copies that state onto every airline box, matched
        // by index.
        cbAllAirLines.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
                        cbOnwardsAirLinesList.get(i).setChecked(true);
                    }
                } else {
                    for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
                        cbOnwardsAirLinesList.get(i).setChecked(false);
                    }
                }
            }
        });

        // Checking the all-stops box checks the three stop boxes, but unchecking it leaves them
        // alone. So clearing one stop box, which clears this box, does not clear the other two.
        cbAllStops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    cbNonStop.setChecked(true);
                    cbOneStop.setChecked(true);
                    cbMultiStops.setChecked(true);
                }
            }
        });

        // Checking the all-fare-types box checks both fare types, and unchecking it changes
        // neither.
        cbAllFareType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    cbRefundable.setChecked(true);
                    cbNonRefundable.setChecked(true);
                }
            }
        });

        // Turns both fare types back on, and their listeners then check cbAllFareType.
        btnResetFareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbRefundable.setChecked(true);
                cbNonRefundable.setChecked(true);
            }
        });


        // Checking the all-times box checks all four period boxes, and unchecking it leaves them
        // as they are.
        cbAllDepartureTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    cbMorning.setChecked(true);
                    cbAfterNoon.setChecked(true);
                    cbNight.setChecked(true);
                    cbMidNight.setChecked(true);
                }
            }
        });

        // Leaves only non-stop checked. These stop checkboxes drive only each other and
        // cbAllStops, because applyFilter decides stops from isSingleNonStop and the related
        // flags.
        tvNonStopOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbNonStop.setChecked(true);
                cbMultiStops.setChecked(false);
                cbOneStop.setChecked(false);
            }
        });


        tvOneStopOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbOneStop.setChecked(true);
                cbMultiStops.setChecked(false);
                cbNonStop.setChecked(false);
            }
        });

        tvMultiStopsOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbMultiStops.setChecked(true);
                cbOneStop.setChecked(false);
                cbNonStop.setChecked(false);
            }
        });

        // Uses the same only-one pattern for departure periods. As with stops, applyFilter goes by
        // the isSingle time flags, not these boxes.
        tvMorningOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbMorning.setChecked(true);
                cbNight.setChecked(false);
                cbAfterNoon.setChecked(false);
                cbMidNight.setChecked(false);
            }
        });

        tvAfterNoonOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAfterNoon.setChecked(true);
                cbNight.setChecked(false);
                cbMorning.setChecked(false);
                cbMidNight.setChecked(false);
            }
        });


        tvNightOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbNight.setChecked(true);
                cbMorning.setChecked(false);
                cbAfterNoon.setChecked(false);
                cbMidNight.setChecked(false);
            }
        });


        tvMidNightOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbMidNight.setChecked(true);
                cbNight.setChecked(false);
                cbAfterNoon.setChecked(false);
                cbMorning.setChecked(false);
            }
        });


        // Leaves only refundable checked. fareTypeFilter reads these boxes directly, so this does
        // narrow the result.
        tvRefundableOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbRefundable.setChecked(true);
                cbNonRefundable.setChecked(false);
            }
        });

        tvNonRefundableOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbNonRefundable.setChecked(true);
                cbRefundable.setChecked(false);
            }
        });

        // Keeps cbAllStops in step: it is checked once all three stop boxes are checked, and
        // cleared as soon as any one is cleared. For example, checking cbNonStop while one-stop
        // and multi-stop are already checked sets it.
        cbNonStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (cbOneStop.isChecked() && cbMultiStops.isChecked())
                        cbAllStops.setChecked(true);
                } else {
                    cbAllStops.setChecked(false);
                }
            }
        });
        cbOneStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (cbNonStop.isChecked() && cbMultiStops.isChecked())
                        cbAllStops.setChecked(true);
                } else {
                    cbAllStops.setChecked(false);
                }
            }
        });
        cbMultiStops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (cbOneStop.isChecked() && cbNonStop.isChecked())
                        cbAllStops.setChecked(true);
                } else {
                    cbAllStops.setChecked(false);
                }
            }
        });


        // Uses the same rule for fare types: the all box is checked only when both types are.
        cbRefundable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (cbNonRefundable.isChecked())
                        cbAllFareType.setChecked(true);
                } else {
                    cbAllFareType.setChecked(false);
                }
            }
        });

        cbNonRefundable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (cbRefundable.isChecked())
                        cbAllFareType.setChecked(true);
                } else {
                    cbAllFareType.setChecked(false);
                }
            }
        });


        // Uses the same rule for the four departure-period boxes: the all box follows them only
        // when all four are checked.
        cbMorning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (cbAfterNoon.isChecked() && cbNight.isChecked() && cbMidNight.isChecked())
                        cbAllDepartureTime.setChecked(true);
                } else {
                    cbAllDepartureTime.setChecked(false);
                }
            }
        });

        cbAfterNoon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (cbMorning.isChecked() && cbNight.isChecked() && cbMidNight.isChecked())
                        cbAllDepartureTime.setChecked(true);
                } else {
                    cbAllDepartureTime.setChecked(false);
                }
            }
        });


        cbNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (cbAfterNoon.isChecked() && cbMorning.isChecked() && cbMidNight.isChecked())
                        cbAllDepartureTime.setChecked(true);
                } else {
                    cbAllDepartureTime.setChecked(false);
                }
            }
        });

        cbMidNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    if (cbAfterNoon.isChecked() && cbNight.isChecked() && cbMorning.isChecked())
                        cbAllDepartureTime.setChecked(true);
                } else {
                    cbAllDepartureTime.setChecked(false);

                }
            }
        });


        // Same exit as back and the action bar: the result must be non-empty before the choices
        // are stored and the screen closes.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (applyFilter() == true) {
                    getCheckBoxValue();
                    Intent intent = new Intent();
                    intent.putExtra(Constants.IsFilterApplied, true);


                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void airLinesFilter() {


    }

    /**
     * Stores the slider's current selection in the static progress fields. The overload that takes
     * an index does the same and then tests one row.
     */
    private void priceFilter() {
        minimumProgress = Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress = Integer.parseInt(rskPrice.getSelectedMaxValue().toString());
    }

    /**
     * Looks up every view by id in one_way_flight_filter, and it must run before any other setup
     * step touches these fields.
     */
    private void setWidgetReference() {
        cbAllStops = findViewById(R.id.cbFilterResultAllStops);
        cbNonStop = findViewById(R.id.cbFilterResultNonStop);
        cbOneStop = findViewById(R.id.cbFilterResultOneStop);
        cbMultiStops = findViewById(R.id.cbFilterResultMultiStops);
        cbAllDepartureTime = findViewById(R.id.cbFilterResultDepartureTime);
        cbMorning = findViewById(R.id.cbFilterResultMorning);
        cbAfterNoon = findViewById(R.id.cbFilterResultAfterNoon);
        cbNight = findViewById(R.id.cbFilterResultNight);
        cbMidNight = findViewById(R.id.cbFilterResultMidnight);
        cbAllFareType = findViewById(R.id.cbFilterResultFareType);
        cbRefundable = findViewById(R.id.cbFilterResultRefundable);
        cbNonRefundable = findViewById(R.id.cbFilterResultNonRefundable);
        btnFilter = findViewById(R.id.btnFilter);
        tvStart = findViewById(R.id.tvFilterResultSeekBarStart);
        tvEnd = findViewById(R.id.tvFilterResultSeekBarEnd);
        llAirLine = findViewById(R.id.llAirlinesCheckBox);
        cbAllAirLines = findViewById(R.id.cbFilterAirLines);
        tvNonStopOnly = findViewById(R.id.tvFilterResultNonStopOnly);
        tvOneStopOnly = findViewById(R.id.tvFilterResultOneStopOnly);
        tvMultiStopsOnly = findViewById(R.id.tvFilterResultMultiStop);
        tvMorningOnly = findViewById(R.id.tvFilterResultMorinigOnly);
        tvAfterNoonOnly = findViewById(R.id.tvFilterResultAfternoonOnly);
        tvNightOnly = findViewById(R.id.tvFilterResultNightOnly);
        tvMidNightOnly = findViewById(R.id.tvFilterResultMidnightOnly);
        tvRefundableOnly = findViewById(R.id.tvFilterResultRefundableOnly);
        tvNonRefundableOnly = findViewById(R.id.tvFilterResultNonRefunfableOnly);
        rskPrice = findViewById(R.id.rsbFilterTwoWaySeekPrice);
        llNonStop = findViewById(R.id.llFilterResultNonStop);
        llOneStop = findViewById(R.id.llFilterResultOneStop);
        llMultiStop = findViewById(R.id.llFilterResultMultiStop);
        llMidNight = findViewById(R.id.llFilterResultMidNight);
        llMorning = findViewById(R.id.llFilterResultMorning);
        llAfterNoon = findViewById(R.id.llFilterResultAfterNoon);
        llNight = findViewById(R.id.llFilterResultNight);
        llMidNightSelection = findViewById(R.id.llFilterResultMidNightSelection);
        llMorningSelection = findViewById(R.id.llFilterResultMorningSelection);
        llAfterNoonSelection = findViewById(R.id.llFilterResultAfterNoonSelection);
        llNightSelection = findViewById(R.id.llFilterResultNightSelection);
        btnResetPrice = findViewById(R.id.btnFilterResultResetPrice);
        btnResetStops = findViewById(R.id.btnFilterResultResetStops);
        btnResetDepartureTime = findViewById(R.id.btnFilterResultResetDepartureTime);
        btnResetFareType = findViewById(R.id.btnFilterResultResetFareType);
    }

    private void setList() {

    }

    /**
     * Runs every row through a chain of checks: stop count, airline, fare type, departure hour and
     * price. Each check calls the next, so a row passes only if every step does.
     */
    public boolean applyFilter() {
        filteredFlightDetailsList = new ArrayList<>();
        for (int i = 0; i < availableFlightOneWayDetailsList.size(); i++) {
            // The stop branches do not overlap. "0" needs the non-stop flag, "1" the one-stop
            // flag, and any numeric count above 1 the multi-stop flag; a row whose kind is turned
            // off is dropped.
            if (isSingleNonStop && availableFlightOneWayDetailsList.get(i).get(Constants.Stops).equalsIgnoreCase("0")) {

                if (airlineFilter(i) == true) {
                    filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
                }
            } else if (isSingleOneStop && availableFlightOneWayDetailsList.get(i).get(Constants.Stops).equalsIgnoreCase("1")) {
                if (airlineFilter(i) == true) {
                    filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
                }
            } else if (isSingleMultiStop && (Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.Stops)) > 1)) {
                if (airlineFilter(i) == true) {
                    filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
                }
            }
        }
        // Returns true when at least one row matched. Otherwise it shows a toast, and every caller
        // then leaves the screen open.
        boolean flag = false;
        if (filteredFlightDetailsList.size() > 0) {
            flag = true;
        } else {
            showToast(this, "No Flight were found");
            flag = false;
        }
        return flag;
    }

    /**
     * Walks the airlines in checkbox order and hands the row to fareTypeFilter at the first
     * checked airline whose AirlineCode matches the row's, ignoring case. A row whose airline is
     * unchecked or missing from the list returns false.
     */
    public boolean airlineFilter(int index) {
        boolean flag = false;
        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
            // Index i must stay within cbOnwardsAirLinesList, which setAirLineCheckBox built from
            // the same airline list.
            if (cbOnwardsAirLinesList.get(i).isChecked() && availableFlightOneWayDetailsList.get(index).get(Constants.AirlineCode).equalsIgnoreCase(AppController.availableFlightAirlineList.get(i).get(Constants.AirlineCode))) {
                flag = true;
                return (fareTypeFilter(index));

            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * FareType "R" passes when refundable is checked, and "N" passes when non-refundable is
     * checked. Any other value fails whatever the boxes show.
     */
    public boolean fareTypeFilter(int index) {

        if (cbRefundable.isChecked() && availableFlightOneWayDetailsList.get(index).get(Constants.FareType).equalsIgnoreCase("R")) {
            return departureFilter(index);
        } else if (cbNonRefundable.isChecked() && availableFlightOneWayDetailsList.get(index).get(Constants.FareType).equalsIgnoreCase("N")) {
            return departureFilter(index);
        } else {
            return false;
        }
    }

    /**
     * Uses only the hour before the first colon of DepTime. For example, "07:45" gives 7, which
     * passes only with the morning flag; 0–5 is midnight, 6–11 morning, 12–17 afternoon and 18–24
     * night. The hour must parse as an integer.
     */
    public boolean departureFilter(int index) {
        int departure = Integer.parseInt(availableFlightOneWayDetailsList.get(index).get(Constants.DepTime).split(":")[0]);
        if (isSingleMidNight && departure < 6) {
            return priceFilter(index);
        } else if (isSingleMorning && (departure >= 6 && departure < 12)) {
            return priceFilter(index);
        } else if (isSingleAfterNoon && (departure >= 12 && departure < 18)) {
            return priceFilter(index);
        } else if (isSingleNight && (departure >= 18 && departure <= 24)) {
            return priceFilter(index);
        } else {
            return false;
        }

    }

    /**
     * Reads the slider on every call, so the static progress fields always hold the last
     * selection, which getMaxAndMin restores on the next opening.
     */
    public boolean priceFilter(int index) {
        minimumProgress = Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress = Integer.parseInt(rskPrice.getSelectedMaxValue().toString());

        boolean flag = false;
        try {
            // Both bounds are inclusive. With a selection of 4000 to 6000, a TotalAmount of "6000"
            // passes and "6000.4" fails, and a non-numeric amount is logged and treated as outside
            // the range.
            if (Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(Constants.TotalAmount)) >= minimumProgress &&
                    Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(Constants.TotalAmount)) <= maximumProgress) {
                flag = true;
                return true;

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return flag;
    }
}
