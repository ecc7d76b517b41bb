/*
 * Shows cancellation penalties for adults, children and infants on one fare, chosen by the serial
 * number passed in the fragment arguments. Each lookup scans
 * AppController.selectedFlightFareDetailsList for a row with that serial number and a non-empty
 * ReissueFare value. It splits that value on "##", strips a key prefix from a section and takes
 * one pipe-separated segment: section 0 gives the base penalty and section 2 gives the TNT
 * penalty. A passenger row is shown only when its base penalty is found; the TNT part is appended
 * when present, followed by a red asterisk. onCreateView binds the widgets first, then reads the
 * arguments, then fills the text.
 */
package com.telralor.mosmobile.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

public class Cancellation extends Fragment {

    LinearLayout llPenalty, llAdultPenalty, llChildPenalty, llInfantPenalty;
    TextView tvAdultPenalty, tvChildPenalty, tvInfantPenalty, tvHeader;
    String srNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: bindValue writes to the views found by setWidgetReferences and reads
        // the srNumber loaded by getBundleValue.
        View view = inflater.inflate(R.layout.cancellation_change, null);
        setWidgetReferences(view);
        getBundleValue();
        bindValue();
        return view;
    }

    /**
     * With no arguments, srNumber stays null; the lookups then never match, because
     * equalsIgnoreCase(null) is false, so all three rows are hidden.
     */
    private void getBundleValue() {
        if (getArguments() != null) {
            srNumber = getArguments().getString(Constants.SrNo);
        }
    }

    /**
     * Only the base penalty decides whether a row is visible; a missing TNT penalty still shows
     * the row. Example: ReissueFare
     * "CancelPenalty=500|300|100##x##CancelPenaltyTNT=Adult:50|Child:30|Infant:10" gives adult
     * "500 + 50", child "300 + 30" and infant "100 + 10", each followed by a red " * ".
     */
    private void bindValue() {
        if (getAdultPenalty(srNumber) != null) {
            llAdultPenalty.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            String testString = " * ";
            SpannableString str2 = new SpannableString(testString);
            // The red colour covers the whole " * " text, positions 0 to 3, so only the appended
            // marker is coloured and the penalty text keeps its default colour.
            str2.setSpan(new ForegroundColorSpan(Color.RED), 0, testString.length(), 0);
            ssBuilder.append(str2);

            // The "Adult:" label is removed here rather than in the lookup, so the TNT lookup
            // returns "Adult:50" and the row shows "500 + 50". When there is no TNT value, orEmpty
            // makes the text "500 + " plus the red marker.
            tvAdultPenalty.setText(new SpannableStringBuilder(getAdultPenalty(srNumber) + " + " + orEmpty(getAdultPenalty_TNT(srNumber)).replace("Adult:", "")).append(ssBuilder));
        } else {
            llAdultPenalty.setVisibility(View.GONE);
        }

        if (getChildPenalty(srNumber) != null) {
            llChildPenalty.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            String testString = " * ";
            SpannableString str2 = new SpannableString(testString);
            str2.setSpan(new ForegroundColorSpan(Color.RED), 0, testString.length(), 0);
            ssBuilder.append(str2);
            // The child lookup may return "Child:30", whose label is removed here; if the label is
            // absent, replace leaves the value unchanged.
            tvChildPenalty.setText(new SpannableStringBuilder(getChildPenalty(srNumber) + " + " + orEmpty(getChildPenalty_TNT(srNumber)).replace("Child:", "")).append(ssBuilder));
        } else {
            llChildPenalty.setVisibility(View.GONE);
        }
        if (getInfantPenalty(srNumber) != null) {
            llInfantPenalty.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            String testString = " * ";
            SpannableString str2 = new SpannableString(testString);
            str2.setSpan(new ForegroundColorSpan(Color.RED), 0, testString.length(), 0);
            ssBuilder.append(str2);
            // Same as the adult row, with the "Infant:" label removed from segment 2 of the TNT
            // section.
            tvInfantPenalty.setText(new SpannableStringBuilder(getInfantPenalty(srNumber) + " + " + orEmpty(getInfantPenalty_TNT(srNumber)).replace("Infant:", "")).append(ssBuilder));
        } else {
            llInfantPenalty.setVisibility(View.GONE);
        }

    }

    /**
     * Prevents the literal text "null" from appearing when a TNT lookup finds nothing.
     */
    private String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Returns the first pipe segment of section 0 after "CancelPenalty=" is removed, or null if
     * there is no match. For the example value it returns "500". It stops at the first matching
     * row that passes the checks.
     */
    private String getAdultPenalty(String srNo) {
        String penalty = null;
        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {
            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo) && AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null
                    && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty()) {
                Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);

                // A value must contain at least one "##" separator, giving two sections, before
                // section 0 is read; "CancelPenalty=500|300|100" on its own yields null and hides
                // the adult row.
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 1) {
                    if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[0].replace("CancelPenalty=", "").split("\\|").length > 0) {
                        penalty = AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[0].replace("CancelPenalty=", "").split("\\|")[0];
                        // An empty segment, as in "CancelPenalty=|300|100", is turned into null so
                        // the adult row is hidden instead of showing " + ".
                        if (penalty.isEmpty()) {
                            penalty = null;
                        }
                        break;
                    }
                }
            }
        }
        return penalty;
    }


    /**
     * Returns the first pipe segment of section 2 after "CancelPenaltyTNT=" is removed, with its
     * "Adult:" label still attached. For the example value it returns "Adult:50".
     */
    private String getAdultPenalty_TNT(String srNo) {
        String penalty = null;
        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {
            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo) && AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null
                    && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty()) {
                Utils.LOGE("tagtest1", "baggage==" + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + "==SPLITED STR==" + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);
                Utils.LOGE("tagtest3", "00==" + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[0]);
                Utils.LOGE("tagtest4", "11==" + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[1]);
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 2) {
                    Utils.LOGE("tagtest4", "22==" + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[2]);
                }
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 3) {
                    Utils.LOGE("tagtest4", "33==" + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[3]);
                }


                // Needs at least three "##" sections; with only two, the result stays null and the
                // adult row shows no TNT part.
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 2) {
                    if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[2].replace("CancelPenaltyTNT=", "").split("\\|").length > 0) {
                        penalty = AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[2].replace("CancelPenaltyTNT=", "").split("\\|")[0];
                        if (penalty.isEmpty()) {
                            penalty = null;
                        }
                        break;
                    }
                }
            }
        }
        return penalty;
    }

    /**
     * Returns pipe segment 1 of section 0, the child base penalty: "300" in the example. A
     * matching row with fewer than two segments is skipped and the scan continues.
     */
    private String getChildPenalty(String srNo) {
        String penalty = null;
        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {
            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo) && AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null
                    && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty()) {
                Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);

                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 1) {
                    if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[0].replace("CancelPenalty=", "").split("\\|").length > 1) {
                        penalty = AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[0].replace("CancelPenalty=", "").split("\\|")[1];
                        if (penalty.isEmpty()) {
                            penalty = null;
                        }
                        break;
                    }
                }
            }
        }
        return penalty;
    }

    /**
     * Removes the longer prefix "CancelPenaltyTNT=Child:", which matches only when section 2
     * starts with it; otherwise segment 1 keeps its own "Child:" label, which bindValue then
     * removes. For the example value the result is "Child:30".
     */
    private String getChildPenalty_TNT(String srNo) {
        String penalty = null;
        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {
            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo) && AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null
                    && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty()) {
                Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);

                // Requires three "##" sections, the same as the adult TNT lookup.
                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 2) {
                    if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[2].replace("CancelPenaltyTNT=Child:", "").split("\\|").length > 1) {
                        penalty = AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[2].replace("CancelPenaltyTNT=Child:", "").split("\\|")[1];
                        if (penalty.isEmpty()) {
                            penalty = null;
                        }
                        break;
                    }
                }
            }
        }
        return penalty;
    }

    /**
     * Returns pipe segment 2 of section 0, the infant base penalty: "100" in the example. split
     * drops trailing empty strings, so "CancelPenalty=500|300|" gives null here.
     */
    private String getInfantPenalty(String srNo) {
        String penalty = null;
        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {
            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo) && AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null
                    && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty()) {
                Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);

                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 1) {
                    if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[0].replace("CancelPenalty=", "").split("\\|").length > 2) {
                        penalty = AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[0].replace("CancelPenalty=", "").split("\\|")[2];
                        if (penalty.isEmpty()) {
                            penalty = null;
                        }
                        break;
                    }
                }
            }
        }
        return penalty;
    }

    /**
     * Returns pipe segment 2 of section 2 after "CancelPenaltyTNT=" is removed: "Infant:10" in the
     * example. A row needs at least three "##" sections and three pipe segments to match.
     */
    private String getInfantPenalty_TNT(String srNo) {
        String penalty = null;
        for (int i = 0; i < AppController.selectedFlightFareDetailsList.size(); i++) {
            if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.SrNo).equalsIgnoreCase(srNo) && AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) != null
                    && !AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).isEmpty()) {
                Utils.LOGE("tag", "baggage " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare) + " " + AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("\\|").length);

                if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##").length > 2) {
                    if (AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[2].replace("CancelPenaltyTNT=", "").split("\\|").length > 2) {
                        penalty = AppController.selectedFlightFareDetailsList.get(i).get(Constants.ReissueFare).split("##")[2].replace("CancelPenaltyTNT=", "").split("\\|")[2];
                        if (penalty.isEmpty()) {
                            penalty = null;
                        }
                        break;
                    }
                }
            }
        }
        return penalty;
    }


    /**
     * Must run before bindValue; the header text is set here and no other method changes it.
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
        tvHeader.setText("Cancellation");

    }
}
