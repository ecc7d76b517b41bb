/*
 * Shows the flight segments and fare breakdown that a verify step produced, split by passenger
 * type, and works out the amount payable before passenger details are taken. onCreate runs a fixed
 * chain. It resets the static per-type totals, writes total flight times into the shared segment
 * list, binds views, and fills the list and station names. It then picks the fare map and fills in
 * base fares, taxes and the final totals. Input comes from static lists in AppController, and
 * results land in public static fields and in shared preferences, where they outlive this screen.
 * Book opens passenger entry, and the fare policy link opens the policy screen for the first
 * selected fare.
 */
package com.telralor.mosmobile.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralor.mosmobile.Adapter.VerifyFlightDetailsAdapter;
import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.AsyncTask.AirCmnAsyncTask;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.PreferencesUtils;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.CMNAttributeXMLParser;
import com.telralor.mosmobile.stateprogressbar.StateProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * An activity for displaying selected flight details after verification.
 * <p>
 * It displays selected flight details(airport and timing info)
 * and the fare details of the selected flight.
 * <p>
 */
public class VerifiedFlightDetails extends AppCompatActivity {
    //Views
    TextView tvFromStationName, tvToStationName;

    /**
     * Container for the segment area; this class only takes its reference.
     */
    LinearLayout llFlightDetails;

    Button btnBook;

    private RecyclerView recyclerView;

    /**
     * Bound to AppController.verifiedFlightDetailsList, the same list that
     * calculateTotalFlightTime writes TotalFlightTime into, so those totals must be written before
     * setAdapter runs.
     */
    private VerifyFlightDetailsAdapter mAdapter;

    int validatePromoCodeResponseCode = 0;

    /**
     * Fare map list that the breakdown reads; every reader here uses only element 0.
     * getFareDetails sets it either to a new one-entry list holding the merged onward and return
     * fares, or to the AppController list itself. In the second case both names refer to one list,
     * so a change through either is seen by both.
     */
    public static ArrayList<HashMap<String, String>> fareDetails;
    Intent intent = null;
    int additionalServiceResponse = 0;
    int additionalServiceNormalReturn = 1;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == additionalServiceResponse || msg.what != additionalServiceNormalReturn) {
            }
        }
    };

    /**
     * Booking step indicator; this screen marks the first state.
     */
    protected StateProgressBar stateprogressbar;
    LinearLayout llBlockCharges, llFlightDetailsVisibility;
    //Adult

    LinearLayout llAdultBaseFare, llChildCount;
    /**
     * Adult rows: base fare, lumped other taxes, fuel charges, transaction fee, service charge,
     * agency charge and the adult total. The child and infant rows below have the same shape, but
     * only the adult agency charge row is given a value in this class.
     */
    TextView tvAdultBaseFare, tvAdultOTTax, tvAdultYQTax, tvAdultT_Fee, tvAdultO_C, tvAdultMisc_Chg, tvAdult_Total;

    //Child Details
    LinearLayout llChildBaseFare;
    TextView tvChildBaseFare, tvChildOTTax, tvChildYQTax, tvChildT_Fee, tvChildO_C, tvChildMisc_Chg, tvChild_Total;

    //Infant Details
    LinearLayout llInfantBaseFare, llInfantCount;
    TextView tvInfantBaseFare, tvInfantOTTax, tvInfantYQTax, tvInfantT_Fee, tvInfantO_C, tvInfantMisc_Chg, tvInfant_Total;

    //Other Details
    TextView tvTotal_Pub_Fare, tvComm_Earned, tvTDS_Add, tvTotal_Payable, tvMiscChrg_minus, tvBlockCharges;
    /**
     * tvVerifiedFlightDetailsTotalAmount shows the same payable figure as tvTotal_Payable,
     * computed by the same expression.
     */
    TextView tvInfantCount, tvAdultCount, tvChildCount, tvVerifiedFlightDetailsTotalAmount;
    AirCmnAsyncTask airCmnAsyncTask;
    /**
     * Public static, so these values live beyond one activity instance; each starts at zero when
     * the class loads.
     */
    public static Float baseFareTotal = (float) 0, taxesAndFeesTotal = (float) 0, netAmount = (float) 0, oldFare = (float) 0, commission = (float) 0, TDS = (float) 0, grandTotal = (float) 0, miscellaneousTax = (float) 0;
    /**
     * For each passenger type, the base fare total and the full type total (base plus charges).
     * setBaseFare adds onto the base totals, so onCreate must zero them first or a second visit
     * would carry the previous figures.
     */
    public static Float AdultBaseFareTotal = (float) 0, TAXTotal_Adult = (float) 0;
    public static Float ChildBaseFareTotal = (float) 0, TAXTotal_Child = (float) 0;
    public static Float InfantBaseFareTotal = (float) 0, TAXTotal_Infant = (float) 0;
    /**
     * Reset in onCreate along with the per-type totals.
     */
    public static Float Misc_chrg_minus = (float) 0, TAXMisc_Minus = (float) 0;


    LinearLayout llAdlt, llchld, llinfant;
    /**
     * Each header joins the passenger count with the type name, for example "2 Adult". The
     * tvAdultTotal, tvChildTotal and tvInfantTotal views repeat the per-type total shown in the
     * breakdown rows.
     */
    TextView tvAdultHeader, tvChildHeader, tvInfantdHeader, tvAdditionalServiceTotal, tvAdultTotal, tvChildTotal, tvInfantTotal;

    /**
     * Order matters here. calculateTotalFlightTime must store its totals before setAdapter hands
     * the list over. Views must be bound before setValues. getFareDetails must choose fareDetails
     * before setBaseFare, and setBaseFare sets the static totals that setTotal sums.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_verified_details_verify);
        setTitleBar();
        // These statics keep their values from any earlier visit. Without this reset, the base
        // totals accumulated in setBaseFare would be added on top of the previous screen's
        // figures.
        AdultBaseFareTotal = (float) 0;
        ChildBaseFareTotal = (float) 0;
        InfantBaseFareTotal = (float) 0;
        Misc_chrg_minus = (float) 0;
        TAXTotal_Adult = (float) 0;
        TAXTotal_Child = (float) 0;
        TAXTotal_Infant = (float) 0;
        TAXMisc_Minus = (float) 0;
        calculateTotalFlightTime();
        setWidgetReferences();
        setValues();
        setAdapter();
        getFareDetails();
        setBaseFare();


        setTotal();

        bindWidgetEventHandler();
    }

    /**
     * Sums FlightTime over onward segments and over return segments separately, then writes each
     * sum into the segment maps as TotalFlightTime. The onward sum goes to entry 0 and the return
     * sum to the first return entry. Times are parsed as whole numbers, so a decimal or blank
     * value throws NumberFormatException. Example: segments "1O" (trip 1, 90), "2O" (trip 1, 60)
     * and "3R" (trip 2, 120) store 150 on entry 0 and 120 on entry 2.
     */
    private void calculateTotalFlightTime() {
        int flightTotalTime = 0;
        int returnFlightTotalTime = 0;
        int returnFlightIndex = 0;

        for (int i = 0; i < AppController.verifiedFlightDetailsList.size(); i++) {
            HashMap<String, String> map = AppController.verifiedFlightDetailsList.get(i);
            // Onward needs both trip type "1" and a serial number ending in "O". A trip type "1"
            // segment whose serial ends otherwise is counted in neither sum unless the serial ends
            // in "R".
            if (map.get(Constants.TRIP_TYPE).equalsIgnoreCase("1") && map.get(Constants.SrNo).endsWith("O")) {
                flightTotalTime = flightTotalTime + Integer.parseInt(map.get(Constants.FlightTime).trim());
                if (map.get(Constants.LAYOVER_TIME) != null)
                    flightTotalTime = flightTotalTime + 0;

            }
            // The return test is looser: trip type "2" alone, or a serial ending in "R", is
            // enough.
            if (map.get(Constants.TRIP_TYPE).equalsIgnoreCase("2") || map.get(Constants.SrNo).endsWith("R")) {
                returnFlightTotalTime = returnFlightTotalTime + Integer.parseInt(map.get(Constants.FlightTime).trim());
                if (map.get(Constants.LAYOVER_TIME) != null)
                    returnFlightTotalTime = returnFlightTotalTime + 0;

            }
            // Keeps the index of the earliest matching return segment, because once it is non-zero
            // the zero test fails for later matches.
            if (returnFlightIndex == 0 && (map.get(Constants.TRIP_TYPE).equalsIgnoreCase("2") || map.get(Constants.SrNo).endsWith("R"))) {
                returnFlightIndex = i;
            }

        }


        // Entry 0 receives the onward sum even when no onward segment matched, in which case "0"
        // is written. An empty list throws IndexOutOfBoundsException here.
        AppController.verifiedFlightDetailsList.get(0).put(Constants.TotalFlightTime, flightTotalTime + "");
        // A zero index means no return segment was recorded, so a one-way trip stores only the
        // onward total.
        if (returnFlightIndex != 0)
            AppController.verifiedFlightDetailsList.get(returnFlightIndex).put(Constants.TotalFlightTime, returnFlightTotalTime + "");
        Utils.LOGE("TAG", "Flight Total Time......verifiedFlightdetails " + flightTotalTime + "Return  " + returnFlightTotalTime);

    }

    /**
     * Once the booking flow has set Utils.isBookingCompleted, this screen closes as soon as it
     * comes back into view, so the back stack does not land on a finished booking's fare screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Utils.isBookingCompleted) {
            finish();
        }
    }

    /**
     * Book passes no extras; the fare policy link passes a single serial number.
     */
    private void bindWidgetEventHandler() {

        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(VerifiedFlightDetails.this, AirPassengerDetails.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.tvVerifiedFlightDetailsFarePolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(VerifiedFlightDetails.this, FarePolicy.class);
                // Reads the serial number of the first selected fare entry, so
                // AppController.selectedFlightFareDetailsList must hold at least one entry when
                // the link is tapped.
                intent.putExtra(Constants.SrNo, AppController.selectedFlightFareDetailsList.get(0).get(Constants.SrNo));
                startActivity(intent);
            }
        });
    }

    /**
     * Station names come from preferences stored under Constants.fromAirportName and
     * Constants.toAirportName; a missing key shows as blank text.
     */
    private void setValues() {

        tvFromStationName.setText(PreferencesUtils.getStringPreference(this, Constants.fromAirportName, ""));
        tvToStationName.setText(PreferencesUtils.getStringPreference(this, Constants.toAirportName, ""));

    }

    /**
     * Adds TotalAmount over every selected flight. An empty list gives 0, and a missing or
     * non-numeric value throws. Example: 4500 and 3900 give 8400.
     */
    private Float getTotalAmount() {
        float totalAmount = 0;

        for (int i = 0; i < AppController.selectedFlightDetailsList.size(); i++) {
            totalAmount = totalAmount + Float.parseFloat(AppController.selectedFlightDetailsList.get(i).get(Constants.TotalAmount));
        }

        return totalAmount;
    }

    /**
     * The adapter receives the shared list itself, so the TotalFlightTime values written into its
     * maps are visible to the rows.
     */
    private void setAdapter() {
        mAdapter = new VerifyFlightDetailsAdapter(this, AppController.verifiedFlightDetailsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Must run before any method that touches a view, since each view field stays null until it is
     * assigned here.
     */
    private void setWidgetReferences() {

        tvFromStationName = (TextView) findViewById(R.id.tvVerifiedFlightDetailsFromStation);
        tvToStationName = (TextView) findViewById(R.id.tvVerifiedFlightDetailsToStation);

        llFlightDetails = (LinearLayout) findViewById(R.id.llVerifiedFlightDetailsFlightDetailsView);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        btnBook = (Button) findViewById(R.id.btnVerifiedFlightDetailsBook);

        stateprogressbar = (StateProgressBar) findViewById(R.id.usage_stateprogressbar);
        // This screen is the first step of the flow shown by the progress indicator.
        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        llBlockCharges = (LinearLayout) findViewById(R.id.llVerifiedFlightDetailsBlockCharges);
        tvBlockCharges = (TextView) findViewById(R.id.tvVerifiedFlightDetailsBlockCharges);

        //Adult
        llAdultBaseFare = (LinearLayout) findViewById(R.id.llAdultBaseFare);
        tvAdultBaseFare = (TextView) findViewById(R.id.tvAdultBasFare);
        tvAdultOTTax = (TextView) findViewById(R.id.tvAdultOTTax);
        tvAdultYQTax = (TextView) findViewById(R.id.tvAdultYQTax);
        tvAdultT_Fee = (TextView) findViewById(R.id.tvAdultT_Fee);
        tvAdultO_C = (TextView) findViewById(R.id.tvAdultO_C);
        tvAdultMisc_Chg = (TextView) findViewById(R.id.tvAdultMisc_Chg);
        tvAdult_Total = (TextView) findViewById(R.id.tvAdult_Total);

        //Child Details
        llChildBaseFare = (LinearLayout) findViewById(R.id.llChildBaseFare);
        tvChildBaseFare = (TextView) findViewById(R.id.tvChildBasFare);
        tvChildOTTax = (TextView) findViewById(R.id.tvChildOTTax);
        tvChildYQTax = (TextView) findViewById(R.id.tvChildYQTax);
        tvChildT_Fee = (TextView) findViewById(R.id.tvChildT_Fee);
        tvChildO_C = (TextView) findViewById(R.id.tvChildO_C);
        tvChildMisc_Chg = (TextView) findViewById(R.id.tvChildMisc_Chg);
        tvChild_Total = (TextView) findViewById(R.id.tvChild_Total);

        //Infant Details
        llInfantBaseFare = (LinearLayout) findViewById(R.id.llInfantBaseFare);
        tvInfantBaseFare = (TextView) findViewById(R.id.tvInfantBasFare);
        tvInfantOTTax = (TextView) findViewById(R.id.tvInfantOTTax);
        tvInfantYQTax = (TextView) findViewById(R.id.tvInfantYQTax);
        tvInfantT_Fee = (TextView) findViewById(R.id.tvInfantT_Fee);
        tvInfantO_C = (TextView) findViewById(R.id.tvInfantO_C);
        tvInfantMisc_Chg = (TextView) findViewById(R.id.tvInfantMisc_Chg);
        tvInfant_Total = (TextView) findViewById(R.id.tvInfant_Total);

        //Other Details
        tvAdultHeader = (TextView) findViewById(R.id.tvAdultHeader);
        tvAdultTotal = (TextView) findViewById(R.id.tvAdultTotal);
        tvChildHeader = (TextView) findViewById(R.id.tvChildHeader);
        tvChildTotal = (TextView) findViewById(R.id.tvChildTotal);
        tvInfantdHeader = (TextView) findViewById(R.id.tvInfantdHeader);
        tvInfantTotal = (TextView) findViewById(R.id.tvInfantTotal);
        tvAdditionalServiceTotal = (TextView) findViewById(R.id.tvAdditionalServiceTotal);
        tvTotal_Pub_Fare = (TextView) findViewById(R.id.tvTotal_Pub_Fare);
        tvComm_Earned = (TextView) findViewById(R.id.tvComm_Earned);
        tvTDS_Add = (TextView) findViewById(R.id.tvTDS_Add);
        tvTotal_Payable = (TextView) findViewById(R.id.tvTotal_Payable);
        tvMiscChrg_minus = (TextView) findViewById(R.id.tvMiscChrgMinus);

        llAdlt = (LinearLayout) findViewById(R.id.llAdlt);
        llchld = (LinearLayout) findViewById(R.id.llchld);
        llinfant = (LinearLayout) findViewById(R.id.llinfant);
        tvVerifiedFlightDetailsTotalAmount = (TextView) findViewById(R.id.tvVerifiedFlightDetailsTotalAmount);

    }

    /**
     * A round trip may bring two fare maps. With more than one entry, the first two are merged key
     * by key into a new single-entry list, and any later entries are dropped. With one entry the
     * AppController list is used as it is. An empty list makes the first fareDetails.get(0) in
     * setBaseFare throw.
     */
    public void getFareDetails() {
        Utils.LOGE("tag", "fare" + AppController.verifiedFlightFareDetailsList.size());
        Utils.LOGE("tag", "fare details " + AppController.verifiedFlightFareDetailsList.toString());
        if (AppController.verifiedFlightFareDetailsList != null && AppController.verifiedFlightFareDetailsList.size() > 1) {
            fareDetails = new ArrayList<HashMap<String, String>>();
            // Index 0 is taken as the onward fare and index 1 as the return fare, the order
            // parseVerifyFlightDetailsResponse appends them in.
            fareDetails.add(getCombineFareDetails(AppController.verifiedFlightFareDetailsList.get(0), AppController.verifiedFlightFareDetailsList.get(1)));
        } else {

            fareDetails = AppController.verifiedFlightFareDetailsList;
        }
        Utils.LOGE("tag", "fare details ::: " + fareDetails.size());


    }

    /**
     * Shows the base fare of each passenger type present
     * and fills in its taxes and totals.
     */

    private void setBaseFare() {
        // These logs, like every read below, assume fareDetails holds at least one map.
        Utils.LOGE("basefare", "ADULT_BASE_FARE = " + fareDetails.get(0).get(Constants.ADULT_BASE_FARE));
        Utils.LOGE("basefare", "CHILD_BASE_FARE = " + fareDetails.get(0).get(Constants.CHILD_BASE_FARE));
        Utils.LOGE("basefare", "INFANT_BASE_FARE = " + fareDetails.get(0).get(Constants.INFANT_BASE_FARE));


        //Adult
        if (Double.parseDouble(fareDetails.get(0).get(Constants.ADULT_BASE_FARE).trim()) != 0) {
            // The test above parses the trimmed text as a number, so "0", "0.0" and "0.00" all
            // hide the adult section, while blank text throws NumberFormatException.
            llAdultBaseFare.setVisibility(View.VISIBLE);
            llAdlt.setVisibility(View.VISIBLE);
            tvAdultBaseFare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(Constants.ADULT_BASE_FARE))));
            // Takes the adult count from the SearchFlightNew instance; a count of 2 gives "2
            // Adult".
            tvAdultHeader.setText(SearchFlightNew.getInstance().adults + " Adult");
            // Adds onto a static that onCreate zeroed, so the total equals this fare.
            // setOtherAdultTax must come after this line because it adds the base total into
            // TAXTotal_Adult.
            AdultBaseFareTotal = AdultBaseFareTotal + Float.parseFloat(fareDetails.get(0).get(Constants.ADULT_BASE_FARE));
            setOtherAdultTax(fareDetails.get(0));
        } else {
            llAdultBaseFare.setVisibility(View.GONE);
            llAdlt.setVisibility(View.GONE);
            // With no adult fare, setOtherAdultTax is not called, so TAXTotal_Adult keeps the zero
            // from onCreate and setTotal hides the adult section.
            AdultBaseFareTotal = (float) 0;
        }

        //Child
        if (Double.parseDouble(fareDetails.get(0).get(Constants.ChildBaseFare).trim()) != 0) {
            // Same steps as the adult branch, with the child keys and the child count from
            // SearchFlightNew.
            llChildBaseFare.setVisibility(View.VISIBLE);
            llchld.setVisibility(View.VISIBLE);
            tvChildBaseFare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(Constants.CHILD_BASE_FARE))));
            tvChildHeader.setText(SearchFlightNew.getInstance().children + " Child");
            // ChildBaseFareTotal must be set before setOtherChildTax, which adds it into
            // TAXTotal_Child.
            ChildBaseFareTotal = ChildBaseFareTotal + Float.parseFloat(fareDetails.get(0).get(Constants.CHILD_BASE_FARE));
            setOtherChildTax(fareDetails.get(0));
        } else {
            llChildBaseFare.setVisibility(View.GONE);
            llchld.setVisibility(View.GONE);
            ChildBaseFareTotal = (float) 0;
        }

        //Infant
        if (Double.parseDouble(fareDetails.get(0).get(Constants.INFANT_BASE_FARE).trim()) != 0) {
            // Same steps as the adult branch, with the infant keys and the infant count.
            llInfantBaseFare.setVisibility(View.VISIBLE);
            llinfant.setVisibility(View.VISIBLE);
            tvInfantBaseFare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(Constants.INFANT_BASE_FARE))));
            tvInfantdHeader.setText(SearchFlightNew.getInstance().infants + " Infant");
            // InfantBaseFareTotal must be set before setOtherInfantTax, which adds it into
            // TAXTotal_Infant.
            InfantBaseFareTotal = InfantBaseFareTotal + Float.parseFloat(fareDetails.get(0).get(Constants.INFANT_BASE_FARE));
            setOtherInfantTax(fareDetails.get(0));
        } else {
            // TAXTotal_Infant keeps the zero from onCreate, and setTotal hides the infant section
            // on that basis.
            tvInfantBaseFare.setVisibility(View.GONE);
            llinfant.setVisibility(View.GONE);

            InfantBaseFareTotal = (float) 0;
        }

    }

    /**
     * Builds the infant breakdown from three shown charges plus one lumped figure for the
     * remaining taxes, then adds InfantBaseFareTotal, which setBaseFare must have set first.
     * Example: base 1000, fuel 200, transaction fee 50, service charge 0, tax 100 and CGST 25 give
     * other taxes 125 and a total of 1375.
     */
    private void setOtherInfantTax(HashMap<String, String> inFantOtherTax) {
        Float OtTAXTotal = (float) 0, InfantTaxandFeesTotal = (float) 0;

        //Fuel Charges
        if (!inFantOtherTax.get(Constants.INFANT_FUEL_CHARGES).equalsIgnoreCase("0")) {
            // The zero test is a string match against "0", so a value such as "0.00" takes this
            // branch and still adds 0. A missing key makes the test above throw
            // NullPointerException.
            tvInfantYQTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(inFantOtherTax.get(Constants.INFANT_FUEL_CHARGES))));
            InfantTaxandFeesTotal = InfantTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.INFANT_FUEL_CHARGES));
        } else {
            tvInfantYQTax.setText(getResources().getString(R.string.rs) + " 0.00");
        }

        //Transaction Fee
        if (!inFantOtherTax.get(Constants.INFANT_TRANSACTION_FEE).equalsIgnoreCase("0")) {
            tvInfantT_Fee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(inFantOtherTax.get(Constants.INFANT_TRANSACTION_FEE))));
            InfantTaxandFeesTotal = InfantTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.INFANT_TRANSACTION_FEE));
        } else {
            tvInfantT_Fee.setText(getResources().getString(R.string.rs) + " 0.00");
        }

        //Service Charge
        if (!inFantOtherTax.get(Constants.SERVICE_CHARGE).equalsIgnoreCase("0")) {
            // Service charge uses the shared SERVICE_CHARGE key that the adult and child sections
            // also read, so one amount appears in each section that is shown.
            tvInfantO_C.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(inFantOtherTax.get(Constants.SERVICE_CHARGE))));
            InfantTaxandFeesTotal = InfantTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.SERVICE_CHARGE));
        } else {
            tvInfantO_C.setText(getResources().getString(R.string.rs) + " 0.00");
        }

        //Adding All Other Tax to OtTAXTotal

        if (!fareDetails.get(0).get(Constants.INFANT_TAX).equalsIgnoreCase("0")) {
            // Each remaining tax is tested on fareDetails.get(0) but parsed from the parameter;
            // both are the same map because setBaseFare passes fareDetails.get(0).
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_TAX));
        }
        if (!fareDetails.get(0).get(Constants.INFANT_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_PASSENGER_SERVICE_FEE));
        }
        if (!fareDetails.get(0).get(Constants.INFANT_SERVICE_CHARGE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_SERVICE_CHARGE));
        }
        if (!fareDetails.get(0).get(Constants.INFANT_AIRPORT_TAX).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_AIRPORT_TAX));
        }
        if (!fareDetails.get(0).get(Constants.INFANT_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_AIRPORT_DEVELOPMENT_FEE));
        }
        if (!fareDetails.get(0).get(Constants.INFANT_CUTE_FEE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_CUTE_FEE));
        }
        if (!fareDetails.get(0).get(Constants.INFANT_CONVENIENCE_FEE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_CONVENIENCE_FEE));
        }
        if (!fareDetails.get(0).get(Constants.INFANT_SKY_CAFE_MEALS).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_SKY_CAFE_MEALS));
        }
        if (!fareDetails.get(0).get(Constants.InfantCGST).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.InfantCGST));
        }
        if (!fareDetails.get(0).get(Constants.InfantSGST).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.InfantSGST));
        }
        if (!fareDetails.get(0).get(Constants.InfantIGST).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.InfantIGST));
        }


        // A lumped total of zero prints a literal 0.00 rather than a formatted sum.
        if (OtTAXTotal == 0) {
            tvInfantOTTax.setText(getResources().getString(R.string.rs) + " 0.00");
        } else {
            tvInfantOTTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", OtTAXTotal));
        }

        // Base plus shown charges plus lumped taxes. When the sum is zero, both total views are
        // left as they were, and setTotal later hides the infant section.
        TAXTotal_Infant = InfantBaseFareTotal + InfantTaxandFeesTotal + OtTAXTotal;
        if (TAXTotal_Infant == 0) {
            TAXTotal_Infant = (float) 0;
        } else {
            tvInfant_Total.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", TAXTotal_Infant));
            tvInfantTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", TAXTotal_Infant));
        }

    }

    /**
     * Same steps as the infant method but with the child keys: three shown charges, a lumped
     * figure for the remaining taxes, then ChildBaseFareTotal added to give the child total.
     * Example: base 800, fuel 150 and taxes 90 give 1040.
     */
    private void setOtherChildTax(HashMap<String, String> childOtherTax) {
        Float OtTAXTotal = (float) 0, ChildTaxandFeesTotal = (float) 0;

        //Fuel Charges
        if (!childOtherTax.get(Constants.CHILD_FUEL_CHARGES).equalsIgnoreCase("0")) {
            tvChildYQTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(childOtherTax.get(Constants.CHILD_FUEL_CHARGES))));
            // The fee total adds the value read from fareDetails.get(0), which is the same map as
            // childOtherTax.
            ChildTaxandFeesTotal = ChildTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.CHILD_FUEL_CHARGES));
        } else {
            tvChildYQTax.setText(getResources().getString(R.string.rs) + " 0.00");
        }

        //Transaction Fee
        if (!childOtherTax.get(Constants.CHILD_TRANSACTION_FEE).equalsIgnoreCase("0")) {
            tvChildT_Fee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(childOtherTax.get(Constants.CHILD_TRANSACTION_FEE))));
            ChildTaxandFeesTotal = ChildTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.CHILD_TRANSACTION_FEE));
        } else {
            tvChildT_Fee.setText(getResources().getString(R.string.rs) + " 0.00");
        }

        //Service Charge
        if (!childOtherTax.get(Constants.SERVICE_CHARGE).equalsIgnoreCase("0")) {
            tvChildO_C.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(childOtherTax.get(Constants.SERVICE_CHARGE))));
            ChildTaxandFeesTotal = ChildTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.SERVICE_CHARGE));
        } else {
            tvChildO_C.setText(getResources().getString(R.string.rs) + " 0.00");
        }
        //Adding All Other Tax to OtTAXTotal

        if (!fareDetails.get(0).get(Constants.CHILD_TAX).equalsIgnoreCase("0")) {
            // Every tax found here adds only to the lumped figure shown in tvChildOTTax; none of
            // them has its own row.
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_TAX));
        }
        if (!fareDetails.get(0).get(Constants.CHILD_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_PASSENGER_SERVICE_FEE));
        }
        if (!fareDetails.get(0).get(Constants.CHILD_SERVICE_CHARGE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_SERVICE_CHARGE));
        }

        if (!fareDetails.get(0).get(Constants.CHILD_AIRPORT_TAX).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_AIRPORT_TAX));
        }

        if (!fareDetails.get(0).get(Constants.CHILD_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_AIRPORT_DEVELOPMENT_FEE));
        }
        if (!fareDetails.get(0).get(Constants.CHILD_CUTE_FEE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_CUTE_FEE));
        }
        if (!fareDetails.get(0).get(Constants.CHILD_CONVENIENCE_FEE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_CONVENIENCE_FEE));
        }
        if (!fareDetails.get(0).get(Constants.CHILD_SKY_CAFE_MEALS).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_SKY_CAFE_MEALS));
        }
        if (!fareDetails.get(0).get(Constants.ChildCGST).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.ChildCGST));
        }
        if (!fareDetails.get(0).get(Constants.ChildSGST).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.ChildSGST));
        }
        if (!fareDetails.get(0).get(Constants.ChildIGST).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.ChildIGST));
        }


        if (OtTAXTotal == 0) {
            tvChildOTTax.setText(getResources().getString(R.string.rs) + " 0.00");
        } else {
            tvChildOTTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", OtTAXTotal));
        }

        // Stored in a static so that setTotal can add it into the published fare and the payable
        // amount.
        TAXTotal_Child = ChildBaseFareTotal + ChildTaxandFeesTotal + OtTAXTotal;
        if (TAXTotal_Child == 0) {

            TAXTotal_Child = (float) 0;
        } else {
            tvChild_Total.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", TAXTotal_Child));
            tvChildTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", TAXTotal_Child));
        }

    }

    /**
     * Shows the adult taxes, fees and agency charge
     * and computes the adult total.
     *
     * @param adultOtherTax - other taxes and values mentioned in it
     */
    private void setOtherAdultTax(HashMap<String, String> adultOtherTax) {
        Float OtTAXTotal = (float) 0, AdultTaxandFeesTotal = (float) 0;


        //Fuel Charges
        if (!adultOtherTax.get(Constants.ADULT_FUEL_CHARGES).equalsIgnoreCase("0")) {
            tvAdultYQTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(adultOtherTax.get(Constants.ADULT_FUEL_CHARGES))));
            // Only fuel, transaction fee and service charge go into this running total; the taxes
            // below are kept apart so they can be shown as one lumped row.
            AdultTaxandFeesTotal = AdultTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.ADULT_FUEL_CHARGES));
        } else {
            tvAdultYQTax.setText(getResources().getString(R.string.rs) + " 0.00");
        }

        //Transaction Fee
        if (!adultOtherTax.get(Constants.ADULT_TRANSACTION_FEE).equalsIgnoreCase("0")) {
            tvAdultT_Fee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(adultOtherTax.get(Constants.ADULT_TRANSACTION_FEE))));
            AdultTaxandFeesTotal = AdultTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.ADULT_TRANSACTION_FEE));
        } else {
            tvAdultT_Fee.setText(getResources().getString(R.string.rs) + " 0.00");
        }

        //Service Charge
        if (!adultOtherTax.get(Constants.SERVICE_CHARGE).equalsIgnoreCase("0")) {
            // Here the displayed service charge is read from fareDetails.get(0) rather than the
            // parameter; setBaseFare passes that same map, so both give the same value.
            tvAdultO_C.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(Constants.SERVICE_CHARGE))));
            AdultTaxandFeesTotal = AdultTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.SERVICE_CHARGE));
        } else {
            tvAdultO_C.setText(getResources().getString(R.string.rs) + " 0.00");
        }

        //Adding All Other Tax to OtTAXTotal
        if (!fareDetails.get(0).get(Constants.AdultTax).equalsIgnoreCase("0")) {
            // Adds the adult tax to the lumped figure; like the other taxes below, a value of "0"
            // is skipped.
            OtTAXTotal = OtTAXTotal + Float.parseFloat(adultOtherTax.get(Constants.ADULT_TAX));
        }
        if (!fareDetails.get(0).get(Constants.ADULT_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(adultOtherTax.get(Constants.ADULT_PASSENGER_SERVICE_FEE));
        }
        if (!fareDetails.get(0).get(Constants.ADULT_SERVICE_CHARGE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(adultOtherTax.get(Constants.ADULT_SERVICE_CHARGE));
        }

        if (!fareDetails.get(0).get(Constants.ADULT_AIRPORT_TAX).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(adultOtherTax.get(Constants.ADULT_AIRPORT_TAX));
        }
        if (!fareDetails.get(0).get(Constants.ADULT_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(adultOtherTax.get(Constants.ADULT_AIRPORT_DEVELOPMENT_FEE));
        }
        if (!fareDetails.get(0).get(Constants.ADULT_CUTE_FEE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(adultOtherTax.get(Constants.ADULT_CUTE_FEE));
        }
        if (!fareDetails.get(0).get(Constants.ADULT_CONVENIENCE_FEE).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(adultOtherTax.get(Constants.ADULT_CONVENIENCE_FEE));
        }
        if (!fareDetails.get(0).get(Constants.ADULT_SKY_CAFE_MEALS).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(adultOtherTax.get(Constants.ADULT_SKY_CAFE_MEALS));
        }

        if (!fareDetails.get(0).get(Constants.AdultCGST).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(adultOtherTax.get(Constants.AdultCGST));
        }
        if (!fareDetails.get(0).get(Constants.AdultSGST).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(adultOtherTax.get(Constants.AdultSGST));
        }
        if (!fareDetails.get(0).get(Constants.AdultIGST).equalsIgnoreCase("0")) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(adultOtherTax.get(Constants.AdultIGST));
        }

        // A lumped total of zero prints a literal 0.00.
        if (OtTAXTotal == 0) {
            tvAdultOTTax.setText(getResources().getString(R.string.rs) + " 0.00");
        } else {
            tvAdultOTTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", OtTAXTotal));
        }

        // The agency charge is looked up by this fare map's serial number in the verified segment
        // list, which yields the first match's value or "0". The same lookup runs again for the
        // display and for the total below.
        if (!getAgencyCharge(adultOtherTax.get(Constants.SrNo), AppController.verifiedFlightDetailsList).equalsIgnoreCase("0")) {
            tvAdultMisc_Chg.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(getAgencyCharge(adultOtherTax.get(Constants.SrNo), AppController.verifiedFlightDetailsList))));
        } else {
            tvAdultMisc_Chg.setText(getResources().getString(R.string.rs) + " 0.00");
        }


        // The adult total alone includes the agency charge. Example: base 3000, fees 400, taxes
        // 250 and agency charge 100 give 3750. setTotal then subtracts the same charge from the
        // payable amount.
        TAXTotal_Adult = AdultBaseFareTotal + AdultTaxandFeesTotal + OtTAXTotal + Float.parseFloat(getAgencyCharge(adultOtherTax.get(Constants.SrNo), AppController.verifiedFlightDetailsList));
        if (TAXTotal_Adult == 0) {


            TAXTotal_Adult = (float) 0;
        } else {

            tvAdult_Total.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", TAXTotal_Adult));
            tvAdultTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", TAXTotal_Adult));

        }

    }

    /**
     * Returns the agency charge of the flight with the given serial number,
     * or "0" if there is no such flight.
     */

    private String getAgencyCharge(String SrNo, ArrayList<HashMap<String, String>> AvailableFlightDetails) {
        // The serial match ignores case, and the first match wins, so duplicate serials resolve to
        // the earliest segment. The value stored under "AgencyCharge" is returned as text without
        // parsing, and an empty list gives "0".
        for (int i = 0; i < AvailableFlightDetails.size(); i++) {
            if (AvailableFlightDetails.get(i).get(Constants.SrNo).equalsIgnoreCase(SrNo)) {
                return AvailableFlightDetails.get(i).get("AgencyCharge");
            }
        }
        return "0";
    }


    private void setTaxesAndFees() {

        // On a hold booking, the block charge text is set to AppController.HOLD_CHARGES formatted
        // to two decimals.
        if (Utils.isHoldBooking) {
            llBlockCharges.setVisibility(View.GONE);
            tvBlockCharges.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", AppController.HOLD_CHARGES));
        } else {
            llBlockCharges.setVisibility(View.GONE);
        }
    }

    /**
     * Set Total amount details(which needs to be paid)
     */
    private void setTotal() {

        // Commission earned is kept local; it is used only in the payable figures below.
        Float CommissionEarned = (float) 0;
        // Additional services always show 0.00 on this screen.
        tvAdditionalServiceTotal.setText(getResources().getString(R.string.rs) + " 0.00");


        // A zero type total hides that type's whole section, even one that setBaseFare had made
        // visible.
        if (TAXTotal_Adult == 0) {
            TAXTotal_Adult = (float) 0;
            llAdlt.setVisibility(View.GONE);
        }

        if (TAXTotal_Child == 0) {
            TAXTotal_Child = (float) 0;
            llchld.setVisibility(View.GONE);

        }

        if (TAXTotal_Infant == 0) {
            TAXTotal_Infant = (float) 0;
            llinfant.setVisibility(View.GONE);

        }


        // When either value is non-zero, the row shows commission minus service tax and that
        // amount is later subtracted. Example: 300 and 54 show 246.00. When both are exactly "0",
        // the row shows 0.00 and nothing is subtracted.
        if (!(fareDetails.get(0).get(Constants.TOTAL_FLIGHT_COMMISSION_AMOUNT).equals("0")) || !(fareDetails.get(0).get(Constants.SERVICE_TAX)).equals("0")) {
            tvComm_Earned.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", (Float.parseFloat(fareDetails.get(0).get(Constants.TOTAL_FLIGHT_COMMISSION_AMOUNT)) - Float.parseFloat(fareDetails.get(0).get(Constants.SERVICE_TAX)))));
            CommissionEarned = CommissionEarned + Float.parseFloat(fareDetails.get(0).get(Constants.TOTAL_FLIGHT_COMMISSION_AMOUNT)) - (Float.parseFloat(fareDetails.get(0).get(Constants.SERVICE_TAX)));
        } else {
            tvComm_Earned.setText(getResources().getString(R.string.rs) + " 0.00");
        }


        // TDS is shown here and added to the payable amount below. That sum parses it even when it
        // is "0".
        if (!fareDetails.get(0).get(Constants.TDS_AMOUNT).equalsIgnoreCase("0")) {
            tvTDS_Add.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(Constants.TDS_AMOUNT))));
        } else {
            tvTDS_Add.setText(getResources().getString(R.string.rs) + " 0.00");

        }

        // Shows as a deduction the same agency charge that the adult total included.
        if (!getAgencyCharge(fareDetails.get(0).get(Constants.SrNo), AppController.verifiedFlightDetailsList).equalsIgnoreCase("0")) {
            tvMiscChrg_minus.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(getAgencyCharge(fareDetails.get(0).get(Constants.SrNo), AppController.verifiedFlightDetailsList))));
        } else {
            tvMiscChrg_minus.setText(getResources().getString(R.string.rs) + " 0.00");
        }

        // The published fare is the sum of the three type totals, with the agency charge included
        // through the adult total.
        tvTotal_Pub_Fare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", (TAXTotal_Adult + TAXTotal_Child + TAXTotal_Infant)));


        // Payable is the type totals plus TDS, minus commission earned, minus the agency charge.
        // Example: adult 3750, child 1040, infant 0, TDS 12, commission earned 246 and agency
        // charge 100 give 4456.00.
        tvTotal_Payable.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", (TAXTotal_Adult + TAXTotal_Child + TAXTotal_Infant + Float.parseFloat(fareDetails.get(0).get(Constants.TDS_AMOUNT)) - CommissionEarned - Float.parseFloat(getAgencyCharge(fareDetails.get(0).get(Constants.SrNo), AppController.verifiedFlightDetailsList)))));

        // The same figure is shown on the summary amount view. The expression is written out again
        // rather than shared, so all three copies, including the saved one, must be changed
        // together.
        tvVerifiedFlightDetailsTotalAmount.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", (TAXTotal_Adult + TAXTotal_Child + TAXTotal_Infant + Float.parseFloat(fareDetails.get(0).get(Constants.TDS_AMOUNT)) - CommissionEarned - Float.parseFloat(getAgencyCharge(fareDetails.get(0).get(Constants.SrNo), AppController.verifiedFlightDetailsList)))));

        // Stores the unformatted payable float as text, such as "4456.0", under "totalAmt" in the
        // private "MyPref_TotalAmount" file. commit writes it synchronously before setTotal
        // returns.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref_TotalAmount", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("totalAmt", String.valueOf(TAXTotal_Adult + TAXTotal_Child + TAXTotal_Infant + Float.parseFloat(fareDetails.get(0).get(Constants.TDS_AMOUNT)) - CommissionEarned - Float.parseFloat(getAgencyCharge(fareDetails.get(0).get(Constants.SrNo), AppController.verifiedFlightDetailsList))));
        editor.commit();

    }

    /**
     * Combine Ond and Return flight fare details
     *
     * @param onwardsFare onward fare details
     * @param returnFare  return fare details
     */

    private HashMap<String, String> getCombineFareDetails(HashMap<String, String> onwardsFare, HashMap<String, String> returnFare) {
        // The local map hides the static fareDetails, so the static list is not touched here. Only
        // the keys listed below reach the result. Each one is the float sum of the onward and
        // return values, stored as Float text: "2000" and "1800" give "3800.0". A key missing from
        // either map makes Float.parseFloat throw NullPointerException.
        HashMap<String, String> fareDetails = new HashMap<String, String>();

        fareDetails.put(Constants.AdultBaseFare, Float.parseFloat(onwardsFare.get(Constants.AdultBaseFare)) + Float.parseFloat(returnFare.get(Constants.AdultBaseFare)) + "");
        fareDetails.put(Constants.ChildBaseFare, Float.parseFloat(onwardsFare.get(Constants.ChildBaseFare)) + Float.parseFloat(returnFare.get(Constants.ChildBaseFare)) + "");
        fareDetails.put(Constants.InfantBaseFare, Float.parseFloat(onwardsFare.get(Constants.InfantBaseFare)) + Float.parseFloat(returnFare.get(Constants.InfantBaseFare)) + "");
        fareDetails.put(Constants.AdultFuelCharges, Float.parseFloat(onwardsFare.get(Constants.AdultFuelCharges)) + Float.parseFloat(returnFare.get(Constants.AdultFuelCharges)) + "");
        fareDetails.put(Constants.ChildFuelCharges, Float.parseFloat(onwardsFare.get(Constants.ChildFuelCharges)) + Float.parseFloat(returnFare.get(Constants.ChildFuelCharges)) + "");
        fareDetails.put(Constants.InfantFuelCharges, Float.parseFloat(onwardsFare.get(Constants.InfantFuelCharges)) + Float.parseFloat(returnFare.get(Constants.InfantFuelCharges)) + "");
        fareDetails.put(Constants.AdultTransactionFee, Float.parseFloat(onwardsFare.get(Constants.AdultTransactionFee)) + Float.parseFloat(returnFare.get(Constants.AdultTransactionFee)) + "");
        fareDetails.put(Constants.ChildTransactionFee, Float.parseFloat(onwardsFare.get(Constants.ChildTransactionFee)) + Float.parseFloat(returnFare.get(Constants.ChildTransactionFee)) + "");
        fareDetails.put(Constants.InfantTransactionFee, Float.parseFloat(onwardsFare.get(Constants.InfantTransactionFee)) + Float.parseFloat(returnFare.get(Constants.InfantTransactionFee)) + "");
        fareDetails.put(Constants.AdultAirportTax, Float.parseFloat(onwardsFare.get(Constants.AdultAirportTax)) + Float.parseFloat(returnFare.get(Constants.AdultAirportTax)) + "");
        fareDetails.put(Constants.ChildAirportTax, Float.parseFloat(onwardsFare.get(Constants.ChildAirportTax)) + Float.parseFloat(returnFare.get(Constants.ChildAirportTax)) + "");
        fareDetails.put(Constants.InfantAirportTax, Float.parseFloat(onwardsFare.get(Constants.InfantAirportTax)) + Float.parseFloat(returnFare.get(Constants.InfantAirportTax)) + "");
        fareDetails.put(Constants.AdultPassengerServiceFee, Float.parseFloat(onwardsFare.get(Constants.AdultPassengerServiceFee)) + Float.parseFloat(returnFare.get(Constants.AdultPassengerServiceFee)) + "");
        fareDetails.put(Constants.ChildPassengerServiceFee, Float.parseFloat(onwardsFare.get(Constants.ChildPassengerServiceFee)) + Float.parseFloat(returnFare.get(Constants.ChildPassengerServiceFee)) + "");
        fareDetails.put(Constants.InfantPassengerServiceFee, Float.parseFloat(onwardsFare.get(Constants.InfantPassengerServiceFee)) + Float.parseFloat(returnFare.get(Constants.InfantPassengerServiceFee)) + "");
        fareDetails.put(Constants.AdultServiceCharges, Float.parseFloat(onwardsFare.get(Constants.AdultServiceCharges)) + Float.parseFloat(returnFare.get(Constants.AdultServiceCharges)) + "");
        fareDetails.put(Constants.ChildServiceCharges, Float.parseFloat(onwardsFare.get(Constants.ChildServiceCharges)) + Float.parseFloat(returnFare.get(Constants.ChildServiceCharges)) + "");
        fareDetails.put(Constants.InfantServiceCharges, Float.parseFloat(onwardsFare.get(Constants.InfantServiceCharges)) + Float.parseFloat(returnFare.get(Constants.InfantServiceCharges)) + "");
        fareDetails.put(Constants.AdultTax, Float.parseFloat(onwardsFare.get(Constants.AdultTax)) + Float.parseFloat(returnFare.get(Constants.AdultTax)) + "");
        fareDetails.put(Constants.ChildTax, Float.parseFloat(onwardsFare.get(Constants.ChildTax)) + Float.parseFloat(returnFare.get(Constants.ChildTax)) + "");
        fareDetails.put(Constants.InfantTax, Float.parseFloat(onwardsFare.get(Constants.InfantTax)) + Float.parseFloat(returnFare.get(Constants.InfantTax)) + "");
        fareDetails.put(Constants.AdultAirportDevelopmentFee, Float.parseFloat(onwardsFare.get(Constants.AdultAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(Constants.AdultAirportDevelopmentFee)) + "");
        fareDetails.put(Constants.ChildAirportDevelopmentFee, Float.parseFloat(onwardsFare.get(Constants.ChildAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(Constants.ChildAirportDevelopmentFee)) + "");
        fareDetails.put(Constants.InfantAirportDevelopmentFee, Float.parseFloat(onwardsFare.get(Constants.InfantAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(Constants.InfantAirportDevelopmentFee)) + "");
        fareDetails.put(Constants.AdultCuteFee, Float.parseFloat(onwardsFare.get(Constants.AdultCuteFee)) + Float.parseFloat(returnFare.get(Constants.AdultCuteFee)) + "");
        fareDetails.put(Constants.ChildCuteFee, Float.parseFloat(onwardsFare.get(Constants.ChildCuteFee)) + Float.parseFloat(returnFare.get(Constants.ChildCuteFee)) + "");
        fareDetails.put(Constants.InfantCuteFee, Float.parseFloat(onwardsFare.get(Constants.InfantCuteFee)) + Float.parseFloat(returnFare.get(Constants.InfantCuteFee)) + "");
        fareDetails.put(Constants.AdultConvenienceFee, Float.parseFloat(onwardsFare.get(Constants.AdultConvenienceFee)) + Float.parseFloat(returnFare.get(Constants.AdultConvenienceFee)) + "");
        fareDetails.put(Constants.ChildConvenienceFee, Float.parseFloat(onwardsFare.get(Constants.ChildConvenienceFee)) + Float.parseFloat(returnFare.get(Constants.ChildConvenienceFee)) + "");
        fareDetails.put(Constants.InfantConvenienceFee, Float.parseFloat(onwardsFare.get(Constants.InfantConvenienceFee)) + Float.parseFloat(returnFare.get(Constants.InfantConvenienceFee)) + "");
        fareDetails.put(Constants.AdultSkyCafeMeals, Float.parseFloat(onwardsFare.get(Constants.AdultSkyCafeMeals)) + Float.parseFloat(returnFare.get(Constants.AdultSkyCafeMeals)) + "");
        fareDetails.put(Constants.ChildSkyCafeMeals, Float.parseFloat(onwardsFare.get(Constants.ChildSkyCafeMeals)) + Float.parseFloat(returnFare.get(Constants.ChildSkyCafeMeals)) + "");
        fareDetails.put(Constants.InfantSkyCafeMeals, Float.parseFloat(onwardsFare.get(Constants.InfantSkyCafeMeals)) + Float.parseFloat(returnFare.get(Constants.InfantSkyCafeMeals)) + "");
        // Service charge, commission, service tax and TDS are summed across both legs, just like
        // the per-type fares.
        fareDetails.put(Constants.SERVICE_CHARGE, Float.parseFloat(onwardsFare.get(Constants.SERVICE_CHARGE)) + Float.parseFloat(returnFare.get(Constants.SERVICE_CHARGE)) + "");
        fareDetails.put(Constants.TotalFlightCommissionAmount, Float.parseFloat(onwardsFare.get(Constants.TotalFlightCommissionAmount)) + Float.parseFloat(returnFare.get(Constants.TotalFlightCommissionAmount)) + "");
        fareDetails.put(Constants.ServiceTax, Float.parseFloat(onwardsFare.get(Constants.ServiceTax)) + Float.parseFloat(returnFare.get(Constants.ServiceTax)) + "");
        fareDetails.put(Constants.TDSAmount, Float.parseFloat(onwardsFare.get(Constants.TDSAmount)) + Float.parseFloat(returnFare.get(Constants.TDSAmount)) + "");
        fareDetails.put(Constants.AdultCGST, Float.parseFloat(onwardsFare.get(Constants.AdultCGST)) + Float.parseFloat(returnFare.get(Constants.AdultCGST)) + "");
        fareDetails.put(Constants.AdultSGST, Float.parseFloat(onwardsFare.get(Constants.AdultSGST)) + Float.parseFloat(returnFare.get(Constants.AdultSGST)) + "");
        fareDetails.put(Constants.AdultIGST, Float.parseFloat(onwardsFare.get(Constants.AdultIGST)) + Float.parseFloat(returnFare.get(Constants.AdultIGST)) + "");
        fareDetails.put(Constants.ChildCGST, Float.parseFloat(onwardsFare.get(Constants.ChildCGST)) + Float.parseFloat(returnFare.get(Constants.ChildCGST)) + "");
        fareDetails.put(Constants.ChildSGST, Float.parseFloat(onwardsFare.get(Constants.ChildSGST)) + Float.parseFloat(returnFare.get(Constants.ChildSGST)) + "");
        fareDetails.put(Constants.ChildIGST, Float.parseFloat(onwardsFare.get(Constants.ChildIGST)) + Float.parseFloat(returnFare.get(Constants.ChildIGST)) + "");
        fareDetails.put(Constants.InfantCGST, Float.parseFloat(onwardsFare.get(Constants.InfantCGST)) + Float.parseFloat(returnFare.get(Constants.InfantCGST)) + "");
        fareDetails.put(Constants.InfantSGST, Float.parseFloat(onwardsFare.get(Constants.InfantSGST)) + Float.parseFloat(returnFare.get(Constants.InfantSGST)) + "");
        fareDetails.put(Constants.InfantIGST, Float.parseFloat(onwardsFare.get(Constants.InfantIGST)) + Float.parseFloat(returnFare.get(Constants.InfantIGST)) + "");

        return fareDetails;
    }


    /**
     * Parses the verify response into the flight and fare detail lists.
     * On an error response it shows the error and returns false.
     */
    private Boolean parseVerifyFlightDetailsResponse(Boolean isNormalRoundWayReturn) {
        try {


            // get() blocks until the task finishes and returns its response text, and each later
            // call returns that same text. An interrupted or failed task lands in the catch below.
            if (airCmnAsyncTask.get().contains(Constants.Error)) {
                // For an error response, the error attribute is read with the SAX parser and shown
                // as a toast, and false tells the caller nothing was stored.
                InputStream inputStream = Utils.getInputStream(airCmnAsyncTask.get());
                XMLReader xmlReader = Utils.getXMLReader();
                CMNAttributeXMLParser cmnAttributeXMLParser = new CMNAttributeXMLParser(Constants.Error, Constants.errorDescription);
                xmlReader.setContentHandler(cmnAttributeXMLParser);
                xmlReader.parse(new InputSource(inputStream));
                inputStream.close();
                Utils.showToast(this, cmnAttributeXMLParser.getAttributeValue());
                return false;
            } else if (airCmnAsyncTask.get().contains(Constants.FlightDetails)) {


                // The segment list is replaced only when this is not a normal round-way return,
                // special round trip is unchecked and the trip is domestic. In every other case,
                // the newly parsed segments are appended to those already held, and the parser is
                // passed true.
                if (!isNormalRoundWayReturn && !SearchFlightNew.cbSpecialRoundTrip.isChecked() && SearchFlightNew.getInstance().checkIsDomesticTrip()) {
                    // split treats the marker as a regular expression, and [1] keeps the text from
                    // just after its first occurrence up to the next occurrence, if there is one.
                    AppController.verifiedFlightDetailsList = Utils.getFlightDetailsResponseList(airCmnAsyncTask.get().split(Constants.FlightDetails)[1], false);

                } else {
                    AppController.verifiedFlightDetailsList.addAll(Utils.getFlightDetailsResponseList(airCmnAsyncTask.get().split(Constants.FlightDetails)[1], true));
                }

                if (airCmnAsyncTask.get().contains(Constants.FareDetails)) {
                    // A return leg appends its fares, so the list holds onward then return, the
                    // pair that getFareDetails merges. Otherwise the list is replaced.
                    if (isNormalRoundWayReturn)

                        AppController.verifiedFlightFareDetailsList.addAll(Utils.getResponseList(airCmnAsyncTask.get().split(Constants.FareDetails)[1]));
                    else
                        AppController.verifiedFlightFareDetailsList = Utils.getResponseList(airCmnAsyncTask.get().split(Constants.FareDetails)[1]);
                }


            }
            // Also returns true when the response holds neither marker, in which case the lists
            // are left unchanged.
            return true;

        } catch (InterruptedException | ExecutionException | IOException | SAXException e) {
            // Exceptions are printed and fall through to the final return of true.
            e.printStackTrace();
        }
        return true;
    }

    private void setTitleBar() {
        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setTitle(MessageConstants.FLIGHT_DETAILS_CHANGES);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes this activity, returning to the screen below it; any other
        // item gets the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
