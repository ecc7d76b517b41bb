/*
 * Shows the date-change penalty for adult, child and infant travellers of one fare, picked by the
 * serial number passed in the fragment arguments. onCreateView first looks up the views, then
 * reads that number, then fills the rows, so the views exist before bindValue writes to them. Each
 * penalty getter scans the shared AppController.selectedFlightFareDetailsList for rows whose SrNo
 * matches, then cuts one '|' field out of one '##' section of that row's ReissueFare string.
 * bindValue shows a traveller row only when its base penalty is found, and adds the matching TNT
 * amount when there is one.
 */
package com.telralor.mosmobile.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

public class DateChange extends Fragment {
    /**
     * Serial number of the fare to show. It stays null when no arguments were given; then no list
     * row matches, because equalsIgnoreCase(null) is false, and every penalty row is hidden.
     */
    String srNumber;
    LinearLayout llPenalty, llAdultPenalty, llChildPenalty, llInfantPenalty;
    TextView tvAdultPenalty, tvChildPenalty, tvInfantPenalty, tvHeader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_change_change, null);
        // Views are looked up first because bindValue sets their visibility and text; arguments
        // are read next because bindValue matches on srNumber.
        setWidgetReferences(view);
        getBundleValue();
        bindValue();
        return view;
    }

    /**
     * Reads the fare serial number stored under Constants.SrNo; with no arguments the field keeps
     * its current value, which is null on a fresh instance.
     */
    private void getBundleValue() {
        if (getArguments() != null) {
            srNumber = getArguments().getString(Constants.SrNo);
        }
    }

    /**
     * Fills each traveller row from the getters. A row is shown only when its base penalty is
     * non-null. Its text is that penalty, then ' + ' and the TNT amount with its type label
     * removed when one is found, then a fixed fare-difference suffix. Each getter call scans the
     * list again, so one row can run the same lookup up to four times.
     */
    private void bindValue() {

        if (getAdultPenalty(srNumber) != null) {
            llAdultPenalty.setVisibility(View.VISIBLE);
            // For example, base '100' with TNT 'Adult:5' gives '100 + 5 *  + Fare Difference', and
            // a null TNT gives '100 *  + Fare Difference'.
            tvAdultPenalty.setText(getAdultPenalty(srNumber) + (getAdultPenalty_TNT(srNumber) == null ? "" : " + " + getAdultPenalty_TNT(srNumber).replace("Adult:", "")) + " *  + Fare Difference");
        } else {
            llAdultPenalty.setVisibility(View.GONE);
        }

        if (getChildPenalty(srNumber) != null) {
            llChildPenalty.setVisibility(View.VISIBLE);
            tvChildPenalty.setText(getChildPenalty(srNumber) + (getChildPenalty_TNT(srNumber) == null ? "" : " + " + getChildPenalty_TNT(srNumber).replace("Child:", "")) + " *  + Fare Difference");

        } else {
            llChildPenalty.setVisibility(View.GONE);
        }

        if (getInfantPenalty(srNumber) != null) {
            llInfantPenalty.setVisibility(View.VISIBLE);
            tvInfantPenalty.setText(getInfantPenalty(srNumber) + (getInfantPenalty_TNT(srNumber) == null ? "" : " + " + getInfantPenalty_TNT(srNumber).replace("Infant:", "")) + " *  + Fare Difference");

        } else {
            llInfantPenalty.setVisibility(View.GONE);
        }
    }

    /**
     * Returns field 0 of the second '##' section of ReissueFare, after 'ChangePenalty=' is
     * removed, taken from the first row with this serial number that has such a non-empty field.
     * Rows with a null or empty ReissueFare, or with too few sections, are passed over and the
     * scan goes on. Null is returned when no row qualifies.
     */
    private String getAdultPenalty(String srNo) {

        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {

            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo)) {
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty()) {
                    Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);
                    // String.split drops trailing empty strings, so a section made only of
                    // separators, such as 'ChangePenalty=||', gives an empty array; the length
                    // check keeps index 0 in range. Example: 'A##ChangePenalty=100|80|20' becomes
                    // '100|80|20' and yields '100'.
                    if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 1 && AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[1].replace("ChangePenalty=", "").split("\\|").length > 0) {
                        // An empty leading field, as in 'ChangePenalty=|80|20', returns null
                        // rather than an empty string, so bindValue hides the adult row.
                        return AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[1].replace("ChangePenalty=", "").split("\\|")[0].isEmpty() ? null : AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[1].replace("ChangePenalty=", "").split("\\|")[0];
                    }
                }
            }
        }

        return null;

    }

    /**
     * Same scan as getAdultPenalty, but reads field 0 of the fourth '##' section after
     * 'ChangePenaltyTNT=' is removed. A string with fewer than four sections yields null.
     * bindValue strips any 'Adult:' label left in the result.
     */
    private String getAdultPenalty_TNT(String srNo) {

        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {

            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo)) {
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty()) {
                    Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);
                    if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 3 && AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[3].replace("ChangePenaltyTNT=", "").split("\\|").length > 0) {
                        return AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[3].replace("ChangePenaltyTNT=", "").split("\\|")[0].isEmpty() ? null : AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[3].replace("ChangePenaltyTNT=", "").split("\\|")[0];
                    }
                }
            }
        }

        return null;

    }
    /**
     * Child base penalty: field 1 of the second '##' section. Trailing empty fields are dropped by
     * split, so 'ChangePenalty=100|' gives one field and fails the length check.
     * 'ChangePenalty=100||20' passes that check but has an empty field 1, so it returns null.
     */
    private String getChildPenalty(String srNo) {

        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {

            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo)) {
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty()) {
                    Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);
                    if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 1 && AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[1].replace("ChangePenalty=", "").split("\\|").length > 1) {
                        return AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[1].replace("ChangePenalty=", "").split("\\|")[1].isEmpty() ? null : AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[1].replace("ChangePenalty=", "").split("\\|")[1];
                    }
                }
            }
        }

        return null;

    }

    /**
     * Child TNT amount: field 1 of the fourth '##' section. It needs at least two fields after
     * trailing empties are dropped, and an empty field returns null. bindValue strips a 'Child:'
     * label from the result.
     */
    private String getChildPenalty_TNT(String srNo) {

        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {

            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo)) {
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty()) {
                    Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);
                    if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 3 && AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[3].replace("ChangePenalty=", "").split("\\|").length > 1) {
                        return AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[3].replace("ChangePenalty=", "").split("\\|")[1].isEmpty() ? null : AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[3].replace("ChangePenalty=", "").split("\\|")[1];
                    }
                }
            }
        }

        return null;

    }

    /**
     * Infant base penalty: field 2 of the second '##' section. Three fields must survive split, so
     * 'ChangePenalty=100|80|' yields null, while '100|80|20' yields '20'.
     */
    private String getInfantPenalty(String srNo) {

        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {

            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo)) {
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty()) {
                    Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);
                    if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 1 && AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[1].replace("ChangePenalty=", "").split("\\|").length > 2) {
                        return AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[1].replace("ChangePenalty=", "").split("\\|")[2].isEmpty() ? null : AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[1].replace("ChangePenalty=", "").split("\\|")[2];
                    }
                }
            }
        }

        return null;

    }

    /**
     * Infant TNT amount: field 2 of the fourth '##' section, under the same three-field and
     * non-empty rules. bindValue strips an 'Infant:' label from the result.
     */
    private String getInfantPenalty_TNT(String srNo) {

        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {

            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo)) {
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty()) {
                    Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);
                    if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 3 && AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[3].replace("ChangePenalty=", "").split("\\|").length > 2) {
                        return AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[3].replace("ChangePenalty=", "").split("\\|")[2].isEmpty() ? null : AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[3].replace("ChangePenalty=", "").split("\\|")[2];
                    }
                }
            }
        }

        return null;

    }



    /**
     * Binds the row containers and text views of the inflated layout to the fields and sets the
     * header text. It must run before bindValue, which uses these fields.
     */
    private void setWidgetReferences(View convertView) {

        llPenalty = (LinearLayout) convertView.findViewById(R.id.llDateChangeBaggage);
        llAdultPenalty = (LinearLayout) convertView.findViewById(R.id.llDateChangeAdultBaggage);
        llChildPenalty = (LinearLayout) convertView.findViewById(R.id.llDateChangeChildBaggage);
        llInfantPenalty = (LinearLayout) convertView.findViewById(R.id.llDateChangeInfantBaggage);
        tvAdultPenalty = (TextView) convertView.findViewById(R.id.tvDateChangeAdultBaggage);
        tvChildPenalty = (TextView) convertView.findViewById(R.id.tvDateChangeChildBaggage);
        tvInfantPenalty = (TextView) convertView.findViewById(R.id.tvDateChangeInfantBaggage);
        tvHeader = (TextView) convertView.findViewById(R.id.tvDateChangeHeader);

        tvHeader.setText("Date Change");
    }

}
