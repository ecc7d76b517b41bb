/*
 * Shows one row for each route in station, and inside each row one meal spinner for each
 * non-infant passenger. Each spinner lists "Select" followed by that route's meal names.
 * Selections live as index strings in the shared AdditionalServiceSelection.mealSelectionDetails
 * records, matched by route codes and passenger POSITION. A spinner change stores the index,
 * recomputes that row's total and the grand total over all routes, and pushes the grand total to
 * MealSelection's label and mealTotal. The "same for all" link copies one passenger's index to
 * every record of the route, then asks MealSelection's adapter to rebind.
 */
package com.telralor.mosmobile.Adapter.AdditionalServicesAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.AdditionalServiceSelection;
import com.telralor.mosmobile.Activity.SearchFlightNew;
import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.DbHandlr.DbHandler;
import com.telralor.mosmobile.Fragments.AdditionalServices.MealSelection;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Xmlparser.XmlParserAdditionalServices;

import java.util.ArrayList;
import java.util.HashMap;

public class MealAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    public DbHandler db;
    /**
     * Each map must hold FromAirportCode and ToAirportCode, and the list size is the row count; a
     * route index here is also used to index AdditionalServiceSelection.mealStation.
     */
    public ArrayList<HashMap<String, String>> station;
    /**
     * Overwritten by every constructor call, so it points to the most recently built adapter.
     */
    public static MealAdapter instance;

    public MealAdapter(
            Context context,
            ArrayList<HashMap<String, String>> station
    ) {
        this.context = context;
        this.station = station;
        db = new DbHandler(context);
        instance = this;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.station.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Copied into a final local so the click and selection listeners created below capture
        // this row's index.
        final int position = i;
        final Holder mViewHolder;
        // A new row inflates the layout and caches its views in a Holder tag; a recycled row
        // reuses the cached lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.baggage_dataset, null);
            mViewHolder = new Holder();

            mViewHolder.tvFromTo = (TextView) view.findViewById(R.id.tvBaggageDatasetFromTo);
            mViewHolder.tvPrice = (TextView) view.findViewById(R.id.tvBaggageDatasetPrice);
            mViewHolder.llAddSpinner = (LinearLayout) view.findViewById(R.id.llBaggageDatasetAddSpinner);
            mViewHolder.llSpinnerContainer = (LinearLayout) view.findViewById(R.id.llBaggageDatasetSpinnerContainer);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (Holder) view.getTag();
        }

        // Builds "name (code) - name (code)", taking each name from the database lookup and each
        // code from the row's map.
        mViewHolder.tvFromTo.setText(db.getStationName(station.get(position).get(Constants.FromAirportCode)) + " (" + station.get(position).get(Constants.FromAirportCode) + ") - " + db.getStationName(station.get(position).get(Constants.ToAirportCode)) + " (" + station.get(position).get(Constants.ToAirportCode) + ")");
        // Every bind resets the row to 0.00; the real route total replaces it only when the
        // selection listener runs.
        mViewHolder.tvPrice.setText("Total Price : " + context.getResources().getString(R.string.rs) + ". " + String.format("%.2f",0.0f));

        // A recycled row still holds the previous route's passenger lines, so they are cleared
        // before new ones are added.
        mViewHolder.llSpinnerContainer.removeAllViews();
        // Index 0 is "Select" and index k is the k-th meal for this route, in the same order
        // getMeal returns, which lets getTotal map a spinner index back to a meal.
        final ArrayList<String> mealStrig = getMealList(station.get(position).get(Constants.FromAirportCode), station.get(position).get(Constants.ToAirportCode));
        final ArrayAdapter<String> mealAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mealStrig);
        final AdditionalServicesSpinnerAdapter adapter = new AdditionalServicesSpinnerAdapter(mealStrig, context, "", "", false, null);

        // The count is the passenger list size minus the infant count; with 4 passengers and 1
        // infant, spinners are built for entries 0 to 2 only.
        for (int passenger = 0; passenger < AppController.flightPassengerDetailsList.size() - SearchFlightNew.getInstance().infants; passenger++) {
            final int finalI = passenger;
            View v = inflater.inflate(R.layout.inner_layout, null);
            TextView tvName = (TextView) v.findViewById(R.id.tvBaggageDatasetName);
            TextView tvSameForAll = (TextView) v.findViewById(R.id.tvBaggageDatasetSelectForAll);
            Spinner spBaggage = (Spinner) v.findViewById(R.id.spBaggegeDatasetBaggageSelection);

            tvName.setText(
                    AppController.flightPassengerDetailsList.get(finalI).get(Constants.PaxTitle) + ". " +
                            AppController.flightPassengerDetailsList.get(finalI).get(Constants.FirstName) + " " +
                            AppController.flightPassengerDetailsList.get(finalI).get(Constants.LastName)
            );
            mealAdapter.setDropDownViewResource(R.layout.dropdown_spinner);
            spBaggage.setAdapter(adapter);
            // Restores the stored choice, which falls back to 0 ("Select") when no record matches
            // this passenger and route.
            spBaggage.setSelection(getSpinnerPosition(finalI, position));
            tvSameForAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The copy runs only when a real meal is chosen, so a passenger still on
                    // "Select" never clears the others.
                    if (getSpinnerPosition(finalI, position) > 0) {
                        setAllPassenger(getSpinnerPosition(finalI, position), position);
                    }
                }
            });
            spBaggage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The index must be stored before the totals are computed, because getTotal
                    // reads it back from the shared records.
                    setSpinnerPosition(finalI, i, position);
                    mViewHolder.tvPrice.setText("Total Price : " + context.getResources().getString(R.string.rs) + ". " + String.format("%.2f",getTotal(position)));
                    // The grand total covers every route, so a change in one row also updates the
                    // total shown outside this list.
                    MealSelection.getInstance().tvGrandTotal.setText("Grand Total : " + context.getResources().getString(R.string.rs) + ". " + String.format("%.2f",getGrandTotal()));
                    MealSelection.mealTotal = getGrandTotal();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            mViewHolder.llSpinnerContainer.addView(v);
        }
        return view;
    }

    /**
     * Writes the index into every record of the route whatever its POSITION, then triggers a
     * rebind so each spinner reads the new value through getSpinnerPosition.
     */
    public void setAllPassenger(int value, int positionStation) {
        for (int j = 0; j < AdditionalServiceSelection.mealSelectionDetails.size(); j++) {
            if (AdditionalServiceSelection.mealStation.get(positionStation).get(Constants.FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(j).get(Constants.FromAirportCode)) &&
                    AdditionalServiceSelection.mealStation.get(positionStation).get(Constants.ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(j).get(Constants.ToAirportCode))) {
                AdditionalServiceSelection.mealSelectionDetails.get(j).put(Constants.Selection, value + "");
            }
        }
        MealSelection.getInstance().addOnMealAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the Selection of the first record whose route codes match (ignoring case) and whose
     * POSITION equals the passenger index. It returns 0 if nothing matches. Both fields must parse
     * as integers.
     */
    private int getSpinnerPosition(int i, int positionStation) {
        int position = 0;
        for (int j = 0; j < AdditionalServiceSelection.mealSelectionDetails.size(); j++) {
            if (AdditionalServiceSelection.mealStation.get(positionStation).get(Constants.FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(j).get(Constants.FromAirportCode)) &&
                    AdditionalServiceSelection.mealStation.get(positionStation).get(Constants.ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(j).get(Constants.ToAirportCode)) &&
                    Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(j).get(Constants.POSITION)) == i
                    ) {
                position = Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(j).get(Constants.Selection));
                break;
            }
        }
        return position;
    }

    /**
     * Updates only the first matching record, so duplicate records for the same passenger keep
     * their old value. If no record matches, the choice is not stored.
     */
    private void setSpinnerPosition(int i, int p, int positionStation) {
        for (int j = 0; j < AdditionalServiceSelection.mealSelectionDetails.size(); j++) {
            if (AdditionalServiceSelection.mealStation.get(positionStation).get(Constants.FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(j).get(Constants.FromAirportCode)) &&
                    AdditionalServiceSelection.mealStation.get(positionStation).get(Constants.ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(j).get(Constants.ToAirportCode)) &&
                    Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(j).get(Constants.POSITION)) == i) {
                AdditionalServiceSelection.mealSelectionDetails.get(j).put(Constants.Selection, p + "");
                break;
            }
        }
    }

    /**
     * Adds up the Amount of each selected meal in this route's records and also copies that meal's
     * Amount, ServiceCode and ServiceFlightKey into the record. Computing a total therefore also
     * refreshes the booking data. For example, with meals priced 150 and 200 and two records
     * holding Selection 1 and 2, the total is 350.
     */
    private float getTotal(int positionStation) {
        float total = 0;
        for (int i = 0; i < AdditionalServiceSelection.mealSelectionDetails.size(); i++) {
            if (AdditionalServiceSelection.mealStation.get(positionStation).get(Constants.FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(Constants.FromAirportCode)) &&
                    AdditionalServiceSelection.mealStation.get(positionStation).get(Constants.ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(Constants.ToAirportCode)) &&
                    Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(Constants.Selection)) > 0
                    ) {
                // Selection 0 is the "Select" entry, so the meal index is Selection - 1
                ArrayList<HashMap<String, String>> meal = getMeal(station.get(positionStation).get(Constants.FromAirportCode), station.get(positionStation).get(Constants.ToAirportCode));
                // The meal list is rebuilt from the parsed details on each matching record, so a
                // Selection above the route's meal count would fall outside the list.
                total += Float.parseFloat(getMeal(station.get(positionStation).get(Constants.FromAirportCode), station.get(positionStation).get(Constants.ToAirportCode)).get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(Constants.Selection)) - 1).get(Constants.Amount));
                AdditionalServiceSelection.mealSelectionDetails.get(i).put(Constants.Amount, meal.get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(Constants.Selection)) - 1).get(Constants.Amount));
                AdditionalServiceSelection.mealSelectionDetails.get(i).put(Constants.ServiceCode, meal.get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(Constants.Selection)) - 1).get(Constants.ServiceCode));
                AdditionalServiceSelection.mealSelectionDetails.get(i).put(Constants.ServiceFlightKey, meal.get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(Constants.Selection)) - 1).get(Constants.ServiceFlightKey));
            }
        }
        return total;
    }

    /**
     * Calls getTotal for each route index, so every record's copied meal fields are refreshed as
     * well.
     */
    private float getGrandTotal() {
        float total = 0;
        for (int i = 0; i < station.size(); i++) {
            total += getTotal(i);
        }
        return total;
    }

    /**
     * Matches the parsed meal details on both airport codes, ignoring case, and keeps their order.
     * A route with no meals yields a list holding only "Select".
     */
    private ArrayList<String> getMealList(String from, String to) {
        ArrayList<String> mealArrayList = new ArrayList<>();
        mealArrayList.add("Select");
        for (int i = 0; i < XmlParserAdditionalServices.mealDetails.size(); i++) {
            if (
                    from.equalsIgnoreCase(XmlParserAdditionalServices.mealDetails.get(i).get(Constants.FromAirportCode)) &&
                            to.equalsIgnoreCase(XmlParserAdditionalServices.mealDetails.get(i).get(Constants.ToAirportCode))
                    ) {
                mealArrayList.add(XmlParserAdditionalServices.mealDetails.get(i).get(Constants.ServiceName));
            }
        }
        return mealArrayList;
    }

    /**
     * Uses the same filter as getMealList without the placeholder, and adds the parsed maps
     * themselves to the returned list.
     */
    private ArrayList<HashMap<String, String>> getMeal(String from, String to) {
        ArrayList<HashMap<String, String>> mealArrayList = new ArrayList<>();
        for (int i = 0; i < XmlParserAdditionalServices.mealDetails.size(); i++) {
            if (
                    from.equalsIgnoreCase(XmlParserAdditionalServices.mealDetails.get(i).get(Constants.FromAirportCode)) &&
                            to.equalsIgnoreCase(XmlParserAdditionalServices.mealDetails.get(i).get(Constants.ToAirportCode))
                    ) {
                mealArrayList.add(XmlParserAdditionalServices.mealDetails.get(i));
            }
        }
        return mealArrayList;
    }

    /**
     * Caches a row's lookups so a recycled view skips findViewById.
     */
    private class Holder {
        TextView tvFromTo, tvPrice;
        LinearLayout llAddSpinner, llSpinnerContainer;
    }
}
