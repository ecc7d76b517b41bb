/*
 * Lists baggage choices per station and offers two ways on to payment. The list adapter is built
 * over AdditionalServiceSelection.baggageStation, so that list must be filled before the view is
 * created. The last created fragment is kept in a static field for other classes to reach through
 * getInstance. The Reset button calls the adapter once per station. The Skip and Done menu items
 * both open FlightPayment, differing only in the boolean they pass under
 * Constants.HAS_ADDITIONAL_SERVICES.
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
import com.telralor.mosmobile.Adapter.AdditionalServicesAdapter.BaggageAdapter;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.splunk.mint.Mint;

public class BaggageSelection extends Fragment {

    public TextView tvGrandTotal, tvTitle;
    /**
     * Static, so a single total is shared by every instance and lasts across fragment recreation
     * until it is reassigned.
     */
    public static Float baggageTotal = 0F;
    Button btnDone, btnReset;
    public BaggageAdapter addOnMealAdapter;
    /**
     * Set only in onCreateView, so getInstance returns null until a view has been created and
     * afterwards returns the most recently created fragment.
     */
    public static BaggageSelection instance;

    public static BaggageSelection getInstance() {
        return instance;
    }

    public BaggageSelection() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts a Splunk Mint session each time the view is created, using the key from
        // Constants.
        Mint.initAndStartSession(getActivity(), Constants.API_KEY);
        View view = inflater.inflate(R.layout.addon_meal_baggage, null);
        // Published before the widgets and adapter are set up, so a caller using getInstance
        // during this method may see null fields.
        instance = this;
        // Without this call, Android would not call onCreateOptionsMenu for this fragment and the
        // Skip and Done items would never appear.
        setHasOptionsMenu(true);
        ListView lvMealAndBaggage = (ListView) view.findViewById(R.id.lvMealAndBaggage);
        tvTitle = (TextView) view.findViewById(R.id.tvMealAndBaggageTitle);
        tvGrandTotal = (TextView) view.findViewById(R.id.tvAddOnMealGrandTotalPrice);
        tvTitle.setText("Baggage Selection");
        // The adapter and the Reset loop both use the shared baggageStation list, so its size
        // decides how many rows exist and how many reset calls are made.
        addOnMealAdapter = new BaggageAdapter(getActivity(), AdditionalServiceSelection.baggageStation);
        lvMealAndBaggage.setAdapter(addOnMealAdapter);
        btnDone = (Button) view.findViewById(R.id.btnAddonMealsAndBaggageDone);
        btnReset = (Button) view.findViewById(R.id.btnddonMealsAndBaggageReset);
        setWidgetEventHandler();

        return view;
    }

    private void setWidgetEventHandler() {
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Calls setAllPassenger(0, i) once for each station index, from 0 to size − 1;
                // with an empty station list nothing is called.
                for (int i = 0; i < AdditionalServiceSelection.baggageStation.size(); i++) {
                    addOnMealAdapter.setAllPassenger(0, i);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_on, menu);
    }

    /**
     * Both handled items start FlightPayment without finishing the current activity. Any other
     * item goes to the superclass, which returns false when it does not handle the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Skip tells FlightPayment that there are no additional services by passing false.
            case R.id.action_skip:
                Intent intents = new Intent(getActivity(), FlightPayment.class);
                intents.putExtra(Constants.HAS_ADDITIONAL_SERVICES, false);
                startActivity(intents);
                return true;
            // Done passes true, so FlightPayment treats the booking as having additional services.
            case R.id.action_done:

                Intent intent = new Intent(getActivity(), FlightPayment.class);
                intent.putExtra(Constants.HAS_ADDITIONAL_SERVICES, true);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
