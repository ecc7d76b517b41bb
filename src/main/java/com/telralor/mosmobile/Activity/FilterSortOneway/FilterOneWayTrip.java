/*
 * Lets the user narrow a one-way flight result list by price range, number of stops, departure
 * hour band, refundable or non-refundable fare and airline, then returns the outcome through
 * setResult. onCreate merges the segment rows held in AppController into one entry per flight,
 * builds one checkbox per airline, restores earlier choices from static fields in Utils and in
 * this class, and sets up the price range bar. Stop and departure-time tiles write their Utils
 * flags as soon as they are tapped, while checkbox choices are copied into Utils only by
 * getCheckBoxValue. The Filter button, Done, Up and Back all run applyFilter, which passes each
 * flight through stop, airline, fare-type, departure and price checks in that order. The screen
 * closes with RESULT_OK only when at least one flight matches.
 */
package com.telralor.mosmobile.Activity.FilterSortOneway;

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
     * Range bar holding the selected price bounds; priceFilter reads its selected values on every
     * check, so the bar, not the static progress fields, is the source of truth while the screen
     * is open.
     */
    RangeSeekBar rskPrice;
    CheckBox cbAllStops, cbNonStop, cbOneStop, cbMultiStops, cbAllDepartureTime;
    CheckBox cbMorning, cbAfterNoon, cbNight, cbMidNight, cbAllFareType, cbRefundable, cbNonRefundable, cbAllAirLines;
    TextView tvStart, tvEnd, tvNonStopOnly, tvOneStopOnly, tvMultiStopsOnly, tvMorningOnly, tvAfterNoonOnly, tvNightOnly, tvMidNightOnly;
    TextView tvRefundableOnly, tvNonRefundableOnly;
    LinearLayout llAirLine, llNonStop, llOneStop, llMultiStop, llMorning, llMidNight, llAfterNoon, llNight;
    LinearLayout llMorningSelection, llMidNightSelection, llAfterNoonSelection, llNightSelection;
    Button btnFilter, btnResetPrice, btnResetStops, btnResetDepartureTime, btnResetFareType;
    /**
     * Static, so these bounds and the selected range outlive this activity and are reused on the
     * next opening. minimum and maximum are recomputed only while Utils.isSingleFirstTime is true.
     */
    static int minimumProgress, maximumProgress, minimum, maximum;

    /**
     * Set in onCreate and cleared in onDestroy; it holds the most recently created live instance.
     */
    public static FilterOneWayTrip instance;
    /**
     * Static per-airline checked states, indexed in step with
     * AppController.availableFlightAirlineList and cbOnwardsAirLinesList; filled by isAirLineState
     * and written back by getCheckBoxValue.
     */
    static List<Boolean> onwardsAirlineSelectionStates;
    /**
     * Array sized by the static size; static fields are set when the class is initialized, so size
     * already holds 100 when this instance initializer runs.
     */
    CheckBox[] airLines = new CheckBox[size];
    /**
     * Rebuilt from scratch by every applyFilter call; it holds the same map objects as
     * availableFlightOneWayDetailsList, in the same order.
     */
    public ArrayList<HashMap<String, String>> filteredFlightDetailsList;

    /**
     * One merged entry per flight, built by getCompressedList from the consecutive segment rows
     * that share a FlightIndex.
     */
    public ArrayList<HashMap<String, String>> availableFlightOneWayDetailsList;
    /**
     * Dynamic airline checkboxes in the same order as AppController.availableFlightAirlineList;
     * airlineFilter and resetAllFilter index both lists with the same i.
     */
    List<CheckBox> cbOnwardsAirLinesList;
    static int size = 100;

    static Boolean[] isAirLines = new Boolean[size];

    /**
     * Returns null before the first onCreate and after the current instance has been destroyed.
     */
    public static FilterOneWayTrip getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only when it still points at this object, so a newer instance
        // created before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Steps run in dependency order. Widgets must be looked up before handlers are bound. The
        // merged list must exist before getMaxAndMin reads its totals. isAirLineState must fill
        // the state list before setAirLineCheckBox reads it.
        setContentView(R.layout.one_way_flight_filter);
        setWidgetReference();
        setTitleBar();
        instance = FilterOneWayTrip.this;
        this.bindWidgetEventHandle();

        getCompressedList(AppController.availableFlightDetailsList, AppController.availableFlightFareDetailsList);

        isAirLineState();
        setAirLineCheckBox();
        // Runs after the handlers are bound, so restoring a checkbox that changes state also
        // triggers its listener. For example, clearing cbAllAirLines here also unchecks every
        // airline box.
        setChecked();
        getMaxAndMin();
        setSeekBarValue();

    }

    /**
     * Drops each merged flight whose fare total is zero, including flights for which getTotal
     * finds no fare row and returns "0".
     */
    public void removeZeroAmountFlight() {
        // Decrementing i after a removal re-checks the element that shifted into the freed slot.
        // The loop starts at index 0.
        for (int i = 0; i <= availableFlightOneWayDetailsList.size() - 1; i++) {
            if (Float.parseFloat(getTotal(availableFlightOneWayDetailsList.get(i)
                    .get(Constants.FlightIndex), AppController.availableFlightFareDetailsList)) == 0) {
                availableFlightOneWayDetailsList.remove(i);
                i--;
            }
        }
    }

    private void setTitleBar() {
        // getSupportActionBar is used without a null check, so the activity theme must supply an
        // action bar.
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

        //noinspection SimplifiableIfStatement
        if (id == (android.R.id.home)) {
            // Up behaves like Done and Back: the screen closes only when the filter keeps at least
            // one flight. Otherwise applyFilter shows a toast and the screen stays open.
            if (applyFilter()) {
                // Selections are saved only after a successful filter, so a filter that matches
                // nothing leaves the previously saved checkbox flags untouched.
                getCheckBoxValue();

                Intent returnIntent = new Intent();
                returnIntent.putExtra(Constants.IsFilterApplied, true);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
            // Returns here without calling super, unlike the Reset and Done branches.
            return true;
        } else if (id == R.id.action_reset) {
            // Reset only restores the on-screen choices and Utils flags; nothing is returned to
            // the caller until the user leaves the screen.
            resetAllFilter();
            Toast.makeText(this, "Reset", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.action_done) {
            if (applyFilter()) {
                getCheckBoxValue();

                Intent returnIntent = new Intent();
                returnIntent.putExtra(Constants.IsFilterApplied, true);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back leaves only when the filter keeps at least
        // one flight.
        if (applyFilter()) {
            getCheckBoxValue();

            Intent returnIntent = new Intent();
            returnIntent.putExtra(Constants.IsFilterApplied, true);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Collapses consecutive rows that share a FlightIndex (compared ignoring case) into one entry.
     * The first row of each run is copied. Each later row adds its FlightTime, replaces the
     * destination airport and arrival date and time, and bumps Stops. Only consecutive rows merge,
     * so the same index appearing again later starts a new entry. flightDetails must hold at least
     * one row.
     */
    private void getCompressedList(ArrayList<HashMap<String, String>> flightDetails, ArrayList<HashMap<String, String>> flightFareDetails) {
        availableFlightOneWayDetailsList = new ArrayList<>();
        // A copy of the source map is stored, so the puts below never change AppController's rows.
        HashMap<String, String> combineItem = new HashMap<>(flightDetails.get(0));
        String s = getTotal(combineItem.get(Constants.FlightIndex), flightFareDetails);

        combineItem.put(Constants.TOTAL_AMOUNT, s);
        combineItem.put(Constants.TotalFlightTime_Test, combineItem.get(Constants.FlightTime));
        availableFlightOneWayDetailsList.add(combineItem);
        // Counts segments merged into the current entry after its first row; it restarts at 0 for
        // each new FlightIndex, so a two-segment flight gets Stops "1".
        int stops = 0;
        for (int i = 1; i < flightDetails.size(); i++) {
            HashMap<String, String> temp = new HashMap<>(flightDetails.get(i));
            int lastAddedPosition = availableFlightOneWayDetailsList.size() - 1;
            combineItem = availableFlightOneWayDetailsList.get(lastAddedPosition);
            String currentFlightIndex = temp.get(Constants.FlightIndex);
            String lastFlightIndex = combineItem.get(Constants.FlightIndex);

            if (currentFlightIndex.equalsIgnoreCase(lastFlightIndex)) {
                stops++;
                String total = getTotal(temp.get(Constants.FlightIndex), flightFareDetails);
                // Every segment of one flight looks up the same FlightIndex, so this rewrites the
                // same fare total already stored for the entry.
                combineItem.put(Constants.TOTAL_AMOUNT, total);
                int lastFlightTime;
                int duration;
                // When the entry carries a TotalFlightTime key, the running sum restarts from 0
                // instead of the stored TotalFlightTime_Test. For example, with that key absent
                // and segment times 90 and 60, the entry ends with TotalFlightTime_Test "150".
                if (combineItem.get(Constants.TotalFlightTime) != null)
                    lastFlightTime = 0;
                else
                    lastFlightTime = Integer.parseInt(combineItem.get(Constants.TotalFlightTime_Test).trim());
                duration = lastFlightTime + Integer.parseInt(temp.get(Constants.FlightTime).trim());
                combineItem.put(Constants.TotalFlightTime_Test, "" + duration);
                combineItem.put(Constants.ToAirportCode, temp.get(Constants.ToAirportCode));
                // Stops is written only on merged entries; a single-segment entry keeps whatever
                // Stops value its source row carried, which applyFilter then reads.
                combineItem.put(Constants.Stops, String.valueOf(stops));
                combineItem.put(Constants.ArrDate, temp.get(Constants.ArrDate));
                combineItem.put(Constants.ArrTime, temp.get(Constants.ArrTime));
            } else {
                // A different FlightIndex starts a new entry, so the stop count for that flight
                // begins again at zero.
                stops = 0;
                String total = getTotal(temp.get(Constants.FlightIndex), flightFareDetails);
                temp.put(Constants.TOTAL_AMOUNT, total);
                temp.put(Constants.TotalFlightTime_Test, temp.get(Constants.FlightTime));
                availableFlightOneWayDetailsList.add(temp);
            }
        }
    }

    /**
     * Linear search for the first fare row whose FlightFareIndex equals the key, ignoring case;
     * later rows with the same index are never read.
     */
    public String getTotal(String key_FlightIndex, ArrayList<HashMap<String, String>> flightFareDetails) {
        String total;
        for (int i = 0; i < flightFareDetails.size(); i++) {
            if (flightFareDetails.get(i).get(Constants.FlightFareIndex).equalsIgnoreCase(key_FlightIndex)) {
                total = flightFareDetails.get(i).get(Constants.TOTAL_AMOUNT);
                return total;  //break,if we found first Flight's Object.
            }
        }
        // "0" marks a flight with no fare row, and removeZeroAmountFlight drops flights with this
        // value.
        return "0";
    }

    private void isAirLineState() {
        // Fills the state list with true for every airline only while Utils.isSingleSet is still
        // true. Once any airline box has changed, that flag is false and the saved states from the
        // last successful filter are kept.
        if (Utils.isSingleSet) {
            onwardsAirlineSelectionStates = new ArrayList<>();
            for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
                onwardsAirlineSelectionStates.add(true);
            }
        }
    }

    /**
     * Restores every section to its widest choice: the full price range, all four time bands, all
     * stop counts, both fare types and every airline. The Utils tile flags change at once, while
     * checkbox states are saved only on exit.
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
        // Checking cbAllAirLines cascades only if it was unchecked, so the loop below still forces
        // every airline box on when the All box was already checked.
        cbAllAirLines.setChecked(true);

        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
            cbOnwardsAirLinesList.get(i).setChecked(true);
        }
    }


    private void setAirLineCheckBox() {
        // Clears earlier rows first so rebuilding does not leave duplicate airline rows in the
        // container.
        llAirLine.removeAllViews();
        cbOnwardsAirLinesList = new ArrayList<>();
        // One shared weight-1 params object lets the airline name and its checkbox split each row
        // equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {

            LinearLayout llMain = new LinearLayout(this);
            llMain.setOrientation(LinearLayout.HORIZONTAL);

            ContextThemeWrapper cw= new ContextThemeWrapper(this, R.style.LightCheckBoxDrawable23);
            CheckBox cb = new CheckBox(cw);
            // The initial state is set before the change listener is attached, so restoring it
            // does not clear Utils.isSingleSet.
            cb.setChecked(onwardsAirlineSelectionStates.get(i));
            cb.setGravity(Gravity.CENTER_VERTICAL);
            cb.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            TextView tvAirlineCode = new TextView(this);
            tvAirlineCode.setPadding(0, 0, 8, 0);
            tvAirlineCode.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvAirlineCode.setText(AppController.availableFlightAirlineList.get(i).get(Constants.AIRLINE_NAME));
            tvAirlineCode.setLayoutParams(params);
            llMain.addView(tvAirlineCode);
            cb.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
            cb.setLayoutParams(params);
            // Any change to an airline box, including changes cascaded from cbAllAirLines, sets
            // Utils.isSingleSet to false. The next isAirLineState call then keeps the saved states
            // instead of resetting them to true.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                    Utils.isSingleSet = false;
                }
            });
            cbOnwardsAirLinesList.add(cb);
            llMain.addView(cb);
            llAirLine.addView(llMain);
        }

    }

    private void setSeekBarValue() {
        // The labels show the full price bounds, not the selected range.
        tvStart.setText("" + minimum);
        tvEnd.setText("" + maximum);

        rskPrice.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {


            }
        });
    }

    /**
     * Computes the overall price bounds from the merged list only on the first opening and selects
     * the full range. Later openings reuse the static bounds and the range selected before.
     * setRangeValues runs before the selected values so they fall inside the new bounds.
     */
    private void getMaxAndMin() {

        if (Utils.isSingleFirstTime) {
            // Starts both bounds from the first entry, so the list must not be empty here.
            minimum = (int) Math.floor(Float.parseFloat(availableFlightOneWayDetailsList.get(0).get(Constants.TOTAL_AMOUNT)));
            maximum = (int) Math.ceil(Float.parseFloat(availableFlightOneWayDetailsList.get(0).get(Constants.TOTAL_AMOUNT)));
            for (int i = 1; i < availableFlightOneWayDetailsList.size(); i++) {
                // Each total is compared as a float; the minimum is stored rounded down and the
                // maximum up. For example, totals 999.4 and 1234.6 give 999 and 1235.
                if (Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TOTAL_AMOUNT)) < minimum)

                    minimum = (int) Math.floor(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TOTAL_AMOUNT)));

                if (Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TOTAL_AMOUNT)) > maximum)

                    maximum = (int) Math.ceil(Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.TOTAL_AMOUNT)));
            }
            // Clearing this flag keeps the bounds fixed for later openings even if the flight list
            // changes, until other code sets it again.
            Utils.isSingleFirstTime = false;
            minimumProgress = minimum;
            maximumProgress = maximum;
        }

        Utils.LOGE("test", "min" + minimum + "max" + maximum);
        rskPrice.setRangeValues(minimum, maximum);
        rskPrice.setSelectedMinValue(minimumProgress);
        rskPrice.setSelectedMaxValue(maximumProgress);
    }

    /**
     * Copies saved state back onto the screen: fare and airline boxes from Utils, and for each
     * time band and stop tile, the selected background when its flag is true and the plain one
     * otherwise.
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
     * Persists the "All" and fare-type checkbox states into Utils and each airline box into the
     * static state list. Tile flags need no copy because their click handlers already write Utils
     * directly.
     */
    public void getCheckBoxValue() {

        Utils.isSingleRefundable = cbRefundable.isChecked();
        Utils.isSingleNonRefundable = cbNonRefundable.isChecked();
        Utils.isSingleAllDeparture = cbAllDepartureTime.isChecked();
        Utils.isSingleAllFareTypes = cbAllFareType.isChecked();
        Utils.isSingleAllStop = cbAllStops.isChecked();
        // Both lists are indexed by the airline position, so the state list must already hold one
        // entry per airline, as isAirLineState or an earlier opening provides.
        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
            onwardsAirlineSelectionStates.set(i, cbOnwardsAirLinesList.get(i).isChecked());
            Utils.LOGE("tag", "value " + String.valueOf(onwardsAirlineSelectionStates.get(i)));
        }

    }

    private void bindWidgetEventHandle() {

        // Checking or clearing the All box sets every airline box the same way; each of those
        // changes also clears Utils.isSingleSet through the per-airline listener.
        cbAllAirLines.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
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


        //region Reset the price Filter
        btnResetPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the full price bounds on the bar only; the stored progress is read back
                // from the bar when filtering.
                minimumProgress = minimum;
                maximumProgress = maximum;

                rskPrice.setRangeValues(minimum, maximum);
                rskPrice.setSelectedMinValue(minimumProgress);
                rskPrice.setSelectedMaxValue(maximumProgress);
            }
        });
        //endregion

        //region Non-Stop
        llNonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each stop and time tile flips its Utils flag and swaps its background. The flag
                // takes effect at once because applyFilter and departureFilter read these Utils
                // flags directly.
                if (Utils.isSingleNonStop) {
                    llNonStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleNonStop = false;
                } else {
                    Utils.isSingleNonStop = true;
                    llNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }

            }
        });
        //endregion

        //region One Stop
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
        //endregion

        //region Multi Stop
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
        //endregion

        //region Reset stops Filter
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
        //endregion

        //region Mid Night
        llMidNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The time-band handlers listen on the outer layout but repaint its inner
                // Selection layout, the same view setChecked and resetAllFilter repaint.
                if (Utils.isSingleMidNight) {
                    llMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleMidNight = false;
                } else {
                    Utils.isSingleMidNight = true;
                    llMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });
        //endregion

        //region Morning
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
        //endregion

        //region Afternoon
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
        //endregion

        //region Night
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
        //endregion

        //region Reset departure time Filter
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
        //endregion

        //region Checkbox Stops Event
        cbAllStops.setOnClickListener(new View.OnClickListener() {
            // A click toggles the box before this runs, so forcing it back to checked means
            // tapping the All box can never clear it. It clears only when one of its child boxes
            // is unchecked.
            @Override
            public void onClick(View view) {
                cbAllStops.setChecked(true);
            }
        });

        //endregion

        //region Checkbox Departure Event
        cbAllDepartureTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAllDepartureTime.setChecked(true);
            }
        });
        //endregion

        //region Checkbox FareType Event
        cbAllFareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAllFareType.setChecked(true);
            }
        });
        //endregion

        //region Checkbox Stops
        cbAllStops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Cascades only when checked; clearing the All box through a child leaves the
                // other children as they are.
                if (isChecked) {
                    cbNonStop.setChecked(true);
                    cbOneStop.setChecked(true);
                    cbMultiStops.setChecked(true);
                }
            }
        });
        //endregion

        //region Checkbox FareType
        cbAllFareType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    cbRefundable.setChecked(true);
                    cbNonRefundable.setChecked(true);
                }
            }
        });
        //endregion

        //region Reset FareType Filter
        btnResetFareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbRefundable.setChecked(true);
                cbNonRefundable.setChecked(true);
            }
        });
        //endregion

        //region Checkbox Departure Time
        cbAllDepartureTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                if (isChecked) {
                    cbMorning.setChecked(true);
                    cbAfterNoon.setChecked(true);
                    cbNight.setChecked(true);
                    cbMidNight.setChecked(true);
                }
            }
        });
        //endregion

        //region Non Stop Only
        tvNonStopOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "only" labels check one box and clear its siblings. Clearing a sibling fires
                // that sibling's listener, which unchecks the matching All box.
                cbNonStop.setChecked(true);
                cbMultiStops.setChecked(false);
                cbOneStop.setChecked(false);
            }
        });
        //endregion

        //region One Stop Only
        tvOneStopOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbOneStop.setChecked(true);
                cbMultiStops.setChecked(false);
                cbNonStop.setChecked(false);
            }
        });
        //endregion

        //region Multi Stop Only
        tvMultiStopsOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbMultiStops.setChecked(true);
                cbOneStop.setChecked(false);
                cbNonStop.setChecked(false);
            }
        });
        //endregion

        //region Morning Only
        tvMorningOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbMorning.setChecked(true);
                cbNight.setChecked(false);
                cbAfterNoon.setChecked(false);
                cbMidNight.setChecked(false);
            }
        });
        //endregion

        //region AfterNoon Only
        tvAfterNoonOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbAfterNoon.setChecked(true);
                cbNight.setChecked(false);
                cbMorning.setChecked(false);
                cbMidNight.setChecked(false);
            }
        });
        //endregion

        //region Night Only
        tvNightOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbNight.setChecked(true);
                cbMorning.setChecked(false);
                cbAfterNoon.setChecked(false);
                cbMidNight.setChecked(false);
            }
        });
        //endregion

        //region MidNight Only
        tvMidNightOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbMidNight.setChecked(true);
                cbNight.setChecked(false);
                cbAfterNoon.setChecked(false);
                cbMorning.setChecked(false);
            }
        });
        //endregion

        //region Refundable Only
        tvRefundableOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbRefundable.setChecked(true);
                cbNonRefundable.setChecked(false);
            }
        });
        //endregion

        //region NonRefundable Only
        tvNonRefundableOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbNonRefundable.setChecked(true);
                cbRefundable.setChecked(false);
            }
        });
        //endregion

        //region CheckBox NonStop
        cbNonStop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // The All box is re-checked only when all three stop boxes are checked. For
                    // example, checking non-stop while one-stop and multi-stop are checked sets
                    // All; unchecking any one clears it.
                    if (cbOneStop.isChecked() && cbMultiStops.isChecked()) {
                        cbAllStops.setChecked(true);
                    }
                } else {
                    cbAllStops.setChecked(false);
                }
            }
        });
        //endregion

        //region CheckBox OneStop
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
        //endregion

        //region CheckBox MultiStops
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
        //endregion

        //region CheckBox Refundable
        cbRefundable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Both fare boxes must be checked for the All fare box to turn on, and
                    // clearing either turns it off.
                    if (cbNonRefundable.isChecked()) {
                        cbAllFareType.setChecked(true);
                    }
                } else {
                    cbAllFareType.setChecked(false);
                }
            }
        });
        //endregion

        //region CheckBox NonRefundable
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
        //endregion

        //region CheckBox Morning
        cbMorning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // All departure time becomes checked only when all four time boxes are
                    // checked, and clears when any one is cleared.
                    if (cbAfterNoon.isChecked() && cbNight.isChecked() && cbMidNight.isChecked()) {
                        cbAllDepartureTime.setChecked(true);
                    }
                } else {
                    cbAllDepartureTime.setChecked(false);
                }
            }
        });
        //endregion

        //region CheckBox AfterNoon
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
        //endregion

        //region CheckBox Night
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
        //endregion

        //region CheckBox MidNight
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
        //endregion


        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while filtering, such as a NumberFormatException from a
                // malformed amount, stop count or hour, is printed and the screen stays open.
                try {
                    if (applyFilter()) {

                        getCheckBoxValue();

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra(Constants.IsFilterApplied, true);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void priceFilter() {
        // Parses the bar's selected values through their string form into the static progress
        // fields.
        minimumProgress = Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress = Integer.parseInt(rskPrice.getSelectedMaxValue().toString());
    }

    /**
     * A flight is kept when its stop count matches an enabled stop tile and it passes the airline,
     * fare-type, departure and price checks that airlineFilter chains together. Stops "0" and "1"
     * are matched as text, and any value above 1 as a number. The stop branches read the Utils
     * tile flags, not cbNonStop, cbOneStop or cbMultiStops.
     */
    public boolean applyFilter() {
        filteredFlightDetailsList = new ArrayList<>();

        for (int i = 0; i < availableFlightOneWayDetailsList.size(); i++) {
            if (Utils.isSingleNonStop &&
                    availableFlightOneWayDetailsList.get(i).get(Constants.Stops).equalsIgnoreCase("0") &&
                    airlineFilter(i)) {
                filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
            } else if (Utils.isSingleOneStop &&
                    availableFlightOneWayDetailsList.get(i).get(Constants.Stops).equalsIgnoreCase("1") &&
                    airlineFilter(i)) {
                filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
            } else if (Utils.isSingleMultiStop &&
                    Float.parseFloat(availableFlightOneWayDetailsList.get(i).get(Constants.Stops)) > 1 &&
                    airlineFilter(i)) {
                filteredFlightDetailsList.add(availableFlightOneWayDetailsList.get(i));
            }
        }
        // An empty result shows a toast and returns false, and each caller then keeps the screen
        // open without saving.
        if (filteredFlightDetailsList.size() > 0) {

            return true;
        } else {
            Utils.showToast(FilterOneWayTrip.this, "No Flight were found");

            return false;
        }
    }

    /**
     * Looks for a checked airline whose AirlineCode equals the flight's, ignoring case, and then
     * hands the flight to the fare-type check. A flight whose airline is unchecked, or absent from
     * the airline list, is rejected.
     */
    public boolean airlineFilter(int position) {
        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
            if (cbOnwardsAirLinesList.get(i).isChecked() &&
                    availableFlightOneWayDetailsList.get(position).get(Constants.AirlineCode)
                            .equalsIgnoreCase(AppController.availableFlightAirlineList.get(i).get(Constants.AirlineCode))) {
                return fareTypeFilter(position);
            }
        }
        return false;
    }

    /**
     * Only fare types "R" and "N", ignoring case, can pass; any other value is rejected whichever
     * boxes are checked.
     */
    public boolean fareTypeFilter(int position) {

        if (cbRefundable.isChecked() && availableFlightOneWayDetailsList.get(position).get(Constants.FareType).equalsIgnoreCase("R")) {
            return departureFilter(position);
        } else if (cbNonRefundable.isChecked() && availableFlightOneWayDetailsList.get(position).get(Constants.FareType).equalsIgnoreCase("N")) {
            return departureFilter(position);
        }
        return false;
    }

    public boolean departureFilter(int position) {

        // Uses the part of DepTime before the first colon as the hour, so "05:30" gives 5.
        String[] splitTime = availableFlightOneWayDetailsList.get(position).get(Constants.DepTime).split(":");
        int depTime = Integer.parseInt(splitTime[0]);
        // Hour bands are 0–5 midnight, 6–11 morning, 12–17 afternoon and 18–24 night. For example,
        // "12:00" falls in afternoon and passes only while Utils.isSingleAfterNoon is true.
        if (Utils.isSingleMidNight && depTime < 6) {
            return priceFilter(position);
        } else if (Utils.isSingleMorning && (depTime >= 6 && depTime < 12)) {
            return priceFilter(position);
        } else if (Utils.isSingleAfterNoon && (depTime >= 12 && depTime < 18)) {
            return priceFilter(position);
        } else if (Utils.isSingleNight && (depTime >= 18 && depTime <= 24)) {
            return priceFilter(position);
        }
        return false;
    }

    /**
     * Re-reads the bar's selected bounds for each flight, which also stores them in the static
     * fields so the next opening restores them. The amount under Constants.TotalAmount passes when
     * inside the bounds, both ends included. For example, with 999 to 1235 selected, 1235.0 passes
     * and 1235.5 does not.
     */
    public boolean priceFilter(int position) {
        minimumProgress = Integer.parseInt(rskPrice.getSelectedMinValue().toString());
        maximumProgress = Integer.parseInt(rskPrice.getSelectedMaxValue().toString());

        if (Float.parseFloat(availableFlightOneWayDetailsList.get(position).get(Constants.TotalAmount)) >= minimumProgress
                && Float.parseFloat(availableFlightOneWayDetailsList.get(position).get(Constants.TotalAmount)) <= maximumProgress) {
            return true;
        }
        return false;
    }

    /**
     * Must run before any other setup step, since every other method uses these fields.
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
        // The range bar is looked up from the layout by its rsbFilterTwoWaySeekPrice id.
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
