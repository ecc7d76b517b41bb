/*
 * Renders one spinner row per string in spinnerItem, reusing row views through a holder kept in
 * each view's tag. In seat map mode, each row looks up the static seat selection list in
 * AdditionalServiceSelection for the entry matching this adapter's from and to codes and the row's
 * position, then shows that entry's seat and formatted price. getCharacteristics adds labels for
 * the seat taken from the combination list. With seat map mode off, only the text line is shown
 * and the combination list is never read.
 */
package com.telralor.mosmobile.Adapter.AdditionalServicesAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.AdditionalServiceSelection;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter to show Spinner Item
 */
public class AdditionalServicesSpinnerAdapter extends BaseAdapter {
    Context context;
    private ArrayList<String> spinnerItem;
    private String from, to;
    private Boolean isSeatMap;
    /**
     * Rows keyed by Constants.Combination, each holding dash- and comma-delimited characteristic
     * strings. This may be null when seat map mode is off, because getCharacteristics is only
     * reached inside that branch.
     */
    private ArrayList<HashMap<String, String>> combinationList;

    public AdditionalServicesSpinnerAdapter(ArrayList<String> spinnerItem,
                                            Context context, String from, String to, Boolean isSeatMap, ArrayList<HashMap<String, String>> combinationList) {
        this.spinnerItem = spinnerItem;
        this.context = context;
        this.from = from;
        this.to = to;
        this.isSeatMap = isSeatMap;
        this.combinationList = combinationList;
    }

    public int getCount() {
        return spinnerItem.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    /**
     * BaseAdapter routes dropdown rows through this same method, since getDropDownView is not
     * overridden here.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Holder mViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.dropdown_spinner, null);
            mViewHolder = new Holder();

            mViewHolder.tvItem = (TextView) view
                    .findViewById(R.id.tvSpinnerItem);
            mViewHolder.tvSeatNumber = (TextView) view
                    .findViewById(R.id.tvDropDownSpinnerSeatNumber);
            mViewHolder.tvSeatPrice = (TextView) view
                    .findViewById(R.id.tvDropDownSpinnerPrice);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (Holder) view.getTag();
        }
        mViewHolder.tvItem.setSelected(true);
        mViewHolder.tvItem.requestFocus();
        mViewHolder.tvSeatNumber.setSelected(true);
        mViewHolder.tvSeatNumber.requestFocus();
        mViewHolder.tvItem.setText(spinnerItem.get(position));
        // Both extra lines are hidden first so that a recycled view that showed a seat for another
        // position does not keep it.
        mViewHolder.tvSeatNumber.setVisibility(View.GONE);
        mViewHolder.tvSeatPrice.setVisibility(View.GONE);
        if (isSeatMap) {
            for (int i = 0; i < AdditionalServiceSelection.seatSelectionDetails.size(); i++) {
                // An entry matches when both airport codes equal this adapter's codes, ignoring
                // case, and its POSITION, parsed as an integer, equals the row position. POSITION
                // must hold a number or parseInt throws.
                if (AdditionalServiceSelection.seatSelectionDetails.get(i).get(Constants.FromAirportCode).equalsIgnoreCase(from) &&
                        AdditionalServiceSelection.seatSelectionDetails.get(i).get(Constants.ToAirportCode).equalsIgnoreCase(to) &&
                        Integer.parseInt(AdditionalServiceSelection.seatSelectionDetails.get(i).get(Constants.POSITION)) == position) {
                    // A matched entry whose Selection or TOTAL_AMOUNT is still empty leaves its
                    // extra lines hidden.
                    if (!AdditionalServiceSelection.seatSelectionDetails.get(i).get(Constants.Selection).equalsIgnoreCase("") && !AdditionalServiceSelection.seatSelectionDetails.get(i).get(Constants.TOTAL_AMOUNT).equalsIgnoreCase("")) {
                        mViewHolder.tvSeatNumber.setVisibility(View.VISIBLE);
                        mViewHolder.tvSeatPrice.setVisibility(View.VISIBLE);
                        // The amount string is parsed and printed with two decimals after the
                        // currency string, so "450" becomes "450.00".
                        mViewHolder.tvSeatPrice.setText(context.getResources().getString(R.string.rs) + String.format("%.2f", Float.parseFloat(AdditionalServiceSelection.seatSelectionDetails.get(i).get(Constants.TOTAL_AMOUNT))));
                        String seat = getCharacteristics(AdditionalServiceSelection.seatSelectionDetails.get(i).get(Constants.Selection), Constants.SeatCharacteristics);
                        String cabin = getCharacteristics(AdditionalServiceSelection.seatSelectionDetails.get(i).get(Constants.Selection), Constants.CabinCharacteristics);
                        // Labels are appended only when non-empty, so a seat with no matching
                        // combination shows just its selection text.
                        mViewHolder.tvSeatNumber.setText(AdditionalServiceSelection.seatSelectionDetails.get(i).get(Constants.Selection) + (seat.equalsIgnoreCase("") ? "" : " Seat Characteristics : " + seat) + (cabin.equalsIgnoreCase("") ? "" : " Cabin Characteristics : " + cabin));
                    }
                }
            }
        }
        return view;
    }

    /**
     * Reads the field named by type from each combination whose Combination equals seatNumber. For
     * a comma list, each part with at least four dash pieces adds a space and its fourth piece, so
     * "a-b-c-X,d-e-f-Y" gives " X Y". A value without commas replaces the result with its fourth
     * piece, so "a-b-c-X" gives "X". Parts with fewer pieces are skipped, and no match yields "".
     */
    private String getCharacteristics(String seatNumber, String type) {
        String characteristics = "";
        for (int i = 0; i < combinationList.size(); i++) {
            if (seatNumber.equalsIgnoreCase(combinationList.get(i).get(Constants.Combination))) {
                if (!TextUtils.isEmpty(combinationList.get(i).get(type))) {
                    if (combinationList.get(i).get(type).contains(",")) {
                        for (int j = 0; j < combinationList.get(i).get(type).split(",").length; j++) {
                            if (combinationList.get(i).get(type).split(",")[j].contains("-")) {
                                if (combinationList.get(i).get(type).split(",")[j].split("-").length >= 4) {
                                    characteristics += " " + combinationList.get(i).get(type).split(",")[j].split("-")[3];
                                    Utils.LOGE("TAG", "Condition " + characteristics);
                                }
                            }
                        }
                    } else {
                        if (combinationList.get(i).get(type).contains("-")) {
                            if (combinationList.get(i).get(type).split("-").length >= 4) {
                                characteristics = combinationList.get(i).get(type).split("-")[3];
                            }
                        }
                    }
                }
            }
        }
        return characteristics;
    }

    class Holder {
        TextView tvItem;
        TextView tvSeatNumber;
        TextView tvSeatPrice;
    }

}
