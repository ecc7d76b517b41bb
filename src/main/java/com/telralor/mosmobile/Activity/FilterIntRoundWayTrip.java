/*
 * Lets the user narrow a shared list of round-trip flight results by stop count, departure time
 * band, fare type, airline and price, then returns RESULT_OK with a filter-applied flag. On
 * creation it copies the shared flight rows, merges adjacent rows that share a FlightIndex into
 * one row, folds each row whose FlightIndex starts with "1~" into the row before it, and builds
 * one checkbox per airline. Stop and time-band choices live in static flags on Utils that the tile
 * handlers write at once, while fare-type and airline choices are copied there by getCheckBoxValue
 * only when the screen closes successfully. applyFilter runs each row through a chain of stage
 * methods (stops, airline, fare type, departure hour, price), and the screen closes with a result
 * only when at least one row passes. Price bounds and the chosen range sit in static fields, so a
 * later opening restores them.
 */
package com.telralor.mosmobile.Activity;

import android.app.Activity;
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

public class FilterIntRoundWayTrip extends AppCompatActivity {

    /**
     * Output of applyFilter: rebuilt from scratch on every call, and holding the same row maps as
     * availableFlightOneWayDetailsList rather than copies of them.
     */
    public ArrayList<HashMap<String, String>> filteredFlightDetailsList;
    /**
     * Working rows for this screen, one per itinerary after getCompressedList and
     * differentiateReturnFlights; each map is a new map built from a shared row, so edits here
     * leave AppController.availableFlightDetailsList unchanged.
     */
    public ArrayList<HashMap<String, String>> availableFlightOneWayDetailsList;
    TextView tvStart;
    CheckBox cbAllStops;
    CheckBox cbNonStop;
    CheckBox cbOneStop;
    CheckBox cbMultiStops;
    CheckBox cbAllDepartureTime;
    CheckBox cbMorning;
    CheckBox cbAfterNoon;
    CheckBox cbNight;
    CheckBox cbMidNight;
    CheckBox cbAllFareType;
    CheckBox cbRefundable;
    CheckBox cbNonRefundable;
    Button btnFilter;
    TextView tvEnd;
    /**
     * Static so they outlive the activity: minimum and maximum are the whole-number price bounds,
     * and minimumProgress and maximumProgress are the last selected range, reapplied to the seek
     * bar on each opening.
     */
    static int maximum, minimum, maximumProgress, minimumProgress;
    static int size = 100;
    LinearLayout llAirLine;
    CheckBox cbAllAirLines;
    TextView[] tvAirLinesOnly = new TextView[size];
    TextView tvNonStopOnly;
    TextView tvOneStopOnly;
    TextView tvMultiStopsOnly;
    TextView tvMorningOnly;
    TextView tvAfterNoonOnly;
    TextView tvNightOnly;
    TextView tvMidNightOnly;
    TextView tvRefundableOnly;
    TextView tvNonRefundableOnly;
    LinearLayout llNonStop;
    LinearLayout llOneStop;
    LinearLayout llMultiStop;
    LinearLayout llMidNight;
    LinearLayout llMorning;
    LinearLayout llAfterNoon;
    LinearLayout llNight;
    LinearLayout llMidNightSelection;
    LinearLayout llMorningSelection;
    LinearLayout llAfterNoonSelection;
    LinearLayout llNightSelection;
    Button btnResetPrice;
    Button btnResetStops;
    Button btnResetDepartureTime;
    Button btnResetFareType;
    RangeSeekBar rskPrice;

    LinearLayout[] llAirLines = new LinearLayout[size];

    /**
     * Airline checkboxes in the same order as AppController.availableFlightAirlineList; index i
     * here, there and in onwardsAirlineSelectionStates refers to one airline.
     */
    List<CheckBox> cbOnwardsAirLinesList;
    /**
     * Static saved checked state per airline, read when the boxes are built and written back by
     * getCheckBoxValue; isAirLineState recreates it all true only while Utils.isSingleSet is true.
     */
    static List<Boolean> onwardsAirlineSelectionStates;

    /**
     * Set in onCreate. It is null until the first instance is created and then holds the latest
     * one until that one is destroyed.
     */
    public static FilterIntRoundWayTrip instance;
    static int progress=0;

    public static FilterIntRoundWayTrip getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Compared against this so that destroying an older screen does not clear the reference to
        // a newer one that its onCreate has already stored.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_way_flight_filter);
        // Widget lookups must come first, since every later step reads these fields.
        setWidgetReference();
        setTitleBar();
        instance = this;
        // Listeners are attached before the data steps; the handlers that touch
        // cbOnwardsAirLinesList first run from setChecked or a user action, by which time
        // setAirLineCheckBox has created that list.
        bindWidgetEventHandle();
        // Order matters: legs are merged first, so differentiateReturnFlights sees one row per
        // itinerary and pairs each "1~" row with the row directly before it.
        getCompressedList();
        differentiateReturnFlights();
        // Must run before setAirLineCheckBox, which reads onwardsAirlineSelectionStates for each
        // box's initial state.
        isAirLineState();
        setAirLineCheckBox();
        // Runs after the airline boxes exist, because checking cbAllAirLines here can cascade into
        // every one of them.
        setChecked();
        // Price bounds are taken once the rows are final, and setSeekBarValue then labels the bar
        // with them.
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

        // Up, Done and the filter button share one exit path: the screen closes with RESULT_OK
        // only when applyFilter finds at least one flight; otherwise a toast shows and the user
        // stays here.
        if (id == android.R.id.home) {
            // getCheckBoxValue runs only after a successful filter, so checkbox choices reach
            // Utils only when the screen actually closes.
            if (applyFilter()) {
                getCheckBoxValue();
                Intent intent = new Intent();
                intent.putExtra(Constants.IsFilterApplied, true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            return true;
        }else if (id == R.id.action_reset) {
            resetAllFilter();
            Toast.makeText(FilterIntRoundWayTrip.this, "Reset", Toast.LENGTH_SHORT).show();
        }else if (id == R.id.action_done) {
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
        // The superclass is not called, so with no matching flights the back key leaves the user
        // on this screen.
        if (applyFilter()) {
            getCheckBoxValue();
            Intent intent = new Intent();
            intent.putExtra(Constants.IsFilterApplied, true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Copies the shared rows and merges each row into the last kept row when their FlightIndex
     * values match, ignoring case, counting every extra row as one more stop. The source list
     * needs at least one row, since row 0 is read without a check. Rows of one itinerary merge
     * only when they are adjacent, because each row is compared only with the last kept row.
     */
    private void getCompressedList() {
        availableFlightOneWayDetailsList = new ArrayList<>();
        HashMap<String, String> temp;

        // Each row is copied into a new map so the merge edits below do not change the shared
        // list.
        temp = new HashMap<>(AppController.availableFlightDetailsList.get(0));
        temp.put(Constants.FlightTime, temp.get(Constants.FlightTime));

        availableFlightOneWayDetailsList.add(temp);
        int stop = 0;
        int sum = 0, testSum;
        for (int i = 1; i < AppController.availableFlightDetailsList.size(); i++) {
            temp = new HashMap<>(AppController.availableFlightDetailsList.get(i));
            HashMap<String, String> p = availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1);
            // p and the repeated get(size - 1) calls both name the same last kept row.
            if (temp.get(Constants.FlightIndex).equalsIgnoreCase(availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).get(Constants.FlightIndex))) {
                stop += 1;
                testSum = 0;
                // When the kept row has no TotalFlightTime key, the merged time is its current
                // FlightTime plus this leg's; otherwise only this leg's time counts. FlightTime is
                // overwritten with the running value, so legs of 90, 60 and 45 give 150 after the
                // second row and 195 after the third.
                if (p.get(Constants.TotalFlightTime) == null) {
                    testSum = Integer.parseInt(p.get(Constants.FlightTime).trim());
                }
                testSum += Integer.parseInt(temp.get(Constants.FlightTime).trim());
                p.put(Constants.TotalFlightTime_Test, "" + testSum);

                sum += Integer.parseInt(temp.get(Constants.FlightTime).trim());
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(Constants.FlightTime, String.valueOf(testSum));
                // The merged row takes the last leg's destination and arrival, so it spans the
                // whole itinerary, while its departure fields stay those of the first leg.
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(Constants.ToAirportCode, temp.get(Constants.ToAirportCode));
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(Constants.ArrDate, temp.get(Constants.ArrDate));
                availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(Constants.ArrTime, temp.get(Constants.ArrTime));
                // stop is at least 1 in this branch, so Stops is always written on a merged row:
                // two legs give 1 and three give 2. Rows that are never merged keep the Stops
                // value they came with.
                if (stop != 0) {
                    availableFlightOneWayDetailsList.get(availableFlightOneWayDetailsList.size() - 1).put(Constants.Stops, String.valueOf(stop));
                }
            } else {
                // A different FlightIndex starts a new itinerary, so the stop count starts again
                // from zero.
                stop = 0;
                sum = 0;
                temp.put(Constants.FlightTime, temp.get(Constants.FlightTime));
                availableFlightOneWayDetailsList.add(temp);
            }

        }

        Utils.LOGE("TAG", "Size " + availableFlightOneWayDetailsList.size());
    }

    private void differentiateReturnFlights() {
        Log.e("SearchFlightLatest", "666 differentiateReturnFlights...");
        // Add each return flight's fare to the preceding onward flight and keep only the onward flight in the list.
         float currentAmount;
        for (int i = 0; i < availableFlightOneWayDetailsList.size(); i++) {
            String flightIndex = availableFlightOneWayDetailsList.get(i).get(Constants.FlightIndex);
            if (flightIndex.startsWith("1~")) {
                // Both fares are looked up by FlightIndex through getNewTotal and added as floats;
                // fares of 4500 and 3200 make the earlier row's TotalAmount "7700.0". Index i - 1
                // is read without a check, so a "1~" row cannot be the first row.
                currentAmount = Float.parseFloat(getNewTotal(availableFlightOneWayDetailsList.get(i - 1).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList)) + Float.parseFloat(getNewTotal(availableFlightOneWayDetailsList.get(i).get(Constants.FlightIndex), AppController.availableFlightFareDetailsList));
                availableFlightOneWayDetailsList.get(i - 1).put(Constants.TotalAmount, String.valueOf(currentAmount));
                // Stepping i back after the removal makes the loop revisit index i, which now
                // holds the row that followed the removed one, so no row is skipped.
                availableFlightOneWayDetailsList.remove(i);
                i--;
            }
        }
    }

    /**
     * Linear search of the fare list for the first row whose FlightFareIndex equals the key,
     * ignoring case, returning that row's TOTAL_AMOUNT; when nothing matches it returns "0", so a
     * missing fare adds nothing to the sum.
     */
    public String getNewTotal(String totalk, ArrayList<HashMap<String, String>> tempFareDetailsList) {
        String total = "0";
        for (int i = 0; i < tempFareDetailsList.size(); i++) {
            if (tempFareDetailsList.get(i).get(Constants.FlightFareIndex).equalsIgnoreCase(totalk)) {
                total = tempFareDetailsList.get(i).get(Constants.TOTAL_AMOUNT);
                break;
            }
        }
        return total;
    }

    /**
     * Builds a fresh all-true selection list, one entry per airline, but only while
     * Utils.isSingleSet is true. Any airline checkbox change clears that flag, and from then on
     * later openings keep the states saved by getCheckBoxValue.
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
     * Returns every filter to its widest setting: full price range, all time bands and stop tiles
     * selected, both fare types and every airline checked. Stop and time flags on Utils change at
     * once; checkbox states are saved only on the next successful exit.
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
        // Checking cbAllAirLines cascades to each airline box only when it changes; this loop also
        // covers the case where it was already checked and no change event fired.
        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
            cbOnwardsAirLinesList.get(i).setChecked(true);
        }
    }

    /**
     * The labels show the full bounds, not the selection; the change listener is empty, so the
     * labels do not follow the thumbs, and the selection is read only when priceFilter runs.
     */
    private void setSeekBarValue() {
        tvStart.setText("" + minimum);
        tvEnd.setText("" + maximum);


        rskPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
            }
        });
    }

    /**
     * Computes the whole-number price bounds from each row's TOTAL_AMOUNT only while
     * Utils.isSingleFirstTime is true; after that the static bounds and the last selected range
     * are reused as they are. Either way the seek bar then gets the full range and the saved
     * selection.
     */
    private void getMaxAndMin() {

        if (Utils.isSingleFirstTime) {
            // Row 0 is parsed outside the try, so an unreadable first amount throws, while later
            // unreadable amounts are skipped. The minimum is rounded down and the maximum up, so
            // 5400.5 gives 5400 as a lower bound and 5401 as an upper bound.
            minimum = (int) Math.floor(Float.parseFloat(availableFlightOneWayDetailsList.get(0).get(Constants.TOTAL_AMOUNT)));
            maximum = (int) Math.ceil(Float.parseFloat(availableFlightOneWayDetailsList.get(0).get(Constants.TOTAL_AMOUNT)));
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
            // Clearing the flag makes later openings skip the scan and keep these bounds until the
            // flag is set true again.
            Utils.isSingleFirstTime = false;
            progress = maximum;
            minimumProgress = minimum;
            maximumProgress = maximum;
        }
        Utils.LOGE("test", "min" + minimum + "max" + maximum);
        rskPrice.setRangeValues(minimum, maximum);
        rskPrice.setSelectedMinValue(minimumProgress);
        rskPrice.setSelectedMaxValue(maximumProgress);
    }

    /**
     * Restores the widgets from the flags on Utils. Time tiles use edt_corner and stop tiles use
     * not_selected_stop for the off state, matching what their click handlers set.
     */
    private void setChecked() {
        cbRefundable.setChecked(Utils.isSingleRefundable);
        cbNonRefundable.setChecked(Utils.isSingleNonRefundable);
        // If this changes the box, its checked-change listener sets every airline box to the same
        // value, replacing the states loaded in setAirLineCheckBox; those changes also clear
        // Utils.isSingleSet through each box's listener.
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
     * Copies the checkbox choices to Utils and to the per-airline list. Stop and time-band flags
     * are not copied because the tile handlers write them directly. The loop needs
     * cbOnwardsAirLinesList and onwardsAirlineSelectionStates to be at least as long as the
     * airline list.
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

    /**
     * Rebuilds the airline section: one horizontal row per airline, holding its name and a
     * checkbox laid out right to left, both sharing a weighted width. Box i goes into
     * cbOnwardsAirLinesList at index i, matching AppController.availableFlightAirlineList.
     */
    private void setAirLineCheckBox() {

        // Clearing first keeps rows from piling up if this runs again.
        llAirLine.removeAllViews();
        cbOnwardsAirLinesList = new ArrayList<>();
        CheckBox cb;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
            LinearLayout camp = new LinearLayout(this);
            camp.setOrientation(LinearLayout.HORIZONTAL);
            ContextThemeWrapper cw = new ContextThemeWrapper(this, R.style.LightCheckBoxDrawable23);
            cb = new CheckBox(cw);
            // The initial state is set before the listener is attached, so loading saved states
            // does not clear Utils.isSingleSet.
            cb.setChecked(onwardsAirlineSelectionStates.get(i));
            cb.setGravity(Gravity.CENTER_VERTICAL);
            cb.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            TextView tvOnly = new TextView(this);
            tvOnly.setPadding(0, 0, 8, 0);
            tvOnly.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvOnly.setText(AppController.availableFlightAirlineList.get(i).get(Constants.AIRLINE_NAME));
            tvOnly.setLayoutParams(params);

            camp.addView(tvOnly);
            cb.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            cb.setLayoutParams(params);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Any change to an airline box, whether from the user or from a cascade from
                    // cbAllAirLines, clears the flag so isAirLineState stops resetting the states
                    // on later openings.
                    Utils.isSingleSet = false;

                }
            });
            cbOnwardsAirLinesList.add(cb);
            camp.addView(cb);

            llAirLine.addView(camp);
        }
    }

    /**
     * Wires every control. Stop and time tiles toggle a Utils flag and their background at once.
     * The checkboxes form groups in which an All box checks its members and each member keeps the
     * All box in step, while the Only labels select one member and clear the rest.
     */
    private void bindWidgetEventHandle() {

        btnResetPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the range and the selection are reset, so the bar matches the stored bounds
                // again.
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
                // Each tap flips the flag, so the tile acts as a toggle; applyFilter reads these
                // flags, not the stop checkboxes.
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

        // Time bands change the background of their separate Selection layout rather than the
        // tapped layout itself.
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

        // A tap toggles the box and fires its checked-change listener before this click handler
        // runs, so forcing it checked means a tap never leaves All unchecked. Tapping a checked
        // All box first unchecks every airline; this call then checks it again, and the listener
        // checks every airline back.
        cbAllAirLines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAllAirLines.setChecked(true);

            }
        });
        // The other All boxes follow the same rule: they can be cleared only by unchecking one of
        // their members.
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


        // Mirrors All onto every airline box in both directions, unlike the other All boxes, which
        // act only when checked.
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

        // A CompoundButton keeps only one checked-change listener, so this registration replaces
        // the identical one above and is the one in effect.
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


        // Only the checked case cascades; if All reacted to false, unchecking a single member
        // would clear all the others too.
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

        cbAllFareType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cbMorning.setChecked(true);
                    cbAfterNoon.setChecked(true);
                    cbNight.setChecked(true);
                    cbMidNight.setChecked(true);
                }

            }
        });


        // Each Only label checks one member and clears the others; every cleared member's listener
        // then unchecks the All box.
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


        // Unchecking any stop box clears All, and checking one while the other two are checked
        // sets All again.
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

        // The fare-type boxes keep cbAllFareType in step the same way; unlike the stop and time
        // boxes, these two are read by fareTypeFilter.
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

        // The departure boxes follow the same pattern with four members, though the filter uses
        // the time tiles' Utils flags instead.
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


        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (applyFilter()) {
                    getCheckBoxValue();
                    Intent intent = new Intent();
                    intent.putExtra(Constants.IsFilterApplied, true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    private void airLinesFilter() {

    }

    /**
     * The bar is given int values, so the selected values print as whole numbers that
     * Integer.parseInt accepts.
     */
    private void priceFilter() {

        minimumProgress = Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress = Integer.parseInt(rskPrice.getSelectedMaxValue().toString());
    }

    private void setList() {


    }

    /**
     * Runs each row through the stage chain: stop count here, then airlineFilter, fareTypeFilter,
     * departureFilter and priceFilter. Each stage returns the next stage's answer, so a row is
     * kept only when every stage accepts it. Returns true when at least one row passes; otherwise
     * it shows a toast and returns false, and every caller then keeps the screen open.
     */
    public boolean applyFilter() {
        filteredFlightDetailsList = new ArrayList<>();
        // filter with stops
        for (int i = 0; i < availableFlightOneWayDetailsList.size(); i++) {
            // Stops is matched as text for 0 and 1 and parsed as a number for more than one, so
            // "2" and "2.0" both count as multi-stop. The branches are exclusive, so a row is
            // added at most once.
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
        }
        Utils.showToast(this, "No Flight were found");
        return false;
    }

    /**
     * Walks the checked airline boxes in order; at the first one whose airline's AirlineCode
     * matches the row's, ignoring case, it returns the fare-type result. A row whose airline is
     * unchecked or not in the list fails. The method depends on the two lists being index-aligned.
     */
    public boolean airlineFilter(int index) {
        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
            if (cbOnwardsAirLinesList.get(i).isChecked()) {
                if (availableFlightOneWayDetailsList.get(index).get(Constants.AirlineCode).equalsIgnoreCase(AppController.availableFlightAirlineList.get(i).get(Constants.AirlineCode))) {
                    return fareTypeFilter(index);
                }
            }
        }
        return false;
    }


    /**
     * The fare type must be R with Refundable checked or N with Non-refundable checked, ignoring
     * case; any other code fails.
     */
    public boolean fareTypeFilter(int i) {
        if (cbRefundable.isChecked() && availableFlightOneWayDetailsList.get(i).get(Constants.FareType).equalsIgnoreCase("R")) {
            return departureFilter(i);
        } else if (cbNonRefundable.isChecked() && availableFlightOneWayDetailsList.get(i).get(Constants.FareType).equalsIgnoreCase("N")) {
            return departureFilter(i);
        }
        return false;
    }

    /**
     * Takes the hour as the text before the first colon, so "14:35" gives 14 and falls in the
     * afternoon band. The bands are under 6 midnight, 6 to 11 morning, 12 to 17 afternoon and 18
     * to 24 night; a row in a selected band goes on to the price check, and an hour above 24
     * matches no band.
     */
    public boolean departureFilter(int index) {
        int departure;
        departure = Integer.parseInt(availableFlightOneWayDetailsList.get(index).get(Constants.DepTime).split(":")[0]);
        if (Utils.isSingleMidNight && departure < 6) {
            return priceFilter(index);
        } else if (Utils.isSingleMorning && departure >= 6 && departure < 12) {
            return priceFilter(index);
        } else if (Utils.isSingleAfterNoon && departure >= 12 && departure < 18) {
            return priceFilter(index);
        } else if (Utils.isSingleNight && departure >= 18 && departure <= 24) {
            return priceFilter(index);
        }
        return false;
    }

    /**
     * Accepts a row whose TotalAmount lies within the selected range, both ends included: with
     * 5000 to 8000 selected, 7700.0 passes and 8000.5 fails. An unparseable amount is logged and
     * the row fails. The range is re-read and stored in the static fields on every call, so the
     * last filter run leaves it saved for the next opening.
     */
    public boolean priceFilter(int index) {

        // Read the selected range from the seek bar
        minimumProgress = Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress = Integer.parseInt(rskPrice.getSelectedMaxValue().toString());

        try {

            if (Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(Constants.TotalAmount)) >= minimumProgress && Float.parseFloat(availableFlightOneWayDetailsList.get(index).get(Constants.TotalAmount)) <= maximumProgress) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up every widget in one_way_flight_filter; each cast must match the view type in the
     * layout, or onCreate fails here.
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
