/*
 * Shows the meal add-on screen as a list backed by a MealAdapter over
 * AdditionalServiceSelection.mealStation, with a done button, a reset button and an options menu.
 * Done, from the button or the menu, opens FlightPayment with HAS_ADDITIONAL_SERVICES true. Reset
 * clears each station through setAllPassenger(0, i). Skip runs the same clearing and then opens
 * FlightPayment with the flag false. onCreateView stores the fragment in the static instance field
 * that getInstance returns, so getInstance gives null until a view has been created.
 */
package com.telralor.mosmobile.Fragments.AdditionalServices;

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
    public static MealSelection instance;
    public TextView tvTitle;
    public TextView tvGrandTotal;
    Button btnDone, btnReset;
    /**
     * Static, so one value is shared by every instance and outlives the fragment; it starts at
     * 0.0f.
     */
    public static Float mealTotal = 0.0f;
    public MealAdapter addOnMealAdapter;


    public static MealSelection getInstance() {
        return instance;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Mint.initAndStartSession(getActivity(), Constants.API_KEY);
        View view = inflater.inflate(R.layout.addon_meal_baggage, null);

        instance = this;

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked, and the Skip/Done actions would not appear.
        setHasOptionsMenu(true);

        ListView lvMealAndBaggage = (ListView) view.findViewById(R.id.lvMealAndBaggage);
        tvTitle = (TextView) view.findViewById(R.id.tvMealAndBaggageTitle);
        tvGrandTotal = (TextView) view.findViewById(R.id.tvAddOnMealGrandTotalPrice);
        tvTitle.setText("Meal Selection");

        // The adapter reads the static mealStation list, so AdditionalServiceSelection must have
        // filled it before this view is created.
        addOnMealAdapter = new MealAdapter(getActivity(), AdditionalServiceSelection.mealStation);
        lvMealAndBaggage.setAdapter(addOnMealAdapter);
        btnDone = (Button) view.findViewById(R.id.btnAddonMealsAndBaggageDone);
        btnReset = (Button) view.findViewById(R.id.btnddonMealsAndBaggageReset);
        // Must run after both buttons are looked up, because it dereferences btnDone and btnReset.
        setWidgetEventHandler();


        return view;
    }

    private void setWidgetEventHandler() {
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the flag through a Bundle; the result is the same extra that the menu's
                // Done action sets directly.
                Bundle bd = new Bundle();
                bd.putBoolean(Constants.HAS_ADDITIONAL_SERVICES, true);
                startActivity(new Intent(getActivity(), FlightPayment.class).putExtras(bd));
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes one call per station index, always with 0 as the first argument; the Skip
                // action below repeats this loop before leaving the screen.
                for (int i = 0; i < AdditionalServiceSelection.mealStation.size(); i++) {
                    addOnMealAdapter.setAllPassenger(0, i);
                }
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The add_on menu supplies action_skip and action_done, which onOptionsItemSelected
        // handles.
        inflater.inflate(R.menu.add_on, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_skip:
                for (int i = 0; i < AdditionalServiceSelection.mealStation.size(); i++) {
                    addOnMealAdapter.setAllPassenger(0, i);
                }
                Intent intents = new Intent(getActivity(), FlightPayment.class);
                intents.putExtra(Constants.HAS_ADDITIONAL_SERVICES, false);
                startActivity(intents);
                handled = true;
                break;

            case R.id.action_done:
                Intent intent = new Intent(getActivity(), FlightPayment.class);
                intent.putExtra(Constants.HAS_ADDITIONAL_SERVICES, true);
                startActivity(intent);
                handled = true;
                break;
            default:
                // Any other item, such as Up navigation, falls through to the framework so it can
                // still be handled there.
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
