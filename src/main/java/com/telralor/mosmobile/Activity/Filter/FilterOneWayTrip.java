package com.telralor.mosmobile.Activity.Filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class FilterOneWayTrip extends AppCompatActivity {

    /**
     * Each "All" box is kept in step with its member boxes by listeners in bindWidgetEventHandle.
     * Checking an All box checks every member, and unchecking any member unchecks the All box.
     */
    CheckBox cbAllStops, cbNonStop, cbOneStop, cbMultiStops, cbAllDepartureTime, cbMorning, cbAfterNoon, cbNight, cbMidNight, cbAllFareType, cbRefundable, cbNonRefundable;

    CheckBox cbAllAirLines;

    LinearLayout llAirLine;

    Button btnFilter;
    Button btnResetPrice, btnResetStops, btnResetDepartureTime, btnResetFareType;
    TextView tvStart, tvEnd;

    TextView tvNonStopOnly, tvOneStopOnly, tvMultiStopsOnly, tvMorningOnly, tvAfterNoonOnly, tvNightOnly, tvMidNightOnly, tvRefundableOnly, tvNonRefundableOnly;

    RangeSeekBar rskPrice;
    /**
     * Selected price bounds. They are static, so when the range is not recomputed getMaxAndMin
     * puts the previous selection back on the bar.
     */
    static int minimumProgress, maximumProgress;
    static int size = 100;
    static Boolean[] isAirLines = new Boolean[size];
    /**
     * One entry per airline in AppController.availableFlightAirlineList, in the same order. It is
     * static so airline choices carry over to the next opening, and isAirLineState rebuilds it as
     * all true only while Utils.isSingleSet is true.
     */
    static List<Boolean> onwardsAirlineSelectionStates;
    /**
     * Filled by setAirLineCheckBox. Index i is airline i in
     * AppController.availableFlightAirlineList, and airlineFilter, getCheckBoxValue and the
     * cbAllAirLines listener all depend on that match.
     */
    List<CheckBox> cbOnwardsAirLinesList;

    /**
     * One merged row per flight index, built by getCompressedList. Every filter method reads it by
     * position.
     */
    public ArrayList<HashMap<String, String>> availableFlightOneWayDetailsList;
    /**
     * Rebuilt from scratch on each applyFilter call. It holds the rows that pass every filter, in
     * the same order as availableFlightOneWayDetailsList.
     */
    public ArrayList<HashMap<String, String>> filteredFlightDetailsList;
    CheckBox[] airLines = new CheckBox[size];

    /**
     * Bounds of the full price range. They are static and are computed only while
     * Utils.isSingleFirstTime is true, so later openings reuse the range found the first time.
     */
    static int maximum, minimum;
    LinearLayout llNonStop, llOneStop, llMultiStop, llMidNight, llMorning, llAfterNoon, llNight, llMidNightSelection, llMorningSelection, llAfterNoonSelection, llNightSelection;

    public static FilterOneWayTrip getInstance() {
        return instance;
    }

    public static FilterOneWayTrip instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setWidgetReference, because every findViewById there
        // looks up a view in it.
        setContentView(R.layout.one_way_flight_filter);
        setWidgetReference();
        setTitleBar();

        // Assigned during onCreate and cleared in onDestroy, so getInstance returns the latest
        // live instance, or null when none exists.
        instance = FilterOneWayTrip.this;


        // Listeners are bound before setChecked and getMaxAndMin run. The setChecked calls there
        // therefore fire them; for example, restoring cbRefundable as unchecked also unchecks
        // cbAllFareType.
        bindWidgetEventHandle();

        // Must run before getMaxAndMin, which reads TOTAL_AMOUNT from the merged rows. It reads
        // element 0 directly, so it expects AppController.availableFlightDetailsList to hold at
        // least one row.
        getCompressedList(AppController.availableFlightDetailsList, AppController.availableFlightFareDetailsList,
                AppController.availableFlightFareRefDetailsList);
        // Must precede setAirLineCheckBox, which reads onwardsAirlineSelectionStates by index for
        // each airline.
        isAirLineState();
        setAirLineCheckBox();
        setChecked();
        getMaxAndMin();
        setSeekBarValue();

    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only while it still points at this screen, so a newer screen
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    /*
    SET TOOLBAR
     */

    private void setTitleBar() {
        getSupportActionBar().setTitle("FILTER");
        // The up arrow is enabled so that android.R.id.home reaches onOptionsItemSelected, where
        // it applies the filter the same way Done does.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /*
    OPTION MENU :
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home and Done follow the same path as back and the Filter button. The result is set and
        // the screen closes only when applyFilter keeps at least one flight. Otherwise the screen
        // stays open with a toast, and the saved selections are not updated.
        if (id == android.R.id.home) {
            if (applyFilter()) {
                getCheckBoxValue();
                Intent intent = new Intent();
                intent.putExtra(Constants.IsFilterApplied, true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            // Home is consumed here, so super is not called for it, even when the filter leaves
            // the screen open.
            return true;

        } else if (id == R.id.action_reset) {
            // Reset changes only the controls and the Utils flags. Nothing is saved or returned
            // until one of the apply paths succeeds.
            resetAllFilter();
            Toast.makeText(this, "Reset", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.action_done) {
            if (applyFilter()) {
                getCheckBoxValue();
                Intent intent = new Intent();
                intent.putExtra(Constants.IsFilterApplied, true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When no flight matches, back does nothing beyond the toast shown by applyFilter, because
        // finish is reached only inside this branch.
        if (applyFilter()) {
            getCheckBoxValue();
            Intent intent = new Intent();
            intent.putExtra(Constants.IsFilterApplied, true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    // Merges consecutive segments sharing a flight index into a single entry with a stop count
    private void getCompressedList(ArrayList<HashMap<String, String>> FlightDetails, ArrayList<HashMap<String, String>> FareDetails, ArrayList<HashMap<String, String>> FareRefDetails) {
        // Rows of one flight index must be next to each other. Each row is compared only with the
        // last entry added, so an index that shows up again after a different one starts a new
        // entry.
        availableFlightOneWayDetailsList = new ArrayList<>();
        // The first row is copied, so the put calls here and the merging below change the copy and
        // not the maps in AppController's list.
        HashMap<String, String> startData = new HashMap<>(FlightDetails.get(0));
        String totalAmt = Utils.getTotal(startData.get(Constants.FlightIndex), FareDetails, FareRefDetails);
        float tot = Float.parseFloat(totalAmt);
        float discount = Float.parseFloat(getDiscount(startData.get(Constants.FlightIndex)));

        float agencyCharge = Float.parseFloat(Utils.getAgencyCharge(startData.get(Constants.FlightIndex), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList));
        agencyCharge = agencyCharge + discount;
        float serviceTax = Float.parseFloat(getServiceTax(startData.get(Constants.FlightIndex)));
        float serviceCharge = Float.parseFloat(getServiceCharge_new(startData.get(Constants.FlightIndex), AppController.availableFlightFareRefDetailsList));
        // Net amount = total − (agency charge + discount) + service tax + service charge. For
        // total 5000, agency charge 200, discount 50, service tax 30 and service charge 100, it is
        // 5000 − 250 + 30 + 100 = 4880.
        float finalTotal = tot - agencyCharge + serviceTax + serviceCharge;

        startData.put(Constants.TOTAL_AMOUNT, totalAmt);
        startData.put(Constants.NET_AMOUNT_NEW, String.valueOf(finalTotal));
        startData.put(Constants.TotalFlightTime_Test, startData.get(Constants.FlightTime));

        availableFlightOneWayDetailsList.add(startData);
        // Number of extra segments folded into the current entry. It becomes that entry's Stops
        // value and goes back to 0 when a new flight index starts.
        int count = 0;

        for (int depth = 1; depth < FlightDetails.size();
             depth++)

        {

            HashMap<String, String> map = new HashMap<>(FlightDetails.get(depth));
            int lastIndex = availableFlightOneWayDetailsList.size() - 1;
            HashMap<String, String> lastFlight = availableFlightOneWayDetailsList.get(lastIndex);

            // Flight indexes are compared ignoring case. A match means this row is a further
            // segment of the entry at the end of the list, and that entry is changed in place.
            if (map.get(Constants.FlightIndex).equalsIgnoreCase(lastFlight.get(Constants.FlightIndex))
                    ) {
                count++;

                int previousTime = 0;
                // An empty accumulated time counts as 0. Any other text that is not an integer
                // makes parseInt throw.
                if (!lastFlight.get(Constants.TotalFlightTime_Test).equals("")) {
                    previousTime = Integer.parseInt(lastFlight.get(Constants.TotalFlightTime_Test));
                }

                int currentTime = Integer.parseInt(map.get(Constants.FlightTime));
                String totalAmount = Utils.getTotal(map.get(Constants.FlightIndex), FareDetails, FareRefDetails);
                float total = Float.parseFloat(totalAmount);
                float discount1 = Float.parseFloat(getDiscount(map.get(Constants.FlightIndex)));

                float agencyCharge1 = Float.parseFloat(Utils.getAgencyCharge(map.get(Constants.FlightIndex), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList));
                agencyCharge1 = agencyCharge1 + discount1;
                float serviceTax1 = Float.parseFloat(getServiceTax(map.get(Constants.FlightIndex)));
                float serviceCharge1 = Float.parseFloat(getServiceCharge_new(map.get(Constants.FlightIndex), AppController.availableFlightFareRefDetailsList));

                float finalTotal1 = total - agencyCharge1 + serviceTax1 + serviceCharge1;

                String time;

                // When the run's first entry already has TotalFlightTime, this segment's
                // FlightTime is not added.
                if (lastFlight.get(Constants.TotalFlightTime) != null) {
                    currentTime = 0;
                }

                // Times are summed as integers and stored as text. With a previous total of 120
                // and a segment time of 95, TotalFlightTime_Test becomes "215".
                time = previousTime + currentTime + "";

                // The amounts are looked up by this segment's flight index, which equals the
                // entry's, so they replace the earlier values rather than adding to them.
                lastFlight.put(Constants.TOTAL_AMOUNT, totalAmount);
                lastFlight.put(Constants.NET_AMOUNT_NEW, String.valueOf(finalTotal1));
                lastFlight.put(Constants.TotalFlightTime_Test, time);
                // The entry keeps its first segment's departure fields but takes its destination
                // and arrival from the latest segment, so after merging it spans the whole
                // journey. Stops becomes "1" after the second segment and "2" after the third.
                lastFlight.put(Constants.ToAirportCode, map.get(Constants.ToAirportCode));
                lastFlight.put(Constants.Stops, String.valueOf(count));
                lastFlight.put(Constants.ArrDate, map.get(Constants.ArrDate));
                lastFlight.put(Constants.ArrTime, map.get(Constants.ArrTime));

            } else {
                // A new flight index starts a new entry with its own amounts and time. Stops is
                // not written in this branch, so a single-segment entry keeps whatever Stops value
                // its source row carries.
                count = 0;
                String totalAmount = Utils.getTotal(map.get(Constants.FlightIndex), FareDetails, FareRefDetails);
                float total = Float.parseFloat(totalAmount);
                float discount1 = Float.parseFloat(getDiscount(map.get(Constants.FlightIndex)));

                float agencyCharge1 = Float.parseFloat(Utils.getAgencyCharge(map.get(Constants.FlightIndex), AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList));
                agencyCharge1 = agencyCharge1 + discount1;
                float serviceTax1 = Float.parseFloat(getServiceTax(map.get(Constants.FlightIndex)));
                float serviceCharge1 = Float.parseFloat(getServiceCharge_new(map.get(Constants.FlightIndex), AppController.availableFlightFareRefDetailsList));

                float finalTotal1 = total - agencyCharge1 + serviceTax1 + serviceCharge1;

                map.put(Constants.TOTAL_AMOUNT, totalAmount);
                map.put(Constants.NET_AMOUNT_NEW, String.valueOf(finalTotal1));
                map.put(Constants.TotalFlightTime_Test, map.get(Constants.FlightTime));
                availableFlightOneWayDetailsList.add(map);
            }
        }

        Utils.LOGE("", "Array Size = " + availableFlightOneWayDetailsList.size());

        Utils.LOGE("", "Array Size = " + availableFlightOneWayDetailsList.size());
    }

    /**
     * Linear search of the given list. It returns the ServiceCharge of the first row whose flight
     * index matches, ignoring case, or "0" when no row matches.
     */
    public String getServiceCharge_new(String FlightIndex,
                                       ArrayList<HashMap<String, String>> farerefDetailsList) {
        for (int depth = 0; depth < farerefDetailsList.size(); depth++) {
            if (farerefDetailsList.get(depth).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                return farerefDetailsList.get(depth).get(Constants.ServiceCharge);
            }
        }
        return "0";
    }

    /**
     * Same lookup as getServiceCharge_new, but it searches
     * AppController.availableFlightFareRefDetailsList and returns ServiceTax, or "0" when no row
     * matches.
     */
    public String getServiceTax(String FlightIndex) {

        for (int depth = 0; depth < AppController.availableFlightFareRefDetailsList.size(); depth++) {
            if (AppController.availableFlightFareRefDetailsList.get(depth).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                return AppController.availableFlightFareRefDetailsList.get(depth).get(Constants.ServiceTax);
            }
        }

        return "0";
    }

    /**
     * Same lookup against AppController.availableFlightFareRefDetailsList, returning TDSAmount, or
     * "0" when no row matches.
     */
    public String getTDSAmount(String FlightIndex) {
        for (int depth = 0; depth < AppController.availableFlightFareRefDetailsList.size(); depth++) {
            if (AppController.availableFlightFareRefDetailsList.get(depth).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                return AppController.availableFlightFareRefDetailsList.get(depth).get(Constants.TDSAmount);
            }
        }

        return "0";
    }

    /**
     * Returns TotalFlightCommissionAmount for the flight index. getCompressedList adds it to the
     * agency charge, so a larger value lowers the net amount.
     */
    public String getDiscount(String FlightIndex) {
        for (int depth = 0; depth < AppController.availableFlightFareRefDetailsList.size(); depth++) {
            if (AppController.availableFlightFareRefDetailsList.get(depth).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)) {
                return AppController.availableFlightFareRefDetailsList.get(depth).get(Constants.TotalFlightCommissionAmount);
            }
        }

        return "0";
    }

    private void isAirLineState() {
        // Any airline checkbox change clears Utils.isSingleSet. After that, the list kept from a
        // previous opening is reused instead of being reset to all true, and it must still have
        // one entry per airline.
        if (Utils.isSingleSet) {
            onwardsAirlineSelectionStates = new ArrayList<>();
            for (int itr = 0; itr < AppController.availableFlightAirlineList.size(); itr++) {
                onwardsAirlineSelectionStates.add(true);
            }
        }
    }

    private void resetAllFilter() {
        // Puts every filter back to "include everything". The price bounds return to the static
        // range worked out by getMaxAndMin.
        minimumProgress = minimum;
        maximumProgress = maximum;
        rskPrice.setRangeValues(minimum, maximum);
        rskPrice.setSelectedMinValue(minimumProgress);
        rskPrice.setSelectedMaxValue(maximumProgress);
        llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        Utils.isSingleMidNight = true;
        Utils.isSingleMorning = true;
        Utils.isSingleAfterNoon = true;
        Utils.isSingleNight = true;
        llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        Utils.isSingleNonStop = true;
        Utils.isSingleOneStop = true;
        Utils.isSingleMultiStop = true;
        // Checking both fare boxes also checks cbAllFareType through their listeners.
        cbRefundable.setChecked(true);
        cbNonRefundable.setChecked(true);
        // Airline boxes are checked directly, since the cbAllAirLines listener fires only when
        // its state changes.
        for (CheckBox airlineBox : cbOnwardsAirLinesList) {
            airlineBox.setChecked(true);
        }
        cbAllAirLines.setChecked(true);
    }

    private void setAirLineCheckBox() {
        // Clears the container first, so the rows added below are the only airline rows and line
        // up by index with cbOnwardsAirLinesList.
        llAirLine.removeAllViews();
        cbOnwardsAirLinesList = new ArrayList<>();
        // Weight 1 splits each row's width between the label and the box. The one params object is
        // shared by every label and box.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);

        for (int itr = 0; itr < AppController.availableFlightAirlineList.size(); itr++) {
            LinearLayout linearLayout = new LinearLayout(FilterOneWayTrip.this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);


            // The themed context gives boxes created in code the LightCheckBoxDrawable23 style.
            ContextThemeWrapper newContext = new ContextThemeWrapper(FilterOneWayTrip.this, R.style.LightCheckBoxDrawable23);

            final CheckBox checkBox = new CheckBox(newContext);
            // The starting state comes from the saved selection at the same index. It is set
            // before the listener is attached, so it does not clear Utils.isSingleSet.
            checkBox.setChecked(onwardsAirlineSelectionStates.get(itr));
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            // Right-to-left layout direction puts the box's button at the right. It is set again
            // below together with the layout params.
            checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            TextView tvOnly = new TextView(this);
            tvOnly.setPadding(0, 0, 8, 0);
            tvOnly.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvOnly.setText(AppController.availableFlightAirlineList.get(itr).get(Constants.AIRLINE_NAME));
            tvOnly.setLayoutParams(layoutParams);

            linearLayout.addView(tvOnly);
            checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            checkBox.setLayoutParams(layoutParams);
            // Any change clears Utils.isSingleSet, including changes made by cbAllAirLines or
            // resetAllFilter. The next isAirLineState call then keeps the saved list instead of
            // resetting it.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Utils.isSingleSet = false;

                }
            });
            cbOnwardsAirLinesList.add(checkBox);
            linearLayout.addView(checkBox);
            llAirLine.addView(linearLayout);
        }
    }

    private void setSeekBarValue() {
        // The labels show the bounds of the full range, not the selected bounds. The change
        // listener below is empty, and the selected values are read from the bar when priceFilter
        // runs.
        tvStart.setText("" + minimum);
        tvEnd.setText("" + maximum);

        rskPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
            }
        });
    }

    private void getMaxAndMin() {
        // Runs only on the first opening. Later openings reuse the static minimum, maximum and
        // selected bounds left from before.
        if (Utils.isSingleFirstTime) {
            // Totals are rounded down for the minimum and up for the maximum. For totals 4999.4
            // and 7200.6 the range is 4999 to 7201.
            minimum = (int) Math.floor(Float.parseFloat(availableFlightOneWayDetailsList.get(0).get(Constants.TOTAL_AMOUNT)));
            maximum = (int) Math.ceil(Float.parseFloat(availableFlightOneWayDetailsList.get(0).get(Constants.TOTAL_AMOUNT)));
            for (int index = 1; index < availableFlightOneWayDetailsList.size(); index++) {
                // Each total is compared with the current whole-number bound before rounding. A
                // total of 4999.4 against a minimum of 5000 lowers it to 4999.
                if (Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(Constants.TOTAL_AMOUNT)) < minimum) {
                    minimum = (int) Math.floor(Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(Constants.TOTAL_AMOUNT)));
                }
                if (Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(Constants.TOTAL_AMOUNT)) > maximum) {
                    maximum = (int) Math.ceil(Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(Constants.TOTAL_AMOUNT)));
                }
            }

            Utils.isSingleFirstTime = false;
            // On the first opening the selection starts at the full range.
            minimumProgress = minimum;
            maximumProgress = maximum;
        }
        Utils.LOGE("test", "min" + minimum + "max" + maximum);

        // Applied on every opening, so the bar shows the previous selection when the range was not
        // recomputed.
        rskPrice.setRangeValues(minimum, maximum);
        rskPrice.setSelectedMinValue(minimumProgress);
        rskPrice.setSelectedMaxValue(maximumProgress);
    }

    private void setChecked() {
        // Restores the saved fare choices. If this call changes cbAllAirLines' state, its listener
        // sets every airline box to match, replacing the per-airline states loaded in
        // setAirLineCheckBox.
        cbRefundable.setChecked(Utils.isSingleRefundable);
        cbNonRefundable.setChecked(Utils.isSingleNonRefundable);
        cbAllAirLines.setChecked(Utils.isSingleAllAirlines);

        // Time bands and stop bands show their state only through the background: selected_stop_bg
        // marks an included band, and edt_corner or not_selected_stop marks an excluded one.
        if (Utils.isSingleMidNight) {
            llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if (Utils.isSingleMorning) {
            llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llMorningSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if (Utils.isSingleAfterNoon) {
            llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);
        }
        if (Utils.isSingleNight) {
            llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llNightSelection.setBackgroundResource(R.drawable.edt_corner);
        }

        if (Utils.isSingleNonStop) {
            llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llNonStop.setBackgroundResource(R.drawable.not_selected_stop);
        }
        if (Utils.isSingleOneStop) {
            llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llOneStop.setBackgroundResource(R.drawable.not_selected_stop);
        }
        if (Utils.isSingleMultiStop) {
            llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        } else {
            llMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
        }
    }

    /**
     * Saves the current choices into static fields for the next opening; the apply paths call it
     * only after applyFilter succeeds. The loop expects both airline lists to hold one entry per
     * airline.
     */
    public void getCheckBoxValue() {
        Utils.isSingleRefundable = cbRefundable.isChecked();
        Utils.isSingleNonRefundable = cbNonRefundable.isChecked();
        Utils.isSingleAllDeparture = cbAllDepartureTime.isChecked();
        Utils.isSingleAllFareTypes = cbAllFareType.isChecked();
        Utils.isSingleAllStop = cbAllStops.isChecked();

        for (int itr = 0; itr < AppController.availableFlightAirlineList.size(); itr++) {
            onwardsAirlineSelectionStates.set(itr, cbOnwardsAirLinesList.get(itr).isChecked());
            Utils.LOGE("tag", "value " + String.valueOf(onwardsAirlineSelectionStates.get(itr)));
        }


    }

    private void bindWidgetEventHandle() {
        // Sets every airline box to the new state. Each change also clears Utils.isSingleSet
        // through that box's own listener.
        cbAllAirLines.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    for (int itr = 0; itr < AppController.availableFlightAirlineList.size(); itr++) {
                        cbOnwardsAirLinesList.get(itr).setChecked(true);
                    }
                } else {
                    for (int itr = 0; itr < AppController.availableFlightAirlineList.size(); itr++) {
                        cbOnwardsAirLinesList.get(itr).setChecked(false);
                    }
                }
            }
        });
        btnResetPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the selection on the bar is reset. The static range itself is left
                // unchanged.
                minimumProgress = minimum;
                maximumProgress = maximum;
                rskPrice.setRangeValues(minimum, maximum);
                rskPrice.setSelectedMinValue(minimumProgress);
                rskPrice.setSelectedMaxValue(maximumProgress);
            }
        });
        // Each stop band toggles its Utils flag and swaps its background. applyFilter reads the
        // flag, not any checkbox, when it checks stops.
        llNonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isSingleNonStop) {
                    llNonStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleNonStop = false;
                } else {
                    Utils.isSingleNonStop = true;
                    llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llOneStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isSingleOneStop) {
                    llOneStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleOneStop = false;
                } else {
                    Utils.isSingleOneStop = true;
                    llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llMultiStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isSingleMultiStop) {
                    llMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleMultiStop = false;
                } else {
                    Utils.isSingleMultiStop = true;
                    llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        btnResetStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
                Utils.isSingleNonStop = true;
                Utils.isSingleOneStop = true;
                Utils.isSingleMultiStop = true;

            }
        });

        // The whole band row takes the click, but the background changes on the inner selection
        // layout.
        llMidNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isSingleMidNight) {
                    llMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleMidNight = false;
                } else {
                    Utils.isSingleMidNight = true;
                    llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llMorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isSingleMorning) {
                    llMorningSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleMorning = false;
                } else {
                    Utils.isSingleMorning = true;
                    llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llAfterNoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isSingleAfterNoon) {
                    llAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleAfterNoon = false;
                } else {
                    Utils.isSingleAfterNoon = true;
                    llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        llNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isSingleNight) {
                    llNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleNight = false;
                } else {
                    Utils.isSingleNight = true;
                    llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        btnResetDepartureTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                Utils.isSingleMidNight = true;
                Utils.isSingleMorning = true;
                Utils.isSingleAfterNoon = true;
                Utils.isSingleNight = true;
            }
        });
        // A click can only leave an All box checked. A click that unchecks it is undone here, and
        // checking it again fires the checked listener below, which checks every member. The box
        // is unchecked only through a member's listener.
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
        // Checking All checks every member. Unchecking it changes no member, so a single member
        // being unchecked does not clear the others.
        cbAllStops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    cbNonStop.setChecked(true);
                    cbOneStop.setChecked(true);
                    cbMultiStops.setChecked(true);
                }
            }
        });
        cbAllFareType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    cbRefundable.setChecked(true);
                    cbNonRefundable.setChecked(true);
                }
            }
        });
        btnResetFareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbRefundable.setChecked(true);
                cbNonRefundable.setChecked(true);

            }
        });
        cbAllDepartureTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    cbMorning.setChecked(true);
                    cbAfterNoon.setChecked(true);
                    cbNight.setChecked(true);
                    cbMidNight.setChecked(true);
                }
            }
        });
        // Each "only" label checks one member and clears the rest. The cleared members' listeners
        // also uncheck the matching All box.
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

        // All is checked only when the other two stop boxes are checked as well, and any uncheck
        // clears it. For example, with one-stop and multi-stop checked, checking non-stop checks
        // All.
        cbNonStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (cbOneStop.isChecked() && cbMultiStops.isChecked()) {
                        cbAllStops.setChecked(true);
                    }
                } else {
                    cbAllStops.setChecked(false);
                }
            }
        });
        cbOneStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (cbNonStop.isChecked() && cbMultiStops.isChecked()) {
                        cbAllStops.setChecked(true);

                    }
                } else {
                    cbAllStops.setChecked(false);
                }
            }
        });
        cbMultiStops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (cbOneStop.isChecked() && cbNonStop.isChecked()) {
                        cbAllStops.setChecked(true);
                    }
                } else {
                    cbAllStops.setChecked(false);
                }
            }
        });
        // Same rule for fare type: All follows only when both refundable and non-refundable are
        // checked.
        cbRefundable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (cbNonRefundable.isChecked()) {
                        cbAllFareType.setChecked(true);
                    }
                } else {
                    cbAllFareType.setChecked(false);
                }
            }
        });
        cbNonRefundable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (cbRefundable.isChecked()) {
                        cbAllFareType.setChecked(true);
                    }
                } else {
                    cbAllFareType.setChecked(false);
                }
            }
        });
        // Same rule for departure time: All is checked only when all four time boxes are checked.
        cbMorning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (cbAfterNoon.isChecked() && cbNight.isChecked() && cbMidNight.isChecked()) {
                        cbAllDepartureTime.setChecked(true);
                    }
                } else {
                    cbAllDepartureTime.setChecked(false);
                }
            }
        });
        cbAfterNoon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (cbMorning.isChecked() && cbNight.isChecked() && cbMidNight.isChecked()) {
                        cbAllDepartureTime.setChecked(true);
                    }
                } else {
                    cbAllDepartureTime.setChecked(false);
                }
            }
        });
        cbNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (cbAfterNoon.isChecked() && cbMorning.isChecked() && cbMidNight.isChecked()) {
                        cbAllDepartureTime.setChecked(true);
                    }
                } else {
                    cbAllDepartureTime.setChecked(false);
                }
            }
        });
        cbMidNight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (cbAfterNoon.isChecked() && cbNight.isChecked() && cbMorning.isChecked()) {
                        cbAllDepartureTime.setChecked(true);
                    }
                } else {
                    cbAllDepartureTime.setChecked(false);
                }
            }
        });
        // Same apply path as back, home and Done, but any exception is printed and swallowed. A
        // parse failure inside the filters therefore leaves the screen open with no result set.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (applyFilter()) {
                        getCheckBoxValue();
                        Intent intent = new Intent();
                        intent.putExtra(Constants.IsFilterApplied, true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void priceFilter() {
        // Copies the bar's selected bounds into the static fields. The indexed priceFilter does
        // the same copy each time it runs.
        minimumProgress = Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress = Integer.parseInt(rskPrice.getSelectedMaxValue().toString());
    }

    /**
     * For each row, the stop band is picked from Stops; a row in an excluded band is skipped.
     * Otherwise the row must pass airline, fare type, departure and price in that order, each
     * check calling the next.
     */
    public boolean applyFilter() {
        filteredFlightDetailsList = new ArrayList<>();
        boolean tmp = false;

        for (int index = 0; index < availableFlightOneWayDetailsList.size(); index++) {
            // Stops is compared as text against "0" and "1" but parsed as a number for the
            // multi-stop band, so any value above 1, such as "2" or "3", counts as multi-stop.
            if (Utils.isSingleNonStop && availableFlightOneWayDetailsList.get(index).get(Constants.Stops).equalsIgnoreCase("0")) {
                if (airlineFilter(index)) {
                    filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(index));
                }

            } else if (Utils.isSingleOneStop && availableFlightOneWayDetailsList.get(index).get(Constants.Stops).equalsIgnoreCase("1")) {
                if (airlineFilter(index)) {
                    filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(index));
                }

            } else if (Utils.isSingleMultiStop && Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(Constants.Stops)) > 1) {
                if (airlineFilter(index)) {
                    filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(index));
                }

            }
        }
        // Returns false and shows a toast when no row passes. Callers treat false as "stay on this
        // screen".
        if (filteredFlightDetailsList.size() > 0) {
            tmp = true;
        } else {
            Utils.showToast(FilterOneWayTrip.this, "No Flight were found");
        }
        return tmp;

    }

    /**
     * Finds the first checked airline whose code matches the row's AirlineCode, ignoring case, and
     * hands the row to fareTypeFilter. A row whose airline is unchecked or not in the list fails.
     */
    public boolean airlineFilter(int index) {
        boolean tmp = false;
        for (int itr = 0; itr < AppController.availableFlightAirlineList.size(); itr++) {
            if (cbOnwardsAirLinesList.get(itr).isChecked() &&
                    availableFlightOneWayDetailsList.get(index).get(Constants.AirlineCode).equalsIgnoreCase(AppController.availableFlightAirlineList.get(itr).get(Constants.AirlineCode))) {
                tmp = fareTypeFilter(index);
                break;
            }
        }
        return tmp;
    }

    public boolean fareTypeFilter(int index) {
        boolean tmp;
        // Only fare types "R" and "N", ignoring case, can pass. Any other value fails even when
        // both boxes are checked.
        if (cbRefundable.isChecked() && availableFlightOneWayDetailsList.get(index).get(Constants.FareType).equalsIgnoreCase("R")) {
            tmp = departureFilter(index);
        } else if (cbNonRefundable.isChecked() && availableFlightOneWayDetailsList.get(index).get(Constants.FareType).equalsIgnoreCase("N")) {
            tmp = departureFilter(index);
        } else {
            tmp = false;
        }
        return tmp;
    }

    public boolean departureFilter(int index) {
        boolean tmp;
        String departureTime = availableFlightOneWayDetailsList.get(index).get(Constants.DepTime);
        // The hour is the text before the first colon: "07:45" gives 7, which falls in the morning
        // band. Text before the colon that is not an integer makes parseInt throw.
        int dTime = Integer.parseInt(departureTime.split(":")[0]);


        // Bands by hour: midnight 0–5, morning 6–11, afternoon 12–17 and night 18–24. A row passes
        // only if its band's Utils flag is set.
        if (Utils.isSingleMidNight && dTime < 6) {
            tmp = priceFilter(index);
        } else if (Utils.isSingleMorning && dTime >= 6 && dTime < 12) {
            tmp = priceFilter(index);
        } else if (Utils.isSingleAfterNoon && dTime >= 12 && dTime < 18) {
            tmp = priceFilter(index);
        } else if (Utils.isSingleNight && dTime >= 18 && dTime <= 24) {
            tmp = priceFilter(index);
        } else {
            tmp = false;
        }

        return tmp;
    }

    /**
     * Inclusive bounds are read from the bar each time the method is called. With bounds
     * 5000–6000, a TotalAmount of 5200 passes and 6000.5 fails.
     */
    public boolean priceFilter(int index) {
        boolean tmp;
        // Bounds are parsed from the bar's selected values as text, so those values must be whole
        // numbers; getMaxAndMin sets them from ints.
        minimumProgress = Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress = Integer.parseInt(rskPrice.getSelectedMaxValue().toString());
        if (Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(Constants.TotalAmount)) >= minimumProgress && Float
                .parseFloat(
                        availableFlightOneWayDetailsList.get(index).get(Constants.TotalAmount)) <= maximumProgress) {
            tmp = true;
        } else {
            tmp = false;
        }
        return tmp;
    }

    /**
     * Looks up every fixed view in one_way_flight_filter. Every other method uses these fields, so
     * onCreate calls this first after setting the layout.
     */
    private void setWidgetReference() {
        cbAllStops = (CheckBox) findViewById(R.id.cbFilterResultAllStops);
        cbNonStop = (CheckBox) findViewById(R.id.cbFilterResultNonStop);
        cbOneStop = (CheckBox) findViewById(R.id.cbFilterResultOneStop);
        cbMultiStops = (CheckBox) findViewById(R.id.cbFilterResultMultiStops);

        cbAllDepartureTime = (CheckBox) findViewById(R.id.cbFilterResultDepartureTime);
        cbMorning = (CheckBox) findViewById(R.id.cbFilterResultMorning);
        cbAfterNoon = (CheckBox) findViewById(R.id.cbFilterResultAfterNoon);
        cbNight = (CheckBox) findViewById(R.id.cbFilterResultNight);
        cbMidNight = (CheckBox) findViewById(R.id.cbFilterResultMidnight);

        cbAllFareType = (CheckBox) findViewById(R.id.cbFilterResultFareType);
        cbRefundable = (CheckBox) findViewById(R.id.cbFilterResultRefundable);
        cbNonRefundable = (CheckBox) findViewById(R.id.cbFilterResultNonRefundable);

        btnFilter = (Button) findViewById(R.id.btnFilter);

        tvStart = (TextView) findViewById(R.id.tvFilterResultSeekBarStart);
        tvEnd = (TextView) findViewById(R.id.tvFilterResultSeekBarEnd);
        llAirLine = (LinearLayout) findViewById(R.id.llAirlinesCheckBox);
        cbAllAirLines = (CheckBox) findViewById(R.id.cbFilterAirLines);

        tvNonStopOnly = (TextView) findViewById(R.id.tvFilterResultNonStopOnly);
        tvOneStopOnly = (TextView) findViewById(R.id.tvFilterResultOneStopOnly);
        tvMultiStopsOnly = (TextView) findViewById(R.id.tvFilterResultMultiStop);
        tvMorningOnly = (TextView) findViewById(R.id.tvFilterResultMorinigOnly);
        tvAfterNoonOnly = (TextView) findViewById(R.id.tvFilterResultAfternoonOnly);
        tvNightOnly = (TextView) findViewById(R.id.tvFilterResultNightOnly);
        tvMidNightOnly = (TextView) findViewById(R.id.tvFilterResultMidnightOnly);
        tvRefundableOnly = (TextView) findViewById(R.id.tvFilterResultRefundableOnly);
        tvNonRefundableOnly = (TextView) findViewById(R.id.tvFilterResultNonRefunfableOnly);

        rskPrice = (RangeSeekBar) findViewById(R.id.rsbFilterTwoWaySeekPrice);

        llNonStop = (LinearLayout) findViewById(R.id.llFilterResultNonStop);
        llOneStop = (LinearLayout) findViewById(R.id.llFilterResultOneStop);
        llMultiStop = (LinearLayout) findViewById(R.id.llFilterResultMultiStop);
        llMidNight = (LinearLayout) findViewById(R.id.llFilterResultMidNight);
        llMorning = (LinearLayout) findViewById(R.id.llFilterResultMorning);
        llAfterNoon = (LinearLayout) findViewById(R.id.llFilterResultAfterNoon);
        llNight = (LinearLayout) findViewById(R.id.llFilterResultNight);
        llMidNightSelection = (LinearLayout) findViewById(R.id.llFilterResultMidNightSelection);
        llMorningSelection = (LinearLayout) findViewById(R.id.llFilterResultMorningSelection);
        llAfterNoonSelection = (LinearLayout) findViewById(R.id.llFilterResultAfterNoonSelection);
        llNightSelection = (LinearLayout) findViewById(R.id.llFilterResultNightSelection);
        btnResetPrice = (Button) findViewById(R.id.btnFilterResultResetPrice);
        btnResetStops = (Button) findViewById(R.id.btnFilterResultResetStops);
        btnResetDepartureTime = (Button) findViewById(R.id.btnFilterResultResetDepartureTime);
        btnResetFareType = (Button) findViewById(R.id.btnFilterResultResetFareType);
    }
}
