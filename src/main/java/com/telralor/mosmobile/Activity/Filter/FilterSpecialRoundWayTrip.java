/*
 * Activity that lets the user narrow a list of flight rows by stop count, airline, fare type,
 * departure hour and total price. It returns RESULT_OK with Constants.IsFilterApplied once at
 * least one row passes. On create it copies the shared AppController flight rows and merges
 * consecutive segments that share a FlightIndex into one row. It then folds each row whose index
 * starts with "1~" into the row before it, and drops rows whose fare total repeats an earlier one.
 * Choices live in static Utils flags, static fields and the widgets, so they carry over to the
 * next opening. applyFilter chains stop, airline, fare-type, departure and price checks on each
 * row, and every exit path finishes only when something matched, after getCheckBoxValue saves the
 * checkbox states.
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

public class FilterSpecialRoundWayTrip extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy only when it still refers to the instance being
     * destroyed.
     */
    public static FilterSpecialRoundWayTrip instance;
    /**
     * Rows that passed the most recent applyFilter; it is rebuilt from empty on each call, so a
     * pass with no matches leaves it empty.
     */
    public ArrayList<HashMap<String, String>> filteredFlightDetailsList;
    /**
     * Working copy built in onCreate, holding one row per merged flight after grouping, return
     * folding and fare deduplication; every filter step indexes into it with the same i.
     */
    public ArrayList<HashMap<String, String>> availableFlightOneWayDetailsList;
    TextView[] tvAirLinesOnly = new TextView[size];
    LinearLayout[] llAirLines = new LinearLayout[size];
    /**
     * One flag per entry of AppController.availableFlightAirlineList, in the same order. It is
     * static so the choices survive to the next opening, and it is rebuilt only while
     * Utils.isSingleSet is true. getCheckBoxValue and setAirLineCheckBox address it by index, so
     * its size has to match the airline list.
     */
    static List<Boolean> onwardsAirlineSelectionStates;
    /**
     * size is static, so it already holds 100 when the instance array fields above are created
     * with it as their length.
     */
    static int progress = 0, size = 100;
    /**
     * Filled by setAirLineCheckBox in the order of AppController.availableFlightAirlineList;
     * airlineFilter, getCheckBoxValue, resetAllFilter and the all-airlines listener all pair index
     * k here with index k there.
     */
    List<CheckBox> cbOnwardsAirLinesList;
    //All Airlines, stops, DepartureTime, then Refundable
    CheckBox cbAllStops, cbNonStop, cbOneStop, cbMultiStops;
    CheckBox cbAllDepartureTime, cbMorning, cbAfterNoon, cbNight, cbMidNight;
    CheckBox cbAllFareType, cbRefundable, cbNonRefundable;
    CheckBox cbAllAirLines;
    Button btnFilter, btnResetPrice, btnResetStops, btnResetDepartureTime, btnResetFareType;
    RangeSeekBar rskPrice;

    TextView tvNonStopOnly, tvOneStopOnly, tvMultiStopsOnly, tvMorningOnly, tvAfterNoonOnly, tvNightOnly, tvMidNightOnly, tvRefundableOnly, tvNonRefundableOnly;
    /**
     * The user's selected price bounds; static so the bar reopens at the previous selection
     * instead of the full range.
     */
    static int minimumProgress, maximumProgress;
    /**
     * Whole-number bounds of all fares, computed once while Utils.isSingleFirstTime is true and
     * reused on later openings.
     */
    static int minimum, maximum;
    TextView tvStart, tvEnd;

    LinearLayout llNonStop, llOneStop, llMultiStop, llMidNight, llMorning, llAfterNoon, llNight;
    LinearLayout llMidNightSelection, llMorningSelection, llAfterNoonSelection, llNightSelection, llAirLine;

    /**
     * This returns the most recently created instance until it is destroyed. It is null before
     * the first onCreate.
     */
    public static FilterSpecialRoundWayTrip getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Only clear the reference if it is still this one, so a newer instance that has already
        // run onCreate stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_way_flight_filter);
        // Views are looked up first because every later step dereferences these fields.
        setWidgetReference();
        setTitleBar();
        instance = this;
        // Handlers are bound before setChecked, so restoring checkbox states also runs the cascade
        // listeners, for example cbRefundable updating cbAllFareType.
        bindWidgetEventHandle();
        // The list steps run in this order: segments are merged into one row per FlightIndex,
        // return rows are folded into the row before them, and only then are equal fares
        // collapsed.
        getCompressedList();
        differentiateReturnFlights();
        removeRepeatedFareFlights();
        // isAirLineState must run before setAirLineCheckBox, which reads one flag per airline.
        // setAirLineCheckBox must precede setChecked, because changing cbAllAirLines there makes
        // its listener walk cbOnwardsAirLinesList.
        isAirLineState();
        setAirLineCheckBox();
        setChecked();
        // Price bounds are taken from the finished list, so this follows the list steps.
        getMaxAndMin();
        setSeekBarValue();

    }

    /**
     * For each row, computes its fare total through Utils.getTotal and removes every later row
     * whose total is exactly equal. j steps back after a removal so the row shifted into that slot
     * is tested too. The kept row gets FLIGHT_COUNT set to the number removed: three rows at 5000
     * leave one row with "2", and a unique fare gets "0". Each outer pass rescans the rest of the
     * list, so the work grows with the square of the row count.
     */
    private void removeRepeatedFareFlights() {

        for (int i = 0; i < availableFlightOneWayDetailsList.size(); i++) {
            String totalAMT = Utils.getTotal(availableFlightOneWayDetailsList.get(i).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList,
                    AppController.availableFlightFareRefDetailsList);

            // Float.parseFloat throws NumberFormatException if getTotal returns text that is not a
            // number; nothing in this method catches it.
            float totalAmount = Float.parseFloat(totalAMT);
            int count = 0;
            Utils.LOGE("tag", "Working " + availableFlightOneWayDetailsList.size() + " size");
            for (int j = i + 1; j < availableFlightOneWayDetailsList.size(); j++) {
                String totalMAT = Utils.getTotal(availableFlightOneWayDetailsList.get(j).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList,
                        AppController.availableFlightFareRefDetailsList);


                float newTotalAmount = Float.parseFloat(totalMAT);
                if (totalAmount == newTotalAmount) {
                    ++count;
                    availableFlightOneWayDetailsList.remove(j);
                    j--;
                    Utils.LOGE("tag", "Working " + count + " count");

                }
            }
            // Written after the inner loop so the count covers every duplicate removed for this
            // fare.
            availableFlightOneWayDetailsList.get(i).put(Constants.FLIGHT_COUNT, count + "");
        }
    }

    /**
     * Removes rows whose fare total is zero, scanning from the second row onward and stepping back
     * after a removal so the row now at the same index is still checked.
     */
    public void removeZeroAmountFlight() {
        for (int i = 1; i <= availableFlightOneWayDetailsList.size() - 1; i++) {
            float totalAmount = Float.parseFloat(Utils.getTotal(availableFlightOneWayDetailsList.get(i).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList,
                    AppController.availableFlightFareRefDetailsList));
            if (totalAmount == 0) {
                availableFlightOneWayDetailsList.remove(i);
                i--;
            }
        }
    }

    private void setTitleBar() {
        // getSupportActionBar is dereferenced directly, so the activity's theme has to provide an
        // action bar.
        getSupportActionBar().setTitle("FILTER");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu supplies action_reset and action_done, which are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.filter_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow behaves like done. It leaves only if applyFilter finds at least one row;
        // otherwise applyFilter's toast shows and the screen stays open.
        if (id == android.R.id.home) {
            if (applyFilter()) {
                getCheckBoxValue();
                Intent intent = new Intent();
                intent.putExtra(Constants.IsFilterApplied, true);
                setResult(RESULT_OK, intent);
                finish();
            }
            // Home is consumed here, while reset and done fall through to the superclass.
            return true;
        } else if (id == R.id.action_reset) {
            // This resets the controls, but checkbox choices are stored in Utils only when the
            // screen is later left through getCheckBoxValue.
            resetAllFilter();
            Toast.makeText(this, "Reset", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.action_done) {
            if (applyFilter()) {
                getCheckBoxValue();
                Intent intent = new Intent();
                intent.putExtra(Constants.IsFilterApplied, true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called, so back closes the screen only when the current selection matches at
     * least one flight.
     */
    @Override
    public void onBackPressed() {
        if (applyFilter()) {
            getCheckBoxValue();
            Intent intent = new Intent();
            intent.putExtra(Constants.IsFilterApplied, true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Groups consecutive rows of AppController.availableFlightDetailsList that share a
     * FlightIndex, ignoring case, into one row. The first row of a run is copied, and each
     * following segment adds one to Stops and overwrites the arrival airport, date and time. Rows
     * are copied into new maps, so the shared source rows are not changed. Only adjacent rows are
     * grouped, so a matching index that appears later starts a new row. The source list needs at
     * least one row, since get(0) is read unconditionally.
     */
    private void getCompressedList() {
        availableFlightOneWayDetailsList = new ArrayList<>();
        HashMap<String, String> updatedHashMap = new HashMap<>(AppController.availableFlightDetailsList.get(0));
        updatedHashMap.put(Constants.FlightTime, updatedHashMap.get(Constants.FlightTime));
        availableFlightOneWayDetailsList.add(updatedHashMap);
        // stops counts the segments after the first in the current run and is reset when a new
        // FlightIndex starts; a run of three segments ends with Stops "2".
        int stops = 0, flightTime = 0;
        for (int i = 1; i < AppController.availableFlightDetailsList.size(); i++) {
            HashMap<String, String> newHash = new HashMap<>(AppController.availableFlightDetailsList.get(i));

            if (newHash.get(Constants.FlightIndex).equalsIgnoreCase(availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).get(Constants.FlightIndex))) {
                ++stops;
                // When the kept row has no TotalFlightTime, its current FlightTime is the running
                // total, because each merge writes the sum back into FlightTime; segment times 90,
                // 60 and 45 give 150 and then 195. If TotalFlightTime is present, time is 0 and
                // the stored value becomes only the latest segment's time.
                int time = availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).get(Constants.TotalFlightTime) == null ?
                        Integer.parseInt(availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).get(Constants.FlightTime).trim()) : 0;
                String testTime = (time + Integer.parseInt(newHash.get(Constants.FlightTime).trim())) + "";
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(Constants.TotalFlightTime_Test, testTime);
                flightTime += Integer.parseInt(newHash.get(Constants.FlightTime).trim());
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(Constants.FlightTime, testTime);
                // Arrival fields come from the latest segment, so the merged row ends where its
                // last leg ends.
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(Constants.ToAirportCode, newHash.get(Constants.ToAirportCode));
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(Constants.ArrDate, newHash.get(Constants.ArrDate));
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(Constants.ArrTime, newHash.get(Constants.ArrTime));
                if (stops != 0) {

                    availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(Constants.Stops, String.valueOf(stops));
                }
            } else {
                stops = 0;
                flightTime = 0;
                newHash.put(Constants.FlightTime, newHash.get(Constants.FlightTime));

                availableFlightOneWayDetailsList.add(newHash);
            }
        }
        Utils.LOGE("TAG", "Size " + availableFlightOneWayDetailsList.size());
    }

    /**
     * A row whose FlightIndex starts with "1~" is folded into the row just before it. That row's
     * TotalAmount becomes the sum of both fare totals from Utils.getTotal, so 4000 and 3500 give
     * "7500.0", and the "1~" row is removed. The index steps back after a removal so the row moved
     * into place is examined. Index i - 1 is read, so a "1~" row needs a row before it.
     */
    private void differentiateReturnFlights() {
        Log.e("SearchFlightLatest", "666 differentiateReturnFlights...");

        for (int i = 0; i < availableFlightOneWayDetailsList.size(); i++) {
            if (availableFlightOneWayDetailsList.get(i).get(Constants.FlightIndex).startsWith("1~")) {
                float sum = Float.parseFloat(Utils.getTotal(availableFlightOneWayDetailsList.get(i - 1).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList,
                        AppController.availableFlightFareRefDetailsList)) + Float.parseFloat(Utils.getTotal(
                        availableFlightOneWayDetailsList.get(i).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList,
                        AppController.availableFlightFareRefDetailsList));
                availableFlightOneWayDetailsList.get(i - 1).put(Constants.TotalAmount, String.valueOf(sum));
                availableFlightOneWayDetailsList.remove(i);
                i--;
            }
        }

    }

    /**
     * While Utils.isSingleSet is true, a fresh list marks every airline as selected, one flag per
     * airline. Once any airline box changes, the flag becomes false, and later openings keep the
     * static flags saved by getCheckBoxValue.
     */
    private void isAirLineState() {
        if (Utils.isSingleSet) {
            onwardsAirlineSelectionStates = new ArrayList<>();
            for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
                onwardsAirlineSelectionStates.add(true);
            }
        }
    }

    /**
     * Restores the full price range, marks all four departure periods and all three stop counts as
     * selected (flags and backgrounds), and checks both fare types and every airline. The stop and
     * time flags change in Utils at once, while checkbox states reach Utils only on leaving.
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

        cbRefundable.setChecked(true);
        cbNonRefundable.setChecked(true);
        cbAllAirLines.setChecked(true);
        // This loop covers the case where cbAllAirLines was already checked, because
        // setChecked(true) then fires no listener.
        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
            cbOnwardsAirLinesList.get(i).setChecked(true);
        }
    }

    private void setSeekBarValue() {
        // The labels show the full range rather than the selection; the selected bounds are read
        // from the bar each time a row is price-checked.
        tvStart.setText("" + minimum);
        tvEnd.setText("" + maximum);
        rskPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
            }
        });

    }

    /**
     * On the first opening only, the lowest TOTAL_AMOUNT is floored and the highest is ceiled, so
     * every fare sits inside whole-number bounds: 4520.4 and 3999.6 give 3999 and 4521. The
     * selection starts as the full range. Later openings skip this and reuse the static bounds and
     * selection. Row 0 is parsed outside the try, so a non-numeric first amount throws, while a
     * bad later amount is only logged and skipped.
     */
    private void getMaxAndMin() {
        if (Utils.isSingleFirstTime) {
            minimum = (int) Math.floor(Float.parseFloat((availableFlightOneWayDetailsList.get(0).get(Constants.TOTAL_AMOUNT))));
            maximum = (int) Math.ceil(Float.parseFloat(availableFlightOneWayDetailsList.get(0).get(Constants.TOTAL_AMOUNT)));

            for (int i = 1; i < availableFlightOneWayDetailsList.size(); i++) {
                try {
                    // The raw amount is compared with the already rounded bound: starting from
                    // 4520, 3999.6 is lower, so minimum becomes floor(3999.6) = 3999.
                    if (Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TOTAL_AMOUNT)) < minimum) {
                        minimum = (int) Math.floor(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TOTAL_AMOUNT)));
                    }
                    if (Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TOTAL_AMOUNT)) > maximum) {
                        maximum = (int) Math.ceil(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TOTAL_AMOUNT)));
                    }
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }


            }
            Utils.isSingleFirstTime = false;
            progress = maximum;
            minimumProgress = minimum;
            maximumProgress = maximum;

        }


        Utils.LOGE("test", "min" + minimum + "max" + maximum);
        // Applied on every opening, so a later opening shows the stored bounds and the stored
        // selection.
        rskPrice.setRangeValues(minimum, maximum);
        rskPrice.setSelectedMinValue(minimumProgress);
        rskPrice.setSelectedMaxValue(maximumProgress);
    }

    /**
     * Restores the widgets from the Utils flags. The fare and all-airline boxes are set directly,
     * and their listeners run if the state changes. Departure and stop choices are shown only as
     * backgrounds of the selection layouts. Times use edt_corner and stops use not_selected_stop
     * when unselected, matching the tap handlers.
     */
    private void setChecked() {
        cbRefundable.setChecked(Utils.isSingleRefundable);
        cbNonRefundable.setChecked(Utils.isSingleNonRefundable);
        cbAllAirLines.setChecked(Utils.isSingleAllAirlines);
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
     * Saves the current checkbox states to Utils and copies each airline box into the static flag
     * list by index. It is called only after applyFilter has succeeded. The stop and departure
     * flags need no saving here because their tap handlers write Utils directly.
     */
    public void getCheckBoxValue() {
        Utils.isSingleRefundable = cbRefundable.isChecked();
        Utils.isSingleNonRefundable = cbNonRefundable.isChecked();
        Utils.isSingleAllDeparture = cbAllDepartureTime.isChecked();
        Utils.isSingleAllFareTypes = cbAllFareType.isChecked();
        Utils.isSingleAllStop = cbAllStops.isChecked();
        Utils.isSingleAllAirlines = cbAllAirLines.isChecked();

        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
            onwardsAirlineSelectionStates.set(i, cbOnwardsAirLinesList.get(i).isChecked());
            Utils.LOGE("tag", "value " + String.valueOf(onwardsAirlineSelectionStates.get(i)));
        }

    }

    private void setAirLineCheckBox() {
        // The container is cleared first so a repeated call does not stack duplicate rows.
        llAirLine.removeAllViews();
        cbOnwardsAirLinesList = new ArrayList<>();
        // One shared params object with weight 1 is used, so the airline name and the checkbox
        // split each row's width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
            LinearLayout newLayout = new LinearLayout(this);
            newLayout.setOrientation(LinearLayout.HORIZONTAL);
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.LightCheckBoxDrawable23);
            CheckBox checkBox = new CheckBox(contextThemeWrapper);
            // Each box starts from its saved flag, which is why onwardsAirlineSelectionStates must
            // already hold one entry per airline.
            checkBox.setChecked(onwardsAirlineSelectionStates.get(i));
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            // The right-to-left direction places the box's button at the trailing edge, after its
            // own empty text.
            checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            TextView tvOnly = new TextView(this);
            tvOnly.setPadding(0, 0, 8, 0);
            tvOnly.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvOnly.setText(AppController.availableFlightAirlineList.get(i).get(Constants.AIRLINE_NAME));
            tvOnly.setLayoutParams(params);
            newLayout.addView(tvOnly);
            checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            checkBox.setLayoutParams(params);
            // The listener is attached after the initial setChecked, so restoring saved states
            // does not clear Utils.isSingleSet. Changes made by the user or by the all-airlines
            // box do clear it, and isAirLineState then keeps the saved flags next time.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Utils.isSingleSet = false;
                }
            });
            cbOnwardsAirLinesList.add(checkBox);
            newLayout.addView(checkBox);
            llAirLine.addView(newLayout);

        }
    }

    /**
     * Wires two separate mechanisms. Tapping a stop or time layout flips a Utils flag and its
     * background directly, and applyFilter reads those flags. The stop, time and fare checkboxes
     * are linked to their "All" boxes through checked-change listeners.
     */
    private void bindWidgetEventHandle() {
        btnResetPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the selection back to the full stored range without recomputing the bounds.
                minimumProgress = minimum;
                maximumProgress = maximum;
                rskPrice.setRangeValues(minimum, maximum);
                rskPrice.setSelectedMinValue(minimumProgress);
                rskPrice.setSelectedMaxValue(maximumProgress);

            }
        });
        llNonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the shared flag and the background together, so what is shown and
                // what applyFilter reads stay in step.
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

        // Selects all three stop counts again, in both the flags and the backgrounds.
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
        // Selects all four departure periods again, in both the flags and the backgrounds.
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

        // A tap first toggles the box and then runs this click listener, so an "All" box always
        // ends up checked after a tap; it is cleared only when a sub-option is unchecked. For all
        // airlines, the toggle and the re-check together leave every airline box checked.
        cbAllAirLines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAllAirLines.setChecked(true);
            }
        });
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

        // Checking or unchecking the all-airlines box sets every airline box to match; the
        // individual airline boxes never update it back.
        cbAllAirLines.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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

        cbAllAirLines.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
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
        // Only the checked case cascades. When one stop box is unchecked it clears cbAllStops, and
        // ignoring false here leaves the other stop boxes as they were.
        cbAllStops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbNonStop.setChecked(true);
                    cbOneStop.setChecked(true);
                    cbMultiStops.setChecked(true);
                }
            }
        });
        // As with stops, unchecking one fare type clears this box without touching the other fare
        // type.
        cbAllFareType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbRefundable.setChecked(true);
                    cbNonRefundable.setChecked(true);
                }
            }
        });
        // Checking both fare boxes also re-checks cbAllFareType through their listeners.
        btnResetFareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbRefundable.setChecked(true);
                cbNonRefundable.setChecked(true);
            }
        });
        cbAllDepartureTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbMorning.setChecked(true);
                    cbAfterNoon.setChecked(true);
                    cbNight.setChecked(true);
                    cbMidNight.setChecked(true);
                }
            }
        });

        // Each "only" label checks one option and unchecks its siblings; the unchecks clear the
        // matching "All" box through the listeners below.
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
        /*Departure Time*/
        tvMorningOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbMorning.setChecked(true);
                cbNight.setChecked(false);
                cbAfterNoon.setChecked(false);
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
        tvAfterNoonOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAfterNoon.setChecked(true);
                cbNight.setChecked(false);
                cbMorning.setChecked(false);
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
        /*Fare Type*/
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

        // The "All" box is checked only once all three stop boxes are checked. Unchecking any of
        // them clears it.
        cbNonStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (cbOneStop.isChecked() && cbNonStop.isChecked()) {
                        cbAllStops.setChecked(true);
                    }
                } else {
                    cbAllStops.setChecked(false);
                }
            }
        });

        // Both fare boxes checked means cbAllFareType is checked, and either one unchecked clears
        // it.
        cbRefundable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (cbRefundable.isChecked()) {
                        cbAllFareType.setChecked(true);
                    }
                } else {
                    cbAllFareType.setChecked(false);
                }
            }
        });

        // The four departure boxes drive cbAllDepartureTime in the same way: all four checked sets
        // it, any one unchecked clears it.
        cbMorning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (cbAfterNoon.isChecked() && cbNight.isChecked() && cbMorning.isChecked()) {
                        cbAllDepartureTime.setChecked(true);
                    }
                } else {
                    cbAllDepartureTime.setChecked(false);
                }
            }
        });
        // Same exit path as back, home and done.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (applyFilter()) {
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
     * Copies the bar's selected bounds into the static selection; the values are parsed from
     * toString, so they have to be whole numbers.
     */
    private void priceFilter() {
        minimumProgress = Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress = Integer.parseInt(rskPrice.getSelectedMaxValue().toString());

    }

    private void setList() {

    }

    /**
     * For each row, picks the stop bucket from Stops ("0", "1", or a parsed value above 1) and
     * requires that bucket's Utils flag. It then calls airlineFilter, which chains the fare-type,
     * departure-hour and price checks. It returns true when at least one row passes, and otherwise
     * shows a toast and returns false so the caller keeps the screen open.
     */
    public boolean applyFilter() {
        filteredFlightDetailsList = new ArrayList<>();
        for (int i = 0; i < availableFlightOneWayDetailsList.size(); i++) {
            if (Utils.isSingleNonStop && availableFlightOneWayDetailsList.get(i).get(Constants.Stops).equalsIgnoreCase("0") && airlineFilter(i)) {
                filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
            } else if (Utils.isSingleOneStop && availableFlightOneWayDetailsList.get(i).get(Constants.Stops).equalsIgnoreCase("1") && airlineFilter(i)) {
                filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
            } else if (Utils.isSingleMultiStop && Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.Stops)) > 1 && airlineFilter(i)) {
                filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
            }
        }

        if (filteredFlightDetailsList.size() > 0) {
            return true;
        } else {
            Utils.showToast(this, "No Flight were found");
            return false;
        }
    }

    /**
     * A row passes when its AirlineCode matches, ignoring case, an airline whose box is checked,
     * with box k paired to airline k; the fare-type result is then returned. A row whose airline
     * is unchecked or not in the list is rejected.
     */
    public boolean airlineFilter(int i) {
        for (int k = 0; k < AppController.availableFlightAirlineList.size(); k++) {
            if (cbOnwardsAirLinesList.get(k).isChecked() && availableFlightOneWayDetailsList.get(i).get(Constants.AirlineCode).
                    equalsIgnoreCase(AppController.availableFlightAirlineList.get(k).get(Constants.AirlineCode))) {
                return fareTypeFilter(i);
            }
        }
        return false;
    }

    /**
     * "R" requires the refundable box and "N" the non-refundable box, both compared ignoring case;
     * any other FareType is rejected.
     */
    public boolean fareTypeFilter(int i) {
        if (cbRefundable.isChecked() && availableFlightOneWayDetailsList.get(i).get(Constants.FareType).
                equalsIgnoreCase("R")) {
            return departureFilter(i);
        } else if (cbNonRefundable.isChecked() && availableFlightOneWayDetailsList.get(i).get(Constants.FareType).
                equalsIgnoreCase("N")) {
            return departureFilter(i);
        }
        return false;
    }

    /**
     * The hour is the text before the first ':' of DepTime. "05:40" gives 5 (midnight, below 6),
     * "09:15" gives 9 (morning, 6 to 11), "14:30" gives 14 (afternoon, 12 to 17), and 18 up to 24
     * is night. A DepTime whose leading part is not an integer throws NumberFormatException.
     */
    public boolean departureFilter(int i) {
        int time = Integer.parseInt(availableFlightOneWayDetailsList.get(i).get(Constants.DepTime).split(":")[0]);
        if (Utils.isSingleMidNight && time < 6) {
            return priceFilter(i);
        } else if (Utils.isSingleMorning && time >= 6 && time < 12) {
            return priceFilter(i);
        } else if (Utils.isSingleAfterNoon && time >= 12 && time < 18) {
            return priceFilter(i);
        } else if (Utils.isSingleNight && time >= 18 && time <= 24) {
            return priceFilter(i);
        }

        return false;
    }

    public boolean priceFilter(int i) {
        // The bar is read on every call, so the check always uses the current selection.
        minimumProgress = Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress = Integer.parseInt(rskPrice.getSelectedMaxValue().toString());
        try {
            // Both bounds are inclusive: with 3999 to 4521 selected, amounts of 3999.0 and 4521.0
            // pass. A TotalAmount that fails to parse is logged and the row is rejected.
            if (Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TotalAmount)) >= minimumProgress
                    && Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TotalAmount)) <= maximumProgress) {
                return true;
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Each cast requires the one_way_flight_filter layout to declare that id with a matching view
     * type, and an id the layout lacks leaves its field null until it is first used.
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
        // The price bar is looked up by the id rsbFilterTwoWaySeekPrice, and getMaxAndMin and the
        // price checks all work through this reference.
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

        //Filter reset buttons
        btnResetPrice = (Button) findViewById(R.id.btnFilterResultResetPrice);
        btnResetStops = (Button) findViewById(R.id.btnFilterResultResetStops);
        btnResetDepartureTime = (Button) findViewById(R.id.btnFilterResultResetDepartureTime);
        btnResetFareType = (Button) findViewById(R.id.btnFilterResultResetFareType);
    }


}
