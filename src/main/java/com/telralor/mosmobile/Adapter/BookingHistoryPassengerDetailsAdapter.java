/*
 * Lists a booking's passengers with one-way and round-way cancel checkboxes, and keeps each
 * checkbox's state in Boolean arrays on the FlightBookingHistoryItemDetails singleton, indexed by
 * passenger position. The singleton's cancelable flags and trip sequence numbers decide which
 * checkbox rows show. checkIsPassengerCancelable, which matches passengers against cancelDetails
 * rows, decides which checkboxes are enabled. Checking an adult also checks an infant row, and
 * unchecking that infant while the adult stays checked is reverted. The listeners then call
 * notifyDataSetChanged on the adapter stored in the singleton, so that adapter must be this one
 * for the reverted or added checks to be redrawn.
 */
package com.telralor.mosmobile.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telralor.mosmobile.Activity.BookingHistory.FlightBookingHistoryItemDetails;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class BookingHistoryPassengerDetailsAdapter extends BaseAdapter {

    ArrayList<HashMap<String, String>> passengerDetails;
    ArrayList<HashMap<String, String>> cancelDetails;
    Context context;

    public BookingHistoryPassengerDetailsAdapter(ArrayList<HashMap<String, String>> passengerDetails, ArrayList<HashMap<String, String>> cancelDetails, Context context) {
        this.passengerDetails = passengerDetails;
        this.cancelDetails = cancelDetails;
        this.context = context;
        Utils.LOGE("Test", "Adapter" + passengerDetails.size());
        // The constructor replaces both shared arrays, so building a new adapter clears any
        // earlier selection. Each slot is set to false because a new Boolean array holds nulls,
        // and unboxing a null in setChecked would throw.
        FlightBookingHistoryItemDetails.getInstance().isCancelChecked = new Boolean[passengerDetails.size()];
        FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay = new Boolean[passengerDetails.size()];
        for (int i = 0; i < passengerDetails.size(); i++) {
            FlightBookingHistoryItemDetails.getInstance().isCancelChecked[i] = false;
            FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay[i] = false;
        }
    }

    @Override
    public int getCount() {
        return passengerDetails.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.singel_passenger_dataset, null);
            holder = new Holder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tvSinglePassengerDatasetName);
            holder.llCancelOneWay = (LinearLayout) convertView.findViewById(R.id.llSinglePassengerDatasetCancelCheck);
            holder.llCancelRoundWay = (LinearLayout) convertView.findViewById(R.id.llSinglePassengerDatasetCancelCheckRoundWay);
            holder.cbCancelOneWay = (CheckBox) convertView.findViewById(R.id.cbSinglePassengerDatasetChcek);
            holder.cbCancelRoundWay = (CheckBox) convertView.findViewById(R.id.cbSinglePassengerDatasetChcekRoundWay);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        // When one-way cancelling is off, the row is INVISIBLE and still takes up its space, while
        // the round-way row below uses GONE and takes up none.
        if (FlightBookingHistoryItemDetails.getInstance().oneWayPassengerCancelable) {
            holder.llCancelOneWay.setVisibility(View.VISIBLE);
            Utils.LOGE("test", "come Here");
            // A "True" IsPaxCancel for the one-way sequence disables the checkbox. Any other
            // value, including "" when no row matches, enables it.
            holder.cbCancelOneWay.setEnabled(!checkIsPassengerCancelable(position, FlightBookingHistoryItemDetails.getInstance().oneWayTripSequenceNumber).equalsIgnoreCase("True"));
        } else {
            holder.llCancelOneWay.setVisibility(View.INVISIBLE);
        }
        if (FlightBookingHistoryItemDetails.getInstance().roundWayPassengerCancelable) {
            holder.llCancelRoundWay.setVisibility(View.VISIBLE);
            holder.cbCancelRoundWay.setEnabled(!checkIsPassengerCancelable(position, FlightBookingHistoryItemDetails.getInstance().roundWayTripSequenceNumber).equalsIgnoreCase("True"));
        } else {
            holder.llCancelRoundWay.setVisibility(View.GONE);
        }

        // Listeners are cleared before restoring the checked state. Otherwise setChecked on a
        // recycled view would fire the listener of the row it last showed and write into that
        // row's slot.
        holder.cbCancelOneWay.setOnCheckedChangeListener(null);
        holder.cbCancelRoundWay.setOnCheckedChangeListener(null);
        holder.cbCancelOneWay.setChecked(FlightBookingHistoryItemDetails.getInstance().isCancelChecked[position]);
        holder.cbCancelRoundWay.setChecked(FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay[position]);

        // Shows the title, first name and last name separated by spaces. A missing key prints as
        // "null".
        holder.tvName.setText(passengerDetails.get(position).get(Constants.PaxTitle) + " " + passengerDetails.get(position).get(Constants.FirstName) + " " + passengerDetails.get(position).get(Constants.LastName));
        holder.cbCancelOneWay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The slot is written first, so the flag always follows the user's tap before the
                // adult and infant rules below adjust other slots.
                FlightBookingHistoryItemDetails.getInstance().isCancelChecked[position] = b;
                // For an adult, the scan finds the first infant at index i and marks slot position
                // + i, if it is in range. For example, with passengers [A, I], checking position 0
                // finds i = 1 and marks slot 1. The break stops after that first infant, whether
                // or not it was in range.
                if (b && passengerDetails.get(position).get(Constants.PassengerType).equalsIgnoreCase("A")) {
                    for (int i = 0; i < passengerDetails.size(); i++) {
                        if (passengerDetails.get(i).get(Constants.PassengerType).equalsIgnoreCase("I") && position + i < passengerDetails.size()) {
                            FlightBookingHistoryItemDetails.getInstance().isCancelChecked[position + i] = b;
                            Toast.makeText(context, "Infant which is associated with adult also selected", Toast.LENGTH_SHORT).show();
                            FlightBookingHistoryItemDetails.getInstance().bookingHistoryPassengerDetailsAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    // For an unchecked infant, the adult slot is taken as position + infantCount -
                    // passengerCount. With [A, I], unchecking position 1 gives 1 + 1 - 2 = 0. If
                    // slot 0 is a checked adult, the infant is set back to checked.
                    if (!b && passengerDetails.get(position).get(Constants.PassengerType).equalsIgnoreCase("I")) {
                        int size = 0;
                        for (int i = 0; i < passengerDetails.size(); i++) {
                            if (passengerDetails.get(i).get(Constants.PassengerType).equalsIgnoreCase("I")) {
                                size += 1;
                            }
                        }
                        Utils.LOGE("Tesat", "soze " + (position + size - passengerDetails.size()));
                        if (FlightBookingHistoryItemDetails.getInstance().isCancelChecked[position + size - passengerDetails.size()]) {
                            if (passengerDetails.get(position + size - passengerDetails.size()).get(Constants.PassengerType).equalsIgnoreCase("A")) {
                                FlightBookingHistoryItemDetails.getInstance().isCancelChecked[position] = true;
                                Toast.makeText(context, "You can not uncheck this Infant", Toast.LENGTH_SHORT).show();
                                // Because the CheckBox already shows unchecked, the refresh makes
                                // getView redraw it from the restored true flag.
                                FlightBookingHistoryItemDetails.getInstance().bookingHistoryPassengerDetailsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        holder.cbCancelRoundWay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay[position] = b;
                if (b && passengerDetails.get(position).get(Constants.PassengerType).equalsIgnoreCase("A")) {
                    for (int i = 0; i < passengerDetails.size(); i++) {
                        if (passengerDetails.get(i).get(Constants.PassengerType).equalsIgnoreCase("I") && position + i < passengerDetails.size()) {
                            // The round-way rule matches the one-way rule, but the infant is
                            // marked only when its round-way IsPaxCancel is not "True". The toast
                            // and refresh still run when it is skipped.
                            if (!checkIsPassengerCancelable(position + i, FlightBookingHistoryItemDetails.getInstance().roundWayTripSequenceNumber).equalsIgnoreCase("True")) {
                                FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay[position + i] = b;
                            }
                            Toast.makeText(context, "Infant which is associated with adult also selected", Toast.LENGTH_SHORT).show();
                            FlightBookingHistoryItemDetails.getInstance().bookingHistoryPassengerDetailsAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    if (!b && passengerDetails.get(position).get(Constants.PassengerType).equalsIgnoreCase("I")) {
                        int size = 0;
                        for (int i = 0; i < passengerDetails.size(); i++) {
                            if (passengerDetails.get(i).get(Constants.PassengerType).equalsIgnoreCase("I")) {
                                size += 1;
                            }
                        }
                        Utils.LOGE("Tesat", "soze " + (position + size - passengerDetails.size()));
                        // Same index rule as the one-way case, for example [A, I] with position 1
                        // giving slot 0, but it reads and restores the round-way array.
                        if (FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay[position + size - passengerDetails.size()]) {
                            if (passengerDetails.get(position + size - passengerDetails.size()).get(Constants.PassengerType).equalsIgnoreCase("A")) {
                                FlightBookingHistoryItemDetails.getInstance().isCancelCheckedRoundWay[position] = true;
                                Toast.makeText(context, "You can not uncheck this Infant", Toast.LENGTH_SHORT).show();
                                FlightBookingHistoryItemDetails.getInstance().bookingHistoryPassengerDetailsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Returns IsPaxCancel of the first cancelDetails row whose PaxSeqNo matches the passenger's
     * SeqNo and whose SeqNo matches sequenceNumber, ignoring case. It returns "" rather than null
     * when none match, so callers can call equalsIgnoreCase on the result.
     */
    public String checkIsPassengerCancelable(int i , String sequenceNumber){
        String isPassengerCancelable = "";
        for(int j=0;j<cancelDetails.size();j++){
            if(passengerDetails.get(i).get(Constants.SeqNo).equalsIgnoreCase(cancelDetails.get(j).get("PaxSeqNo")) && cancelDetails.get(j).get(Constants.SeqNo).equalsIgnoreCase(sequenceNumber)){
                Utils.LOGE("Test","Check"+i+" "+sequenceNumber+cancelDetails.get(j).get(Constants.IsPaxCancel));
                isPassengerCancelable = cancelDetails.get(j).get(Constants.IsPaxCancel);
                break;
            }
        }
        return isPassengerCancelable;
    }

    /**
     * Caches a row's name text, its two checkbox containers and its two checkboxes, so recycled
     * rows skip the lookups.
     */
    class Holder {
        TextView tvName;
        LinearLayout llCancelOneWay,llCancelRoundWay;
        CheckBox cbCancelOneWay,cbCancelRoundWay;
    }
}
