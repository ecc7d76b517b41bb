/*
 * Builds one-row-per-flight onwards and return lists for a round trip from the AppController
 * segment and fare lists. Shows price, stop, departure-time, fare-type and airline filters for
 * each leg, and reports back through setResult. Filter state outlives the screen: stop and time
 * toggles go straight into static Utils flags when tapped, price bounds and airline choices live
 * in static fields here, and getCheckBoxValue copies checkbox states to Utils. Leaving through
 * home, done, back or the filter button runs both filter chains and finishes only when each leg
 * keeps at least one flight.
 */
package com.telralor.mosmobile.Activity.FilterSortRoundway;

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

/**
 * At most one screen is reachable through getInstance at a time, and its public filtered lists
 * hold the result of the last apply run.
 */
public class FilterRoundWayTrip extends AppCompatActivity {
    private static FilterRoundWayTrip instance;

    CheckBox cbOnwardsRefundable,cbOnwardsNonRefundable,cbReturnRefundable,cbReturnNonRefundable,cbAllAirLines;
    Button btnResetFareType,btnResetPrice,btnResetStops,btnResetDepartureTime,btnFilter;
    /**
     * The price filters read the selected values of these bars for every row they check; nothing
     * is cached while the user drags a thumb.
     */
    RangeSeekBar rskOnwardsPrice,rskReturnPrice;
    TextView tvOnwardsStart,tvOnwardsEnd,tvReturnStart,tvReturnEnd;
    LinearLayout llOnwardsAirLine,llReturnAirLine;
    LinearLayout llOnwardsNonStop,llOnwardsOneStop,llOnwardsMultiStop,llReturnNonStop,llReturnOneStop,llReturnMultiStop;
    LinearLayout llOnwardsMidNight,llOnwardsMorning,llOnwardsAfterNoon,llOnwardsNight,llReturnMidNight,llReturnMorning,llReturnAfterNoon,llReturnNight;
    LinearLayout llOnwardsMidNightSelection,llOnwardsMorningSelection,llOnwardsAfterNoonSelection,llOnwardsNightSelection,llReturnMidNightSelection,llReturnMorningSelection,llReturnAfterNoonSelection,llReturnNightSelection;



    /**
     * The first two are the merged itineraries per leg, built once in onCreate. The filtered lists
     * are replaced with new lists on each applyOnwardsFilter or applyReturnFilter run and hold the
     * rows that passed.
     */
    public ArrayList<HashMap<String,String>> onwardsFlightDetailsList,returnFlightDetailsList,filteredOnwardsFlightDetailsList,filteredReturnFlightDetailsList;
    /**
     * Index i of each list is the checkbox for index i of the matching AppController airline list,
     * because both bind methods add the boxes in that order. The airline filters, the Only labels
     * and the all-airlines listener all rely on this alignment.
     */
    List<CheckBox>  cbOnwardsAirLinesList,cbReturnAirLinesList;
    /**
     * These are the selected price thumbs per leg. They are static so the next opening of the
     * screen restores them. getMaxAndMin sets them to the full range only on the first run, and
     * the price filters overwrite them with the thumb values on every check.
     */
    static int  minimumOnwardsProgress,maximumOnwardsProgress,minimumReturnProgress,maximumReturnProgress;
    /**
     * This is the full price range per leg. It is computed once while Utils.isSingleFirstTime is
     * true, then reused by every later screen and by the reset actions.
     */
    static int onwardsMinimum,onwardsMaximum,returnMinimum,returnMaximum;
    /**
     * These hold the saved checked state per airline, indexed like the AppController airline
     * lists. setDefaultAirlineState fills them with true, getCheckBoxValue records the boxes on a
     * successful exit, and the bind methods read them back to set each box's starting state.
     */
    static  List<Boolean> onwardsAirlineSelectionStates;
    static  List<Boolean> returnAirlineSelectionStates;
    /**
     * Raised while an airline box unchecks the shared all-airlines box, so that box's listener
     * returns early instead of clearing every airline box in both legs.
     */
    private boolean skipAllAirlinesListener;

    /**
     * Returns null before the first onCreate and after the current screen has been destroyed.
     */
    public static FilterRoundWayTrip getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Compares with this so that an older screen destroyed after a newer one was created does
        // not wipe the newer reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.round_way_flight_filter);
        // Views must be looked up before the title bar, the listeners and the bind steps touch
        // them.
        setWidgetReference();
        setTitleBar();
        // getInstance returns null until the first onCreate reaches this line. After that it
        // returns the most recently created screen until it is destroyed.
        instance = this;
        bindWidgetEventHandle();
        // Both flight lists must exist before getMaxAndMin reads their amounts.
        setOnwardsFlightList();
        setReturnFlightList();
        // Must run before the bind calls, which read a selection state for every airline index.
        setDefaultAirlineState();
        bindOnwardsAirlineList();
        bindReturnAirlineList();
        // Restores saved checkbox and tile states. Listeners are already attached at this point,
        // so setting the all-airlines box here can fire its listener, which walks both airline
        // checkbox lists. That is why both bind calls come first.
        setChecked();
        // Computes or restores the price range and pushes it into both seek bars. setSeekBarValue
        // after it prints only the range ends, not the selected thumbs.
        getMaxAndMin();
        setSeekBarValue();
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("FILTER");
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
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

        // The up arrow acts like done. It returns true even when a leg has no flights, so the
        // screen stays open showing the toast from the failing filter.
        if (id == android.R.id.home) {
            // The && short-circuits: if the onwards filter finds nothing, the return filter does
            // not run, so only the onwards toast appears and filteredReturnFlightDetailsList is
            // not rebuilt.
            if (applyOnwardsFilter() && applyReturnFilter()) {
                // Checkbox states are saved only after both legs have matches, so a failed attempt
                // leaves the Utils values stored by the previous successful exit.
                getCheckBoxValue();


                Intent i = new Intent();
                i.putExtra(Constants.IsFilterApplied, true);

                setResult(RESULT_OK, i);
                finish();
            }
            return true;
        }else if( id == R.id.action_reset){
            // Resets controls and shared flags only; nothing is applied until the user leaves
            // through one of the finishing paths.
            resetAllFilter();

            Toast.makeText(this, "Reset", Toast.LENGTH_SHORT).show();
        }else if( id == R.id.action_done){

            // Done performs the same checks and returns the same result as the up arrow.
            if(applyOnwardsFilter() && applyReturnFilter())
            {
                getCheckBoxValue();

                Intent i = new Intent();
                i.putExtra(Constants.IsFilterApplied, true);
                setResult(RESULT_OK, i);
                finish();
            }
        }
        // Reset and done fall through to the superclass handler after their own work.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen while either leg filters down to nothing, because no path
        // here finishes in that case.
        if (applyOnwardsFilter() && applyReturnFilter()) {
            getCheckBoxValue();

            Intent i = new Intent();
            i.putExtra(Constants.IsFilterApplied, true);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * Collapses consecutive segment rows that share a FlightIndex into one itinerary row. For
     * segments A1, A2, B1, where the first two share index A, the result has two rows. Row A gets
     * Stops "1", the sum of both FlightTimes in TotalFlightTime_Test, and A2's destination and
     * arrival. Row B is unchanged apart from its added amount and time. Only the previous output
     * row is compared, so equal indexes that are not adjacent give separate rows.
     */
    private void setOnwardsFlightList() {
        onwardsFlightDetailsList = new ArrayList<>();
        // get(0) throws on an empty list, so at least one segment is required. Each row is a new
        // HashMap built from the source map, so the puts below do not change AppController's maps.
        HashMap<String, String> startData = new HashMap<>(AppController.availableFlightDetailsList.get(0));
        String startTotalAmount = getTotalAmount(startData.get(Constants.FlightIndex), AppController.availableFlightFareDetailsList);
        startData.put(Constants.TotalAmount, startTotalAmount);
        startData.put(Constants.TotalFlightTime_Test, startData.get(Constants.FlightTime));
        onwardsFlightDetailsList.add(startData);

        // Counts the segments merged into the current row beyond its first, and is reset when a
        // new FlightIndex starts. A row that starts a group keeps whatever Stops value it came
        // with.
        int count = 0;
        for (int i = 1; i < AppController.availableFlightDetailsList.size(); i++) {
            HashMap<String, String> map = new HashMap<>(AppController.availableFlightDetailsList.get(i));

            int lastIndex = onwardsFlightDetailsList.size() - 1;
            HashMap<String, String> lastFlight = onwardsFlightDetailsList.get(lastIndex);

            // Compared ignoring case. A segment without a FlightIndex makes this call throw.
            if (map.get(Constants.FlightIndex).equalsIgnoreCase(lastFlight.get(Constants.FlightIndex))) {
                // Check the Flight Index. If Same flight then add to current flight detail
                count++;

                // The running total is the row's accumulated time plus this segment's FlightTime.
                // Both must parse as integers after trimming, or NumberFormatException propagates
                // out of onCreate.
                int totalFlightTime = Integer.parseInt(lastFlight.get(Constants.TotalFlightTime_Test).trim())
                        + Integer.parseInt(map.get(Constants.FlightTime).trim());
                String totalAmt = getTotalAmount(map.get(Constants.FlightIndex), AppController.availableFlightFareDetailsList);

                lastFlight.put(Constants.TotalFlightTime_Test, "" + totalFlightTime);
                lastFlight.put(Constants.TotalAmount, totalAmt);
                // Each merged segment overwrites destination and arrival, so after the loop the
                // row shows where and when the final segment lands.
                lastFlight.put(Constants.ToAirportCode, map.get(Constants.ToAirportCode));
                // Stops becomes the number of extra segments, for example "2" after merging three.
                lastFlight.put(Constants.Stops, String.valueOf(count));
                lastFlight.put(Constants.ArrDate, map.get(Constants.ArrDate));
                lastFlight.put(Constants.ArrTime, map.get(Constants.ArrTime));
            } else {
                //  else add new row.
                count = 0;
                // For a new group, the fare is looked up and the group's own FlightTime starts the
                // running total.
                String totalAmt = getTotalAmount(map.get(Constants.FlightIndex), AppController.availableFlightFareDetailsList);
                map.put(Constants.TotalAmount, totalAmt);
                map.put(Constants.TotalFlightTime_Test, map.get(Constants.FlightTime));
                onwardsFlightDetailsList.add(map);
            }
        }
    }

    /**
     * Applies the same grouping as setOnwardsFlightList to the return segment list, pricing rows
     * from the return fare list.
     */
    private void setReturnFlightList() {
        returnFlightDetailsList = new ArrayList<>();
        HashMap<String, String> startData = new HashMap<>(AppController.availableFlightReturnDetailsList.get(0));
        String startTotalAmount = getTotalAmount(startData.get(Constants.FlightIndex), AppController.availableFlightReturnFareDetailsList);
        startData.put(Constants.TotalAmount, startTotalAmount);
        startData.put(Constants.TotalFlightTime_Test, startData.get(Constants.FlightTime));
        returnFlightDetailsList.add(startData);

        int count=0;
        for (int i = 1; i < AppController.availableFlightReturnDetailsList.size(); i++) {
            HashMap<String, String> map = new HashMap<>(AppController.availableFlightReturnDetailsList.get(i));

            int lastIndex = returnFlightDetailsList.size() - 1;
            HashMap<String, String> lastFlight = returnFlightDetailsList.get(lastIndex);

            if (map.get(Constants.FlightIndex).equalsIgnoreCase(lastFlight.get(Constants.FlightIndex))) {
                //Check the Flight Index. If Same flight then add to current flight detail
                count++;

                String totalAmt = getTotalAmount(map.get(Constants.FlightIndex), AppController.availableFlightReturnFareDetailsList);
                int totalFlightTime = Integer.parseInt(lastFlight.get(Constants.TotalFlightTime_Test).trim())
                        + Integer.parseInt(map.get(Constants.FlightTime).trim());
                lastFlight.put(Constants.TotalAmount, totalAmt);
                lastFlight.put(Constants.TotalFlightTime_Test, "" + totalFlightTime);
                lastFlight.put(Constants.ToAirportCode, map.get(Constants.ToAirportCode));
                lastFlight.put(Constants.Stops, String.valueOf(count));
                lastFlight.put(Constants.ArrDate, map.get(Constants.ArrDate));
                lastFlight.put(Constants.ArrTime, map.get(Constants.ArrTime));
            } else {
                //else add new row.
                count = 0;
                String totalAmt = getTotalAmount(map.get(Constants.FlightIndex), AppController.availableFlightReturnFareDetailsList);
                map.put(Constants.TotalAmount, totalAmt);
                map.put(Constants.TotalFlightTime_Test, map.get(Constants.FlightTime));
                returnFlightDetailsList.add(map);
            }
        }
    }

    /**
     * Both selection lists are rebuilt with one true per available airline only while
     * Utils.isSingleSet is true. Otherwise the lists from the previous screen are kept, so the
     * bind methods restore the earlier choices. Any airline box change clears isSingleSet.
     */
    private void setDefaultAirlineState() {
        if(Utils.isSingleSet==true){
            onwardsAirlineSelectionStates = new ArrayList<>();
            returnAirlineSelectionStates = new ArrayList<>();

            for (int i = 0; i < AppController.availableFlightAirlineList.size();i++){
                onwardsAirlineSelectionStates.add(true);
            }

            for (int i = 0; i < AppController.availableFlightReturnAirlineList.size();i++){
                returnAirlineSelectionStates.add(true);
            }

        }
    }

    /**
     * Puts every control of both legs back to its widest setting: full price range, all departure
     * bands, all stop counts, both fare types and every airline. The Utils time and stop flags
     * change at once, while checkbox states reach Utils only when getCheckBoxValue runs on exit.
     */
    private void resetAllFilter() {
        minimumOnwardsProgress=onwardsMinimum;
        maximumOnwardsProgress=onwardsMaximum;
        rskOnwardsPrice.setRangeValues(onwardsMinimum,onwardsMaximum);
        rskOnwardsPrice.setSelectedMinValue(minimumOnwardsProgress);
        rskOnwardsPrice.setSelectedMaxValue(maximumOnwardsProgress);

        llOnwardsMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llOnwardsMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llOnwardsAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llOnwardsNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        Utils.isSingleMidNight=true;Utils.isSingleMorning=true;Utils.isSingleAfterNoon=true;Utils.isSingleNight=true;

        llOnwardsNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llOnwardsOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llOnwardsMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        Utils.isSingleNonStop=true;Utils.isSingleOneStop=true;Utils.isSingleMultiStop=true;

        cbOnwardsRefundable.setChecked(true);
        cbOnwardsNonRefundable.setChecked(true);

        // The all-airlines box drives both legs' lists, but its listener fires only if the box was
        // unchecked. The loops below set each box directly, covering the case where it was already
        // checked.
        cbAllAirLines.setChecked(true);

        for (int i=0; i<AppController.availableFlightAirlineList.size();i++){
            cbOnwardsAirLinesList.get(i).setChecked(true);
        }

        minimumReturnProgress=returnMinimum;
        maximumReturnProgress=returnMaximum;
        rskReturnPrice.setRangeValues(returnMinimum,returnMaximum);
        rskReturnPrice.setSelectedMinValue(minimumReturnProgress);
        rskReturnPrice.setSelectedMaxValue(maximumReturnProgress);

        llReturnMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llReturnMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llReturnAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        llReturnNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);

        Utils.isReturnMidNight=true;Utils.isReturnMorning=true;Utils.isReturnAfterNoon=true;Utils.isReturnNight=true;

        llReturnNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llReturnOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        llReturnMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        Utils.isReturnNonStop=true;Utils.isReturnOneStop=true;Utils.isReturnMultiStop=true;

        cbReturnRefundable.setChecked(true);
        cbReturnNonRefundable.setChecked(true);

        cbAllAirLines.setChecked(true);

        for (int i=0; i<AppController.availableFlightReturnAirlineList.size();i++){
            cbReturnAirLinesList.get(i).setChecked(true);
        }


    }


    private void bindOnwardsAirlineList() {
        // Clears earlier rows so a repeat call does not duplicate them. The checkbox list is
        // replaced at the same time to keep its index alignment with the airline list.
        llOnwardsAirLine.removeAllViews();
        cbOnwardsAirLinesList  = new ArrayList<>();
        for (int i=0 ; i< AppController.availableFlightAirlineList.size();i++)
        {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Creating the box from a context themed with LightCheckBoxDrawable is how a view made
            // in code picks up that style.
            ContextThemeWrapper newContext = new ContextThemeWrapper(this,R.style.LightCheckBoxDrawable);
            final CheckBox checkBox = new CheckBox(newContext);
            // The starting state comes from the saved list. It is set before the listener is
            // attached, so restoring it neither clears Utils.isSingleSet nor touches the
            // all-airlines box. The list needs an entry for every airline index.
            checkBox.setChecked(onwardsAirlineSelectionStates.get(i));
            checkBox.setGravity(Gravity.CENTER_VERTICAL);

            TextView tvOnly = new TextView(this);
            tvOnly.setPadding(0,0,8,0);
            tvOnly.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvOnly.setText("Only");

            Utils.LOGE("Tag" , "AirLine Name :- " + AppController.availableFlightAirlineList.get(i).get(Constants.AIRLINE_NAME)+i + "  " +  String.valueOf(onwardsAirlineSelectionStates.get(i)));
            checkBox.setText(AppController.availableFlightAirlineList.get(i).get(Constants.AIRLINE_NAME));

            final int finalI = i;
            // Weight 1 lets the checkbox take the row's spare width, which pushes the Only label
            // to the right end.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
            checkBox.setLayoutParams(param);
            // Any change marks the airline choice as set by the user. Unchecking also unchecks the
            // all-airlines box with that box's listener suppressed; checking a box never rechecks
            // it.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Utils.isSingleSet = false;
                    if (!b){
                        skipAllAirlinesListener = true;
                        cbAllAirLines.setChecked(false);
                        skipAllAirlinesListener = false;
                    }
                }
            });
            // Only checks this airline and unchecks every other onwards box. Each box that
            // actually changes from checked runs the listener above, which clears the all-airlines
            // box without a cascade. Return boxes are left as they are.
            tvOnly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    checkBox.setChecked(true);
                    for (int j=0; j< AppController.availableFlightAirlineList.size();j++){
                        if(j!=finalI){
                            cbOnwardsAirLinesList.get(j).setChecked(false);
                        }
                    }

                }
            });
            // Added in loop order, so position i here matches airline i in
            // AppController.availableFlightAirlineList.
            cbOnwardsAirLinesList.add(checkBox);
            linearLayout.addView(checkBox);
            linearLayout.addView(tvOnly);
            llOnwardsAirLine.addView(linearLayout);
        }
    }

    /**
     * Built the same way as bindOnwardsAirlineList, but for the return airlines and reading
     * returnAirlineSelectionStates; Only here affects the return boxes alone.
     */
    private void bindReturnAirlineList() {
        llReturnAirLine.removeAllViews();
        cbReturnAirLinesList  = new ArrayList<>();
        for (int i=0 ; i< AppController.availableFlightReturnAirlineList.size();i++)
        {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            ContextThemeWrapper newContext = new ContextThemeWrapper(this,R.style.LightCheckBoxDrawable);

            final CheckBox checkBox = new CheckBox(newContext);
            checkBox.setChecked(returnAirlineSelectionStates.get(i));
            checkBox.setGravity(Gravity.CENTER_VERTICAL);

            TextView tvOnly = new TextView(this);
            tvOnly.setPadding(0,0,8,0);
            tvOnly.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvOnly.setText("Only");

            Utils.LOGE("Tag" , "AirLine Name :- " + AppController.availableFlightReturnAirlineList.get(i).get(Constants.AIRLINE_NAME)+i);
            checkBox.setText(AppController.availableFlightReturnAirlineList.get(i).get(Constants.AIRLINE_NAME));

            final int finalI = i;

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
            checkBox.setLayoutParams(param);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Utils.isSingleSet = false;
                    if (!b){
                        skipAllAirlinesListener = true;
                        cbAllAirLines.setChecked(false);
                        skipAllAirlinesListener = false;
                    }
                }
            });
            tvOnly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    checkBox.setChecked(true);

                    for (int j=0; j< AppController.availableFlightReturnAirlineList.size();j++){
                        if(j!=finalI){
                            cbReturnAirLinesList.get(j).setChecked(false);
                        }
                    }

                }
            });

            cbReturnAirLinesList.add(checkBox);
            linearLayout.addView(checkBox);
            linearLayout.addView(tvOnly);
            llReturnAirLine.addView(linearLayout);
        }
    }

    /**
     * Labels show the full range ends from getMaxAndMin, not the selected thumbs.
     */
    private void setSeekBarValue() {
        tvOnwardsStart.setText(""+onwardsMinimum);
        tvOnwardsEnd.setText(""+onwardsMaximum);
        tvReturnStart.setText(""+returnMinimum);
        tvReturnEnd.setText(""+returnMaximum);
    }

    /**
     * On the first run, computes each leg's price bounds from the merged rows, rounding outward.
     * Amounts 1234.5 then 2000.2 give a minimum of 1234 (floor of the first) and a maximum of 2001
     * (ceil of the second), so every amount lies inside the integer range. The flag is then
     * cleared and the thumbs start at the full range. Later runs reuse the static bounds and the
     * last thumbs.
     */
    private void getMaxAndMin() {
        if (Utils.isSingleFirstTime==true){
            // Reads the TOTAL_AMOUNT key of each merged row; a non-numeric value throws
            // NumberFormatException here.
            onwardsMinimum=(int) Math.floor(Float.parseFloat(onwardsFlightDetailsList.get(0).get(Constants.TOTAL_AMOUNT)));
            onwardsMaximum=(int) Math.ceil(Float.parseFloat(onwardsFlightDetailsList.get(0).get(Constants.TOTAL_AMOUNT)));
            for(int i=1;i<onwardsFlightDetailsList.size();i++){
                if(Float.parseFloat(onwardsFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT))<onwardsMinimum){
                    onwardsMinimum=(int) Math.floor(Float.parseFloat(onwardsFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT)));
                }
                if(Float.parseFloat(onwardsFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT))>onwardsMaximum){
                    onwardsMaximum=(int) Math.ceil(Float.parseFloat(onwardsFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT)));
                }
            }

            returnMinimum=(int) Math.floor(Float.parseFloat(returnFlightDetailsList.get(0).get(Constants.TOTAL_AMOUNT)));
            returnMaximum=(int) Math.ceil(Float.parseFloat(returnFlightDetailsList.get(0).get(Constants.TOTAL_AMOUNT)));
            for (int i=1;i<returnFlightDetailsList.size();i++){
                if (Float.parseFloat(returnFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT))<returnMinimum){
                    returnMinimum=(int) Math.floor(Float.parseFloat(returnFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT)));
                }
                if (Float.parseFloat(returnFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT))>returnMaximum){
                    returnMaximum=(int) Math.ceil(Float.parseFloat(returnFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT)));
                }
            }

            // Cleared here so later runs skip the scan and reuse the stored bounds for as long as
            // the flag stays false.
            Utils.isSingleFirstTime=false;
            minimumOnwardsProgress=onwardsMinimum;
            maximumOnwardsProgress=onwardsMaximum;
            minimumReturnProgress=returnMinimum;
            maximumReturnProgress=returnMaximum;
        }

        Utils.LOGE("test", "min"+onwardsMinimum+"max"+onwardsMaximum);

        // Applied on every run, so a reopened screen shows the stored range and the thumbs saved
        // by the last price check.
        rskOnwardsPrice.setRangeValues(onwardsMinimum,onwardsMaximum);
        rskOnwardsPrice.setSelectedMinValue(minimumOnwardsProgress);
        rskOnwardsPrice.setSelectedMaxValue(maximumOnwardsProgress);

        rskReturnPrice.setRangeValues(returnMinimum,returnMaximum);
        rskReturnPrice.setSelectedMinValue(minimumReturnProgress);
        rskReturnPrice.setSelectedMaxValue(maximumReturnProgress);
    }

    /**
     * Returns the TOTAL_AMOUNT of the first fare entry whose FlightFareIndex matches the flight
     * index, ignoring case. When none matches it returns "0", so a flight without a fare is priced
     * at zero. This is a linear scan, called once per segment row.
     */
    public String getTotalAmount(String flightIndx,ArrayList<HashMap<String,String>>fareDetails){
        String s="0";

        for (int i=0; i<fareDetails.size(); i++){
            // Every fare entry checked needs a FlightFareIndex, since equalsIgnoreCase is called
            // on it.
            if (fareDetails.get(i).get(Constants.FlightFareIndex).equalsIgnoreCase(flightIndx)){
                s=fareDetails.get(i).get(Constants.TOTAL_AMOUNT);
                break;
            }
        }
        return s;
    }

    /**
     * Pushes saved state into the views: checkbox values come from Utils, and each departure band
     * and stop tile gets its selected or unselected background. When off, time bands use
     * edt_corner and stop tiles use not_selected_stop.
     */
    private void setChecked(){
        cbOnwardsRefundable.setChecked(Utils.isSingleRefundable);
        cbOnwardsNonRefundable.setChecked(Utils.isSingleNonRefundable);
        cbReturnRefundable.setChecked(Utils.isReturnRefundable);
        cbReturnNonRefundable.setChecked(Utils.isReturnNonRefundable);
        // If this value differs from the box's current state, the all-airlines listener fires and
        // sets every airline box in both legs to it. That replaces the per-airline states restored
        // during binding.
        cbAllAirLines.setChecked(Utils.isSingleAllAirlines);

        if(Utils.isSingleMidNight)
            llOnwardsMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llOnwardsMidNightSelection.setBackgroundResource(R.drawable.edt_corner);

        if(Utils.isSingleMorning)
            llOnwardsMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llOnwardsMorningSelection.setBackgroundResource(R.drawable.edt_corner);

        if(Utils.isSingleAfterNoon)
            llOnwardsAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llOnwardsAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);

        if(Utils.isSingleNight)
            llOnwardsNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llOnwardsNightSelection.setBackgroundResource(R.drawable.edt_corner);

        if(Utils.isSingleNonStop)
            llOnwardsNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llOnwardsNonStop.setBackgroundResource(R.drawable.not_selected_stop);


        if(Utils.isSingleOneStop)
            llOnwardsOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llOnwardsOneStop.setBackgroundResource(R.drawable.not_selected_stop);


        if(Utils.isSingleMultiStop)
            llOnwardsMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llOnwardsMultiStop.setBackgroundResource(R.drawable.not_selected_stop);



        if(Utils.isReturnMidNight)
            llReturnMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llReturnMidNightSelection.setBackgroundResource(R.drawable.edt_corner);

        if(Utils.isReturnMorning)
            llReturnMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llReturnMorningSelection.setBackgroundResource(R.drawable.edt_corner);

        if(Utils.isReturnAfterNoon)
            llReturnAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llReturnAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);

        if(Utils.isReturnNight)
            llReturnNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llReturnNightSelection.setBackgroundResource(R.drawable.edt_corner);

        if(Utils.isReturnNonStop)
            llReturnNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llReturnNonStop.setBackgroundResource(R.drawable.not_selected_stop);


        if(Utils.isReturnOneStop)
            llReturnOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llReturnOneStop.setBackgroundResource(R.drawable.not_selected_stop);


        if(Utils.isReturnMultiStop)
            llReturnMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
        else
            llReturnMultiStop.setBackgroundResource(R.drawable.not_selected_stop);

    }

    /**
     * Saves the choices held in views for the next screen. The fare-type and all-airlines
     * checkboxes go to Utils, and each airline box goes into the selection list at its index,
     * where the bind methods read it back. Called only after both filters have matches.
     */
    public void getCheckBoxValue(){
        Utils.isSingleRefundable=cbOnwardsRefundable.isChecked();
        Utils.isSingleNonRefundable=cbOnwardsNonRefundable.isChecked();
        Utils.isReturnRefundable=cbReturnRefundable.isChecked();
        Utils.isReturnNonRefundable=cbReturnNonRefundable.isChecked();
        Utils.isSingleAllAirlines=cbAllAirLines.isChecked();

        // The loops use the AppController airline list sizes, so both checkbox lists must have at
        // least that many entries.
        for (int i=0; i<AppController.availableFlightAirlineList.size();i++){
            onwardsAirlineSelectionStates.add(i,cbOnwardsAirLinesList.get(i).isChecked());
            Utils.LOGE("tag", "value " + String.valueOf(onwardsAirlineSelectionStates.get(i)));
        }

        for (int i=0; i<AppController.availableFlightReturnAirlineList.size(); i++){
            returnAirlineSelectionStates.add(i,cbReturnAirLinesList.get(i).isChecked());
        }
    }

    /**
     * Attaches handlers for the per-section reset buttons, the stop and departure tiles, the
     * all-airlines box and the filter button. Each tile handler changes a Utils flag and the tile
     * background together, keeping the tile's look in step with the flag.
     */
    private void bindWidgetEventHandle() {
        btnResetPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Price reset affects the onwards bar only; the return bar keeps its thumbs.
                minimumOnwardsProgress=onwardsMinimum;
                maximumOnwardsProgress=onwardsMaximum;
                 rskOnwardsPrice.setRangeValues(onwardsMinimum,onwardsMaximum);
                rskOnwardsPrice.setSelectedMinValue(minimumOnwardsProgress);
                rskOnwardsPrice.setSelectedMaxValue(maximumOnwardsProgress);

            }
        });

        // Every tile follows this toggle pattern: the stored flag picks the new background, then
        // the flag is inverted. The filter chain reads these flags directly, so a toggle takes
        // effect on the next apply without any save step.
        llOnwardsNonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isSingleNonStop){
                    llOnwardsNonStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleNonStop=false;
                }else{
                    Utils.isSingleNonStop=true;
                    llOnwardsNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        llOnwardsOneStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isSingleOneStop){
                    llOnwardsOneStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleOneStop=false;
                }else{
                    Utils.isSingleOneStop=true;
                    llOnwardsOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }

            }
        });

        llOnwardsMultiStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isSingleMultiStop){
                    llOnwardsMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isSingleMultiStop=false;
                }else{
                    Utils.isSingleMultiStop=true;
                    llOnwardsMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        llReturnNonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isReturnNonStop){
                    llReturnNonStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isReturnNonStop=false;
                }else{
                    Utils.isReturnNonStop=true;
                    llReturnNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        llReturnOneStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isReturnOneStop){
                    llReturnOneStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isReturnOneStop=false;
                }else{
                    Utils.isReturnOneStop=true;
                    llReturnOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        llReturnMultiStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isReturnMultiStop){
                    llReturnMultiStop.setBackgroundResource(R.drawable.not_selected_stop);
                    Utils.isReturnMultiStop=false;
                }else{
                    Utils.isReturnMultiStop=true;
                    llReturnMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        // Stop reset turns on all six stop tiles across both legs.
        btnResetStops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llOnwardsNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llOnwardsOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llOnwardsMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);

                llReturnNonStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llReturnOneStop.setBackgroundResource(R.drawable.selected_stop_bg);
                llReturnMultiStop.setBackgroundResource(R.drawable.selected_stop_bg);

                Utils.isSingleNonStop=true;Utils.isSingleOneStop=true;Utils.isSingleMultiStop=true;
                Utils.isReturnNonStop=true;Utils.isReturnOneStop=true;Utils.isReturnMultiStop=true;


            }
        });

        // Departure tiles recolour their separate Selection layout, not the layout that was
        // tapped.
        llOnwardsMidNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isSingleMidNight){
                    llOnwardsMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleMidNight=false;
                }else{
                    Utils.isSingleMidNight=true;
                    llOnwardsMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        llOnwardsMorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isSingleMorning){
                    llOnwardsMorningSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleMorning=false;
                }else {
                    Utils.isSingleMorning=true;
                    llOnwardsMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        llOnwardsAfterNoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isSingleAfterNoon){
                    llOnwardsAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleAfterNoon=false;
                }else{
                    Utils.isSingleAfterNoon=true;
                    llOnwardsAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        llOnwardsNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isSingleNight){
                    llOnwardsNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isSingleNight=false;
                }else{
                    Utils.isSingleNight=true;
                    llOnwardsNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        llReturnMidNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isReturnMidNight){
                    llReturnMidNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isReturnMidNight=false;
                }else{
                    Utils.isReturnMidNight=true;
                    llReturnMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        llReturnMorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isReturnMorning){
                    llReturnMorningSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isReturnMorning=false;
                }else {
                    Utils.isReturnMorning=true;
                    llReturnMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        llReturnAfterNoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isReturnAfterNoon){
                    llReturnAfterNoonSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isReturnAfterNoon=false;
                }else {
                    Utils.isReturnAfterNoon=true;
                    llReturnAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        llReturnNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Utils.isReturnNight){
                    llReturnNightSelection.setBackgroundResource(R.drawable.edt_corner);
                    Utils.isReturnNight=false;
                }else {
                    Utils.isReturnNight=true;
                    llReturnNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                }
            }
        });

        // Departure reset turns on all eight time bands across both legs.
        btnResetDepartureTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                llOnwardsMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llOnwardsMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llOnwardsAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llOnwardsNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);

                llReturnMidNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llReturnMorningSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llReturnAfterNoonSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                llReturnNightSelection.setBackgroundResource(R.drawable.selected_stop_bg);
                Utils.isSingleMidNight=true;
                Utils.isSingleMorning=true;
                Utils.isSingleAfterNoon=true;
                Utils.isSingleNight=true;

                Utils.isReturnMidNight=true;
                Utils.isReturnMorning=true;
                Utils.isReturnAfterNoon=true;
                Utils.isReturnNight=true;

            }
        });

        // Shared by both legs: checking or unchecking it sets every onwards and return airline box
        // to the same value. Each box that changes state runs the per-airline listener, which
        // clears Utils.isSingleSet.
        cbAllAirLines.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // This flag is raised by the per-airline listener, so that its own uncheck of this
                // box does not clear all the other airlines.
                if (skipAllAirlinesListener) return;
                if (b) {
                    for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
                        cbOnwardsAirLinesList.get(i).setChecked(true);
                    }
                    for (int i = 0; i < AppController.availableFlightReturnAirlineList.size(); i++) {
                        cbReturnAirLinesList.get(i).setChecked(true);
                    }
                }
                else {
                    for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
                        cbOnwardsAirLinesList.get(i).setChecked(false);
                    }
                    for (int i = 0; i < AppController.availableFlightReturnAirlineList.size(); i++) {
                        cbReturnAirLinesList.get(i).setChecked(false);
                    }
                }
            }
        });

        // Fare-type reset rechecks all four boxes; their states reach Utils on exit through
        // getCheckBoxValue.
        btnResetFareType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbOnwardsRefundable.setChecked(true);
                cbOnwardsNonRefundable.setChecked(true);
                cbReturnRefundable.setChecked(true);
                cbReturnNonRefundable.setChecked(true);

            }
        });

        // The filter button takes the same exit path as done and back, except that any exception
        // from filtering or saving is caught and printed, leaving the screen open.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (applyOnwardsFilter() && applyReturnFilter()) {
                        getCheckBoxValue();

                        Intent i = new Intent();
                        i.putExtra(Constants.IsFilterApplied, true);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds filteredOnwardsFlightDetailsList from the merged rows. A row enters when its stop
     * count is allowed and airlineOnwardsFilter passes, and that stage in turn requires fare type,
     * departure band and price to pass. The first failing stage returns false. When no row
     * survives, a toast is shown and the method returns false.
     */
    public boolean applyOnwardsFilter() {
        filteredOnwardsFlightDetailsList = new ArrayList<>();

        for (int i = 0; i<onwardsFlightDetailsList.size(); i++) {

            // Stops is matched as the text "0" or "1". Anything else goes to the multi-stop test,
            // which parses it as a number and needs more than 1, such as "2". The else-if chain
            // adds each row at most once.
            if (Utils.isSingleNonStop && onwardsFlightDetailsList.get(i).get(Constants.Stops).equalsIgnoreCase("0") && airlineOnwardsFilter(i))
                filteredOnwardsFlightDetailsList.add(onwardsFlightDetailsList.get(i));

            else if (Utils.isSingleOneStop && onwardsFlightDetailsList.get(i).get(Constants.Stops).equalsIgnoreCase("1") && airlineOnwardsFilter(i))
                filteredOnwardsFlightDetailsList.add(onwardsFlightDetailsList.get(i));

            else if (Utils.isSingleMultiStop && Float.parseFloat(onwardsFlightDetailsList.get(i).get(Constants.Stops)) > 1 && airlineOnwardsFilter(i))
                filteredOnwardsFlightDetailsList.add(onwardsFlightDetailsList.get(i));
        }
        // An empty result blocks every exit path, since each one needs both legs to return true.
        if (filteredOnwardsFlightDetailsList.size() > 0)
            return true;
        else
            Utils.showToast(FilterRoundWayTrip.this, "No Onwards Flight were found");
        return false;
    }

    /**
     * Walks the airlines in checkbox order. At the first checked airline whose AirlineCode equals
     * the row's, ignoring case, it hands the row to the fare-type stage. A row whose airline is
     * unchecked or missing from the list fails.
     */
    public boolean airlineOnwardsFilter(int index) {
        for (int i = 0; i < AppController.availableFlightAirlineList.size(); i++) {
            if (cbOnwardsAirLinesList.get(i).isChecked()) {
                if (onwardsFlightDetailsList.get(index).get(Constants.AirlineCode).equalsIgnoreCase(AppController.availableFlightAirlineList.get(i).get(Constants.AirlineCode)))
                    return fareTypeOnwardsFilter(index);
            }
        }
        return false;
    }

    /**
     * FareType "R" passes when refundable is checked and "N" when non-refundable is checked; any
     * other value always fails.
     */
    public boolean fareTypeOnwardsFilter(int index) {
        if (cbOnwardsRefundable.isChecked() && onwardsFlightDetailsList.get(index).get(Constants.FareType).equalsIgnoreCase("R")) {
            return departureOnwardsFilter(index);
        } else if (cbOnwardsNonRefundable.isChecked() && onwardsFlightDetailsList.get(index).get(Constants.FareType).equalsIgnoreCase("N")) {
            return departureOnwardsFilter(index);
        }
        return false;
    }

    /**
     * Uses the hour before the first colon of DepTime: "07:45" gives 7, which falls in the morning
     * band of 6 to 11. The bands are under 6, 6 to 11, 12 to 17, and 18 to 24. A value without a
     * colon is parsed whole, so "0745" gives 745 and matches no band.
     */
    public boolean departureOnwardsFilter(int index) {
        int departure = Integer.parseInt((onwardsFlightDetailsList.get(index).get(Constants.DepTime)).split(":")[0]);

        if (Utils.isSingleMidNight && departure < 6) {
            return priceOnwardsFilter(index);
        } else if (Utils.isSingleMorning && departure >= 6 && departure < 12) {
            return priceOnwardsFilter(index);
        } else if (Utils.isSingleAfterNoon && departure >= 12 && departure < 18) {
            return priceOnwardsFilter(index);
        } else if (Utils.isSingleNight && departure >= 18 && departure <= 24) {
            return priceOnwardsFilter(index);
        }

        return false;
    }

    /**
     * Reads both thumbs on every call and stores them in the static progress fields, which
     * getMaxAndMin restores next time. A row passes when its TotalAmount lies within the bounds,
     * inclusive: with thumbs at 1500 and 1800, amounts of 1500.0 and 1800.0 pass but 1800.5 fails.
     */
    public boolean priceOnwardsFilter(int index) {
        minimumOnwardsProgress = Integer.parseInt( rskOnwardsPrice.getSelectedMinValue().toString());
        maximumOnwardsProgress = Integer.parseInt(rskOnwardsPrice.getSelectedMaxValue().toString());

        if (Float.parseFloat(onwardsFlightDetailsList.get(index).get(Constants.TotalAmount)) >= minimumOnwardsProgress &&
                Float.parseFloat(onwardsFlightDetailsList.get(index).get(Constants.TotalAmount)) <= maximumOnwardsProgress)
            return true;
        return false;
    }

    /**
     * Runs the same chain for the return leg, using the Utils.isReturn flags, the return
     * checkboxes and rskReturnPrice.
     */
    public boolean applyReturnFilter() {
        filteredReturnFlightDetailsList = new ArrayList<>();
        for (int i = 0; i < returnFlightDetailsList.size(); i++) {
            if (Utils.isReturnNonStop && returnFlightDetailsList.get(i).get(Constants.Stops).equalsIgnoreCase("0") && airlineReturnFilter(i))
                filteredReturnFlightDetailsList.add(returnFlightDetailsList.get(i));
            else if (Utils.isReturnOneStop && returnFlightDetailsList.get(i).get(Constants.Stops).equalsIgnoreCase("1") && airlineReturnFilter(i))
                filteredReturnFlightDetailsList.add(returnFlightDetailsList.get(i));
            else if (Utils.isReturnMultiStop && Float.parseFloat(returnFlightDetailsList.get(i).get(Constants.Stops)) > 1 && airlineReturnFilter(i))
                filteredReturnFlightDetailsList.add(returnFlightDetailsList.get(i));

        }
        if (filteredReturnFlightDetailsList.size() > 0)
            return true;
        else
            Utils.showToast(FilterRoundWayTrip.this, "No Return Flight were found");
        return false;
    }

    /**
     * Unlike the onwards chain, each airline step runs inside try/catch. An exception from this or
     * any later stage, such as an unparsable time or price, is printed and the loop moves on to
     * the next airline. The row then fails instead of ending the apply.
     */
    public boolean airlineReturnFilter(int index) {
        for (int i = 0; i < AppController.availableFlightReturnAirlineList.size(); i++) {
            try {
                if (cbReturnAirLinesList.get(i).isChecked()) {
                    if (returnFlightDetailsList.get(index).get(Constants.AirlineCode).equalsIgnoreCase(AppController.availableFlightReturnAirlineList.get(i).get(Constants.AirlineCode)))
                        return fareTypeReturnFilter(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Applies the same R and N rule as the onwards fare-type stage, reading the return checkboxes.
     */
    public boolean fareTypeReturnFilter(int index) {
        if (cbReturnRefundable.isChecked() && returnFlightDetailsList.get(index).get(Constants.FareType).equalsIgnoreCase("R")) {
            return departureReturnFilter(index);
        } else if (cbReturnNonRefundable.isChecked() && returnFlightDetailsList.get(index).get(Constants.FareType).equalsIgnoreCase("N")) {
            return departureReturnFilter(index);
        }
        return false;
    }

    /**
     * Uses the same hour bands as departureOnwardsFilter, switched on and off by the return time
     * flags.
     */
    public boolean departureReturnFilter(int index) {
        int departure = Integer.parseInt((returnFlightDetailsList.get(index).get(Constants.DepTime)).split(":")[0]);
        if (Utils.isReturnMidNight && departure < 6) {
            return priceReturnFilter(index);
        } else if (Utils.isReturnMorning && departure >= 6 && departure < 12) {
            return priceReturnFilter(index);
        } else if (Utils.isReturnAfterNoon && departure >= 12 && departure < 18) {
            return priceReturnFilter(index);
        } else if (Utils.isReturnNight && departure >= 18 && departure <= 24) {
            return priceReturnFilter(index);
        }
        return false;
    }

    /**
     * Runs the same inclusive bounds check as priceOnwardsFilter and stores the return thumbs in
     * the static return progress fields.
     */
    public boolean priceReturnFilter(int index) {
        minimumReturnProgress = Integer.parseInt(rskReturnPrice.getSelectedMinValue().toString());
        maximumReturnProgress = Integer.parseInt(rskReturnPrice.getSelectedMaxValue().toString());
        if (Float.parseFloat(returnFlightDetailsList.get(index).get(Constants.TotalAmount)) >= minimumReturnProgress &&
                Float.parseFloat(returnFlightDetailsList.get(index).get(Constants.TotalAmount)) <= maximumReturnProgress)
            return true;
        return false;
    }

    /**
     * Looks up each fixed view in round_way_flight_filter; the two airline containers are filled
     * later by the bind methods.
     */
    private void setWidgetReference() {
        cbOnwardsRefundable=(CheckBox)findViewById(R.id.cbOnwardsRoundWayFlightFilterRefundable);
        cbOnwardsNonRefundable=(CheckBox)findViewById(R.id.cbOnwardsRoundWayFlightFilterNonRefundable);
        cbReturnRefundable=(CheckBox)findViewById(R.id.cbReturnRoundWayFlightFilterRefundable);
        cbReturnNonRefundable=(CheckBox)findViewById(R.id.cbReturnRoundWayFlightFilterNonRefundable);
        btnResetFareType=(Button) findViewById(R.id.btnRoundWayFlightFilterResetFareType);

        rskOnwardsPrice=(RangeSeekBar)findViewById(R.id.rsbOnwardsFilterTwoWaySeekPrice);
        tvOnwardsStart=(TextView)findViewById(R.id.tvOnwardsRoundWayFlightFilterSeekBarStart);
        tvOnwardsEnd=(TextView)findViewById(R.id.tvOnwardsRoundWayFlightFilterSeekBarEnd);
        rskReturnPrice=(RangeSeekBar)findViewById(R.id.rsbReturnFilterTwoWaySeekPrice);
        tvReturnStart=(TextView)findViewById(R.id.tvReturnRoundWayFlightFilterSeekBarStart);
        tvReturnEnd=(TextView)findViewById(R.id.tvReturnRoundWayFlightFilterSeekBarEnd);
        btnResetPrice=(Button)findViewById(R.id.btnRoundWayFlightFilterResetPrice);

        llOnwardsAirLine=(LinearLayout)findViewById(R.id.llOnwardsAirlinesCheckBox);
        llReturnAirLine=(LinearLayout)findViewById(R.id.llReturnAirlinesCheckBox);
        cbAllAirLines=(CheckBox)findViewById(R.id.cbFilterAirLines);
        btnResetStops=(Button)findViewById(R.id.btnRoundWayFlightFilterResetStops);

        llOnwardsNonStop=(LinearLayout)findViewById(R.id.llOnwardsRoundWayFlightFilterNonStop);
        llOnwardsOneStop=(LinearLayout)findViewById(R.id.llOnwardsRoundWayFlightFilterOneStop);
        llOnwardsMultiStop=(LinearLayout)findViewById(R.id.llOnwardsRoundWayFlightFilterMultiStop);
        llReturnNonStop=(LinearLayout)findViewById(R.id.llReturnRoundWayFlightFilterNonStop);
        llReturnOneStop=(LinearLayout)findViewById(R.id.llReturnRoundWayFlightFilterOneStop);
        llReturnMultiStop=(LinearLayout)findViewById(R.id.llReturnRoundWayFlightFilterMultiStop);

        btnResetDepartureTime=(Button)findViewById(R.id.btnRoundWayFlightFilterResetDepartureTime);

        llOnwardsMidNight=(LinearLayout)findViewById(R.id.llOnwardsRoundWayFlightFilterMidNight);
        llOnwardsMorning=(LinearLayout)findViewById(R.id.llOnwardsRoundWayFlightFilterMorning);
        llOnwardsAfterNoon=(LinearLayout)findViewById(R.id.llOnwardsRoundWayFlightFilterAfterNoon);
        llOnwardsNight=(LinearLayout)findViewById(R.id.llOnwardsRoundWayFlightFilterNight);

        llOnwardsMidNightSelection=(LinearLayout)findViewById(R.id.llOnwardsRoundWayFlightFilterMidNightSelection);
        llOnwardsMorningSelection=(LinearLayout)findViewById(R.id.llOnwardsRoundWayFlightFilterMorningSelection);
        llOnwardsAfterNoonSelection=(LinearLayout)findViewById(R.id.llOnwardsRoundWayFlightFilterAfterNoonSelection);
        llOnwardsNightSelection=(LinearLayout)findViewById(R.id.llOnwardsRoundWayFlightFilterNightSelection);

        llReturnMidNight=(LinearLayout)findViewById(R.id.llReturnRoundWayFlightFilterMidNight);
        llReturnMorning=(LinearLayout)findViewById(R.id.llReturnRoundWayFlightFilterMorning);
        llReturnAfterNoon=(LinearLayout)findViewById(R.id.llReturnRoundWayFlightFilterAfterNoon);
        llReturnNight=(LinearLayout)findViewById(R.id.llReturnRoundWayFlightFilterNight);

        llReturnMidNightSelection=(LinearLayout)findViewById(R.id.llReturnRoundWayFlightFilterMidNightSelection);
        llReturnMorningSelection=(LinearLayout)findViewById(R.id.llReturnRoundWayFlightFilterMorningSelection);
        llReturnAfterNoonSelection=(LinearLayout)findViewById(R.id.llReturnRoundWayFlightFilterAfterNoonSelection);
        llReturnNightSelection=(LinearLayout)findViewById(R.id.llReturnRoundWayFlightFilterNightSelection);

        btnFilter=(Button)findViewById(R.id.btnRoundWayFlightFilterFilter);

    }
}
