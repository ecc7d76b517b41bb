/*
 * Shows stored passengers as list rows, one map of string fields per passenger, and lets the user
 * edit, delete or select each one. The edit icon opens SetPassengerDetails with the passenger's
 * customer id and whole map. The delete icon only posts a message to the owner's handler, so
 * removing the row is left to the owner. The checkbox writes "true" or "false" under TAG_SELECTED
 * in the shared map. A check is refused once the number of selected passengers of that type
 * reaches the count held by the SearchFlightNew instance.
 */
package com.telralor.mosmobile.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.SearchFlightNew;
import com.telralor.mosmobile.Activity.SetPassengerDetails;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class StoredPassengerDetailsAdapter extends BaseAdapter{

    Context context;
    /**
     * Shared with the owner, so the selection flags written here are visible to it, and rows
     * removed by the owner must be followed by a list refresh.
     */
    public ArrayList<HashMap<String,String>> passengerList;
    /**
     * Receives a message with what 0 and arg1 set to the row position when a delete icon is
     * tapped.
     */
    Handler handler;

    public StoredPassengerDetailsAdapter(Context context, ArrayList<HashMap<String, String>> passengerList, Handler handler){
        this.context = context;
        this.passengerList = passengerList;
        this.handler =handler;
    }
    @Override
    public int getCount() {
        return passengerList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class Holder{
        ImageView ivEdit;
        CheckBox cbSelectPax;
        TextView tvPassengerName;
        ImageView ivPaxIcon;
        ImageView ivDelete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the Holder
        // stored in its tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.stored_passenger_details_dataset, null);
            holder = new Holder();
            holder.tvPassengerName = (TextView)convertView.findViewById(R.id.tvStoredPassengerDetailsDatasetName);
            holder.ivEdit = (ImageView)convertView.findViewById(R.id.ivStoredPassengerDetailsDatasetEdit);
            holder.ivPaxIcon = (ImageView)convertView.findViewById(R.id.ivStoredPassengerDetailsDatasetPassengerIcon);
            holder.ivDelete = (ImageView)convertView.findViewById(R.id.ivStoredPassengerDetailsDatasetDelete);
            holder.cbSelectPax = (CheckBox)convertView.findViewById(R.id.cbStoredPassengerDetailsDatasetChcek);
            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }

        // The title, first name and last name are joined with single spaces; a missing field is
        // shown as the text "null" by string concatenation.
        holder.tvPassengerName.setText(passengerList.get(position).get(Constants.PaxTitle) +" "+passengerList.get(position).get(Constants.FirstName)+" "+passengerList.get(position).get(Constants.LastName));

        // Icon choice: Adult with title Mr gives the adult icon and any other adult title the
        // female adult icon. Child with Mstr gives the child icon and any other child title the
        // female child icon. Every other type, Infant included, gives the infant icon. Each row
        // must carry PaxType and PaxTitle, because equalsIgnoreCase is called on them.
        if(passengerList.get(position).get(Constants.PaxType).equalsIgnoreCase("Adult")){
            if(passengerList.get(position).get(Constants.PaxTitle).equalsIgnoreCase("Mr")){
                holder.ivPaxIcon.setImageResource(R.drawable.ic_adult_icon);
            }else{
                holder.ivPaxIcon.setImageResource(R.drawable.ic_adult_ms_icon);
            }

        }else if(passengerList.get(position).get(Constants.PaxType).equalsIgnoreCase("Child")){
            if(passengerList.get(position).get(Constants.PaxTitle).equalsIgnoreCase("Mstr")){
                holder.ivPaxIcon.setImageResource(R.drawable.ic_child_icon);
            }else{
                holder.ivPaxIcon.setImageResource(R.drawable.ic_children_ms);
            }
        }else{
            holder.ivPaxIcon.setImageResource(R.drawable.ic_infant_icon);
        }

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.LOGE("tag", "ID "+passengerList.get(position).get(Constants.CustomerId));
                Intent intent = new Intent(context, SetPassengerDetails.class);
                // CustomerId must be a decimal integer string, or Integer.parseInt throws
                // NumberFormatException inside the click.
                intent.putExtra(Constants.CustomerId, Integer.parseInt(passengerList.get(position).get(Constants.CustomerId)));
                intent.putExtra(Constants.TravellerDetails, passengerList.get(position));
                context.startActivity(intent);
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so the owner should delete by
                // arg1 and then refresh before another tap.
                Message msg = new Message();
                msg.arg1 = position;
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });

        // The listener is cleared before setChecked so that restoring a recycled row's state does
        // not fire the previous row's listener and overwrite that row's flag.
        holder.cbSelectPax.setOnCheckedChangeListener(null);
        // Only "true", in any case, checks the box; a missing flag leaves it unchecked.
        holder.cbSelectPax.setChecked("true".equalsIgnoreCase(passengerList.get(position).get(Constants.TAG_SELECTED)));
        holder.cbSelectPax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    if(verifySelection(position)){
                        passengerList.get(position).put(Constants.TAG_SELECTED, "true");
                    }else{
                        // Unchecking here fires this listener again with isChecked false, which
                        // writes "false" into the map.
                        holder.cbSelectPax.setChecked(false);
                    }
                }else {
                    passengerList.get(position).put(Constants.TAG_SELECTED, "false");
                }
            }
        });

        return convertView;
    }

    /**
     * Returns true only for Adult, Child or Infant rows, and only when the booked count for that
     * type is greater than the number already selected. It runs before this row is flagged, so the
     * count excludes this row. Example: with adults = 2 and two adults already "true", 2 > 2 fails
     * and the check is reverted. Any other PaxType always returns false.
     */
    private Boolean verifySelection(int position){
        return passengerList.get(position).get(Constants.PaxType).equalsIgnoreCase("Adult")
                && SearchFlightNew.getInstance().adults>getPassengerSelectionCount(passengerList.get(position).get(Constants.PaxType)) ? true
                : passengerList.get(position).get(Constants.PaxType).equalsIgnoreCase("Child")
                && SearchFlightNew.getInstance().children>getPassengerSelectionCount(passengerList.get(position).get(Constants.PaxType)) ? true
                : passengerList.get(position).get(Constants.PaxType).equalsIgnoreCase("Infant")
                && SearchFlightNew.getInstance().infants>getPassengerSelectionCount(passengerList.get(position).get(Constants.PaxType)) ? true
                : false;
    }

    /**
     * Every row must hold both PaxType and TAG_SELECTED, since equalsIgnoreCase is called on each
     * value; the type is compared ignoring case.
     */
    private int getPassengerSelectionCount(String type){
        int count = 0;
        for (int i=0; i<passengerList.size(); i++){
            if(passengerList.get(i).get(Constants.PaxType).equalsIgnoreCase(type) && passengerList.get(i).get(Constants.TAG_SELECTED).equalsIgnoreCase("true")){
                count++;
            }
        }
        return count;
    }
}
