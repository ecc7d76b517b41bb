package com.telralor.mosmobile.Activity.Filter;

import android.app.Activity;
import android.content.Context;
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
 * onCreate reads the AppController flight, fare and airline lists directly, so they must be filled
 * before this screen starts, with at least one flight for each leg. The static airline selection
 * lists must already exist with one entry per airline.
 */
public class FilterRoundWayTrip extends AppCompatActivity {

    private static FilterRoundWayTrip instance;

    /**
     * Per-leg flights built in onCreate, one entry per run of segments sharing a flight index.
     * Each entry is a copied map with TotalAmount, NET_AMOUNT_NEW and TotalFlightTime_Test added,
     * and the filter steps reach entries by their position here.
     */
    public ArrayList<HashMap<String, String>> onwardsFlightDetailsList;
    public ArrayList<HashMap<String, String>> returnFlightDetailsList;

    /**
     * Rebuilt from scratch by applyOnwardsFilter and applyReturnFilter on every run and holding
     * the same map objects as the full lists, so they reflect only the latest selections.
     */
    public ArrayList<HashMap<String, String>> filteredOnwardsFlightDetailsList;
    public ArrayList<HashMap<String, String>> filteredReturnFlightDetailsList;

    /**
     * Static, so the price range survives closing and reopening the screen. The progress pair is
     * the user's current selection, and the minimum and maximum pair is the full bound computed by
     * getMaxAndMin.
     */
    static int minimumOnwardsProgress, maximumOnwardsProgress;
    static int onwardsMinimum, onwardsMaximum;

    static int minimumReturnProgress, maximumReturnProgress;
    static int returnMinimum, returnMaximum;

    /**
     * One flag per airline, in the same order as the AppController airline lists and the checkbox
     * lists. setDefaultAirlineState creates them all true and getCheckBoxValue writes them back.
     */
    static List<Boolean> onwardsAirlineSelectionStates;
    static List<Boolean> returnAirlineSelectionStates;

    CheckBox cbOnwardsRefundable, cbOnwardsNonRefundable;
    CheckBox cbReturnRefundable, cbReturnNonRefundable;

    Button btnResetFareType;

    RangeSeekBar rskOnwardsPrice;
    TextView tvOnwardsStart, tvOnwardsEnd;
    RangeSeekBar rskReturnPrice;
    TextView tvReturnStart, tvReturnEnd;

    Button btnResetPrice;

    LinearLayout llOnwardsAirLine;
    LinearLayout llReturnAirLine;
    /**
     * A single box drives the airline checkboxes of both the onwards and the return leg.
     */
    CheckBox cbAllAirLines;

    Button btnResetStops;
    LinearLayout llOnwardsNonStop, llOnwardsOneStop, llOnwardsMultiStop;
    LinearLayout llReturnNonStop, llReturnOneStop, llReturnMultiStop;

    Button btnResetDepartureTime;

    LinearLayout llOnwardsMidNight, llOnwardsMorning, llOnwardsAfterNoon, llOnwardsNight;
    LinearLayout llOnwardsMidNightSelection, llOnwardsMorningSelection, llOnwardsAfterNoonSelection, llOnwardsNightSelection;

    LinearLayout llReturnMidNight, llReturnMorning, llReturnAfterNoon, llReturnNight;
    LinearLayout llReturnMidNightSelection, llReturnMorningSelection, llReturnAfterNoonSelection, llReturnNightSelection;

    Button btnFilter;

    /**
     * Filled by the bind methods in AppController airline order, so position i here, in the
     * selection-state lists and in the airline list all refer to the same airline.
     */
    List<CheckBox> cbOnwardsAirLinesList;
    List<CheckBox> cbReturnAirLinesList;

    /**
     * True only while an airline checkbox is unchecking the all-airlines box, so that box's
     * listener can tell this case from the user unchecking it and leave the other airlines alone.
     */
    private boolean syncingAllAirlines;

    public static FilterRoundWayTrip getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older screen that is destroyed after a newer one was created
        // from clearing the newer screen's reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView (R.layout.round_way_flight_filter);

        // Views are looked up right after the layout is set, because every later step in onCreate
        // touches them.
        setWidgetReference();

        setTitleBar ();

        // Kept static so getInstance returns the most recently created screen until it is
        // destroyed. It is null until the first onCreate.
        instance = this;

        // Handlers are bound before setChecked runs, so restoring the all-airlines box there fires
        // its listener. That listener walks the airline checkbox lists, which the bind calls below
        // fill before setChecked.
        bindWidgetEventHandle ();

        // Both leg lists must exist before getMaxAndMin, which scans them for the price bounds.
        setOnwardsFlightList();

        setReturnFlightList();

        // Must come before the bind calls, which read one selection flag for each airline.
        setDefaultAirlineState ();

        bindOnwardsAirlineList();

        bindReturnAirlineList();

        setChecked ();

        // Needs the leg lists built and the seek bars found; setSeekBarValue then labels the bars
        // with the bounds this leaves in the static fields.
        getMaxAndMin ();

        setSeekBarValue ();

    }

    private void setTitleBar() {

        getSupportActionBar().setTitle ("FILTER");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the reset and done items handled in onOptionsItemSelected.
        getMenuInflater().inflate (R.menu.filter_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in setTitleBar acts like back: the screen closes only when both
        // legs still have flights after filtering, otherwise the failing filter shows a toast and
        // the screen stays.
        if (id == android.R.id.home){

            // The return filter runs only if the onwards filter kept something, so at most one
            // "not found" toast appears.
            if(applyOnwardsFilter ()){
                if(applyReturnFilter ()) {

                    // Saving happens only after both legs pass, so a rejected attempt leaves the
                    // stored fare-type and airline choices unchanged.
                    getCheckBoxValue ();

                    Intent intent = new Intent ();
                    intent.putExtra (Constants.IsFilterApplied, true);
                    setResult (Activity.RESULT_OK, intent);
                    finish ();
                }

            }
            return true;
        }else if (id == R.id.action_reset) {

            // Resets widgets and the static toggles only; nothing is applied until the user leaves
            // the screen.
            resetAllFilter ();
            Toast.makeText(this, "Reset", Toast.LENGTH_SHORT).show();
        }else if(id == R.id.action_done){
            // Same apply-and-close path as the up arrow, except that this branch falls through to
            // the superclass call afterwards.
            if(applyOnwardsFilter ()){
                if(applyReturnFilter ()) {

                    getCheckBoxValue ();

                    Intent intent = new Intent ();
                    intent.putExtra (Constants.IsFilterApplied, true);
                    setResult (Activity.RESULT_OK, intent);
                    finish ();
                }

            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // The superclass is not called, so back closes the screen only through finish below once
        // both legs pass; with an empty leg the toast shows and the screen stays open.
        if(applyOnwardsFilter ()) {
            if(applyReturnFilter ()) {

                getCheckBoxValue ();

                Intent intent = new Intent ();
                intent.putExtra (Constants.IsFilterApplied, true);
                setResult (Activity.RESULT_OK, intent);
                finish ();
            }
        }

    }

    /**
     * Builds the onwards list from AppController.availableFlightDetailsList, merging runs of
     * adjacent segments with the same flight index. Each entry is a copy of its source map, so the
     * keys added here do not touch the shared AppController maps.
     */
    private void setOnwardsFlightList() {

        onwardsFlightDetailsList = new ArrayList<HashMap<String,String>> ();
        // get(0) requires at least one onwards segment.
        HashMap<String, String> hashMap = new HashMap<String, String> (AppController.availableFlightDetailsList.get(0));

        String TotalAmt = Utils.getTotal (hashMap.get(Constants.FlightIndex),
                AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList);

        // Net amount is the total minus agency charge and discount, plus service tax and service
        // charge; for example 1000 - (50 + 20) + 10 + 5 gives 945.0.
        float finalTotal = Float.parseFloat (TotalAmt) -              // Final total
                (Float.parseFloat (Utils.getAgencyCharge  (hashMap.get(Constants.FlightIndex)      // Agent Charge ,Total commission amount
                        , AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList))
                        + Float.parseFloat (getDiscount (hashMap.get(Constants.FlightIndex))))  // Discount Amount of Flight
                + Float.parseFloat (getServiceTax (hashMap.get(Constants.FlightIndex)))         // Service Tax Flight Wise
                + Float.parseFloat (getServiceCharge_new (hashMap.get(Constants.FlightIndex)
                        , AppController.availableFlightFareRefDetailsList));                    // Service Charge

        hashMap.put (Constants.TotalAmount, TotalAmt);
        // Stored as text because every value in these maps is a String.
        hashMap.put (Constants.NET_AMOUNT_NEW, String.valueOf (finalTotal));

        // Seeded with this segment's own time; merges below add each following segment's time to
        // it.
        hashMap.put(Constants.TotalFlightTime_Test, hashMap.get(Constants.FlightTime));
        onwardsFlightDetailsList.add (hashMap);

        // Consecutive segments sharing a flight index are merged into the last entry
        int count = 0;
        String HashMapFlightIndex, ListFlightIndex;
        // Trace for flight indices A, A, A, B: the second A merges and sets Stops to 1, the third
        // merges and sets Stops to 2 with three times summed, and B resets count to 0 and starts a
        // new entry.
        for(int i = 1; i<AppController.availableFlightDetailsList.size(); i++){

            hashMap = new HashMap<String, String> (AppController.availableFlightDetailsList.get(i));

            HashMapFlightIndex = hashMap.get(Constants.FlightIndex);

            // Compares only with the last entry built, so the same index turning up again after a
            // different one starts a separate entry.
            ListFlightIndex = onwardsFlightDetailsList.get (onwardsFlightDetailsList.size()-1).get(Constants.FlightIndex);

            if(HashMapFlightIndex.equalsIgnoreCase(ListFlightIndex)){
                count++;

                // Both times are parsed as whole numbers after trimming, so FlightTime must hold
                // an integer string.
                int FlightTime = Integer.parseInt (onwardsFlightDetailsList.get (onwardsFlightDetailsList.
                        size ()-1).get(Constants.TotalFlightTime_Test).trim());

                FlightTime = FlightTime + Integer.parseInt(hashMap.get(Constants.FlightTime).trim());

                // Recomputed from this segment's flight index, which equals the merged entry's,
                // then written over the entry's stored amounts.
                TotalAmt = Utils.getTotal (hashMap.get(Constants.FlightIndex),
                        AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList);

                finalTotal = Float.parseFloat (TotalAmt) -              // Final total
                        (Float.parseFloat (Utils.getAgencyCharge (hashMap.get(Constants.FlightIndex)      // Agent Charge ,Total commission amount
                                , AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList))
                                + Float.parseFloat (getDiscount (hashMap.get(Constants.FlightIndex))))  // Discount Amount of Flight
                        + Float.parseFloat (getServiceTax(hashMap.get(Constants.FlightIndex)))         // Service Tax Flight Wise
                        + Float.parseFloat (getServiceCharge_new(hashMap.get(Constants.FlightIndex)
                                , AppController.availableFlightFareRefDetailsList));                    // Service Charge

                onwardsFlightDetailsList.get (onwardsFlightDetailsList.size ()-1).put(Constants.TotalFlightTime_Test,
                        FlightTime+"");

                onwardsFlightDetailsList.get (onwardsFlightDetailsList.size ()-1).put (Constants.TotalAmount, TotalAmt);

                onwardsFlightDetailsList.get (onwardsFlightDetailsList.size ()-1).put (Constants.NET_AMOUNT_NEW, String.valueOf (finalTotal));


                // The merged entry takes destination and arrival from the latest segment but keeps
                // every other key from its first segment, such as departure time, so it spans the
                // whole journey.
                onwardsFlightDetailsList.get (onwardsFlightDetailsList.size ()-1).put(
                        Constants.ToAirportCode, hashMap.get (Constants.ToAirportCode));
                // Stops equals the number of segments merged after the first, so a three-segment
                // flight gets 2.
                onwardsFlightDetailsList.get (onwardsFlightDetailsList.size ()-1).put(Constants.Stops, String.valueOf (count));
                onwardsFlightDetailsList.get (onwardsFlightDetailsList.size ()-1).put(
                        Constants.ArrDate, hashMap.get(Constants.ArrDate));
                onwardsFlightDetailsList.get (onwardsFlightDetailsList.size ()-1).put(
                        Constants.ArrTime, hashMap.get(Constants.ArrTime));

            }else {
                // A new flight index starts a new entry and the stop count begins again at zero;
                // this entry keeps whatever Stops value its source map carried until a merge
                // overwrites it.
                count = 0;

                TotalAmt = Utils.getTotal (hashMap.get(Constants.FlightIndex),
                        AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList);

                finalTotal = Float.parseFloat (TotalAmt) -              // Final total
                        (Float.parseFloat (Utils.getAgencyCharge (hashMap.get(Constants.FlightIndex),       // Agent Charge ,Total commission amount
                                AppController.availableFlightFareDetailsList, AppController.availableFlightFareRefDetailsList))
                                + Float.parseFloat (getDiscount(hashMap.get(Constants.FlightIndex))))   // Discount Amount of Flight
                        + Float.parseFloat (getServiceTax(hashMap.get(Constants.FlightIndex)))          // Service Tax Flight Wise
                        + Float.parseFloat (getServiceCharge_new (hashMap.get(Constants.FlightIndex)    // Service Charge
                        , AppController.availableFlightFareRefDetailsList));

                hashMap.put (Constants.TotalAmount, TotalAmt);

                hashMap.put (Constants.NET_AMOUNT_NEW, String.valueOf (finalTotal));

                hashMap.put (Constants.TotalFlightTime_Test, hashMap.get(Constants.FlightTime));

                onwardsFlightDetailsList.add (hashMap);
            }
        }

    }

    /**
     * Scans the given fare reference rows for the first one whose flight index matches, ignoring
     * case, and returns its service charge. Returns "0" when no row matches, so the caller's sum
     * adds nothing for this charge.
     */
    public String getServiceCharge_new(String FlightIndex
            , ArrayList<HashMap<String, String>> AvailableFlightFareRefDetailsList) {
        for(int i = 0; i< AvailableFlightFareRefDetailsList.size (); i++){
            if(AvailableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)){
                return AvailableFlightFareRefDetailsList.get(i).get(Constants.ServiceCharge);
            }
        }

        return "0";
    }

    /**
     * Same first-match lookup as getServiceCharge_new, but reads the shared onwards fare reference
     * list directly and returns its ServiceTax value, or "0".
     */
    public String getServiceTax(String FlightIndex) {
        for(int i = 0; i< AppController.availableFlightFareRefDetailsList.size (); i++){
            if(AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)){
                return AppController.availableFlightFareRefDetailsList.get(i).get(Constants.ServiceTax);
            }
        }

        return "0";
    }

    /**
     * Returns the TotalFlightCommissionAmount of the first matching onwards fare reference row, or
     * "0"; callers subtract it as the discount in the net amount.
     */
    public String getDiscount(String FlightIndex) {

        for(int i = 0; i< AppController.availableFlightFareRefDetailsList.size (); i++){
            if(AppController.availableFlightFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)){
                return AppController.availableFlightFareRefDetailsList.get(i).get(Constants.TotalFlightCommissionAmount);
            }
        }

        return "0";
    }

    /**
     * Return-leg twin of setOnwardsFlightList, reading the AppController return lists and the
     * _return lookups. Merge rules and the net-amount formula are the same, and get(0) likewise
     * requires at least one return segment.
     */
    private void setReturnFlightList() {

        returnFlightDetailsList = new ArrayList<HashMap<String,String>> ();
        HashMap<String, String> hashMap = new HashMap<String, String> (AppController.availableFlightReturnDetailsList.get(0));

        String TotalAmt = Utils.getTotal (hashMap.get(Constants.FlightIndex),
                AppController.availableFlightReturnFareDetailsList, AppController.availableFlightReturnFareRefDetailsList);

        float finalTotal = Float.parseFloat (TotalAmt) -              // Final total
                (Float.parseFloat (Utils.getAgencyCharge  (hashMap.get(Constants.FlightIndex)      // Agent Charge ,Total commission amount
                        , AppController.availableFlightReturnFareDetailsList, AppController.availableFlightReturnFareRefDetailsList))
                        + Float.parseFloat (getDiscount_return (hashMap.get(Constants.FlightIndex))))  // Discount Amount of Flight
                + Float.parseFloat (getServiceTax_return (hashMap.get(Constants.FlightIndex)))         // Service Tax Flight Wise
                + Float.parseFloat (getServiceCharge_new_return (hashMap.get(Constants.FlightIndex)
                        , AppController.availableFlightReturnFareRefDetailsList));                    // Service Charge

        hashMap.put (Constants.TotalAmount, TotalAmt);
        hashMap.put (Constants.NET_AMOUNT_NEW, String.valueOf (finalTotal));

        hashMap.put(Constants.TotalFlightTime_Test, hashMap.get(Constants.FlightTime));
        returnFlightDetailsList.add (hashMap);

        // Consecutive segments sharing a flight index are merged into the last entry
        int count = 0;
        String HashMapFlightIndex, ListFlightIndex;
        for(int i = 1; i<AppController.availableFlightReturnDetailsList.size(); i++){

            hashMap = new HashMap<String, String> (AppController.availableFlightReturnDetailsList.get(i));

            HashMapFlightIndex = hashMap.get(Constants.FlightIndex);

            // As for the onwards list, merging looks only at the last entry built.
            ListFlightIndex = returnFlightDetailsList.get (returnFlightDetailsList.size()-1).get(Constants.FlightIndex);

            if(HashMapFlightIndex.equalsIgnoreCase(ListFlightIndex)){
                count++;

                TotalAmt = Utils.getTotal (hashMap.get(Constants.FlightIndex),
                        AppController.availableFlightReturnFareDetailsList, AppController.availableFlightReturnFareRefDetailsList);

                finalTotal = Float.parseFloat (TotalAmt) -              // Final total
                        (Float.parseFloat (Utils.getAgencyCharge  (hashMap.get(Constants.FlightIndex)      // Agent Charge ,Total commission amount
                                , AppController.availableFlightReturnFareDetailsList, AppController.availableFlightReturnFareRefDetailsList))
                                + Float.parseFloat (getDiscount_return (hashMap.get(Constants.FlightIndex))))  // Discount Amount of Flight
                        + Float.parseFloat (getServiceTax_return (hashMap.get(Constants.FlightIndex)))         // Service Tax Flight Wise
                        + Float.parseFloat (getServiceCharge_new_return (hashMap.get(Constants.FlightIndex)
                                , AppController.availableFlightReturnFareRefDetailsList));                    // Service Charge

                // Times are summed here after the amounts rather than before; the order does not
                // change what is stored.
                int FlightTime = Integer.parseInt (returnFlightDetailsList.get (returnFlightDetailsList.
                        size ()-1).get(Constants.TotalFlightTime_Test).trim());

                FlightTime = FlightTime + Integer.parseInt(hashMap.get(Constants.FlightTime).trim());

                returnFlightDetailsList.get (returnFlightDetailsList.size ()-1).put(Constants.TotalAmount, TotalAmt);
                returnFlightDetailsList.get (returnFlightDetailsList.size ()-1).put(Constants.NET_AMOUNT_NEW, String.valueOf (finalTotal));
                returnFlightDetailsList.get (returnFlightDetailsList.size ()-1).put(Constants.TotalFlightTime_Test,
                        FlightTime+"");
                returnFlightDetailsList.get (returnFlightDetailsList.size ()-1).put(
                        Constants.ToAirportCode, hashMap.get(Constants.ToAirportCode));
                // Holds how many segments followed the first in this run of the same flight index.
                returnFlightDetailsList.get (returnFlightDetailsList.size ()-1).put(Constants.Stops, String.valueOf (count));

                returnFlightDetailsList.get (returnFlightDetailsList.size ()-1).put(
                        Constants.ArrDate, hashMap.get(Constants.ArrDate));
                returnFlightDetailsList.get (returnFlightDetailsList.size ()-1).put(
                        Constants.ArrTime, hashMap.get(Constants.ArrTime));

            }else {
                // A new flight index starts a new entry with the stop count back at zero.
                count = 0;

                TotalAmt = Utils.getTotal (hashMap.get(Constants.FlightIndex),
                        AppController.availableFlightReturnFareDetailsList, AppController.availableFlightReturnFareRefDetailsList);

                finalTotal = Float.parseFloat (TotalAmt) -              // Final total
                        (Float.parseFloat (Utils.getAgencyCharge  (hashMap.get(Constants.FlightIndex)      // Agent Charge ,Total commission amount
                                , AppController.availableFlightReturnFareDetailsList, AppController.availableFlightReturnFareRefDetailsList))
                                + Float.parseFloat (getDiscount_return (hashMap.get(Constants.FlightIndex))))  // Discount Amount of Flight
                        + Float.parseFloat (getServiceTax_return (hashMap.get(Constants.FlightIndex)))         // Service Tax Flight Wise
                        + Float.parseFloat (getServiceCharge_new_return (hashMap.get(Constants.FlightIndex)
                                , AppController.availableFlightReturnFareRefDetailsList));                    // Service Charge

                hashMap.put (Constants.TotalAmount, TotalAmt);

                hashMap.put (Constants.NET_AMOUNT_NEW, String.valueOf (finalTotal));

                hashMap.put (Constants.TotalFlightTime_Test, hashMap.get(Constants.FlightTime));

                returnFlightDetailsList.add (hashMap);
            }
        }
    }

    /**
     * Return-leg copy of getServiceCharge_new; it searches whichever list is passed in and falls
     * back to "0".
     */
    public String getServiceCharge_new_return(String FlightIndex
            , ArrayList<HashMap<String, String>> AvailableFlightReturnFareRefDetailsList) {

        for(int i = 0; i< AvailableFlightReturnFareRefDetailsList.size (); i++){
            if(AvailableFlightReturnFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)){
                return AvailableFlightReturnFareRefDetailsList.get(i).get(Constants.ServiceCharge);
            }
        }

        return "0";
    }

    /**
     * First-match lookup of ServiceTax in the shared return fare reference list, or "0" when no
     * row matches.
     */
    public String getServiceTax_return(String FlightIndex) {

        for(int i = 0; i< AppController.availableFlightReturnFareRefDetailsList.size (); i++){
            if(AppController.availableFlightReturnFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)){
                return AppController.availableFlightReturnFareRefDetailsList.get(i).get(Constants.ServiceTax);
            }
        }

        return "0";
    }

    /**
     * First-match lookup of TotalFlightCommissionAmount in the return fare reference list, used as
     * the return discount, or "0".
     */
    public String getDiscount_return(String FlightIndex) {

        for(int i = 0; i< AppController.availableFlightReturnFareRefDetailsList.size (); i++){
            if(AppController.availableFlightReturnFareRefDetailsList.get(i).get(Constants.FlightIndex).equalsIgnoreCase(FlightIndex)){
                return AppController.availableFlightReturnFareRefDetailsList.get(i).get(Constants.TotalFlightCommissionAmount);
            }
        }

        return "0";
    }

    /**
     * Rebuilds both selection lists with every airline selected, but only while Utils.isSingleSet
     * is true. Any airline checkbox change clears that flag, and later openings then keep the
     * saved lists. Sizes come from the current AppController airline lists, which the bind methods
     * index in step.
     */
    private void setDefaultAirlineState() {

        if( Utils.isSingleSet ){

            onwardsAirlineSelectionStates = new ArrayList<Boolean>();
            returnAirlineSelectionStates = new ArrayList<Boolean>();

            for(int i=0; i< AppController.availableFlightAirlineList.size (); i++){
                onwardsAirlineSelectionStates.add (true);
            }

            for(int i=0; i< AppController.availableFlightReturnAirlineList.size (); i++){
                returnAirlineSelectionStates.add (true);
            }

        }
    }

    /**
     * Puts every filter back to its widest setting: full price ranges, all time slots, all stop
     * counts, both fare types and every airline. Stop and time flags in Utils change at once,
     * while fare-type and airline choices are stored only when getCheckBoxValue runs on exit.
     */
    private void resetAllFilter(){

        minimumOnwardsProgress = onwardsMinimum;
        maximumOnwardsProgress = onwardsMaximum;
        // Both thumbs go to the ends of the full range, and the stored progress is reset to match.
        rskOnwardsPrice.setRangeValues (onwardsMinimum, onwardsMaximum);
        rskOnwardsPrice.setSelectedMinValue(minimumOnwardsProgress);
        rskOnwardsPrice.setSelectedMaxValue(maximumOnwardsProgress);

        llOnwardsMidNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        llOnwardsMorningSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        llOnwardsAfterNoonSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        llOnwardsNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);

        // Time-slot flags change together with their highlights, so the view matches what
        // departureOnwardsFilter will read.
        Utils.isSingleMidNight = true;
        Utils.isSingleMorning = true;
        Utils.isSingleAfterNoon = true;
        Utils.isSingleNight = true;

        llOnwardsNonStop.setBackgroundResource (R.drawable.selected_stop_bg);
        llOnwardsOneStop.setBackgroundResource (R.drawable.selected_stop_bg);
        llOnwardsMultiStop.setBackgroundResource (R.drawable.selected_stop_bg);

        Utils.isSingleNonStop = true;
        Utils.isSingleOneStop = true;
        Utils.isSingleMultiStop = true;

        cbOnwardsRefundable.setChecked(true);
        cbOnwardsNonRefundable.setChecked(true);
        // Checking the all-airlines box fires its listener only if it was unchecked, so the loop
        // below is still needed to recheck each onwards airline when the box was already checked.
        cbAllAirLines.setChecked(true);

        for(int i =0; i<AppController.availableFlightAirlineList.size();i++){
            cbOnwardsAirLinesList.get(i).setChecked (true);
        }

        minimumReturnProgress = returnMinimum;
        maximumReturnProgress = returnMaximum;
        rskReturnPrice.setRangeValues (returnMinimum, returnMaximum);
        rskReturnPrice.setSelectedMinValue(minimumReturnProgress);
        rskReturnPrice.setSelectedMaxValue(maximumReturnProgress);

        llReturnMidNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        llReturnMorningSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        llReturnAfterNoonSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        llReturnNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);

        Utils.isReturnMidNight = true;
        Utils.isReturnMorning = true;
        Utils.isReturnAfterNoon = true;
        Utils.isReturnNight = true;

        llReturnNonStop.setBackgroundResource (R.drawable.selected_stop_bg);
        llReturnOneStop.setBackgroundResource (R.drawable.selected_stop_bg);
        llReturnMultiStop.setBackgroundResource (R.drawable.selected_stop_bg);

        Utils.isReturnNonStop = true;
        Utils.isReturnOneStop = true;
        Utils.isReturnMultiStop = true;

        cbReturnRefundable.setChecked(true);
        cbReturnNonRefundable.setChecked(true);
        // Already checked by the earlier call, so this one changes nothing and fires no listener.
        cbAllAirLines.setChecked(true);

        for(int i =0; i<AppController.availableFlightReturnAirlineList.size();i++){
            cbReturnAirLinesList.get(i).setChecked (true);
        }

    }

    /**
     * Fills every view field; it must run after setContentView and before any handler or restore
     * step uses them.
     */
    private  void setWidgetReference() {

        cbOnwardsRefundable = (CheckBox) findViewById (R.id.cbOnwardsRoundWayFlightFilterRefundable);
        cbOnwardsNonRefundable = (CheckBox) findViewById (R.id.cbOnwardsRoundWayFlightFilterNonRefundable);
        cbReturnRefundable = (CheckBox) findViewById (R.id.cbReturnRoundWayFlightFilterRefundable);
        cbReturnNonRefundable = (CheckBox) findViewById (R.id.cbReturnRoundWayFlightFilterNonRefundable);

        btnResetFareType = (Button) findViewById (R.id.btnRoundWayFlightFilterResetFareType);

        rskOnwardsPrice = (RangeSeekBar) findViewById(R.id.rsbOnwardsFilterTwoWaySeekPrice);
        tvOnwardsStart = (TextView) findViewById(R.id.tvOnwardsRoundWayFlightFilterSeekBarStart);
        tvOnwardsEnd = (TextView) findViewById(R.id.tvOnwardsRoundWayFlightFilterSeekBarEnd);

        rskReturnPrice = (RangeSeekBar) findViewById(R.id.rsbReturnFilterTwoWaySeekPrice);
        tvReturnStart = (TextView) findViewById(R.id.tvReturnRoundWayFlightFilterSeekBarStart);
        tvReturnEnd = (TextView) findViewById(R.id.tvReturnRoundWayFlightFilterSeekBarEnd);

        btnResetPrice = (Button) findViewById(R.id.btnRoundWayFlightFilterResetPrice);

        llOnwardsAirLine = (LinearLayout) findViewById(R.id.llOnwardsAirlinesCheckBox);
        llReturnAirLine = (LinearLayout) findViewById(R.id.llReturnAirlinesCheckBox);
        cbAllAirLines = (CheckBox) findViewById(R.id.cbFilterAirLines);

        btnResetStops = (Button) findViewById (R.id.btnRoundWayFlightFilterResetStops);
        llOnwardsNonStop = (LinearLayout) findViewById (R.id.llOnwardsRoundWayFlightFilterNonStop);
        llOnwardsOneStop = (LinearLayout) findViewById (R.id.llOnwardsRoundWayFlightFilterOneStop);
        llOnwardsMultiStop = (LinearLayout) findViewById (R.id.llOnwardsRoundWayFlightFilterMultiStop);

        llReturnNonStop = (LinearLayout) findViewById (R.id.llReturnRoundWayFlightFilterNonStop);
        llReturnOneStop = (LinearLayout) findViewById (R.id.llReturnRoundWayFlightFilterOneStop);
        llReturnMultiStop = (LinearLayout) findViewById (R.id.llReturnRoundWayFlightFilterMultiStop);

        btnResetDepartureTime = (Button) findViewById (R.id.btnRoundWayFlightFilterResetDepartureTime);

        llOnwardsMidNight = (LinearLayout) findViewById (R.id.llOnwardsRoundWayFlightFilterMidNight);
        llOnwardsMorning = (LinearLayout) findViewById (R.id.llOnwardsRoundWayFlightFilterMorning);
        llOnwardsAfterNoon = (LinearLayout) findViewById (R.id.llOnwardsRoundWayFlightFilterAfterNoon);
        llOnwardsNight = (LinearLayout) findViewById (R.id.llOnwardsRoundWayFlightFilterNight);

        llOnwardsMidNightSelection = (LinearLayout) findViewById (R.id.llOnwardsRoundWayFlightFilterMidNightSelection);
        llOnwardsMorningSelection = (LinearLayout) findViewById (R.id.llOnwardsRoundWayFlightFilterMorningSelection);
        llOnwardsAfterNoonSelection = (LinearLayout) findViewById (R.id.llOnwardsRoundWayFlightFilterAfterNoonSelection);
        llOnwardsNightSelection = (LinearLayout) findViewById (R.id.llOnwardsRoundWayFlightFilterNightSelection);

        llReturnMidNight = (LinearLayout) findViewById (R.id.llReturnRoundWayFlightFilterMidNight);
        llReturnMorning = (LinearLayout) findViewById (R.id.llReturnRoundWayFlightFilterMorning);
        llReturnAfterNoon = (LinearLayout) findViewById (R.id.llReturnRoundWayFlightFilterAfterNoon);
        llReturnNight = (LinearLayout) findViewById (R.id.llReturnRoundWayFlightFilterNight);

        llReturnMidNightSelection = (LinearLayout) findViewById (R.id.llReturnRoundWayFlightFilterMidNightSelection);
        llReturnMorningSelection = (LinearLayout) findViewById (R.id.llReturnRoundWayFlightFilterMorningSelection);
        llReturnAfterNoonSelection = (LinearLayout) findViewById (R.id.llReturnRoundWayFlightFilterAfterNoonSelection);
        llReturnNightSelection = (LinearLayout) findViewById (R.id.llReturnRoundWayFlightFilterNightSelection);

        btnFilter = (Button) findViewById (R.id.btnRoundWayFlightFilterFilter);
    }

    /**
     * Builds one row per onwards airline: a themed checkbox named after the airline and an "Only"
     * link. Checkboxes go into cbOnwardsAirLinesList in airline order, which airlineOnwardsFilter
     * and getCheckBoxValue rely on.
     */
    private void bindOnwardsAirlineList() {
        // Clears earlier rows so binding again does not duplicate airlines.
        llOnwardsAirLine.removeAllViews();
        LinearLayout linearLayout = null;
        LinearLayout.LayoutParams param = null;

        cbOnwardsAirLinesList = new ArrayList<CheckBox> ();

        for(int i=0;i<AppController.availableFlightAirlineList.size();i++){
            linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // The checkbox is built in a themed context so it takes the LightCheckBoxDrawable
            // style; the "Only" text uses the plain activity context.
            Context context = new ContextThemeWrapper (this, R.style.LightCheckBoxDrawable);
            final CheckBox checkBox = new CheckBox (context);
            // State is restored before the listener is attached, so this does not clear
            // Utils.isSingleSet; it needs a selection flag at index i.
            checkBox.setChecked (onwardsAirlineSelectionStates.get(i));
            checkBox.setGravity (Gravity.CENTER_VERTICAL);

            final TextView tvOnly = new TextView(this);
            tvOnly.setPadding(0,0,8,0);
            tvOnly.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvOnly.setText("Only");

            Utils.LOGE("Tag", "AirLine Name :- "+ AppController.availableFlightAirlineList.get(i).get(Constants.AIRLINE_NAME)+ i +"  " + String.valueOf(onwardsAirlineSelectionStates.get(i)));
            checkBox.setText(AppController.availableFlightAirlineList.get(i).get(Constants.AIRLINE_NAME));

            // Copied into a final local so the Only handler can tell its own row from the others.
            final int finalI = i;

            // Weight 1 lets the checkbox take the row's spare width, which pushes the Only text to
            // the end of the row.
            param = new LinearLayout.LayoutParams (
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f);

            checkBox.setLayoutParams(param);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Any change, whether by the user or by code such as the all-airlines box,
                    // Only or reset, stops setDefaultAirlineState from overwriting the saved
                    // states on the next opening.
                    Utils.isSingleSet = false;

                    if(!isChecked){
                        // The flag is raised around the call so the all-airlines listener does not
                        // uncheck every other airline in response.
                        syncingAllAirlines = true;
                        cbAllAirLines.setChecked (false);
                        syncingAllAirlines = false;
                    }
                }
            });

            // "Only" keeps this airline checked and unchecks all others
            tvOnly.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {

                    // Checked first; each following uncheck of another airline fires that box's
                    // listener, which in turn unchecks the all-airlines box.
                    checkBox.setChecked(true);

                    for(int j=0; j<AppController.availableFlightAirlineList.size(); j++){

                        if(j != finalI){
                            cbOnwardsAirLinesList.get(j).setChecked(false);
                        }

                    }

                }
            });

            // Added at index i, matching the airline list position that the filter and save steps
            // use.
            cbOnwardsAirLinesList.add (checkBox);

            linearLayout.addView(checkBox);
            linearLayout.addView(tvOnly);

            llOnwardsAirLine.addView(linearLayout);
        }

    }

    /**
     * Return-leg twin of bindOnwardsAirlineList, building rows from the return airline list into
     * cbReturnAirLinesList with the same Only and all-airlines behaviour.
     */
    private void bindReturnAirlineList() {
        llReturnAirLine.removeAllViews();
        LinearLayout linearLayout = null;
        LinearLayout.LayoutParams param = null;

        cbReturnAirLinesList = new ArrayList<CheckBox> ();

        for(int i=0;i<AppController.availableFlightReturnAirlineList.size();i++){
            linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            Context context = new ContextThemeWrapper (this, R.style.LightCheckBoxDrawable);
            final CheckBox checkBox = new CheckBox (context);
            // Needs returnAirlineSelectionStates to hold an entry for every return airline.
            checkBox.setChecked (returnAirlineSelectionStates.get(i));
            checkBox.setGravity (Gravity.CENTER_VERTICAL);

            final TextView tvOnly = new TextView(this);
            tvOnly.setPadding(0,0,8,0);
            tvOnly.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvOnly.setText("Only");

            Utils.LOGE("Tag", "AirLine Name :- "+ AppController.availableFlightReturnAirlineList.get(i).get(Constants.AIRLINE_NAME)+ i);
            checkBox.setText(AppController.availableFlightReturnAirlineList.get(i).get(Constants.AIRLINE_NAME));

            final int finalI = i;

            param = new LinearLayout.LayoutParams (
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f);

            checkBox.setLayoutParams(param);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    Utils.isSingleSet = false;

                    if(!isChecked){
                        // Same guard as in the onwards rows, keeping the all-airlines listener
                        // from clearing every other airline.
                        syncingAllAirlines = true;
                        cbAllAirLines.setChecked (false);
                        syncingAllAirlines = false;
                    }
                }
            });

            // "Only" keeps this airline checked and unchecks all others
            tvOnly.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View view) {

                    checkBox.setChecked(true);

                    // Touches only return airlines; the onwards checkboxes stay as they are.
                    for(int j=0; j<AppController.availableFlightReturnAirlineList.size(); j++){

                        if(j != finalI){
                            cbReturnAirLinesList.get(j).setChecked(false);
                        }

                    }

                }
            });

            cbReturnAirLinesList.add (checkBox);

            linearLayout.addView(checkBox);
            linearLayout.addView(tvOnly);

            llReturnAirLine.addView(linearLayout);
        }

    }

    /**
     * Labels the bars with the full bounds, not with the current selection.
     */
    private void setSeekBarValue() {
        tvOnwardsStart.setText (""+onwardsMinimum);
        tvOnwardsEnd.setText (""+onwardsMaximum);

        tvReturnStart.setText (""+returnMinimum);
        tvReturnEnd.setText (""+returnMaximum);
    }

    /**
     * The price bounds are computed only on the first opening, while Utils.isSingleFirstTime is
     * set. Later openings reuse the static min and max and restore the saved progress. The lower
     * bound is rounded down and the upper bound up, so totals of 980.6 and 1200.4 give 980 and 1201.
     */
    private void getMaxAndMin() {

        if(Utils.isSingleFirstTime){
            // The first flight seeds both bounds, so a single flight costing 980.6 gives a range
            // of 980 to 981.
            onwardsMinimum = (int) Math.floor((Float.parseFloat (onwardsFlightDetailsList.get(0).get(Constants.TOTAL_AMOUNT))));
            onwardsMaximum = (int) Math.ceil((Float.parseFloat (onwardsFlightDetailsList.get(0).get(Constants.TOTAL_AMOUNT))));

            for(int i=1;i< onwardsFlightDetailsList.size ();i++){
                // Each total is compared as a float against the current integer bound, then
                // rounded the same way before it replaces that bound.
                if(Float.parseFloat (onwardsFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT)) < onwardsMinimum)
                    onwardsMinimum =  (int) Math.floor((Float.parseFloat (onwardsFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT))));

                if(Float.parseFloat (onwardsFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT)) > onwardsMaximum)
                    onwardsMaximum =  (int) Math.ceil((Float.parseFloat (onwardsFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT))));

            }

            returnMinimum = (int) Math.floor((Float.parseFloat (returnFlightDetailsList.get(0).get(Constants.TOTAL_AMOUNT))));
            returnMaximum = (int) Math.ceil ((Float.parseFloat (returnFlightDetailsList.get(0).get(Constants.TOTAL_AMOUNT))));

            for(int i=1;i< returnFlightDetailsList.size ();i++){
                if(Float.parseFloat (returnFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT)) < returnMinimum)
                    returnMinimum = (int) Math.floor (   (Float.parseFloat (returnFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT))));

                if(Float.parseFloat (returnFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT)) > returnMaximum)
                    returnMaximum = (int) Math.ceil (    (Float.parseFloat (returnFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT))));

            }

            // One flag covers both legs, so both ranges are computed together on the same opening.
            Utils.isSingleFirstTime = false;

            // The selection starts at the full range on the first opening.
            minimumOnwardsProgress = onwardsMinimum;
            maximumOnwardsProgress = onwardsMaximum;

            minimumReturnProgress = returnMinimum;
            maximumReturnProgress = returnMaximum;

        }

        Utils.LOGE ("test", "min"+onwardsMinimum+"max"+ onwardsMaximum);
        // Runs on every opening, putting the stored bounds and the last selected progress back
        // onto both bars.
        rskOnwardsPrice.setRangeValues (onwardsMinimum, onwardsMaximum);
        rskOnwardsPrice.setSelectedMinValue(minimumOnwardsProgress);
        rskOnwardsPrice.setSelectedMaxValue(maximumOnwardsProgress);

        rskReturnPrice.setRangeValues (returnMinimum, returnMaximum);
        rskReturnPrice.setSelectedMinValue(minimumReturnProgress);
        rskReturnPrice.setSelectedMaxValue(maximumReturnProgress);
    }

    /**
     * Restores widgets from the stored static state: the fare-type and all-airlines checkboxes,
     * and the highlight of each time slot and stop button for both legs.
     */
    private void setChecked() {

        cbOnwardsRefundable.setChecked(Utils.isSingleRefundable);
        cbOnwardsNonRefundable.setChecked(Utils.isSingleNonRefundable);

        cbReturnRefundable.setChecked(Utils.isReturnRefundable);
        cbReturnNonRefundable.setChecked(Utils.isReturnNonRefundable);

        // Listeners are already bound, so when this changes the box its listener also updates
        // every airline checkbox.
        cbAllAirLines.setChecked(Utils.isSingleAllAirlines);

        // Time slots show their state on the inner Selection layout, using edt_corner when off,
        // while stop buttons recolor themselves with not_selected_stop.
        if(Utils.isSingleMidNight){
            llOnwardsMidNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        }else {
            llOnwardsMidNightSelection.setBackgroundResource (R.drawable.edt_corner);
        }

        if(Utils.isSingleMorning){
            llOnwardsMorningSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        }else {
            llOnwardsMorningSelection.setBackgroundResource (R.drawable.edt_corner);
        }

        if(Utils.isSingleAfterNoon){
            llOnwardsAfterNoonSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        }else {
            llOnwardsAfterNoonSelection.setBackgroundResource (R.drawable.edt_corner);
        }

        if(Utils.isSingleNight){
            llOnwardsNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        }else {
            llOnwardsNightSelection.setBackgroundResource (R.drawable.edt_corner);
        }

        if(Utils.isSingleNonStop){
            llOnwardsNonStop.setBackgroundResource (R.drawable.selected_stop_bg);
        }
        else {
            llOnwardsNonStop.setBackgroundResource (R.drawable.not_selected_stop);
        }

        if(Utils.isSingleOneStop){
            llOnwardsOneStop.setBackgroundResource (R.drawable.selected_stop_bg);
        }
        else {
            llOnwardsOneStop.setBackgroundResource (R.drawable.not_selected_stop);
        }

        if(Utils.isSingleMultiStop){
            llOnwardsMultiStop.setBackgroundResource (R.drawable.selected_stop_bg);
        }
        else {
            llOnwardsMultiStop.setBackgroundResource (R.drawable.not_selected_stop);
        }

        if(Utils.isReturnMidNight){
            llReturnMidNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        }else {
            llReturnMidNightSelection.setBackgroundResource (R.drawable.edt_corner);
        }

        if(Utils.isReturnMorning){
            llReturnMorningSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        }else {
            llReturnMorningSelection.setBackgroundResource (R.drawable.edt_corner);
        }

        if(Utils.isReturnAfterNoon){
            llReturnAfterNoonSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        }else {
            llReturnAfterNoonSelection.setBackgroundResource (R.drawable.edt_corner);
        }

        if(Utils.isReturnNight){
            llReturnNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);
        }else {
            llReturnNightSelection.setBackgroundResource (R.drawable.edt_corner);
        }

        if(Utils.isReturnNonStop){
            llReturnNonStop.setBackgroundResource (R.drawable.selected_stop_bg);
        }
        else {
            llReturnNonStop.setBackgroundResource (R.drawable.not_selected_stop);
        }

        if(Utils.isReturnOneStop){
            llReturnOneStop.setBackgroundResource (R.drawable.selected_stop_bg);
        }
        else {
            llReturnOneStop.setBackgroundResource (R.drawable.not_selected_stop);
        }

        if(Utils.isReturnMultiStop){
            llReturnMultiStop.setBackgroundResource (R.drawable.selected_stop_bg);
        }
        else {
            llReturnMultiStop.setBackgroundResource (R.drawable.not_selected_stop);
        }

    }

    /**
     * Copies fare-type, all-airlines and per-airline checkbox states into the static fields that
     * setChecked and the bind methods read on the next opening. Stop and time flags need no copy
     * because their handlers write them directly.
     */
    public void getCheckBoxValue() {

        Utils.isSingleRefundable = cbOnwardsRefundable.isChecked();
        Utils.isSingleNonRefundable = cbOnwardsNonRefundable.isChecked();

        Utils.isReturnRefundable = cbReturnRefundable.isChecked();
        Utils.isReturnNonRefundable = cbReturnNonRefundable.isChecked();

        Utils.isSingleAllAirlines = cbAllAirLines.isChecked();

        // set(i, ...) needs each selection list to be at least as long as its airline list.
        for(int i=0;i<AppController.availableFlightAirlineList.size (); i++){
            onwardsAirlineSelectionStates.set (i,cbOnwardsAirLinesList.get (i).isChecked());
            Utils.LOGE ("tag", "value "+String.valueOf (onwardsAirlineSelectionStates.get(i)));
        }

        for(int i=0;i<AppController.availableFlightReturnAirlineList.size (); i++){
            returnAirlineSelectionStates.set (i,cbReturnAirLinesList.get (i).isChecked());
        }
    }

    private void bindWidgetEventHandle() {

        // Restores only the onwards price bar to its full range; the return bar keeps its
        // selection.
        btnResetPrice.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                minimumOnwardsProgress = onwardsMinimum;
                maximumOnwardsProgress = onwardsMaximum;
                rskOnwardsPrice.setRangeValues (onwardsMinimum, onwardsMaximum);
                rskOnwardsPrice.setSelectedMinValue(minimumOnwardsProgress);
                rskOnwardsPrice.setSelectedMaxValue(maximumOnwardsProgress);
            }
        });

        // Each stop button toggles its Utils flag and its own background together; the flag is
        // stored at once and is what applyOnwardsFilter reads.
        llOnwardsNonStop.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isSingleNonStop){
                    llOnwardsNonStop.setBackgroundResource (R.drawable.not_selected_stop);
                    Utils.isSingleNonStop = false;
                }else {
                    Utils.isSingleNonStop = true;
                    llOnwardsNonStop.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        llOnwardsOneStop.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isSingleOneStop){
                    llOnwardsOneStop.setBackgroundResource (R.drawable.not_selected_stop);
                    Utils.isSingleOneStop = false;
                }else {
                    Utils.isSingleOneStop = true;
                    llOnwardsOneStop.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        llOnwardsMultiStop.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isSingleMultiStop){
                    llOnwardsMultiStop.setBackgroundResource (R.drawable.not_selected_stop);
                    Utils.isSingleMultiStop = false;
                }else {
                    Utils.isSingleMultiStop = true;
                    llOnwardsMultiStop.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        // Return stop buttons work the same way on the isReturn flags read by applyReturnFilter.
        llReturnNonStop.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isReturnNonStop){
                    llReturnNonStop.setBackgroundResource (R.drawable.not_selected_stop);
                    Utils.isReturnNonStop = false;
                }else {
                    Utils.isReturnNonStop = true;
                    llReturnNonStop.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        llReturnOneStop.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isReturnOneStop){
                    llReturnOneStop.setBackgroundResource (R.drawable.not_selected_stop);
                    Utils.isReturnOneStop = false;
                }else {
                    Utils.isReturnOneStop = true;
                    llReturnOneStop.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        llReturnMultiStop.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isReturnMultiStop){
                    llReturnMultiStop.setBackgroundResource (R.drawable.not_selected_stop);
                    Utils.isReturnMultiStop = false;
                }else {
                    Utils.isReturnMultiStop = true;
                    llReturnMultiStop.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        // Turns every stop choice back on for both legs at once.
        btnResetStops.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                llOnwardsNonStop.setBackgroundResource (R.drawable.selected_stop_bg);
                llOnwardsOneStop.setBackgroundResource (R.drawable.selected_stop_bg);
                llOnwardsMultiStop.setBackgroundResource (R.drawable.selected_stop_bg);

                llReturnNonStop.setBackgroundResource (R.drawable.selected_stop_bg);
                llReturnOneStop.setBackgroundResource (R.drawable.selected_stop_bg);
                llReturnMultiStop.setBackgroundResource (R.drawable.selected_stop_bg);

                Utils.isSingleNonStop = true;
                Utils.isSingleOneStop = true;
                Utils.isSingleMultiStop = true;

                Utils.isReturnNonStop = true;
                Utils.isReturnOneStop = true;
                Utils.isReturnMultiStop = true;

            }
        });

        // Tapping a time slot toggles its flag and recolors the inner Selection layout, not the
        // tapped layout itself.
        llOnwardsMidNight.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isSingleMidNight){
                    llOnwardsMidNightSelection.setBackgroundResource (R.drawable.edt_corner);
                    Utils.isSingleMidNight = false;
                }else {
                    Utils.isSingleMidNight = true;
                    llOnwardsMidNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        llOnwardsMorning.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isSingleMorning){
                    llOnwardsMorningSelection.setBackgroundResource (R.drawable.edt_corner);
                    Utils.isSingleMorning = false;
                }else {
                    Utils.isSingleMorning = true;
                    llOnwardsMorningSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        llOnwardsAfterNoon.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isSingleAfterNoon){
                    llOnwardsAfterNoonSelection.setBackgroundResource (R.drawable.edt_corner);
                    Utils.isSingleAfterNoon = false;
                }else {
                    Utils.isSingleAfterNoon = true;
                    llOnwardsAfterNoonSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        llOnwardsNight.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isSingleNight){
                    llOnwardsNightSelection.setBackgroundResource (R.drawable.edt_corner);
                    Utils.isSingleNight = false;
                }else {
                    Utils.isSingleNight = true;
                    llOnwardsNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        // Return time slots follow the same pattern on the isReturn flags read by
        // departureReturnFilter.
        llReturnMidNight.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isReturnMidNight){
                    llReturnMidNightSelection.setBackgroundResource (R.drawable.edt_corner);
                    Utils.isReturnMidNight = false;
                }else {
                    Utils.isReturnMidNight = true;
                    llReturnMidNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        llReturnMorning.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isReturnMorning){
                    llReturnMorningSelection.setBackgroundResource (R.drawable.edt_corner);
                    Utils.isReturnMorning = false;
                }else {
                    Utils.isReturnMorning = true;
                    llReturnMorningSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        llReturnAfterNoon.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isReturnAfterNoon){
                    llReturnAfterNoonSelection.setBackgroundResource (R.drawable.edt_corner);
                    Utils.isReturnAfterNoon = false;
                }else {
                    Utils.isReturnAfterNoon = true;
                    llReturnAfterNoonSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        llReturnNight.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                if(Utils.isReturnNight){
                    llReturnNightSelection.setBackgroundResource (R.drawable.edt_corner);
                    Utils.isReturnNight = false;
                }else {
                    Utils.isReturnNight = true;
                    llReturnNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                }
            }
        });

        // Turns every departure slot back on for both legs together.
        btnResetDepartureTime.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                llOnwardsMidNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                llOnwardsMorningSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                llOnwardsAfterNoonSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                llOnwardsNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);

                llReturnMidNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                llReturnMorningSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                llReturnAfterNoonSelection.setBackgroundResource (R.drawable.selected_stop_bg);
                llReturnNightSelection.setBackgroundResource (R.drawable.selected_stop_bg);

                Utils.isSingleMidNight = true;
                Utils.isSingleMorning = true;
                Utils.isSingleAfterNoon = true;
                Utils.isSingleNight = true;

                Utils.isReturnMidNight = true;
                Utils.isReturnMorning = true;
                Utils.isReturnAfterNoon = true;
                Utils.isReturnNight = true;

            }
        });

        // Checking this box, or unchecking it other than from a single airline box, applies the
        // same state to every onwards and return airline checkbox.
        cbAllAirLines.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking applies to both legs; each airline box that changes then clears
                // Utils.isSingleSet through its own listener.
                if(isChecked){

                    for(int i=0; i< AppController.availableFlightAirlineList.size (); i++){
                        cbOnwardsAirLinesList.get(i).setChecked(true);
                    }

                    for(int i=0; i< AppController.availableFlightReturnAirlineList.size (); i++){
                        cbReturnAirLinesList.get(i).setChecked(true);
                    }

                }else if(!syncingAllAirlines){

                    // Reached only when the box is unchecked by the user or by code other than an
                    // airline checkbox listener.
                    for(int i=0; i< AppController.availableFlightAirlineList.size (); i++){
                        cbOnwardsAirLinesList.get(i).setChecked(false);
                    }

                    for(int i=0; i< AppController.availableFlightReturnAirlineList.size (); i++){
                        cbReturnAirLinesList.get(i).setChecked(false);
                    }

                }
            }
        });

        // Only the checkboxes change here; the Utils fare-type flags follow when getCheckBoxValue
        // runs on exit.
        btnResetFareType.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {

                cbOnwardsRefundable.setChecked(true);
                cbOnwardsNonRefundable.setChecked(true);
                cbReturnRefundable.setChecked(true);
                cbReturnNonRefundable.setChecked(true);

            }
        });

        // Same apply-and-close path as back, but any exception thrown while filtering, such as a
        // failed number parse, is printed and the screen stays open.
        btnFilter.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View view) {

                try {
                    if(applyOnwardsFilter ()){
                        if(applyReturnFilter ()) {

                            getCheckBoxValue ();

                            Intent intent = new Intent ();
                            intent.putExtra (Constants.IsFilterApplied, true);
                            setResult (Activity.RESULT_OK, intent);
                            finish ();
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace ();
                }

            }
        });

    }

    /**
     * Rebuilds the filtered onwards list from the full list, keeping a flight when its stop count
     * is enabled and the airline chain accepts it. Returns false and shows a toast when nothing is
     * left, which keeps the screen open.
     */
    public boolean applyOnwardsFilter() {

        filteredOnwardsFlightDetailsList = new ArrayList<HashMap<String, String>> ();

        for(int i=0;i<onwardsFlightDetailsList.size (); i++){
            // Stops "0" and "1" are matched as text and anything above 1 as a number; a stop count
            // whose toggle is off fails every branch, and && skips airlineOnwardsFilter for it.
            if(Utils.isSingleNonStop
                    && onwardsFlightDetailsList.get (i).get (Constants.Stops).equalsIgnoreCase ("0")
                    && airlineOnwardsFilter (i)){
                filteredOnwardsFlightDetailsList.add (onwardsFlightDetailsList.get (i));
            }else if(Utils.isSingleOneStop
                    && onwardsFlightDetailsList.get (i).get (Constants.Stops).equalsIgnoreCase ("1")
                    && airlineOnwardsFilter (i)){
                filteredOnwardsFlightDetailsList.add (onwardsFlightDetailsList.get (i));
            }else if(Utils.isSingleMultiStop
                    && Float.parseFloat (onwardsFlightDetailsList.get (i).get (Constants.Stops))>1
                    && airlineOnwardsFilter (i)){
                filteredOnwardsFlightDetailsList.add (onwardsFlightDetailsList.get (i));
            }
        }

        // An empty result blocks closing, so the caller never receives an empty onwards result.
        if(filteredOnwardsFlightDetailsList.size ()>0){
            return true;
        }else {
            Utils.showToast (this, "No Onwards Flight were found");
            return false;
        }

    }

    /**
     * Looks for a checked airline whose code matches the flight's, ignoring case, and passes the
     * flight to the fare-type step. A flight whose airline is unchecked or absent from the list is
     * rejected.
     */
    public boolean airlineOnwardsFilter(int index) {

        for(int i=0;i<AppController.availableFlightAirlineList.size (); i++){

            // Checkbox i must belong to airline i, which bindOnwardsAirlineList ensures by
            // building in the same order.
            if(cbOnwardsAirLinesList.get (i).isChecked ())    {

                if(onwardsFlightDetailsList.get (index).get (Constants.AirlineCode)
                        .equalsIgnoreCase (AppController.availableFlightAirlineList.get (i).get (Constants.AirlineCode)))  {
                    return fareTypeOnwardsFilter (index);
                }

            }
        }

        return false;
    }

    /**
     * Passes fares marked "R" when the refundable box is checked and fares marked "N" when the
     * non-refundable box is. With both unchecked, or any other mark, the flight is rejected.
     */
    public boolean fareTypeOnwardsFilter(int index) {

        if(cbOnwardsRefundable.isChecked ()){

            if(onwardsFlightDetailsList.get (index).get (Constants.FareType)
                    .equalsIgnoreCase ("R")){
                return departureOnwardsFilter (index);
            }
        }

        if(cbOnwardsNonRefundable.isChecked ()){

            if(onwardsFlightDetailsList.get (index).get (Constants.FareType)
                    .equalsIgnoreCase ("N")){
                return departureOnwardsFilter (index);
            }
        }
        return false;
    }

    /**
     * Sorts the hour of DepTime into one of four slots and sends the flight on to the price step
     * only if that slot is enabled.
     */
    public boolean departureOnwardsFilter(int index) {

        // Takes the text before the first colon as the hour, so "07:45" gives 7, which falls in
        // the morning slot covering 6 up to 11.
        int DepartureTime = Integer.parseInt (onwardsFlightDetailsList.get (index).get (Constants.DepTime).split (":")[0]);

        if(Utils.isSingleMidNight && DepartureTime<6){
            return priceOnwardsFilter (index);
        }else if(Utils.isSingleMorning && DepartureTime>=6 && DepartureTime<12){
            return priceOnwardsFilter (index);
        }else if(Utils.isSingleAfterNoon && DepartureTime>=12 && DepartureTime<18){
            return priceOnwardsFilter (index);
        }else if(Utils.isSingleNight && DepartureTime>=18 && DepartureTime<=24){
            return priceOnwardsFilter (index);
        }

        return false;
    }

    /**
     * Keeps the flight when its TotalAmount lies within the selected range, inclusive at both
     * ends; with a range of 980 to 1201, 1200.4 passes and 1201.5 does not.
     */
    public boolean priceOnwardsFilter(int index) {

        // Reading the thumbs also stores them in the static progress fields, which is how the
        // range is remembered for the next opening; this happens only when some flight reaches
        // this step.
        minimumOnwardsProgress = Integer.parseInt (rskOnwardsPrice.getSelectedMinValue ().toString ());
        maximumOnwardsProgress = Integer.parseInt (rskOnwardsPrice.getSelectedMaxValue ().toString ());

        // Compares the gross TotalAmount, not the NET_AMOUNT_NEW value also stored on the entry.
        if(Float.parseFloat (onwardsFlightDetailsList.get (index).get (Constants.TotalAmount))>=minimumOnwardsProgress && Float.parseFloat (onwardsFlightDetailsList.get (index).get (Constants.TotalAmount))<=maximumOnwardsProgress){
            return true;
        }else {
            return false;
        }

    }

    /**
     * Return-leg twin of applyOnwardsFilter using the isReturn stop flags, with its chain going
     * through the return airline, fare-type, departure and price steps.
     */
    public boolean applyReturnFilter() {

        filteredReturnFlightDetailsList = new ArrayList<HashMap<String, String>> ();

        for(int i=0;i<returnFlightDetailsList.size (); i++){
            if(Utils.isReturnNonStop
                    && returnFlightDetailsList.get (i).get (Constants.Stops).equalsIgnoreCase ("0")
                    && airlineReturnFilter (i)){
                filteredReturnFlightDetailsList.add (returnFlightDetailsList.get (i));
            }else if(Utils.isReturnOneStop
                    && returnFlightDetailsList.get (i).get (Constants.Stops).equalsIgnoreCase ("1")
                    && airlineReturnFilter (i)){
                filteredReturnFlightDetailsList.add (returnFlightDetailsList.get (i));
            }else if(Utils.isReturnMultiStop
                    && Float.parseFloat (returnFlightDetailsList.get (i).get (Constants.Stops))>1
                    && airlineReturnFilter (i)){
                filteredReturnFlightDetailsList.add (returnFlightDetailsList.get (i));
            }
        }

        if(filteredReturnFlightDetailsList.size ()>0){
            return true;
        }else {
            Utils.showToast (this, "No Return Flight were found");
            return false;
        }

    }

    /**
     * Return-leg airline step: the first checked return airline whose code matches, ignoring case,
     * sends the flight to fareTypeReturnFilter; otherwise the flight is rejected.
     */
    public boolean airlineReturnFilter(int index) {

        for(int i=0;i<AppController.availableFlightReturnAirlineList.size (); i++){

            // An exception while checking one airline is printed and that airline counts as not
            // matching; the loop moves on to the next.
            try {
                if(cbReturnAirLinesList.get (i).isChecked ())    {

                    if(returnFlightDetailsList.get (index).get (Constants.AirlineCode)
                            .equalsIgnoreCase (AppController.availableFlightReturnAirlineList.get (i).get (Constants.AirlineCode)))  {
                        return fareTypeReturnFilter (index);
                    }

                }
            }catch (Exception e){
                e.printStackTrace ();
            }

        }

        return false;
    }

    /**
     * Return-leg fare step with the same "R" and "N" rules, reading the return refundable
     * checkboxes.
     */
    public boolean fareTypeReturnFilter(int index) {

        if(cbReturnRefundable.isChecked ()){

            if(returnFlightDetailsList.get (index).get (Constants.FareType)
                    .equalsIgnoreCase ("R")){
                return departureReturnFilter (index);
            }
        }

        if(cbReturnNonRefundable.isChecked ()){

            if(returnFlightDetailsList.get (index).get (Constants.FareType)
                    .equalsIgnoreCase ("N")){
                return departureReturnFilter (index);
            }
        }
        return false;
    }

    /**
     * Return-leg departure step with the same hour slots, reading the isReturn time flags.
     */
    public boolean departureReturnFilter(int index) {

        int DepartureTime = Integer.parseInt (returnFlightDetailsList.get (index).get (Constants.DepTime).split (":")[0]);

        if(Utils.isReturnMidNight && DepartureTime<6){
            return priceReturnFilter (index);
        }else if(Utils.isReturnMorning && DepartureTime>=6 && DepartureTime<12){
            return priceReturnFilter (index);
        }else if(Utils.isReturnAfterNoon && DepartureTime>=12 && DepartureTime<18){
            return priceReturnFilter (index);
        }else if(Utils.isReturnNight && DepartureTime>=18 && DepartureTime<=24){
            return priceReturnFilter (index);
        }

        return false;
    }

    /**
     * Return-leg price step; like the onwards step it stores the thumb values as the remembered
     * return range and compares TotalAmount inclusively.
     */
    public boolean priceReturnFilter(int index) {

        minimumReturnProgress = Integer.parseInt (rskReturnPrice.getSelectedMinValue ().toString ());
        maximumReturnProgress = Integer.parseInt (rskReturnPrice.getSelectedMaxValue ().toString ());

        if(Float.parseFloat (returnFlightDetailsList.get (index).get (Constants.TotalAmount))>=minimumReturnProgress && Float.parseFloat (returnFlightDetailsList.get (index).get (Constants.TotalAmount))<=maximumReturnProgress){
            return true;
        }else {
            return false;
        }

    }

}
