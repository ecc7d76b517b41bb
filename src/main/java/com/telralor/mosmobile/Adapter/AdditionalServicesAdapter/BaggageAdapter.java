/*
 * Lists one row per flight leg in station, showing the leg's station names, its baggage total and
 * one baggage spinner per passenger, counting all passengers minus the infant count. Selections
 * live in baggageSelectionDetails on the AdditionalServiceSelection instance, one map per leg and
 * passenger position. In each map, Selection is the chosen spinner index, and 0 means the "Select"
 * placeholder. Spinner options come from the parsed baggageDetails filtered by the leg's codes,
 * and getTotal maps a selection back to that option, copying its amount, service code and flight
 * key into the selection map. Every change recomputes the leg total and the grand total shown by
 * BaggageSelection.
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
import com.telralor.mosmobile.Fragments.AdditionalServices.BaggageSelection;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.XmlParserAdditionalServices;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter to show dataset on screen.Each dataset contains information regarding ,from -to information.
 * and baggage spinner for each passenger
 */
 public class BaggageAdapter extends BaseAdapter {

    Context context;
    /**
     * Holds the most recently constructed adapter; each constructor call overwrites it.
     */
    public static BaggageAdapter instance;

    LayoutInflater inflater;

    /**
     * Used only to turn airport codes into station names for the row header.
     */
    public DbHandler db;

    /**
     * One map per leg holding at least the from and to airport codes; its size is the row count.
     */
    public ArrayList<HashMap<String, String>> station;

    public BaggageAdapter(Context context, ArrayList<HashMap<String, String>> station) {
        this.context = context;
        this.station = station;
        Utils.LOGE("tag", "Size" + station.size());
        db = new DbHandler(context);
        instance = this;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return station.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder mViewHolder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.baggage_dataset, null);
            mViewHolder = new Holder();
            mViewHolder.tvFromTo = (TextView) convertView.findViewById(R.id.tvBaggageDatasetFromTo);
            mViewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvBaggageDatasetPrice);
            mViewHolder.llAddSpinner = (LinearLayout) convertView.findViewById(R.id.llBaggageDatasetAddSpinner);
            mViewHolder.llSpinnerContainer = (LinearLayout) convertView.findViewById(R.id.llBaggageDatasetSpinnerContainer);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (Holder) convertView.getTag();
        }

        // The header reads as the station name, its code in brackets, a dash, then the same for
        // the destination.
        mViewHolder.tvFromTo.setText(db.getStationName(station.get(position).get(Constants.FromAirportCode)) + " " + "(" + station.get(position).get(Constants.FromAirportCode) + ")" + " - " + db.getStationName(station.get(position).get(Constants.ToAirportCode)) + " " + "(" + station.get(position).get(Constants.ToAirportCode) + ")");
        mViewHolder.tvPrice.setText("Total Price : " + context.getResources().getString(R.string.rs) + ". " + String.format("%.2f", getTotal(position)));

        // A recycled row still holds the passenger spinners from its previous binding, so they are
        // cleared before new ones are added. Without this, each rebind would stack another set.
        mViewHolder.llSpinnerContainer.removeAllViews();

        //Adding spinner
        final ArrayList<String> list = getBaggageList(station.get(position).get(Constants.FromAirportCode), station.get(position).get(Constants.ToAirportCode));
        final ArrayAdapter<String> mealAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
        // Built with seat map mode off, empty codes and no combination list, so it only shows
        // option names. One instance is shared by every passenger spinner in the row.
        final AdditionalServicesSpinnerAdapter adapter = new AdditionalServicesSpinnerAdapter(list, context, "", "", false, null);


        // The spinner count is the passenger list size minus the infant count, e.g. four
        // passengers with one infant give spinners for positions 0 to 2.
        for (int i = 0; i < AppController.flightPassengerDetailsList.size() - SearchFlightNew.getInstance().infants; i++) {

            final int finalI = i;
            View v = inflater.inflate(R.layout.inner_layout, null);
            final TextView tvName = (TextView) v.findViewById(R.id.tvBaggageDatasetName);
            final TextView tvSameForAll = (TextView) v.findViewById(R.id.tvBaggageDatasetSelectForAll);
            final Spinner spBaggage = (Spinner) v.findViewById(R.id.spBaggegeDatasetBaggageSelection);

            tvName.setText(AppController.flightPassengerDetailsList.get(i).get(Constants.PaxTitle) + ". " + AppController.flightPassengerDetailsList.get(i).get(Constants.FirstName) + " " + AppController.flightPassengerDetailsList.get(i).get(Constants.LastName));
            mealAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spBaggage.setAdapter(adapter);
            // Restores the stored selection for this passenger and leg, falling back to 0 when
            // none is stored.
            spBaggage.setSelection(getSpinnerPosition(finalI, position));
            final Holder finalMViewHolder = mViewHolder;
            tvSameForAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copying happens only when this passenger has picked a real option, so the
                    // placeholder is never spread to the others.
                    if (getSpinnerPosition(finalI, position) > 0) {
                        setAllPassenger(getSpinnerPosition(finalI, position), position);
                    }
                }
            });
            spBaggage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int mealPosition, long l) {
                    // Stores the new index before the totals are recomputed, since getTotal reads
                    // the stored selections.
                    setSpinnerPosition(finalI, mealPosition, position);
                    finalMViewHolder.tvPrice.setText("Total Price : " + context.getResources().getString(R.string.rs) + ". " + String.format("%.2f", getTotal(position)));
                    BaggageSelection.getInstance().tvGrandTotal.setText("Grand Total : " + context.getResources().getString(R.string.rs) + ". " + String.format("%.2f", getGrandTotal()));
                    // Keeps the fragment's baggage total in step with the displayed grand total.
                    BaggageSelection.baggageTotal = getGrandTotal();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            mViewHolder.llSpinnerContainer.addView(v);
        }

        return convertView;
    }

    /**
     * Writes value into the Selection of every entry for the leg, whatever its passenger position.
     * It then calls notifyDataSetChanged on BaggageSelection's addOnMealAdapter so the rows rebind
     * and each spinner picks up the new value.
     */
    public void setAllPassenger(int value, int positionStation) {
        for (int i = 0; i < AdditionalServiceSelection.getInstance().baggageSelectionDetails.size(); i++) {
            if (AdditionalServiceSelection.getInstance().baggageStation.get(positionStation).get(Constants.FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(i).get(Constants.FromAirportCode)) &&
                    AdditionalServiceSelection.getInstance().baggageStation.get(positionStation).get(Constants.ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(i).get(Constants.ToAirportCode))) {
                AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(i).put(Constants.Selection, "" + value);
            }
        }
        BaggageSelection.getInstance().addOnMealAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the Selection of the first entry matching the leg and passenger position, or 0 when
     * none does. The leg is taken from baggageStation at positionStation, not from this adapter's
     * station list. Both Selection and POSITION must be numeric strings.
     */
    public int getSpinnerPosition(int passengerPosition, int positionStation) {
        for (int i = 0; i < AdditionalServiceSelection.getInstance().baggageSelectionDetails.size(); i++) {
            if (AdditionalServiceSelection.getInstance().baggageStation.get(positionStation).get(Constants.FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(i).get(Constants.FromAirportCode)) &&
                    AdditionalServiceSelection.getInstance().baggageStation.get(positionStation).get(Constants.ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(i).get(Constants.ToAirportCode))) {
                if (Integer.parseInt(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(i).get(Constants.POSITION)) == passengerPosition) {
                    return Integer.parseInt(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(i).get(Constants.Selection));
                }
            }
        }
        return 0;
    }

    /**
     * Updates the first entry for the leg and passenger, then stops. When no entry exists, nothing
     * is stored, so the next rebind shows 0 again.
     */
    public void setSpinnerPosition(int passengerPosition, int value, int positionStation) {
        for (int i = 0; i < AdditionalServiceSelection.getInstance().baggageSelectionDetails.size(); i++) {
            if (AdditionalServiceSelection.getInstance().baggageStation.get(positionStation).get(Constants.FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(i).get(Constants.FromAirportCode)) &&
                    AdditionalServiceSelection.getInstance().baggageStation.get(positionStation).get(Constants.ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(i).get(Constants.ToAirportCode))) {
                if (Integer.parseInt(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(i).get(Constants.POSITION)) == passengerPosition) {
                    AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(i).put(Constants.Selection, "" + value);
                    break;
                }
            }
        }
    }

    private class Holder {
        TextView tvFromTo, tvPrice;
        LinearLayout llAddSpinner, llSpinnerContainer;
    }

    /**
     * Sums the amounts for every selection on the leg that is above 0, using the option at index
     * Selection - 1 of the leg's filtered baggage. For example, Selection "2" picks the second
     * option. It also writes that option's Amount, ServiceCode and ServiceFlightKey into the
     * selection entry, so these fields are refreshed each time a total is computed. Entries at 0
     * are skipped and keep whatever was stored before.
     */
    public float getTotal(int position) {
        float totalPrice = 0.0f;
        for (int j = 0; j < AdditionalServiceSelection.getInstance().baggageSelectionDetails.size(); j++) {
            if (AdditionalServiceSelection.getInstance().baggageStation.get(position).get(Constants.FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(j).get(Constants.FromAirportCode))
                    && AdditionalServiceSelection.getInstance().baggageStation.get(position).get(Constants.ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(j).get(Constants.ToAirportCode))
                    ) {
                if (Integer.parseInt(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(j).get(Constants.Selection)) > 0) {
                    ArrayList<HashMap<String, String>> baggageForList = getBaggage(station.get(position).get(Constants.FromAirportCode), station.get(position).get(Constants.ToAirportCode));
                    ArrayList<HashMap<String, String>> baggage = getBaggage(station.get(position).get(Constants.FromAirportCode), station.get(position).get(Constants.ToAirportCode));
                    totalPrice += Float.parseFloat(baggage.get(Integer.parseInt(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(j).get(Constants.Selection)) - 1).get(Constants.Amount));
                    AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(j).put(Constants.Amount, baggageForList.get(Integer.parseInt(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(j).get(Constants.Selection)) - 1).get(Constants.Amount));
                    AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(j).put(Constants.ServiceCode, baggageForList.get(Integer.parseInt(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(j).get(Constants.Selection)) - 1).get(Constants.ServiceCode));
                    AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(j).put(Constants.ServiceFlightKey, baggageForList.get(Integer.parseInt(AdditionalServiceSelection.getInstance().baggageSelectionDetails.get(j).get(Constants.Selection)) - 1).get(Constants.ServiceFlightKey));
                }
            }
        }
        return totalPrice;
    }

    /**
     * Adds getTotal for every leg, so it also refreshes the stored amount fields on all legs, not
     * just the one that changed.
     */
    public float getGrandTotal() {
        float totalPrice = 0.0f;
        for (int i = 0; i < station.size(); i++) {
            totalPrice += getTotal(i);
        }
        return totalPrice;
    }

    /**
     * Builds the spinner labels: the "Select" placeholder followed by the ServiceName of each
     * baggage option whose codes equal the leg's, ignoring case. A leg with no options yields only
     * the placeholder.
     */
    private ArrayList<String> getBaggageList(String fromAirport, String toAirport) {
        ArrayList<String> data = new ArrayList<>();
        data.add("Select");
        for (int j = 0; j < XmlParserAdditionalServices.getInstance().baggageDetails.size(); j++) {
            if (fromAirport.equalsIgnoreCase(XmlParserAdditionalServices.getInstance().baggageDetails.get(j).get(Constants.FromAirportCode)) &&
                    toAirport.equalsIgnoreCase(XmlParserAdditionalServices.getInstance().baggageDetails.get(j).get(Constants.ToAirportCode))) {
                data.add(XmlParserAdditionalServices.getInstance().baggageDetails.get(j).get(Constants.ServiceName));
            }
        }
        return data;
    }

    /**
     * Returns the matching option maps in the same order as getBaggageList's labels after the
     * placeholder.
     */
    private ArrayList<HashMap<String, String>> getBaggage(String fromAirport, String toAirport) {
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        for (int j = 0; j < XmlParserAdditionalServices.getInstance().baggageDetails.size(); j++) {
            if (fromAirport.equalsIgnoreCase(XmlParserAdditionalServices.getInstance().baggageDetails.get(j).get(Constants.FromAirportCode)) &&
                    toAirport.equalsIgnoreCase(XmlParserAdditionalServices.getInstance().baggageDetails.get(j).get(Constants.ToAirportCode))) {
                data.add(XmlParserAdditionalServices.getInstance().baggageDetails.get(j));
            }
        }
        return data;
    }
}
