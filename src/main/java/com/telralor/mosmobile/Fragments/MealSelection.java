/*
 * Lists meal options from AdditionalServiceSelection.mealStation in a MealAdapter and handles two
 * action bar items, both of which open FlightPayment. onCreateView inflates the layout, stores
 * this fragment in the static field for getInstance, wires the list, title, buttons and click
 * listeners, and starts a Mint session. The done and skip items differ only in the
 * HAS_ADDITIONAL_SERVICES extra they pass: true for done, false for skip.
 */
package com.telralor.mosmobile.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.AdditionalServiceSelection;
import com.telralor.mosmobile.Activity.FlightPayment;
import com.telralor.mosmobile.Adapter.AdditionalServicesAdapter.MealAdapter;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.splunk.mint.Mint;

public class MealSelection extends Fragment {
    Button btnDone, btnReset;
    public TextView tvTitle, tvGrandTotal;
    public MealAdapter addOnMealAdapter;

    public static Float mealTotal = 0.00f;
    /**
     * Set in onCreateView to the fragment whose view was created last. It is null until the first
     * onCreateView runs, so callers of getInstance must handle null.
     */
    public static MealSelection instance;


    public static MealSelection getInstance() {
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Mint.initAndStartSession(getActivity(), Constants.API_KEY);
        View view = inflater.inflate(R.layout.addon_meal_baggage, null);
        instance = this;
        // Without this call the fragment does not receive onCreateOptionsMenu, and the add_on menu
        // items are not shown.
        setHasOptionsMenu(true);
        ListView lvMealAndBaggage = (ListView) view.findViewById(R.id.lvMealAndBaggage);
        tvTitle = (TextView) view.findViewById(R.id.tvMealAndBaggageTitle);
        tvGrandTotal = (TextView) view.findViewById(R.id.tvAddOnMealGrandTotalPrice);
        tvTitle.setText("Meal Selection");
        // The adapter reads the static mealStation list, so that list must be filled before this
        // view is created.
        addOnMealAdapter = new MealAdapter(getActivity(), AdditionalServiceSelection.mealStation);
        lvMealAndBaggage.setAdapter(addOnMealAdapter);
        btnDone = (Button) view.findViewById(R.id.btnAddonMealsAndBaggageDone);
        btnReset = (Button) view.findViewById(R.id.btnddonMealsAndBaggageReset);
        setWidgetEventHandler();
        return view;
    }

    /**
     * method to set widget event handlers
     */
    private void setWidgetEventHandler() {
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(Constants.HAS_ADDITIONAL_SERVICES, true);
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // Done tells FlightPayment that additional services were chosen.
            case R.id.action_done:
                Intent intent = new Intent(getActivity(), FlightPayment.class);
                intent.putExtra(Constants.HAS_ADDITIONAL_SERVICES, true);
                startActivity(intent);
                return true;
            // Skip opens the same screen but tells it that no additional services were chosen.
            case R.id.action_skip:
                Intent intents = new Intent(getActivity(), FlightPayment.class);
                intents.putExtra(Constants.HAS_ADDITIONAL_SERVICES, false);
                startActivity(intents);
                return true;
            default:
                // Items not handled here go to the superclass, whose Fragment default returns
                // false so the event can be handled elsewhere.
                return super.onOptionsItemSelected(item);
        }
    }
}
