/*
 * Lists baggage choices for each station in AdditionalServiceSelection.baggageStation through a
 * BaggageAdapter, then leads on to FlightPayment. onCreateView starts a Mint session and stores
 * the fragment in the static instance. Done, from the button or the menu, opens payment with
 * HAS_ADDITIONAL_SERVICES true. Reset calls setAllPassenger(0, i) on every station. Skip does the
 * same reset and then opens payment with the flag false.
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
import com.telralor.mosmobile.Adapter.AdditionalServicesAdapter.BaggageAdapter;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.splunk.mint.Mint;

public class BaggageSelection extends Fragment{


    public BaggageAdapter addOnMealAdapter;
    /**
     * Set in onCreateView, so getInstance returns null until a view has been created, and
     * afterwards returns the most recently created fragment.
     */
    public static BaggageSelection instance;
    public TextView tvTitle;
    public TextView tvGrandTotal;
    /**
     * Static, so one running total is shared by every instance; nothing in this class updates it.
     */
    public static Float baggageTotal = 0.0f;

    public static BaggageSelection getInstance() {
        return instance;
    }

    Button btnDone,btnReset;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Mint.initAndStartSession(getActivity(), Constants.API_KEY);
        View v = inflater.inflate(R.layout.addon_meal_baggage,null);

        instance = this;

        setHasOptionsMenu(true);

        ListView lvMealAndBaggage = (ListView) v.findViewById(R.id.lvMealAndBaggage);
        tvTitle = (TextView) v.findViewById(R.id.tvMealAndBaggageTitle);
        tvGrandTotal = (TextView) v.findViewById(R.id.tvAddOnMealGrandTotalPrice);

        tvTitle.setText("Baggage Selection");
        addOnMealAdapter = new BaggageAdapter(getActivity(),AdditionalServiceSelection.baggageStation);
        lvMealAndBaggage.setAdapter(addOnMealAdapter);

        btnDone = (Button) v.findViewById(R.id.btnAddonMealsAndBaggageDone);
        btnReset = (Button) v.findViewById(R.id.btnddonMealsAndBaggageReset);

        // Must run after the button lookups above, since it sets listeners on btnDone and
        // btnReset.
        setWidgetEventHandler();

        return v;
    }


    private void setWidgetEventHandler() {

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FlightPayment.class).putExtra(Constants.HAS_ADDITIONAL_SERVICES, true));
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

        // Passes 0 with each station index from 0 to size - 1; an empty station list leaves the
        // selections untouched.
        for (int i = 0 ;  i < AdditionalServiceSelection.baggageStation.size()  ; i++){


            addOnMealAdapter.setAllPassenger(0,i);
               }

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

        boolean returnValue ;

        switch (item.getItemId()) {

            case R.id.action_done:
                Intent intent = new Intent(getActivity(), FlightPayment.class);
                intent.putExtra(Constants.HAS_ADDITIONAL_SERVICES, true);
                startActivity(intent);
                returnValue = true;

                break;
            // Clears the selections the same way Reset does before opening payment with the flag
            // false.
            case R.id.action_skip:

                for (int i = 0 ;  i < AdditionalServiceSelection.baggageStation.size()  ; i++){

                   addOnMealAdapter.setAllPassenger(0,i);
                }

                Intent intents = new Intent(getActivity(), FlightPayment.class);
                intents.putExtra(Constants.HAS_ADDITIONAL_SERVICES, false);
                startActivity(intents);
                returnValue = true;
                break;

            default:
                // Other items go to the default handling, and its result is returned unchanged.
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

}
