/*
 * Draws an aircraft seat map as a list, one row per seat list entry, and lets the user pick a seat
 * for the chosen passenger. Each row map holds one pipe-delimited cell per column, keyed by the
 * letters of the Alphabet_Array resource, plus the leg's airport codes, column count and flight
 * key. The combination list adds aisle, row and seat characteristics, matched to seats by label. A
 * choice is written into the shared static seat selection list of AdditionalServiceSelection, then
 * the handler gets message 0 and the list redraws, so selected and taken seats are recoloured on
 * the next getView. getTotal and getMeal separately price meal selections from the parsed meal
 * details.
 */
package com.telralor.mosmobile.Adapter.AdditionalServicesAdapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.AdditionalServiceSelection;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.XmlParserAdditionalServices;

import java.util.ArrayList;
import java.util.HashMap;

import static com.telralor.mosmobile.Constants.Constants.Amount;
import static com.telralor.mosmobile.Constants.Constants.ColumnCharacteristics;
import static com.telralor.mosmobile.Constants.Constants.Combination;
import static com.telralor.mosmobile.Constants.Constants.FromAirportCode;
import static com.telralor.mosmobile.Constants.Constants.POSITION;
import static com.telralor.mosmobile.Constants.Constants.RowCharacteristics;
import static com.telralor.mosmobile.Constants.Constants.SeatCharacteristics;
import static com.telralor.mosmobile.Constants.Constants.Selection;
import static com.telralor.mosmobile.Constants.Constants.ServiceCode;
import static com.telralor.mosmobile.Constants.Constants.ServiceFlightKey;
import static com.telralor.mosmobile.Constants.Constants.TOTAL_AMOUNT;
import static com.telralor.mosmobile.Constants.Constants.ToAirportCode;

/**
 * A recycled row view keeps its Holder, but its seat containers are emptied and refilled on every
 * getView call, so no seat views survive recycling.
 */
public class SeatMapLayoutAdapter extends BaseAdapter {

    //Local Variable...
    Context context;
    /**
     * Each map is one seat row; a cell string split on '|' gives the seat label in field 1, the
     * status code in field 2, and in field 3 the price that is compared with the OTR/WAS prices
     * and stored as the amount.
     */
    private ArrayList<HashMap<String, String>> seatList;
    /**
     * Entries are matched to seats by comparing the Combination value with the seat label,
     * ignoring case; when this list is empty, no deck headers are shown, no seat is refused as
     * chargeable and seats split into two halves.
     */
    private ArrayList<HashMap<String, String>> combinationList;
    /**
     * Aisle gap width in dp, turned into pixels once in the constructor.
     */
    private int sizeInDP = 20;
    /**
     * Price that gives WAS seats colour variant 1 when it equals a seat's field 3; an empty string
     * turns this highlight off, and otrPrice works the same way for OTR seats.
     */
    private String wasPrice;
    private String otrPrice;
    private int paddingInDp;
    /**
     * Each flag stays true until the first row of its deck is drawn, so only one header per deck
     * appears; nothing here resets them during the adapter's life.
     */
    private Boolean isMainDeckHeader = true, isLowerDeck = true, isUpperDeck = true;
    /**
     * Row position that owns each deck header, -1 until found, so the header comes back when that
     * row is redrawn after scrolling.
     */
    private int mainDeckHeaderPosition = -1, isLowerDeckPosition = -1, isUpperDeckPosition = -1;
    /**
     * Compared as text with the POSITION of seat selection entries; 0 means no passenger is chosen
     * and blocks seat selection.
     */
    public int passengerPosition;
    private String selectedSeat;
    /**
     * Receives sendEmptyMessage(0) after every seat choice or release.
     */
    private Handler handler;

    //Constructor...
    public SeatMapLayoutAdapter(ArrayList<HashMap<String, String>> seatList, ArrayList<HashMap<String, String>> combinationList, Context context, String wasPrice, String otrPrice, int passengerPosition, Handler handler) {
        this.seatList = seatList;
        this.combinationList = combinationList;
        this.context = context;
        this.wasPrice = wasPrice;
        this.otrPrice = otrPrice;
        this.passengerPosition = passengerPosition;
        this.handler = handler;
        // Example: 20 dp at a display density of 2.0 gives 40 px of right padding for an aisle
        // gap.
        paddingInDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDP, context.getResources().getDisplayMetrics());
        Utils.LOGE("Test", "Passenger Position" + passengerPosition);
    }

    @Override
    public int getCount() {
        //Return SeatMapList size..
        return seatList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from seatList by position inside getView, so no item object or id is
        // exposed here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Holder holder;
        // Column index i maps to the key alphabet[i] in the row map, so the array needs at least
        // as many entries as the largest column count.
        String[] alphabet = context.getResources().getStringArray(R.array.Alphabet_Array);
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.seat_map_layout_primary_dataset, null);
            holder.llLeftSeat = (LinearLayout) view.findViewById(R.id.llSeatMapLayoutPrimaryDatasetLeftSeats);
            holder.llRightSeat = (LinearLayout) view.findViewById(R.id.llSeatMapLayoutPrimaryDatasetRightSeats);
            holder.tvDeckHeader = (TextView) view.findViewById(R.id.tvSeatMapLayoutPrimaryDatasetDeckHeader);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
            // The deck header is set for every row, new or recycled. The fourth field of the
            // first column is read as the deck code. The first matching branch wins and stores
            // this position, so the same header shows again when that position is redrawn.
            if (combinationList.size() > 0 && seatList.get(position).get(alphabet[0]).split("\\|").length > 3 && (seatList.get(position).get(alphabet[0]).split("\\|")[3].equalsIgnoreCase("M") && isMainDeckHeader || mainDeckHeaderPosition == position)) {
                isMainDeckHeader = false;
                mainDeckHeaderPosition = position;
                holder.tvDeckHeader.setVisibility(View.VISIBLE);
                holder.tvDeckHeader.setText("Main Deck");
            } else if (combinationList.size() > 0 && seatList.get(position).get(alphabet[0]).split("\\|").length > 3 && (seatList.get(position).get(alphabet[0]).split("\\|")[3].equalsIgnoreCase("U") && isUpperDeck || isUpperDeckPosition == position)) {
                isUpperDeck = false;
                isUpperDeckPosition = position;
                holder.tvDeckHeader.setVisibility(View.VISIBLE);
                holder.tvDeckHeader.setText("Upper Deck");
            } else if (combinationList.size() > 0 && seatList.get(position).get(alphabet[0]).split("\\|").length > 3 && (seatList.get(position).get(alphabet[0]).split("\\|")[3].equalsIgnoreCase("L") && isLowerDeck || isLowerDeckPosition == position)) {
                isLowerDeck = false;
                isLowerDeckPosition = position;
                holder.tvDeckHeader.setVisibility(View.VISIBLE);
                holder.tvDeckHeader.setText("Lower Deck");
            } else {
                holder.tvDeckHeader.setVisibility(View.GONE);
            }
        // Never set to false in this method, so every seat cell passes the placement check below.
        boolean leftSection = true;
        // Counts combination matches since the last aisle gap; see the column characteristics
        // check.
        int isSpaceRequired = 0;
        // Throws NumberFormatException if the row's column count is missing or not a number.
        int columnCount = Integer.parseInt(seatList.get(position).get(Constants.ColumnCount));
        // Seat views from a recycled row are dropped before the row is rebuilt.
        holder.llLeftSeat.removeAllViews();
        holder.llRightSeat.removeAllViews();
        for (int i = 0; i < columnCount; i++) {
            View seat = LayoutInflater.from(context).inflate(R.layout.seat_map_layout_secondary_dataset_seat, null);
            TextView tvSeat = (TextView) seat.findViewById(R.id.llSeatMapLayoutSecondaryDatasetSeat);

            //Set Data...
            if (seatList.get(position).get(alphabet[i]) != null && !seatList.get(position).get(alphabet[i]).trim().isEmpty() && seatList.get(position).get(alphabet[i]).split("\\|").length > 2) {
                // Split with limit 3 puts everything after the second '|' into one last piece,
                // which leaves the label in field 1 unchanged.
                tvSeat.setText(seatList.get(position).get(alphabet[i]).split("\\|", 3)[1]);
                // OTR and WAS seats use colour variant 1 only when their field 3 equals the
                // matching price; every other status code uses variant 0.
                if (seatList.get(position).get(alphabet[i]).split("\\|")[2].equalsIgnoreCase("OTR")) {
                    if (!otrPrice.equalsIgnoreCase("") && seatList.get(position).get(alphabet[i]).split("\\|")[3].equalsIgnoreCase(otrPrice)) {
                        tvSeat.setBackgroundColor(Utils.getSeatColor(context, seatList.get(position).get(alphabet[i]).split("\\|")[2], 1));
                    } else {
                        tvSeat.setBackgroundColor(Utils.getSeatColor(context, seatList.get(position).get(alphabet[i]).split("\\|")[2], 0));
                    }
                } else if (seatList.get(position).get(alphabet[i]).split("\\|")[2].equalsIgnoreCase("WAS")) {
                    if (!wasPrice.equalsIgnoreCase("") && seatList.get(position).get(alphabet[i]).split("\\|")[3].equalsIgnoreCase(wasPrice)) {
                        tvSeat.setBackgroundColor(Utils.getSeatColor(context, seatList.get(position).get(alphabet[i]).split("\\|")[2], 1));
                    } else {
                        tvSeat.setBackgroundColor(Utils.getSeatColor(context, seatList.get(position).get(alphabet[i]).split("\\|")[2], 0));
                    }
                } else {
                    tvSeat.setBackgroundColor(Utils.getSeatColor(context, seatList.get(position).get(alphabet[i]).split("\\|")[2], 0));
                }
                // Zero width with weight 1.0 lets the left and right containers share the row
                // width equally when both are shown.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                // Apply aisle spacing and seat/row characteristics of the matching combination entry
                for (int j = 0; j < combinationList.size(); j++) {
                    if (seatList.get(position).get(alphabet[i]).split("\\|", 3)[1].equalsIgnoreCase(combinationList.get(j).get(Combination)) && !TextUtils.isEmpty(combinationList.get(j).get(ColumnCharacteristics))) {
                        // A match marked A with at least one earlier match since the last gap gets
                        // right padding and resets the count; any other match raises it. Example:
                        // a matched seat with another mark sets the count to 1, so the next A seat
                        // gets the padding and sets it back to 0.
                        if (combinationList.get(j).get(ColumnCharacteristics).equalsIgnoreCase("A")) {
                            if (isSpaceRequired > 0) {
                                seat.setPadding(0, 0, paddingInDp, 0);
                                isSpaceRequired = 0;
                            } else {
                                isSpaceRequired++;
                            }
                        } else {
                            isSpaceRequired++;
                        }
                    }
                    // If the matching entry's row characteristics have a third '-' field equal to
                    // 1, the method returns at once, so this seat and all later columns are left
                    // out of the row.
                    if (seatList.get(position).get(alphabet[i]).split("\\|",3)[1].equalsIgnoreCase(combinationList.get(j).get(Combination)) && !TextUtils.isEmpty(combinationList.get(j).get(RowCharacteristics)) && combinationList.get(j).get(RowCharacteristics).split("-").length > 2 && combinationList.get(j).get(RowCharacteristics).split("-")[2].equalsIgnoreCase("1")) {
                        return view;
                    } else if (seatList.get(position).get(alphabet[i]).split("\\|", 3)[1].equalsIgnoreCase(combinationList.get(j).get(Combination)) && !TextUtils.isEmpty(combinationList.get(j).get(SeatCharacteristics))) {
                        if (combinationList.get(j).get(SeatCharacteristics).contains(",")) {
                            for (int k = 0; k < combinationList.get(j).get(SeatCharacteristics).split(",").length; k++) {
                                if (combinationList.get(j).get(SeatCharacteristics).split(",")[k].contains("-") && combinationList.get(j).get(SeatCharacteristics).split(",")[k].split("-").length >= 2 && combinationList.get(j).get(SeatCharacteristics).split(",")[k].split("-")[1].equalsIgnoreCase("1")) {
                                    tvSeat.setText("");
                                    break;
                                }
                            }
                            // This break leaves the combination loop; the break above only ends
                            // the scan over characteristics.
                            break;
                        } else if (combinationList.get(j).get(SeatCharacteristics).contains("-") && combinationList.get(j).get(SeatCharacteristics).split("-").length >= 2 && combinationList.get(j).get(SeatCharacteristics).split("-")[1].equalsIgnoreCase("1")) {
                            tvSeat.setText("");
                        }
                        break;
                    }
                }
                // With combination data, every seat goes into the left container and the right one
                // is hidden, with gaps coming from aisle padding. Without it, columns below
                // columnCount / 2 go left and the rest right, e.g. 6 columns split 0-2 and 3-5,
                // and 5 columns split 0-1 and 2-4.
                if (leftSection) {
                    if (combinationList.size() > 0) {
                        holder.llLeftSeat.addView(seat);
                        holder.llLeftSeat.setGravity(Gravity.CENTER);
                        holder.llLeftSeat.setLayoutParams(param);
                        holder.llRightSeat.setVisibility(View.GONE);
                    } else {
                        if (i < (columnCount / 2)) {
                            holder.llLeftSeat.addView(seat);
                            holder.llLeftSeat.setGravity(Gravity.CENTER);
                            holder.llLeftSeat.setLayoutParams(param);
                        } else {
                            holder.llRightSeat.addView(seat);
                            holder.llRightSeat.setGravity(Gravity.CENTER);
                            holder.llRightSeat.setLayoutParams(param);
                        }
                    }
                }
                // Only OTR, WAS, PRE and SEL seats can be clicked; other status codes get no
                // listener here.
                if (seatList.get(position).get(alphabet[i]).split("\\|")[2].equalsIgnoreCase("OTR") || seatList.get(position).get(alphabet[i]).split("\\|")[2].equalsIgnoreCase("WAS") || seatList.get(position).get(alphabet[i]).split("\\|")[2].equalsIgnoreCase("PRE") || seatList.get(position).get(alphabet[i]).split("\\|")[2].equalsIgnoreCase("SEL")) {
                    // Copy of the loop index for the listener to read.
                    final int finalI = i;
                    tvSeat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.LOGE("Test", "Passenger Position" + tvSeat.getDrawingCacheBackgroundColor() + "  ");
                            // While combination data is present, any seat whose field 3 is not 0
                            // is refused with an alert, so only free seats can be booked.
                            if (combinationList.size() > 0 && !seatList.get(position).get(alphabet[finalI]).split("\\|")[3].equalsIgnoreCase("0")) {
                                Utils.showAlert(context, MessageConstants.TITLE_ADDITIONAL_SERVICE, "To book chargeable seat kindly contact administrator.");
                            } else {
                                if (passengerPosition == 0) {
                                    Utils.showAlert(context, MessageConstants.TITLE_ADDITIONAL_SERVICE, "Please select passenger to assign seat");
                                } else {
                                    // Finds this passenger's selection entries for the same leg.
                                    // Clicking the seat already held releases it by clearing
                                    // Selection and TOTAL_AMOUNT. Any other seat replaces the held
                                    // one and copies its price, label and flight key.
                                    for (int j = 0; j < AdditionalServiceSelection.seatSelectionDetails.size(); j++) {
                                        if (AdditionalServiceSelection.seatSelectionDetails.get(j).get(FromAirportCode).equalsIgnoreCase(seatList.get(position).get(FromAirportCode)) && AdditionalServiceSelection.seatSelectionDetails.get(j).get(ToAirportCode).equalsIgnoreCase(seatList.get(position).get(ToAirportCode)) && AdditionalServiceSelection.seatSelectionDetails.get(j).get(POSITION).equalsIgnoreCase(passengerPosition + "")) {
                                            if (AdditionalServiceSelection.seatSelectionDetails.get(j).get(Selection).equalsIgnoreCase(tvSeat.getText().toString())) {
                                                AdditionalServiceSelection.seatSelectionDetails.get(j).put(Selection, "");
                                                AdditionalServiceSelection.seatSelectionDetails.get(j).put(TOTAL_AMOUNT, "");
                                            } else {
                                                AdditionalServiceSelection.seatSelectionDetails.get(j).put(Selection, tvSeat.getText().toString());
                                                AdditionalServiceSelection.seatSelectionDetails.get(j).put(TOTAL_AMOUNT, seatList.get(position).get(alphabet[finalI]).split("\\|")[3]);
                                                AdditionalServiceSelection.seatSelectionDetails.get(j).put(Amount, seatList.get(position).get(alphabet[finalI]).split("\\|")[3]);
                                                AdditionalServiceSelection.seatSelectionDetails.get(j).put(ServiceCode, tvSeat.getText().toString());
                                                AdditionalServiceSelection.seatSelectionDetails.get(j).put(ServiceFlightKey, seatList.get(position).get(ServiceFlightKey));
                                            }
                                            // Runs once for each matching entry, telling the owner
                                            // to refresh and redrawing the rows so old and new
                                            // seats are recoloured.
                                            handler.sendEmptyMessage(0);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
                // Seats already held on this leg by any passenger get the SEL colour. This runs
                // after the click setup, so a seat held by another passenger gets its listener
                // replaced by one that only shows an alert.
                for (int j = 0; j < AdditionalServiceSelection.seatSelectionDetails.size(); j++) {
                    if (AdditionalServiceSelection.seatSelectionDetails.get(j).get(FromAirportCode).equalsIgnoreCase(seatList.get(position).get(FromAirportCode)) && AdditionalServiceSelection.seatSelectionDetails.get(j).get(ToAirportCode).equalsIgnoreCase(seatList.get(position).get(ToAirportCode)) && AdditionalServiceSelection.seatSelectionDetails.get(j).get(Selection).equalsIgnoreCase(seatList.get(position).get(alphabet[i]).split("\\|", 3)[1])) {
                        if (!AdditionalServiceSelection.seatSelectionDetails.get(j).get(POSITION).equalsIgnoreCase(passengerPosition + "")) {
                            tvSeat.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.showAlert(context, MessageConstants.TITLE_ADDITIONAL_SERVICE, "Seat is already selected for other passenger.");
                                }
                            });
                        }
                        tvSeat.setBackgroundColor(Utils.getSeatColor(context, "SEL", 0));
                    }
                }
            } else {
                // The placeholder's text view uses INVISIBLE rather than GONE, so it still takes
                // up space in the row.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                tvSeat.setVisibility(View.INVISIBLE);
                // Placeholders always use the half split, even when combination data is present.
                if (i < (columnCount / 2)) {
                    holder.llLeftSeat.addView(seat);
                    holder.llLeftSeat.setGravity(Gravity.CENTER);
                    holder.llLeftSeat.setLayoutParams(param);
                } else {
                    holder.llRightSeat.addView(seat);
                    holder.llRightSeat.setGravity(Gravity.CENTER);
                    holder.llRightSeat.setLayoutParams(param);
                }
            }
        }
        return view;
    }

    /**
     * Holds a row's views so recycled rows skip findViewById.
     */
    class Holder {
        LinearLayout llLeftSeat, llRightSeat;
        TextView tvDeckHeader;
    }

    //Use to get Total Meal Amount...
    public float getTotal(int positionStation) {
        // Sums meal prices for the leg at positionStation. Each meal selection on the same airport
        // pair as mealStation at that index, with Selection above 0, picks the meal at index
        // Selection - 1 of that leg's meals. Example: Selection 2 reads the second meal and adds
        // its Amount.
        float total = 0;
        for (int i = 0; i < AdditionalServiceSelection.mealSelectionDetails.size(); i++) {
            if (AdditionalServiceSelection.mealStation.get(positionStation).get(FromAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(FromAirportCode)) && AdditionalServiceSelection.mealStation.get(positionStation).get(ToAirportCode).equalsIgnoreCase(AdditionalServiceSelection.mealSelectionDetails.get(i).get(ToAirportCode))) {
                // Selection is a 1-based meal number, with 0 for none; parseInt throws if it is
                // not a number.
                if (Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(Selection)) > 0) {
                    // The meal list comes from the seatList row at the same position, so that
                    // row's airports decide which meals the index points to.
                    ArrayList<HashMap<String, String>> mealList = getMeal(seatList.get(positionStation).get(FromAirportCode), seatList.get(positionStation).get(ToAirportCode));
                    ArrayList<HashMap<String, String>> meal = getMeal(seatList.get(positionStation).get(FromAirportCode), seatList.get(positionStation).get(ToAirportCode));
                    AdditionalServiceSelection.getInstance();
                    total += Float.parseFloat(meal.get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(Selection)) - 1).get(Amount));
                    // Besides summing, the chosen meal's amount, service code and flight key are
                    // written back into the selection entry, so calling getTotal also updates the
                    // shared selection data.
                    AdditionalServiceSelection.mealSelectionDetails.get(i).put(Amount, mealList.get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(Selection)) - 1).get(Amount));
                    AdditionalServiceSelection.mealSelectionDetails.get(i).put(ServiceCode, mealList.get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(Selection)) - 1).get(ServiceCode));
                    AdditionalServiceSelection.mealSelectionDetails.get(i).put(ServiceFlightKey, mealList.get(Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(Selection)) - 1).get(ServiceFlightKey));
                }
            }
        }
        return total;
    }

    //Use Get Meal From MealDetails...
    private ArrayList<HashMap<String, String>> getMeal(String fromAirport, String toAirport) {
        // Filters the parsed meal details to one airport pair, ignoring case and keeping their
        // order; the list is empty when none match.
        ArrayList<HashMap<String, String>> meal = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < XmlParserAdditionalServices.mealDetails.size(); i++) {
            if (fromAirport.equalsIgnoreCase(XmlParserAdditionalServices.mealDetails.get(i).get(FromAirportCode))) {
                if (toAirport.equalsIgnoreCase(XmlParserAdditionalServices.mealDetails.get(i).get(ToAirportCode))) {
                    meal.add(XmlParserAdditionalServices.mealDetails.get(i));
                }
            }
        }
        return meal;
    }
}
