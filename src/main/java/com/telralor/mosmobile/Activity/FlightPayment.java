/*
 * Shows the fare breakdown of the verified flights and their extra services, then books the ticket
 * and steers payment through the chosen gateway. onCreate zeroes the static totals and reads the
 * fare rows, summing an onward and a return row into one when there are two. It then fills the
 * per-passenger tax views, after which setTotal derives the payable amount into FinalTotalPaid. A
 * payment option sets pgName and pgAPIName and shows a confirmation; its OK sends a BookTicket
 * request built by requestString, and the handler branches on the code given to makePaymentCall.
 * After the first reply, processPayment either opens the status screen or starts the gateway
 * activity, whose result in onActivityResult sends a second request carrying the gateway response.
 * Much of the data is shared through static fields of AppController, SearchFlightNew,
 * AdditionalServiceSelection and this class.
 */
package com.telralor.mosmobile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralor.mosmobile.Adapter.VerifyFlightDetailsAdapter;
import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.AsyncTask.AirCmnAsyncTask;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.Dialog.AlertConfirmPayment;
import com.telralor.mosmobile.Fragments.AdditionalServices.BaggageSelection;
import com.telralor.mosmobile.Fragments.AdditionalServices.MealSelection;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.PreferencesUtils;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.Book.XMLParserFlightBookTicket;
import com.telralor.mosmobile.stateprogressbar.StateProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import paymentgateway.PaymentGateway;

/**
 * The public static fields outlive any one instance, so totals and lists carry over between visits
 * unless onCreate or getFareDetails overwrites them.
 */
public class FlightPayment extends AppCompatActivity {

    TextView tvFromStationName, tvToStationName, tvAdultHeader, tvChildHeader, tvInfantdHeader,
            tvAdultBaseFare, tvAdultOTTax, tvAdultYQTax, tvAdultT_Fee, tvAdultO_C, tvAdultMisc_Chg, tvAdult_Total,
            tvChildBaseFare, tvChildOTTax, tvChildYQTax, tvChildT_Fee, tvChildO_C, tvChildMisc_Chg, tvChild_Total,
            tvInfantBaseFare, tvInfantOTTax, tvInfantYQTax, tvInfantT_Fee, tvInfantO_C, tvInfantMisc_Chg,
            tvInfant_Total, tvAdultTotal, tvChildTotal, tvInfantTotal, tvAdditionalServiceTotal,
            tvTotal_Pub_Fare, tvComm_Earned, tvTDS_Add, tvMiscChrg_minus, tvTotal_Payable;
    Button btnPay, btnRDS, btnPayU;
    ImageView ivTripArrow, ivPayU;
    private RecyclerView recyclerView;
    private VerifyFlightDetailsAdapter mAdapter;
    /**
     * Fare rows read by every fare method: either AppController's verified list as it is, or a
     * one-element list holding the summed onward and return row; only index 0 is ever read here.
     */
    public static ArrayList<HashMap<String, String>> fareDetails;
    /**
     * The booking task of the latest makePaymentCall; it stays null until the first call.
     */
    AirCmnAsyncTask airCmnAsyncTask;
    LinearLayout llFlightDetailsVisibility, llFlightDetails, llCreditCard, llDebitCard, llNetBanking, llPayUOptions,
            llAdultBaseFare, llChildBaseFare, llInfantBaseFare, llAdlt, llchld, llinfant;
    /**
     * Static running totals shared by the fare methods: setBaseFare stores each base fare, each
     * tax method replaces its TAXTotal_* with base plus fees plus taxes, and setTotal stores the
     * payable amount in FinalTotalPaid, which the payment options multiply by tranChgAPI.
     */
    public static Float AdultBaseFareTotal = 0.0f, TAXTotal_Adult = 0.0f,
            ChildBaseFareTotal = 0.0f, TAXTotal_Child = 0.0f,
            InfantBaseFareTotal = 0.0f, TAXTotal_Infant = 0.0f, FinalTotalPaid = 0.0f;
    public static String email, mobileNumber;
    /**
     * getAdditionalServiceSelectionList resets these to empty lists; the selections themselves are
     * read from AdditionalServiceSelection's own lists.
     */
    public static ArrayList<HashMap<String, String>> mealSelectionDetails, baggageSelectionDetails, seatSelectionDetails;
    /**
     * Chosen meals, baggage and seats, in that order. requestString stamps each entry with its
     * segment number and track number and writes one AdditionalService element for each. onCreate
     * creates it fresh, so it stays empty when hasAdditionalServices is false.
     */
    public static ArrayList<HashMap<String, String>> additionalServiceSelection;
    /**
     * pgName is written into the request's PGName element, while pgAPIName decides the route in
     * processPayment. Both start from the gateway row matched in setWidgetReferences and are
     * overwritten by whichever payment option is tapped.
     */
    public String userCredentials, pgAPIName, pgName;
    /**
     * transactionCharges is recomputed on each option tap; additionalCharges is set once in
     * getIntentData and must be set before setTotal reads it.
     */
    Float transactionCharges, additionalCharges;
    /**
     * Charge rate taken from the matched gateway row; each card or net-banking option multiplies
     * FinalTotalPaid by it, and it stays 0 when no row matches.
     */
    float tranChgAPI = 0;
    /**
     * pgResponse holds the gateway's reply from onActivityResult and is embedded only in the
     * second booking request.
     */
    public String transactionPassword = "", pgResponse = "";
    /**
     * Message codes. The code given to makePaymentCall selects the handler branch that parses that
     * reply, and confirmPaymentOkCode is handed to the confirmation dialogs.
     * bookTicketPayPGResponse also serves as the request code of the gateway activity.
     */
    int bookTicketResponseCode = 0, confirmPaymentOkCode = 1, bookTicketPayPGResponse = 2;
    protected StateProgressBar stateprogressbar;
    Boolean hasAdditionalServices;

    /**
     * Created as a field on the main thread, so every branch runs on the UI thread;
     * parseFlightBookTicketResponse calls get() on the booking task there and waits for its
     * result.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Reply to the first booking request: when it parses and AppController.ERROR is empty,
            // processPayment moves on. A false parse adds nothing here, because
            // parseFlightBookTicketResponse has already shown a toast when the status is Failed.
            if (msg.what == bookTicketResponseCode) {
                if (parseFlightBookTicketResponse()) {
                    if (AppController.ERROR.isEmpty())
                        processPayment();
                    else
                        Utils.showAlert(FlightPayment.this, "", AppController.ERROR);
                }
            } else if (msg.what == confirmPaymentOkCode) {
                // The user confirmed a payment option, so the first booking request is sent
                // without a gateway response; its reply comes back under bookTicketResponseCode.
                makePaymentCall(bookTicketResponseCode, false);
            } else if (msg.what == bookTicketPayPGResponse) {
                // Reply to the second booking request, which onActivityResult sends with the
                // gateway response; on success the status screen opens with the static email and
                // mobile number.
                if (parseFlightBookTicketResponse()) {
                    if (AppController.ERROR.isEmpty()) {
                        Intent intent = new Intent(FlightPayment.this, FlightPaymentStatus.class);
                        intent.putExtra(Constants.Email, email);
                        intent.putExtra(Constants.MobileNumber, mobileNumber);
                        startActivity(intent);
                    } else
                        Utils.showAlert(FlightPayment.this, "", AppController.ERROR);
                }
            }
        }
    };

    /**
     * Runs only after the first booking reply has parsed with no error. Apart from the route
     * described below, a null or empty AppController.pgRequestDetails shows a server error instead
     * of opening the gateway.
     */
    private void processPayment() {
        // The Multilink API name, the one taken from the gateway list in setWidgetReferences,
        // leads on to the status screen; another gateway is handed the payment and answers in
        // onActivityResult.
        if (pgAPIName.equalsIgnoreCase("Multilink")) {
            Intent intent = new Intent(FlightPayment.this, FlightPaymentStatus.class);
            intent.putExtra(Constants.Email, email);
            intent.putExtra(Constants.MobileNumber, mobileNumber);
            startActivity(intent);
        } else if (AppController.pgRequestDetails == null || AppController.pgRequestDetails.size() <= 0) {
            Utils.showAlert(FlightPayment.this, MessageConstants.SERVER_ERROR_HEAD, MessageConstants.SOMETHING_WENT_WRONG);
        } else {
            // The gateway screen gets the redirect URL and request details from AppController. It
            // is started for a result under bookTicketPayPGResponse so that onActivityResult can
            // recognise its reply.
            Intent intent = new Intent(FlightPayment.this, PaymentGateway.class);
            intent.putExtra(PaymentGateway.URL, AppController.PG_REDIRECT_URL);
            intent.putExtra(PaymentGateway.REQUEST, AppController.pgRequestDetails);
            startActivityForResult(intent, bookTicketPayPGResponse);
        }
    }

    /**
     * The call order matters. Views are looked up before anything writes to them, getIntentData
     * sets additionalCharges before setTotal reads it, and setBaseFare fills the per-type totals
     * that setTotal then adds up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_payment);

        setTitleBar();

        // setBaseFare adds onto these statics, and they outlive the activity, so they are zeroed
        // here; otherwise a second visit would add the new base fare to the old one, for example
        // 4000 + 4000 = 8000.
        AdultBaseFareTotal = 0.0f;
        ChildBaseFareTotal = 0.0f;
        InfantBaseFareTotal = 0.0f;
        TAXTotal_Adult = 0.0f;
        TAXTotal_Child = 0.0f;
        TAXTotal_Infant = 0.0f;
        setWidgetReferences();
        getIntentData();
        setValues();
        setAdapter();

        // getFareDetails must run before setBaseFare and setTotal, because both read
        // fareDetails.get(0).
        getFareDetails();
        setBaseFare();
        setTotal();

        bindWidgetEventHandler();
        // Built after the totals, which use only additionalCharges; requestString reads this list
        // later, when the booking request is sent.
        additionalServiceSelection = new ArrayList<>();
        if (hasAdditionalServices)
            getAdditionalServiceSelectionList();
    }

    /**
     * Fills the summary rows and derives the payable amount. Published fare = adult + child +
     * infant totals + additionalCharges, and payable = published fare + TDS - commission earned -
     * agency charge. For example, adult 5000, extras 950, TDS 10, commission 200 with service tax
     * 36, and agency charge 50 give 5950 + 10 - 164 - 50 = 5746. The agency charge is already
     * inside the adult total, so it is taken back out here.
     */
    private void setTotal() {

        Float CommissionEarned = 0.0f;

        // additionalCharges is a Float set in getIntentData; it is formatted to two decimals.
        tvAdditionalServiceTotal.setText(getResources().getString(R.string.rs) + " " + (String.format("%.2f", additionalCharges)));

        // A passenger type whose total is still 0 has its block hidden, either because its base
        // fare was zero or because its tax method never ran.
        if (TAXTotal_Adult == 0) {
            TAXTotal_Adult = 0.0f;
            llAdlt.setVisibility(View.GONE);
        }

        if (TAXTotal_Child == 0) {
            TAXTotal_Child = 0.0f;
            llchld.setVisibility(View.GONE);
        }

        if (TAXTotal_Infant == 0) {
            TAXTotal_Infant = 0.0f;
            llinfant.setVisibility(View.GONE);
        }

        // Commission earned is the commission amount minus service tax. It is shown as 0.00 and
        // left out only when both strings are exactly "0"; if just one is "0" the else branch
        // still subtracts, so "200" and "0" give 200.
        if (fareDetails.get(0).get(Constants.TOTAL_FLIGHT_COMMISSION_AMOUNT).equals("0") &&
                fareDetails.get(0).get(Constants.SERVICE_TAX).equals("0")) {
            tvComm_Earned.setText(getResources().getString(R.string.rs) + " " + "0.00");
        } else {
            tvComm_Earned.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(Constants.TOTAL_FLIGHT_COMMISSION_AMOUNT)) -
                    Float.parseFloat(fareDetails.get(0).get(Constants.SERVICE_TAX))));
            CommissionEarned = CommissionEarned + ((Float.parseFloat(fareDetails.get(0).get(Constants.TOTAL_FLIGHT_COMMISSION_AMOUNT)) -
                    Float.parseFloat(fareDetails.get(0).get(Constants.SERVICE_TAX))));
        }


        // The agency charge is found by the SrNo of fare row 0 among the verified flight rows;
        // getAgencyCharge returns "0" when no row matches.
        if (!getAgencyCharge(fareDetails.get(0).get(Constants.SrNo), AppController.verifiedFlightDetailsList).equalsIgnoreCase("0")) {
            tvMiscChrg_minus.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(getAgencyCharge(fareDetails.get(0).get(Constants.SrNo), AppController.verifiedFlightDetailsList))));
        } else {
            tvMiscChrg_minus.setText(getResources().getString(R.string.rs) + " " + "0.00");
        }

        // TDS is shown here and added to the payable amount below; any value other than exactly
        // "0" must parse as a float.
        if (!fareDetails.get(0).get(Constants.TDS_AMOUNT).equalsIgnoreCase("0")) {
            tvTDS_Add.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(Constants.TDS_AMOUNT))));
        } else {
            tvTDS_Add.setText(getResources().getString(R.string.rs) + " " + "0.00");
        }
        // The published fare leaves out TDS, commission and agency charge, which only the payable
        // line applies.
        tvTotal_Pub_Fare.setText(getResources().getString(R.string.rs) + " " + (String.format("%.2f", TAXTotal_Adult + TAXTotal_Child + TAXTotal_Infant + additionalCharges)));

        tvTotal_Payable.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", (TAXTotal_Adult + TAXTotal_Child + TAXTotal_Infant + additionalCharges) +
                Float.parseFloat(fareDetails.get(0).get(Constants.TDS_AMOUNT)) - CommissionEarned - Float.parseFloat(getAgencyCharge(fareDetails.get(0).get(Constants.SrNo), AppController.verifiedFlightDetailsList))));
        // The same value as the payable text above, stored unformatted so the payment options can
        // add transaction charges to it.
        FinalTotalPaid = (TAXTotal_Adult + TAXTotal_Child + TAXTotal_Infant + additionalCharges) +
                Float.parseFloat(fareDetails.get(0).get(Constants.TDS_AMOUNT)) - CommissionEarned - Float.parseFloat(getAgencyCharge(fareDetails.get(0).get(Constants.SrNo), AppController.verifiedFlightDetailsList));

    }

    /**
     * With more than one verified fare row, only the first two are combined into a single row, for
     * example onward base 3000 and return 2500 become 5500.0. With exactly one row, the shared
     * AppController list is used directly.
     */
    public void getFareDetails() {
        Utils.LOGE("tag", "fare details " + AppController.verifiedFlightFareDetailsList.size());
        if (AppController.verifiedFlightFareDetailsList != null && AppController.verifiedFlightFareDetailsList.size() > 1) {
            fareDetails = new ArrayList<>();
            fareDetails.add(getCombineFareDetails(AppController.verifiedFlightFareDetailsList.get(0), AppController.verifiedFlightFareDetailsList.get(1)));

        } else
            fareDetails = AppController.verifiedFlightFareDetailsList;
        Utils.LOGE("tag", "fare details ::: " + fareDetails.size());
    }

    /**
     * Builds a new map whose values are the per-key sums of the onward and return rows, written
     * back as float text through string concatenation, so 1500 + 0 becomes "1500.0". Every key
     * read here must be present and numeric in both rows, or Float.parseFloat throws. Keys that
     * are not listed, such as the row's SrNo, are absent from the result.
     */
    private HashMap<String, String> getCombineFareDetails(HashMap<String, String> onwardsFare, HashMap<String, String> returnFare) {
        HashMap<String, String> fareDetails = new HashMap<>();

        fareDetails.put(Constants.AdultBaseFare, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultBaseFare)) + Float.parseFloat(returnFare.get(Constants.AdultBaseFare))));
        fareDetails.put(Constants.ChildBaseFare, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildBaseFare)) + Float.parseFloat(returnFare.get(Constants.ChildBaseFare))));
        fareDetails.put(Constants.InfantBaseFare, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantBaseFare)) + Float.parseFloat(returnFare.get(Constants.InfantBaseFare))));



        fareDetails.put(Constants.AdultFuelCharges, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultFuelCharges)) + Float.parseFloat(returnFare.get(Constants.AdultFuelCharges))));
        fareDetails.put(Constants.ChildFuelCharges, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildFuelCharges)) + Float.parseFloat(returnFare.get(Constants.ChildFuelCharges))));
        fareDetails.put(Constants.InfantFuelCharges, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantFuelCharges)) + Float.parseFloat(returnFare.get(Constants.InfantFuelCharges))));


        fareDetails.put(Constants.AdultTransactionFee, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultTransactionFee)) + Float.parseFloat(returnFare.get(Constants.AdultTransactionFee))));
        fareDetails.put(Constants.ChildTransactionFee, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildTransactionFee)) + Float.parseFloat(returnFare.get(Constants.ChildTransactionFee))));
        fareDetails.put(Constants.InfantTransactionFee, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantTransactionFee)) + Float.parseFloat(returnFare.get(Constants.InfantTransactionFee))));


        fareDetails.put(Constants.AdultServiceCharges, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultServiceCharges)) + Float.parseFloat(returnFare.get(Constants.AdultServiceCharges))));
        fareDetails.put(Constants.ChildServiceCharges, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildServiceCharges)) + Float.parseFloat(returnFare.get(Constants.ChildServiceCharges))));
        fareDetails.put(Constants.InfantServiceCharges, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantServiceCharges)) + Float.parseFloat(returnFare.get(Constants.InfantServiceCharges))));


        fareDetails.put(Constants.AdultAirportTax, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultAirportTax)) + Float.parseFloat(returnFare.get(Constants.AdultAirportTax))));
        fareDetails.put(Constants.ChildAirportTax, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildAirportTax)) + Float.parseFloat(returnFare.get(Constants.ChildAirportTax))));
        fareDetails.put(Constants.InfantAirportTax, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantAirportTax)) + Float.parseFloat(returnFare.get(Constants.InfantAirportTax))));


        fareDetails.put(Constants.AdultTax, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultTax)) + Float.parseFloat(returnFare.get(Constants.AdultTax))));
        fareDetails.put(Constants.ChildTax, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildTax)) + Float.parseFloat(returnFare.get(Constants.ChildTax))));
        fareDetails.put(Constants.InfantTax, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantTax)) + Float.parseFloat(returnFare.get(Constants.InfantTax))));


        fareDetails.put(Constants.AdultPassengerServiceFee, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultPassengerServiceFee)) + Float.parseFloat(returnFare.get(Constants.AdultPassengerServiceFee))));
        fareDetails.put(Constants.ChildPassengerServiceFee, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildPassengerServiceFee)) + Float.parseFloat(returnFare.get(Constants.ChildPassengerServiceFee))));
        fareDetails.put(Constants.InfantPassengerServiceFee, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantPassengerServiceFee)) + Float.parseFloat(returnFare.get(Constants.InfantPassengerServiceFee))));

        fareDetails.put(Constants.AdultServiceCharges, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultServiceCharges)) + Float.parseFloat(returnFare.get(Constants.AdultServiceCharges))));
        fareDetails.put(Constants.ChildServiceCharges, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildServiceCharges)) + Float.parseFloat(returnFare.get(Constants.ChildServiceCharges))));
        fareDetails.put(Constants.InfantServiceCharges, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantServiceCharges)) + Float.parseFloat(returnFare.get(Constants.InfantServiceCharges))));


        fareDetails.put(Constants.AdultServiceCharges, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultServiceCharges)) + Float.parseFloat(returnFare.get(Constants.AdultServiceCharges))));
        fareDetails.put(Constants.ChildServiceCharges, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildServiceCharges)) + Float.parseFloat(returnFare.get(Constants.ChildServiceCharges))));
        fareDetails.put(Constants.InfantServiceCharges, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantServiceCharges)) + Float.parseFloat(returnFare.get(Constants.InfantServiceCharges))));


        fareDetails.put(Constants.AdultAirportDevelopmentFee, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(Constants.AdultAirportDevelopmentFee))));
        fareDetails.put(Constants.ChildAirportDevelopmentFee, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(Constants.ChildAirportDevelopmentFee))));
        fareDetails.put(Constants.InfantAirportDevelopmentFee, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantAirportDevelopmentFee)) + Float.parseFloat(returnFare.get(Constants.InfantAirportDevelopmentFee))));


        fareDetails.put(Constants.AdultCuteFee, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultCuteFee)) + Float.parseFloat(returnFare.get(Constants.AdultCuteFee))));
        fareDetails.put(Constants.ChildCuteFee, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildCuteFee)) + Float.parseFloat(returnFare.get(Constants.ChildCuteFee))));
        fareDetails.put(Constants.InfantCuteFee, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantCuteFee)) + Float.parseFloat(returnFare.get(Constants.InfantCuteFee))));


        fareDetails.put(Constants.AdultConvenienceFee, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultConvenienceFee)) + Float.parseFloat(returnFare.get(Constants.AdultConvenienceFee))));
        fareDetails.put(Constants.ChildConvenienceFee, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildConvenienceFee)) + Float.parseFloat(returnFare.get(Constants.ChildConvenienceFee))));
        fareDetails.put(Constants.InfantConvenienceFee, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantConvenienceFee)) + Float.parseFloat(returnFare.get(Constants.InfantConvenienceFee))));


        fareDetails.put(Constants.AdultSkyCafeMeals, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultSkyCafeMeals)) + Float.parseFloat(returnFare.get(Constants.AdultSkyCafeMeals))));
        fareDetails.put(Constants.ChildSkyCafeMeals, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildSkyCafeMeals)) + Float.parseFloat(returnFare.get(Constants.ChildSkyCafeMeals))));
        fareDetails.put(Constants.InfantSkyCafeMeals, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantSkyCafeMeals)) + Float.parseFloat(returnFare.get(Constants.InfantSkyCafeMeals))));


        // Booking-level amounts (service charge, commission, service tax and TDS) are summed in
        // the same way as the per-passenger ones.
        fareDetails.put(Constants.SERVICE_CHARGE, "" + (Float.parseFloat(onwardsFare.get(Constants.SERVICE_CHARGE)) + Float.parseFloat(returnFare.get(Constants.SERVICE_CHARGE))));
        fareDetails.put(Constants.TotalFlightCommissionAmount, "" + (Float.parseFloat(onwardsFare.get(Constants.TotalFlightCommissionAmount)) + Float.parseFloat(returnFare.get(Constants.TotalFlightCommissionAmount))));
        fareDetails.put(Constants.ServiceTax, "" + (Float.parseFloat(onwardsFare.get(Constants.ServiceTax)) + Float.parseFloat(returnFare.get(Constants.ServiceTax))));
        fareDetails.put(Constants.TDSAmount, "" + (Float.parseFloat(onwardsFare.get(Constants.TDSAmount)) + Float.parseFloat(returnFare.get(Constants.TDSAmount))));

        // The GST parts of each passenger type are combined as well; the tax methods add them into
        // the other-tax total.
        fareDetails.put(Constants.AdultCGST, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultCGST)) + Float.parseFloat(returnFare.get(Constants.AdultCGST))));
        fareDetails.put(Constants.AdultSGST, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultSGST)) + Float.parseFloat(returnFare.get(Constants.AdultSGST))));
        fareDetails.put(Constants.AdultIGST, "" + (Float.parseFloat(onwardsFare.get(Constants.AdultIGST)) + Float.parseFloat(returnFare.get(Constants.AdultIGST))));

        fareDetails.put(Constants.ChildCGST, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildCGST)) + Float.parseFloat(returnFare.get(Constants.ChildCGST))));
        fareDetails.put(Constants.ChildSGST, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildSGST)) + Float.parseFloat(returnFare.get(Constants.ChildSGST))));
        fareDetails.put(Constants.ChildIGST, "" + (Float.parseFloat(onwardsFare.get(Constants.ChildIGST)) + Float.parseFloat(returnFare.get(Constants.ChildIGST))));

        fareDetails.put(Constants.InfantCGST, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantCGST)) + Float.parseFloat(returnFare.get(Constants.InfantCGST))));
        fareDetails.put(Constants.InfantSGST, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantSGST)) + Float.parseFloat(returnFare.get(Constants.InfantSGST))));
        fareDetails.put(Constants.InfantIGST, "" + (Float.parseFloat(onwardsFare.get(Constants.InfantIGST)) + Float.parseFloat(returnFare.get(Constants.InfantIGST))));


        // A summed zero is written as "0.0", which the "0" string checks in the tax methods do not
        // treat as zero, so it is parsed and adds nothing.
        return fareDetails;
    }

    /**
     * For each passenger type with a non-zero base fare, shows its block, labels it with the
     * passenger count from SearchFlightNew, stores the base fare and calls that type's tax method.
     * Otherwise it hides the block and zeroes the base total. The base total must be set before
     * the tax method runs, because the tax method adds it into TAXTotal_*.
     */
    private void setBaseFare() {


        Utils.LOGE("basefare", "ADULT_BASE_FARE = " + fareDetails.get(0).get(Constants.ADULT_BASE_FARE));
        Utils.LOGE("basefare", "CHILD_BASE_FARE = " + fareDetails.get(0).get(Constants.CHILD_BASE_FARE));
        Utils.LOGE("basefare", "INFANT_BASE_FARE = " + fareDetails.get(0).get(Constants.INFANT_BASE_FARE));

        // Parsed as a double after trimming, so "0", "0.0" and " 0 " all count as zero here,
        // unlike the plain string checks in the tax methods.
        if (Double.parseDouble(fareDetails.get(0).get(Constants.ADULT_BASE_FARE).trim()) != 0) {
            llAdultBaseFare.setVisibility(View.VISIBLE);
            llAdlt.setVisibility(View.VISIBLE);
            tvAdultBaseFare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(Constants.ADULT_BASE_FARE))));
            tvAdultHeader.setText(SearchFlightNew.getInstance().adults + " Adult");
            // Adds onto the value that onCreate zeroed, so the result equals this row's adult base
            // fare.
            AdultBaseFareTotal = AdultBaseFareTotal + Float.parseFloat(fareDetails.get(0).get(Constants.ADULT_BASE_FARE));
            setOtherAdultTax(fareDetails.get(0));
        } else {
            llAdultBaseFare.setVisibility(View.GONE);
            llAdlt.setVisibility(View.GONE);
            AdultBaseFareTotal = 0.0f;
        }
        if (Double.parseDouble(fareDetails.get(0).get(Constants.ChildBaseFare).trim()) != 0) {
            llChildBaseFare.setVisibility(View.VISIBLE);
            llchld.setVisibility(View.VISIBLE);
            tvChildBaseFare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(Constants.CHILD_BASE_FARE))));
            tvChildHeader.setText(SearchFlightNew.getInstance().children + " Child");
            ChildBaseFareTotal = (ChildBaseFareTotal + Float.parseFloat(fareDetails.get(0).get(Constants.CHILD_BASE_FARE)));
            setOtherChildTax(fareDetails.get(0));
        } else {
            llChildBaseFare.setVisibility(View.GONE);
            llchld.setVisibility(View.GONE);
            ChildBaseFareTotal = 0.0f;
        }

        if (Double.parseDouble(fareDetails.get(0).get(Constants.INFANT_BASE_FARE).trim()) != 0) {
            llInfantBaseFare.setVisibility(View.VISIBLE);
            llinfant.setVisibility(View.VISIBLE);
            tvInfantBaseFare.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(fareDetails.get(0).get(Constants.INFANT_BASE_FARE))));
            tvInfantdHeader.setText(SearchFlightNew.getInstance().infants + " Infant");
            InfantBaseFareTotal = (InfantBaseFareTotal + Float.parseFloat(fareDetails.get(0).get(Constants.INFANT_BASE_FARE)));
            setOtherInfantTax(fareDetails.get(0));
        } else {
            llInfantBaseFare.setVisibility(View.GONE);
            llinfant.setVisibility(View.GONE);
            InfantBaseFareTotal = 0.0f;
        }
    }

    /**
     * Splits the infant charges into two groups. Fuel charge, transaction fee and the shared
     * SERVICE_CHARGE get their own rows and go into InfantTaxandFeesTotal; the remaining taxes and
     * fees go into OtTAXTotal, shown as one row. TAXTotal_Infant = base + fees + other taxes, so
     * base 1000, fuel 200, transaction 50, tax 100 and development fee 20 give 1000 + 250 + 120 =
     * 1370.
     */
    private void setOtherInfantTax(HashMap<String, String> inFantOtherTax) {
        Float OtTAXTotal = 0.0f,
                InfantTaxandFeesTotal = 0.0f;
        // Each check compares the raw text with "0"; any other value, including "0.00", is parsed,
        // so it must be numeric or Float.parseFloat throws.
        if (!inFantOtherTax.get(Constants.INFANT_FUEL_CHARGES).equalsIgnoreCase("0")) {
            tvInfantYQTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(inFantOtherTax.get(Constants.INFANT_FUEL_CHARGES))));
            InfantTaxandFeesTotal = InfantTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.INFANT_FUEL_CHARGES));
        } else {
            tvInfantYQTax.setText(getResources().getString(R.string.rs) + " " + "0.00");
        }
        if (!inFantOtherTax.get(Constants.INFANT_TRANSACTION_FEE).equalsIgnoreCase("0")) {
            tvInfantT_Fee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(inFantOtherTax.get(Constants.INFANT_TRANSACTION_FEE))));
            InfantTaxandFeesTotal = InfantTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.INFANT_TRANSACTION_FEE));
        } else {
            tvInfantT_Fee.setText(getResources().getString(R.string.rs) + " " + "0.00");
        }
        // SERVICE_CHARGE is one key for the whole row rather than a per-infant value, and the
        // adult and child methods add the same amount into their own totals.
        if (!inFantOtherTax.get(Constants.SERVICE_CHARGE).equalsIgnoreCase("0")) {
            tvInfantO_C.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(inFantOtherTax.get(Constants.SERVICE_CHARGE))));
            InfantTaxandFeesTotal = InfantTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.SERVICE_CHARGE));
        } else {
            tvInfantO_C.setText(getResources().getString(R.string.rs) + " " + "0.00");
        }
        // The condition reads fareDetails.get(0) while the amount comes from the parameter;
        // setBaseFare passes fareDetails.get(0), so both are the same map.
        if (!(fareDetails.get(0).get(Constants.INFANT_TAX).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_TAX));
        }
        if (!(fareDetails.get(0).get(Constants.INFANT_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_PASSENGER_SERVICE_FEE));
        }
        if (!(fareDetails.get(0).get(Constants.INFANT_SERVICE_CHARGE).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_SERVICE_CHARGE));
        }
        if (!(fareDetails.get(0).get(Constants.INFANT_AIRPORT_TAX).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_AIRPORT_TAX));
        }
        if (!(fareDetails.get(0).get(Constants.INFANT_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_AIRPORT_DEVELOPMENT_FEE));
        }
        if (!(fareDetails.get(0).get(Constants.INFANT_CUTE_FEE).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_CUTE_FEE));
        }
        if (!(fareDetails.get(0).get(Constants.INFANT_CONVENIENCE_FEE).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_CONVENIENCE_FEE));
        }
        if (!(fareDetails.get(0).get(Constants.INFANT_SKY_CAFE_MEALS).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.INFANT_SKY_CAFE_MEALS));
        }
        if (!(fareDetails.get(0).get(Constants.InfantCGST).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.InfantCGST));
        }
        if (!(fareDetails.get(0).get(Constants.InfantSGST).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.InfantSGST));
        }
        if (!(fareDetails.get(0).get(Constants.InfantIGST).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(inFantOtherTax.get(Constants.InfantIGST));
        }

        if (OtTAXTotal == 0.0f) {
            tvInfantOTTax.setText(getResources().getString(R.string.rs) + " 0.00");
        } else {
            tvInfantOTTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", OtTAXTotal));
        }

        // When this sum is 0, the total rows keep their layout text, and setTotal later hides the
        // infant block.
        TAXTotal_Infant = InfantBaseFareTotal + InfantTaxandFeesTotal + OtTAXTotal;
        if (TAXTotal_Infant == 0) {
            TAXTotal_Infant = 0.0f;
        } else {
            tvInfant_Total.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", TAXTotal_Infant));
            tvInfantTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", TAXTotal_Infant));

        }

    }

    /**
     * Applies the same split as setOtherInfantTax to the child keys. Fuel, transaction fee and
     * SERVICE_CHARGE form the fee total, the remaining child taxes and GST parts form the
     * other-tax total, and TAXTotal_Child = child base + fees + other taxes.
     */
    private void setOtherChildTax(HashMap<String, String> childOtherTax) {
        Float OtTAXTotal = 0.0f,
                ChildTaxandFeesTotal = 0.0f;


        if (!childOtherTax.get(Constants.CHILD_FUEL_CHARGES).equalsIgnoreCase("0")) {
            tvChildYQTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(childOtherTax.get(Constants.CHILD_FUEL_CHARGES))));
            ChildTaxandFeesTotal = ChildTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.CHILD_FUEL_CHARGES));
        } else {
            tvChildYQTax.setText(getResources().getString(R.string.rs) + " " + "0.00");
        }
        if (!childOtherTax.get(Constants.CHILD_TRANSACTION_FEE).equalsIgnoreCase("0")) {
            tvChildT_Fee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(childOtherTax.get(Constants.CHILD_TRANSACTION_FEE))));
            ChildTaxandFeesTotal = ChildTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.CHILD_TRANSACTION_FEE));
        } else {
            tvChildT_Fee.setText(getResources().getString(R.string.rs) + " " + "0.00");
        }
        if (!childOtherTax.get(Constants.SERVICE_CHARGE).equalsIgnoreCase("0")) {
            tvChildO_C.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(childOtherTax.get(Constants.SERVICE_CHARGE))));
            ChildTaxandFeesTotal = ChildTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.SERVICE_CHARGE));
        } else {
            tvChildO_C.setText(getResources().getString(R.string.rs) + " " + "0.00");
        }

        // Other-tax items; each one is added only when its text is not exactly "0".
        if (!(fareDetails.get(0).get(Constants.CHILD_TAX).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_TAX));
        }
        if (!(fareDetails.get(0).get(Constants.CHILD_PASSENGER_SERVICE_FEE).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_PASSENGER_SERVICE_FEE));
        }
        if (!(fareDetails.get(0).get(Constants.CHILD_SERVICE_CHARGE).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_SERVICE_CHARGE));
        }
        if (!(fareDetails.get(0).get(Constants.CHILD_AIRPORT_TAX).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_AIRPORT_TAX));
        }
        if (!(fareDetails.get(0).get(Constants.CHILD_AIRPORT_DEVELOPMENT_FEE).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_AIRPORT_DEVELOPMENT_FEE));
        }
        if (!(fareDetails.get(0).get(Constants.CHILD_CUTE_FEE).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_CUTE_FEE));
        }
        if (!(fareDetails.get(0).get(Constants.CHILD_CONVENIENCE_FEE).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_CONVENIENCE_FEE));
        }
        if (!(fareDetails.get(0).get(Constants.CHILD_SKY_CAFE_MEALS).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.CHILD_SKY_CAFE_MEALS));
        }
        if (!(fareDetails.get(0).get(Constants.ChildCGST).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.ChildCGST));
        }
        if (!(fareDetails.get(0).get(Constants.ChildSGST).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.ChildSGST));
        }
        if (!(fareDetails.get(0).get(Constants.ChildIGST).equalsIgnoreCase("0"))) {
            OtTAXTotal = OtTAXTotal + Float.parseFloat(childOtherTax.get(Constants.ChildIGST));
        }

        if (OtTAXTotal == 0.0f) {
            tvChildOTTax.setText(getResources().getString(R.string.rs) + " 0.00");
        } else {
            tvChildOTTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", OtTAXTotal));
        }

        TAXTotal_Child = ChildBaseFareTotal + ChildTaxandFeesTotal + OtTAXTotal;

        if (TAXTotal_Child == 0) {
            TAXTotal_Child = 0.0f;
        } else {
            tvChild_Total.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", TAXTotal_Child));
            tvChildTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", TAXTotal_Child));

        }

    }

    /**
     * Uses the same split as the child and infant methods, with one extra step. The agency charge
     * found for this row's SrNo is shown in its own row and added into TAXTotal_Adult. For
     * example, base 4000, fees 500, other taxes 450 and agency charge 50 give an adult total of
     * 5000, and setTotal subtracts the 50 again from the payable amount.
     */
    private void setOtherAdultTax(HashMap<String, String> adultOtherTax) {

        Float OtTAXTotal = 0.0f,
                AdultTaxandFeesTotal = 0.0f;


        if (!adultOtherTax.get(Constants.ADULT_FUEL_CHARGES).equalsIgnoreCase("0")) {
            tvAdultYQTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(adultOtherTax.get(Constants.ADULT_FUEL_CHARGES))));
            AdultTaxandFeesTotal = AdultTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.ADULT_FUEL_CHARGES));
        } else {
            tvAdultYQTax.setText(getResources().getString(R.string.rs) + " " + "0.00");
        }
        if (!adultOtherTax.get(Constants.ADULT_TRANSACTION_FEE).equalsIgnoreCase("0")) {
            tvAdultT_Fee.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(adultOtherTax.get(Constants.ADULT_TRANSACTION_FEE))));
            AdultTaxandFeesTotal = AdultTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.ADULT_TRANSACTION_FEE));
        } else {
            tvAdultT_Fee.setText(getResources().getString(R.string.rs) + " " + "0.00");
        }
        if (!adultOtherTax.get(Constants.SERVICE_CHARGE).equalsIgnoreCase("0")) {
            tvAdultO_C.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(adultOtherTax.get(Constants.SERVICE_CHARGE))));
            AdultTaxandFeesTotal = AdultTaxandFeesTotal + Float.parseFloat(fareDetails.get(0).get(Constants.SERVICE_CHARGE));
        } else {
            tvAdultO_C.setText(getResources().getString(R.string.rs) + " " + "0.00");
        }

        if (!fareDetails.get(0).get(Constants.AdultTax).equalsIgnoreCase("0")) {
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

        if (OtTAXTotal == 0.0f) {
            tvAdultOTTax.setText(getResources().getString(R.string.rs) + " 0.00");
        } else {
            tvAdultOTTax.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", OtTAXTotal));
        }

        // getAgencyCharge returns the text as stored, so a value other than "0" must parse as a
        // float.
        if (!getAgencyCharge(adultOtherTax.get(Constants.SrNo), AppController.verifiedFlightDetailsList).equalsIgnoreCase("0")) {
            tvAdultMisc_Chg.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Float.parseFloat(getAgencyCharge(adultOtherTax.get(Constants.SrNo), AppController.verifiedFlightDetailsList))));
        } else {
            tvAdultMisc_Chg.setText(getResources().getString(R.string.rs) + " 0.00");
        }

        // The agency charge is added even when it is "0", which parses to 0 and leaves the sum
        // unchanged.
        TAXTotal_Adult = AdultBaseFareTotal + AdultTaxandFeesTotal + OtTAXTotal + Float.parseFloat(getAgencyCharge(adultOtherTax.get(Constants.SrNo),
                AppController.verifiedFlightDetailsList));

        if (TAXTotal_Adult == 0) {
            TAXTotal_Adult = 0.0f;
        } else {
            tvAdult_Total.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", TAXTotal_Adult));
            tvAdultTotal.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", TAXTotal_Adult));

        }


    }

    /**
     * Returns the AgencyCharge text of the first row whose SrNo equals the given one, ignoring
     * case, or "0" when no row matches or the list is empty. A null SrNo matches no row, since
     * String.equalsIgnoreCase(null) is false, so the combined round-trip row, which carries no
     * SrNo, gets "0". Every row must carry a SrNo value, because the comparison is called on it.
     */
    private String getAgencyCharge(String SrNo, ArrayList<HashMap<String, String>> AvailableFlightDetails) {
        String agencyCharge = "0";
        for (int i = 0; i < AvailableFlightDetails.size(); i++) {
            if (AvailableFlightDetails.get(i).get(Constants.SrNo).equalsIgnoreCase(SrNo)) {
                agencyCharge = AvailableFlightDetails.get(i).get("AgencyCharge");
                break;
            }

        }
        return agencyCharge;
    }

    /**
     * Lists AppController's verified flight rows in a vertical RecyclerView; setWidgetReferences
     * must already have found recyclerView.
     */
    private void setAdapter() {
        mAdapter = new VerifyFlightDetailsAdapter(this, AppController.verifiedFlightDetailsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Gathers the chosen add-ons into additionalServiceSelection. Meal and baggage rows count as
     * chosen when their Selection parses to an integer above 0, seat rows when Selection is not
     * empty. The order meals, baggage, seats is kept in the request's AdditionalServices element.
     * This class's own static meal, baggage and seat lists are only reset to empty, not filled.
     */
    private void getAdditionalServiceSelectionList() {
        mealSelectionDetails = new ArrayList<>();
        baggageSelectionDetails = new ArrayList<>();
        seatSelectionDetails = new ArrayList<>();

        if (AdditionalServiceSelection.mealSelectionDetails != null && AdditionalServiceSelection.mealSelectionDetails.size() > 0) {
            for (int i = 0; i < AdditionalServiceSelection.mealSelectionDetails.size(); i++) {
                // Selection must be integer text here: "2" adds the row, "0" skips it, and
                // non-numeric text throws NumberFormatException.
                if (Integer.parseInt(AdditionalServiceSelection.mealSelectionDetails.get(i).get(Constants.Selection)) > 0)
                    additionalServiceSelection.add(AdditionalServiceSelection.mealSelectionDetails.get(i));
            }
        }

        if (AdditionalServiceSelection.baggageSelectionDetails != null && AdditionalServiceSelection.baggageSelectionDetails.size() > 0) {
            for (int i = 0; i < AdditionalServiceSelection.baggageSelectionDetails.size(); i++) {
                if (Integer.parseInt(AdditionalServiceSelection.baggageSelectionDetails.get(i).get(Constants.Selection)) > 0)
                    additionalServiceSelection.add(AdditionalServiceSelection.baggageSelectionDetails.get(i));
            }
        }

        if (AdditionalServiceSelection.seatSelectionDetails != null && AdditionalServiceSelection.seatSelectionDetails.size() > 0) {
            for (int i = 0; i < AdditionalServiceSelection.seatSelectionDetails.size(); i++) {
                // A seat's Selection holds text rather than a count, so any non-empty value marks
                // the seat as chosen.
                if (!AdditionalServiceSelection.seatSelectionDetails.get(i).get(Constants.Selection).equalsIgnoreCase(""))
                    additionalServiceSelection.add(AdditionalServiceSelection.seatSelectionDetails.get(i));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Utils.isBookingCompleted is a shared flag; while it is set, coming back to this screen
        // closes it at once.
        if (Utils.isBookingCompleted)
            finish();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            // The intent must carry extras. getBoolean gives false for a missing key, and
            // hasAdditionalServices is unboxed just below.
            hasAdditionalServices = getIntent().getExtras().getBoolean(Constants.HAS_ADDITIONAL_SERVICES);
        }

        // The extra services total is meal + baggage + seat totals, for example 200 + 500 + 250 =
        // 950, and 0 when the add-ons were skipped. setTotal adds it to both the published fare and
        // the payable amount.
        additionalCharges = hasAdditionalServices ? MealSelection.mealTotal + BaggageSelection.baggageTotal + getSeatMapTotal() : 0.0f;

        Utils.LOGE("addtotal", "MealSelection.mealTotal = " + MealSelection.mealTotal);
        Utils.LOGE("addtotal", "BaggageSelection.baggageTotal = " + BaggageSelection.baggageTotal);
        Utils.LOGE("addtotal", "getSeatMapTotal() = " + getSeatMapTotal());

        Utils.LOGE("tag", "Additional Total " + additionalCharges);
    }

    /**
     * Adds the TOTAL_AMOUNT of every seat row whose amount is not empty, whether or not that seat
     * is selected, so "250", "" and "300" give 550.
     * AdditionalServiceSelection.seatSelectionDetails must be non-null whenever this runs,
     * including the log call in getIntentData, which runs even without extra services.
     */
    private Float getSeatMapTotal() {
        Float total = 0.0f;

        for (int j = 0; j < AdditionalServiceSelection.seatSelectionDetails.size(); j++) {

            if (!AdditionalServiceSelection.seatSelectionDetails.get(j).get(Constants.TOTAL_AMOUNT).equalsIgnoreCase(""))
                total = total + Float.parseFloat(AdditionalServiceSelection.seatSelectionDetails.get(j).get(Constants.TOTAL_AMOUNT));
        }

        return total;
    }

    /**
     * Route names come from saved preferences and are empty when missing; the arrow icon shows
     * whether SearchFlightNew's current search is a round trip.
     */
    private void setValues() {
        tvFromStationName.setText(PreferencesUtils.getStringPreference(FlightPayment.this, Constants.fromAirportName, ""));
        tvToStationName.setText(PreferencesUtils.getStringPreference(FlightPayment.this, Constants.toAirportName, ""));

        if (SearchFlightNew.getInstance().isRoundTrip)
            ivTripArrow.setImageResource(R.drawable.ic_round_way_arrow);
        else
            ivTripArrow.setImageResource(R.drawable.ic_right_arrow_small);

    }


    /**
     * Wires the screen's clicks. The card and net-banking options only set the gateway names and
     * show a summary; the booking request goes out when that dialog's OK reaches the handler as
     * confirmPaymentOkCode.
     */
    private void bindWidgetEventHandler() {

        // Tapping the header toggles the flight list between shown and hidden.
        llFlightDetailsVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llFlightDetails.getVisibility() == View.VISIBLE)
                    llFlightDetails.setVisibility(View.GONE);
                else
                    llFlightDetails.setVisibility(View.VISIBLE);
            }
        });

        btnRDS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pressing OK in this dialog posts confirmPaymentOkCode to the handler, which
                // sends the booking request with the Multilink names, also after a card or net
                // banking option was tapped and declined.
                pgName = pgAPIName = "Multilink";
                new AlertConfirmPayment(FlightPayment.this, handler, confirmPaymentOkCode).show();
                llPayUOptions.setVisibility(View.GONE);
            }
        });

        // Transaction charges are FinalTotalPaid times tranChgAPI; for example, 5746 at a rate of
        // 0.02 gives 114.92 and a total of 5860.92. The charge is printed as raw float text and
        // the grand total as the two-decimal payable text.
        llCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pgName = "MOS";
                pgAPIName = "MOS";

                transactionCharges = FinalTotalPaid * tranChgAPI;
                String msg = "Grand Total : " + tvTotal_Payable.getText().toString()
                        + "\nTransaction Charges : " + transactionCharges
                        + "\nTotal Amount : " + (FinalTotalPaid + transactionCharges);

                Utils.showAlertWithHandler2(FlightPayment.this, "Payment Summary", "Ok", "Cancel", msg, true, handler, confirmPaymentOkCode);
            }
        });

        // Same flow as the credit card option, with the same gateway names and the same rate.
        llDebitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pgName = "MOS";
                pgAPIName = "MOS";

                transactionCharges = FinalTotalPaid * tranChgAPI;
                String msg = "Grand Total : " + tvTotal_Payable.getText().toString()
                        + "\nTransaction Charges : " + transactionCharges
                        + "\nTotal Amount : " + (FinalTotalPaid + transactionCharges);

                Utils.showAlertWithHandler2(FlightPayment.this, "Payment Summary", "Ok", "Cancel", msg, true, handler, confirmPaymentOkCode);
            }
        });

        llNetBanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Here the two names differ. pgName goes into the request, while pgAPIName does
                // not match the name tested in processPayment, which sends the flow to the gateway
                // screen.
                pgName = "PAYUN";
                pgAPIName = "PAYU";
                transactionCharges = FinalTotalPaid * tranChgAPI;
                String msg = "Grand Total : " + tvTotal_Payable.getText().toString()
                        + "\nTransaction Charges : " + transactionCharges
                        + "\nTotal Amount : " + (FinalTotalPaid + transactionCharges);

                Utils.showAlertWithHandler2(FlightPayment.this, "Payment Summary", "Ok", "Cancel", msg, true, handler, confirmPaymentOkCode);
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Needs an action bar from the activity's theme; the home arrow enabled here is handled in
     * onOptionsItemSelected.
     */
    private void setTitleBar() {
        getSupportActionBar().setTitle(MessageConstants.PAYMENT_CHANGES);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Looks up every view once. All other methods assume these fields are set, so this must run
     * first in onCreate. The progress bar is set to its third step.
     */
    private void setWidgetReferences() {

        stateprogressbar = (StateProgressBar) findViewById(R.id.usage_stateprogressbar);
        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        ivTripArrow = (ImageView) findViewById(R.id.ivFlightPaymentTripArrow);
        ivPayU = (ImageView) findViewById(R.id.ivFlightPaymentPayU);
        btnPay = (Button) findViewById(R.id.btnFlightPaymentPay);
        btnRDS = (Button) findViewById(R.id.btnFlightPaymentRDS);
        btnPayU = (Button) findViewById(R.id.btnFlightPaymentPayU);
        tvFromStationName = (TextView) findViewById(R.id.tvFlightPaymentFromStation);
        tvToStationName = (TextView) findViewById(R.id.tvFlightPaymentToStation);

        llFlightDetailsVisibility = (LinearLayout) findViewById(R.id.llFlightPaymentFlightDetails);
        llFlightDetails = (LinearLayout) findViewById(R.id.llFlightPaymentFlightDetailsView);

        llCreditCard = (LinearLayout) findViewById(R.id.llFlighPaymentCreditCards);
        llDebitCard = (LinearLayout) findViewById(R.id.llFlighPaymentDebitCards);
        llNetBanking = (LinearLayout) findViewById(R.id.llFlighPaymentNetBanking);
        llPayUOptions = (LinearLayout) findViewById(R.id.llFlightPaymentPayUOptions);


        btnRDS.setVisibility(View.VISIBLE);

        llAdultBaseFare = (LinearLayout) findViewById(R.id.llAdultBaseFare);
        tvAdultBaseFare = (TextView) findViewById(R.id.tvAdultBasFare);
        tvAdultOTTax = (TextView) findViewById(R.id.tvAdultOTTax);
        tvAdultYQTax = (TextView) findViewById(R.id.tvAdultYQTax);
        tvAdultT_Fee = (TextView) findViewById(R.id.tvAdultT_Fee);
        tvAdultO_C = (TextView) findViewById(R.id.tvAdultO_C);
        tvAdultMisc_Chg = (TextView) findViewById(R.id.tvAdultMisc_Chg);
        tvAdult_Total = (TextView) findViewById(R.id.tvAdult_Total);

        llChildBaseFare = (LinearLayout) findViewById(R.id.llChildBaseFare);
        tvChildBaseFare = (TextView) findViewById(R.id.tvChildBasFare);
        tvChildOTTax = (TextView) findViewById(R.id.tvChildOTTax);
        tvChildYQTax = (TextView) findViewById(R.id.tvChildYQTax);
        tvChildT_Fee = (TextView) findViewById(R.id.tvChildT_Fee);
        tvChildO_C = (TextView) findViewById(R.id.tvChildO_C);
        tvChildMisc_Chg = (TextView) findViewById(R.id.tvChildMisc_Chg);
        tvChild_Total = (TextView) findViewById(R.id.tvChild_Total);

        llInfantBaseFare = (LinearLayout) findViewById(R.id.llInfantBaseFare);
        tvInfantBaseFare = (TextView) findViewById(R.id.tvInfantBasFare);
        tvInfantOTTax = (TextView) findViewById(R.id.tvInfantOTTax);
        tvInfantYQTax = (TextView) findViewById(R.id.tvInfantYQTax);
        tvInfantT_Fee = (TextView) findViewById(R.id.tvInfantT_Fee);
        tvInfantO_C = (TextView) findViewById(R.id.tvInfantO_C);
        tvInfantMisc_Chg = (TextView) findViewById(R.id.tvInfantMisc_Chg);
        tvInfant_Total = (TextView) findViewById(R.id.tvInfant_Total);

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
        tvMiscChrg_minus = (TextView) findViewById(R.id.tvMiscChrgMinus);
        tvTotal_Payable = (TextView) findViewById(R.id.tvTotal_Payable);

        llAdlt = (LinearLayout) findViewById(R.id.llAdlt);
        llchld = (LinearLayout) findViewById(R.id.llchld);
        llinfant = (LinearLayout) findViewById(R.id.llinfant);


        // Picks the gateway row whose PG_NAME matches the name tested in processPayment, ignoring
        // case, and takes its names and charge rate. If several rows match, the last one wins. If
        // none does, pgName and pgAPIName stay null until an option is tapped, and tranChgAPI
        // stays 0.
        for (int i = 0; i < AppController.pgDetails.size(); i++) {
            if (AppController.pgDetails.get(i).get(Constants.PG_NAME).equalsIgnoreCase("Multilink")) {

                pgName = AppController.pgDetails.get(i).get(Constants.PG_NAME);
                pgAPIName = AppController.pgDetails.get(i).get(Constants.PG_API_NAME);
                // The charge text must parse as a float, or onCreate fails here.
                tranChgAPI = Float.parseFloat(AppController.pgDetails.get(i).get(Constants.PG_TRANCHARGES));

            }
        }
    }


    /**
     * Starts one BookTicket call on the Payment service with the XML from requestString. The task
     * is kept in airCmnAsyncTask because parseFlightBookTicketResponse reads its result later, and
     * each new call replaces the stored task. responseCode is passed on with the handler and
     * selects the handler branch that deals with the reply.
     */
    public void makePaymentCall(int responseCode, Boolean isPgResponse) {
        airCmnAsyncTask = new AirCmnAsyncTask(this, requestString(isPgResponse), Constants.REQUEST_STR_XML_STRING,
                "BookTicket", "http://tempuri.org/BookTicket", "Payment", handler, responseCode);
        airCmnAsyncTask.execute();
    }

    // Escapes user-entered text before it is embedded in the request XML
    private static String escapeXml(String value) {
        // Null is returned unchanged, and string concatenation then writes it as the text "null".
        if (value == null)
            return null;
        // Ampersands are replaced first, so the entities added by the later replacements are not
        // escaped twice. For example, "A&B<C" becomes "A&amp;B&lt;C".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Builds the BookTicketRequest XML in a fixed order: session and contact data, passengers,
     * segments, optional additional services, total amount, merchant and gateway fields, optional
     * GST details and, on the second call only, the gateway response. Building it also stamps
     * segment numbers onto additionalServiceSelection.
     */
    public String requestString(Boolean isPgResponse) {

        String requestString;

        String trackNUmber = getTrackNumber();

        // The mobile number fills both the main and the alternate number elements.
        requestString = "<BookTicketRequest>"

                + "<SessionID>" + AppController.SessionID + "</SessionID>"
                + "<TrackNo>" + trackNUmber + "</TrackNo>"
                + "<MobileNo>" + escapeXml(mobileNumber) + "</MobileNo>"
                + "<AltMobileNo>" + escapeXml(mobileNumber) + "</AltMobileNo>"
                + "<Email>" + escapeXml(email) + "</Email><Address>Test</Address>"
                + "<Passengers>";

        // Passengers are numbered from 1 in list order, and PaxType must be non-empty.
        // PassengerType is the first letter of PaxType in upper case, so "adult" gives A. Date of
        // birth is left out only for an adult when it is not mandatory; the passport and
        // nationality elements appear only when AirPassengerDetails flags them as mandatory.
        for (int i = 0; i < AppController.flightPassengerDetailsList.size(); i++) {
            requestString += "<Passenger>"
                    + "<PaxSeqNo>" + (i + 1) + "</PaxSeqNo>"
                    + "<Title>" + escapeXml(AppController.flightPassengerDetailsList.get(i).get(Constants.PaxTitle)) + "</Title>"
                    + "<FirstName>" + escapeXml(AppController.flightPassengerDetailsList.get(i).get(Constants.FirstName)) + "</FirstName>"
                    + "<LastName>" + escapeXml(AppController.flightPassengerDetailsList.get(i).get(Constants.LastName)) + "</LastName>"
                    + "<PassengerType>" + (AppController.flightPassengerDetailsList.get(i).get(Constants.PaxType).toUpperCase()).charAt(0) + "</PassengerType>"
                    + ((!AirPassengerDetails.IsDOBMandatory && (AppController.flightPassengerDetailsList.get(i).get(Constants.PaxType).toUpperCase()).charAt(0) == 'A') ?
                    "" : "<DateOfBirth>" + escapeXml(AppController.flightPassengerDetailsList.get(i).get(Constants.BirthDate)) + "</DateOfBirth>")
                    + (AirPassengerDetails.IsPassportNoMandatory ? "<PassportNo>" + escapeXml(AppController.flightPassengerDetailsList.get(i).get(Constants.PassportNumber)) + "</PassportNo>" : "")
                    + (AirPassengerDetails.IsPassportExpDateMandatory ? "<PassportExpDate>" + escapeXml(AppController.flightPassengerDetailsList.get(i).get(Constants.PassportExpDate)) + "</PassportExpDate>" : "")
                    + (AirPassengerDetails.IsPICountryMandatory ? "<PassportIssuingCountry>" + escapeXml(AppController.flightPassengerDetailsList.get(i).get(Constants.PassportIssuingCountry)) + "</PassportIssuingCountry>" : "")
                    + (AirPassengerDetails.IsNationalityMandatory ? "<NationalityCountry>" + escapeXml(AppController.flightPassengerDetailsList.get(i).get(Constants.Nationality)) + "</NationalityCountry>" : "")
                    + "</Passenger>";
        }

        requestString += "</Passengers>"
                + "<Segments>";

        // Writes one Segment per verified flight row, numbered from 1. Inside the same loop, every
        // selected service whose from and to airports equal this row's gets that segment's number
        // and track number written into its map, so a service that matches several rows keeps the
        // last one.
        for (int i = 0; i < AppController.verifiedFlightDetailsList.size(); i++) {
            requestString += "<Segment>"
                    + "<TrackNo>" + AppController.verifiedFlightDetailsList.get(i).get(Constants.TRACK_NUMBER) + "</TrackNo>"
                    + "<SegmentSeqNo>" + (i + 1) + "</SegmentSeqNo>"
                    + "<AirlineCode>" + AppController.verifiedFlightDetailsList.get(i).get(Constants.AirlineCode) + "</AirlineCode>"
                    + "<FlightNo>" + AppController.verifiedFlightDetailsList.get(i).get(Constants.FlightNo) + "</FlightNo>"
                    + "<FromAirportCode>" + AppController.verifiedFlightDetailsList.get(i).get(Constants.FromAirportCode) + "</FromAirportCode>"
                    + "<ToAirportCode>" + AppController.verifiedFlightDetailsList.get(i).get(Constants.ToAirportCode) + "</ToAirportCode>"
                    + "<DepDate>" + AppController.verifiedFlightDetailsList.get(i).get(Constants.DepDate) + "</DepDate>"
                    + "<DepTime>" + AppController.verifiedFlightDetailsList.get(i).get(Constants.DepTime) + "</DepTime>"
                    + "<ArrDate>" + AppController.verifiedFlightDetailsList.get(i).get(Constants.ArrDate) + "</ArrDate>"
                    + "<ArrTime>" + AppController.verifiedFlightDetailsList.get(i).get(Constants.ArrTime) + "</ArrTime>"
                    + "<FlightClass>" + AppController.verifiedFlightDetailsList.get(i).get(Constants.FlightClass) + "</FlightClass>"
                    + "<MainClass>" + AppController.verifiedFlightDetailsList.get(i).get(Constants.MainClass) + "</MainClass>"
                    + "</Segment>";

            if (null != additionalServiceSelection && additionalServiceSelection.size() > 0) {
                for (int j = 0; j < additionalServiceSelection.size(); j++) {
                    // Both codes are compared with exact, case-sensitive equals; a service that
                    // matches no row keeps whatever SR_NUMBER and TRACK_NUMBER it already had.
                    if (AppController.verifiedFlightDetailsList.get(i).get(Constants.FROM_AIRPORT).equals(additionalServiceSelection.get(j).get(Constants.FromAirportCode)) &&
                            AppController.verifiedFlightDetailsList.get(i).get(Constants.TO_AIRPORT).equals(additionalServiceSelection.get(j).get(Constants.ToAirportCode))) {
                        additionalServiceSelection.get(j).put(Constants.SR_NUMBER, "" + (i + 1));
                        additionalServiceSelection.get(j).put(Constants.TRACK_NUMBER, AppController.verifiedFlightDetailsList.get(i).get(Constants.TRACK_NUMBER));
                    }
                }
            }
        }
        requestString += "</Segments>";

        // The service elements are gathered here and appended just before TotalAmount.
        String fourthPart = "";
        if (null != additionalServiceSelection && additionalServiceSelection.size() > 0) {
            for (int j = 0; j < additionalServiceSelection.size(); j++) {
                // Seat rows send POSITION as stored, and other services send POSITION + 1, so a
                // meal at position 0 goes to passenger 1. POSITION must be integer text for rows
                // that are not seats.
                fourthPart += ("<AdditionalService>"
                        + "<PaxSeqNo>" + (additionalServiceSelection.get(j).get(Constants.ServiceType).equalsIgnoreCase(Constants.Seat) ?
                        additionalServiceSelection.get(j).get(Constants.POSITION) : Integer.parseInt(additionalServiceSelection.get(j).get(Constants.POSITION)) + 1) + "</PaxSeqNo>"
                        + "<FromStationCode>" + additionalServiceSelection.get(j).get(Constants.FromAirportCode) + "</FromStationCode>"
                        + "<ToStationCode>" + additionalServiceSelection.get(j).get(Constants.ToAirportCode) + "</ToStationCode>"
                        + "<Type>" + additionalServiceSelection.get(j).get(Constants.ServiceType) + "</Type>"
                        + "<Amount>" + additionalServiceSelection.get(j).get(Constants.Amount) + "</Amount>"
                        + "<ServiceCode>" + additionalServiceSelection.get(j).get(Constants.ServiceCode) + "</ServiceCode>"
                        + "<ServiceFlightKey>" + additionalServiceSelection.get(j).get(Constants.ServiceFlightKey) + "</ServiceFlightKey>"
                        + "</AdditionalService>");
            }

        }

        // TotalAmount is the sum of TOTAL_AMOUNT over every verified fare row, written as float
        // text, so 3000 + 2500 gives 5500.0. It comes from the fare rows, not from FinalTotalPaid.
        float totalAmount = 0.0f;
        for (int j = 0; j < AppController.verifiedFlightFareDetailsList.size(); j++) {
            totalAmount += Float.parseFloat(AppController.verifiedFlightFareDetailsList.get(j).get(Constants.TOTAL_AMOUNT));
        }

        // The AdditionalServices element is written only when at least one service was chosen.
        if (null != additionalServiceSelection && additionalServiceSelection.size() > 0)
            requestString += "<AdditionalServices>" + fourthPart + "</AdditionalServices>";

        requestString += "<TotalAmount>" + totalAmount + "</TotalAmount>"
                + "<MerchantCode>YOUR_MERCHANT_CODE</MerchantCode>"
                + "<MerchantKey>YOUR_MERCHANT_KEY</MerchantKey>"
                + "<SaltKey>YOUR_SALT_KEY</SaltKey>"
                + "<Kcode>" + AppController.kCode_Payment + "</Kcode>"
                + "<PGName>" + pgName + "</PGName>";

        // GST elements are added only when a GST number was entered, and then each GST field is
        // escaped.
        if (!AppController.getInstance().GSTno.equals("")) {
            requestString += "<GSTNo>" + escapeXml(AppController.getInstance().GSTno) + "</GSTNo>"
                    + "<GSTEmailID>" + escapeXml(AppController.getInstance().GSTemail) + "</GSTEmailID>"
                    + "<GSTCompanyName>" + escapeXml(AppController.getInstance().GSTcmpname) + "</GSTCompanyName>"
                    + "<GSTMobileNo>" + escapeXml(AppController.getInstance().GSTmobileno) + "</GSTMobileNo>"
                    + "<GSTAddress>" + escapeXml(AppController.getInstance().GSTAddress) + "</GSTAddress>";
        }

        // isPgResponse is true only for the call made from onActivityResult, which adds the
        // gateway response held in pgResponse.
        requestString += (isPgResponse ? ("<PGResponse>" + pgResponse + "</PGResponse>") : "")
                + "</BookTicketRequest>";

        Utils.LOGE("testtttt", "Reqst = " + requestString);

        return requestString;
    }

    /**
     * Joins the first segment's track number with one more, separated by a comma. For a special
     * round trip, or a trip that is not domestic, the first track number containing "R" is added,
     * so "T1" and "T1R" give "T1,T1R". Otherwise the first row with TRIP_TYPE "2" is added, so "A"
     * and "B" give "A,B". With no match the first track number stands alone, and the verified list
     * must have at least one row.
     */
    public String getTrackNumber() {
        int i;
        String trackNumber;

        if (SearchFlightNew.cbSpecialRoundTrip.isChecked() || !SearchFlightNew.getInstance().checkIsDomesticTrip()) {
            trackNumber = AppController.verifiedFlightDetailsList.get(0).get(Constants.TRACK_NUMBER);
            for (i = 0; i < AppController.verifiedFlightDetailsList.size(); i++) {
                if (AppController.verifiedFlightDetailsList.get(i).get(Constants.TRACK_NUMBER).contains("R")) {
                    trackNumber = trackNumber + "," + AppController.verifiedFlightDetailsList.get(i).get(Constants.TRACK_NUMBER);
                    break;
                }
            }
        } else {
            trackNumber = AppController.verifiedFlightDetailsList.get(0).get(Constants.TRACK_NUMBER);
            for (i = 0; i < AppController.verifiedFlightDetailsList.size(); i++) {
                if (AppController.verifiedFlightDetailsList.get(i).get(Constants.TRIP_TYPE).equalsIgnoreCase("2")) {
                    trackNumber = trackNumber + "," + AppController.verifiedFlightDetailsList.get(i).get(Constants.TRACK_NUMBER);
                    break;
                }
            }
        }
        return trackNumber;
    }


    /**
     * Waits on the booking task through get(). When Status is "Failed" it shows ErrorDesc as a
     * toast and returns false; otherwise it runs the reply through XMLParserFlightBookTicket with
     * SAX and returns true, and the handler then checks AppController.ERROR. An interruption, task
     * failure, I/O or SAX error is only printed and yields false, with no message to the user.
     */
    private boolean parseFlightBookTicketResponse() {
        boolean isParsed;
        try {
            // The reply is read a second time for ErrorDesc; get() on a finished task returns the
            // same result each time.
            if (Utils.parseXML(airCmnAsyncTask.get(), Constants.Status).equalsIgnoreCase("Failed")) {
                Utils.showToast(this, Utils.parseXML(airCmnAsyncTask.get(), "ErrorDesc"));
                isParsed = false;
            } else {

                // The reply text is wrapped in a stream for the SAX reader, and the parser object
                // set as content handler receives the parse events.
                InputStream stream = Utils.getInputStream(airCmnAsyncTask.get());
                XMLReader xmlR = Utils.getXMLReader();
                XMLParserFlightBookTicket xmlParserFlightBookTicket = new XMLParserFlightBookTicket();
                xmlR.setContentHandler(xmlParserFlightBookTicket);
                xmlR.parse(new InputSource(stream));
                stream.close();

                isParsed = true;
            }
        } catch (InterruptedException | ExecutionException | IOException | SAXException e) {
            e.printStackTrace();
            isParsed = false;
        }

        return isParsed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gateway request code with a non-null Intent is handled, and the result code is
        // not checked.
        if (requestCode == bookTicketPayPGResponse && data != null) {
            pgResponse = data.getStringExtra(PaymentGateway.RESPONSE);
            // The second booking call carries the gateway's RESPONSE extra, and its reply reaches
            // the handler under bookTicketPayPGResponse.
            makePaymentCall(bookTicketPayPGResponse, true);
        }
    }

    /**
     * The action bar's home arrow closes this screen; other items fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
