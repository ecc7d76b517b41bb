/*
 * Collects contact, GST and per-passenger details for a flight booking and checks them before
 * moving to additional-service selection. onCreate binds the views, fills the trip summary from
 * shared preferences and the SearchFlightNew instance, and derives the mandatory-document flags
 * from AppController.verifiedFlightDetailsList. Passenger rows open SetPassengerDetails, which
 * edits entries of AppController.flightPassengerDetailsList that validatePassenger later checks.
 * Booking either opens AdditionalServiceSelection directly or first runs an AirCmnAsyncTask. The
 * task's response comes back through the handler, which parses it and, for a domestic non-special
 * round trip, chains a second request for the return leg. A fare-rule request and its response
 * parser share the same handler and task field.
 */
package com.telralor.mosmobile.Activity;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telralor.mosmobile.Adapter.FlightDetailsPassengerDetailsAdapter;
import com.telralor.mosmobile.Adapter.VerifyFlightDetailsAdapter;
import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.AsyncTask.AirCmnAsyncTask;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.PreferencesUtils;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.CMNAttributeXMLParser;
import com.telralor.mosmobile.Xmlparser.XmlParserAdditionalServices;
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
 * Screen that holds the booking form; most of its data lives in static lists and fields on
 * AppController, SearchFlightNew, Utils and FlightPayment rather than in the activity itself.
 */
public class AirPassengerDetails extends AppCompatActivity {


    protected StateProgressBar stateprogressbar;

    TextView tvFromStationName, tvToStationName, tvAdultCount, tvChildCount, tvInfantCount, tvTotalAmount;
    LinearLayout llFlightDetailsVisibility, llChildCount, llInfantCount, llFlightDetails, llAddPassenger, lineargstdetails;
    RecyclerView recyclerView;
    ListView lvPassengerDetails;
    ImageView ivTripArrow, ivSelectPassenger;
    EditText etEmail, etMobileNumber, gstno, gstemail, gstcmpname, gstmobileno, gstaddress;
    Button btnBook;
    CheckBox cbAcceptTerms, gstcheckbox;
    private VerifyFlightDetailsAdapter mAdapter;
    /**
     * Holds the most recently started request; the response parsers read its result, so starting a
     * new call replaces the one they will read.
     */
    AirCmnAsyncTask airCmnAsyncTask;
    /**
     * Public and static, so it stays reachable from outside this activity for as long as the class
     * is loaded.
     */
    public static FlightDetailsPassengerDetailsAdapter flightDetailsPassengerDetailsAdapter;
    Intent intent;
    /**
     * Request codes handed to AirCmnAsyncTask; handleMessage dispatches on msg.what against
     * additionalServiceResponse, additionalServiceNormalReturn and fareRulesResponse only.
     */
    int additionalServiceResponse = 0, additionalServiceNormalReturn = 1, fareRulesResponse = 2, fareRulesNormalReturn = 3, confirmPaymentOkCode = 4, termsconditions = 4;
    /**
     * Recomputed by checkIsPassPortMandatory and read by validatePassenger; being static, the
     * values outlive this activity instance.
     */
    public static Boolean IsPassportNoMandatory = false, IsNationalityMandatory = false, IsDOBMandatory = false, IsPassportExpDateMandatory = false, IsPICountryMandatory = false, IsGSTMandatory = false;
    /**
     * Total fare as text, read from shared preferences in setWidgetReferences and formatted in
     * setValues.
     */
    String mTotalAmt = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_passenger_details);

        // Order matters: setWidgetReferences must run before setValues, setAdapter,
        // bindWidgetEventHandler and checkIsPassPortMandatory, since they all use the views it
        // looks up, and setValues parses the mTotalAmt it loads.
        setTitleBar();
        setWidgetReferences();
        setValues();
        setAdapter();
        bindWidgetEventHandler();
        checkIsPassPortMandatory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the flight list on every return to this screen.
        mAdapter.notifyDataSetChanged();
        // Prefills contact fields from the first passenger only when that passenger has a
        // non-empty value; get(0) requires at least one passenger in the list.
        if (AppController.flightPassengerDetailsList.get(0).get(Constants.Email) != null)
            if (!AppController.flightPassengerDetailsList.get(0).get(Constants.Email).isEmpty())
                etEmail.setText(AppController.flightPassengerDetailsList.get(0).get(Constants.Email));
        if (AppController.flightPassengerDetailsList.get(0).get(Constants.MobileNumber) != null)
            if (!AppController.flightPassengerDetailsList.get(0).get(Constants.MobileNumber).isEmpty())
                etMobileNumber.setText(AppController.flightPassengerDetailsList.get(0).get(Constants.MobileNumber));
        // Closes this screen on return once the booking flow has set Utils.isBookingCompleted.
        if (Utils.isBookingCompleted)
            finish();
    }

    /**
     * Each flag is an OR over all verified legs: one leg whose field equals "Yes" in any letter
     * case makes it true. For legs with IsDOBMandatory "No" and "yes", IsDOBMandatory ends true.
     * Five flags are reset first so stale values are dropped; IsGSTMandatory is only ever set
     * here.
     */
    private void checkIsPassPortMandatory() {

        IsDOBMandatory = false;
        IsPassportNoMandatory = false;
        IsPassportExpDateMandatory = false;
        IsNationalityMandatory = false;
        IsPICountryMandatory = false;

        for (int i = 0; i < AppController.verifiedFlightDetailsList.size(); i++) {
            if (AppController.verifiedFlightDetailsList.get(i).get(Constants.IsDOBMandatory) != null)
                if (AppController.verifiedFlightDetailsList.get(i).get(Constants.IsDOBMandatory).equalsIgnoreCase("Yes"))
                    IsDOBMandatory = true;

            if (AppController.verifiedFlightDetailsList.get(i).get(Constants.IsPassportNoMandatory) != null)
                if (AppController.verifiedFlightDetailsList.get(i).get(Constants.IsPassportNoMandatory).equalsIgnoreCase("Yes"))
                    IsPassportNoMandatory = true;
            if (AppController.verifiedFlightDetailsList.get(i).get(Constants.IsPassportExpDateMandatory) != null)
                if (AppController.verifiedFlightDetailsList.get(i).get(Constants.IsPassportExpDateMandatory).equalsIgnoreCase("Yes"))
                    IsPassportExpDateMandatory = true;
            if (AppController.verifiedFlightDetailsList.get(i).get(Constants.IsNationalityMandatory) != null)
                if (AppController.verifiedFlightDetailsList.get(i).get(Constants.IsNationalityMandatory).equalsIgnoreCase("Yes"))
                    IsNationalityMandatory = true;
            if (AppController.verifiedFlightDetailsList.get(i).get(Constants.IsPICountryMandatory) != null)
                if (AppController.verifiedFlightDetailsList.get(i).get(Constants.IsPICountryMandatory).equalsIgnoreCase("Yes"))
                    IsPICountryMandatory = true;

            if (AppController.verifiedFlightDetailsList.get(i).get(Constants.IsGSTMandatory) != null)
                if (AppController.verifiedFlightDetailsList.get(i).get(Constants.IsGSTMandatory).equalsIgnoreCase("Yes")) {
                    // When any leg demands GST, the checkbox is locked in the checked state and
                    // the GST fields are shown, so validateInputs will always check them.
                    IsGSTMandatory = true;
                    gstcheckbox.setClickable(false);
                    gstcheckbox.setChecked(true);
                    lineargstdetails.setVisibility(View.VISIBLE);
                }
        }
    }

    private void bindWidgetEventHandler() {
        llFlightDetailsVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the flight summary between shown and gone on each tap.
                if (llFlightDetails.getVisibility() == View.VISIBLE) {
                    llFlightDetails.setVisibility(View.GONE);
                } else {
                    llFlightDetails.setVisibility(View.VISIBLE);
                }
            }
        });


        lvPassengerDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position tells SetPassengerDetails which passenger entry to
                // edit.
                Intent intent = new Intent(AirPassengerDetails.this, SetPassengerDetails.class);
                intent.putExtra(Constants.POSITION, position);
                startActivity(intent);
            }
        });

        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing below runs unless every passenger, contact and GST check passes.
                if (validatePassenger()) {
                    // Contact details are stored on FlightPayment's static fields for the payment
                    // step.
                    FlightPayment.email = etEmail.getText().toString();
                    FlightPayment.mobileNumber = etMobileNumber.getText().toString();

                    // The first booking press sends the additional-services request;
                    // getAdditionalServiceCall clears this flag, so later presses open
                    // AdditionalServiceSelection directly with the services already parsed.
                    if (Utils.isAdditionServicesCallRequired)
                        getAdditionalServiceCall(additionalServiceResponse, false);
                    else {
                        Intent intent = new Intent(AirPassengerDetails.this, AdditionalServiceSelection.class);
                        intent.putExtra(Constants.Email, etEmail.getText().toString());
                        intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                        startActivity(intent);
                    }

                    // GST values reach AppController only when the box is checked; otherwise it
                    // keeps the empty strings set in setWidgetReferences.
                    if (gstcheckbox.isChecked()) {
                        AppController.GSTno = gstno.getText().toString();
                        AppController.GSTemail = gstemail.getText().toString();
                        AppController.GSTmobileno = gstmobileno.getText().toString();
                        AppController.GSTcmpname = gstcmpname.getText().toString();
                        AppController.GSTAddress = gstaddress.getText().toString();
                    }


                }
            }
        });

        gstcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Shows the GST fields while the box is checked and hides them when it is cleared.
                if (gstcheckbox.isChecked()) {

                    lineargstdetails.setVisibility(View.VISIBLE);
                } else {

                    lineargstdetails.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Walks the passengers in list order and stops at the first failure. Each passenger must be
     * marked set, then must have a birth date, then whichever passport, nationality, issuing
     * country and expiry fields the flags require. Contact and GST checks in validateInputs run
     * only after every passenger passes.
     */
    private boolean validatePassenger() {
        for (int i = 0; i < AppController.flightPassengerDetailsList.size(); i++) {
            HashMap<String, String> paxDetails = AppController.flightPassengerDetailsList.get(i);

            // IsPaxSet is compared with the text "false", so the entry must hold a string for this
            // key.
            if (AppController.flightPassengerDetailsList.get(i).get(Constants.IsPaxSet).equalsIgnoreCase("false")) {
                Utils.showAlert(this, "Add Passenger", "Enter " + AppController.flightPassengerDetailsList.get(i).get(Constants.PaxHeader) + " Details");
                return false;
            }
            // Birth date is always required for non-adults and for adults only when IsDOBMandatory
            // is set; a child with no BirthDate fails even if no leg asks for it. This branch
            // returns false with no alert of its own.
            if (!paxDetails.get(Constants.PaxType).equalsIgnoreCase(Constants.Adult) || IsDOBMandatory) {
                if ((paxDetails.get(Constants.BirthDate) == null || paxDetails.get(Constants.BirthDate).isEmpty())) {
                    return false;
                }
            }
            if (IsPassportNoMandatory) {
                if (paxDetails.get(Constants.PassportNumber) == null || paxDetails.get(Constants.PassportNumber).isEmpty()) {
                    Utils.showToast(this, MessageConstants.ERR_Invalid_Passport_Number + "of" + AppController.flightPassengerDetailsList.get(i).get(Constants.PaxHeader));
                    return false;
                }
            }
            if (IsNationalityMandatory) {
                if (paxDetails.get(Constants.Nationality) == null || paxDetails.get(Constants.Nationality).isEmpty()) {
                    Utils.showToast(this, MessageConstants.ERR_Invalid_Nationality + "of" + AppController.flightPassengerDetailsList.get(i).get(Constants.PaxHeader));
                    return false;
                }
            }
            if (IsPICountryMandatory) {
                if (paxDetails.get(Constants.PassportIssuingCountry) == null || paxDetails.get(Constants.PassportIssuingCountry).isEmpty()) {
                    Utils.showToast(this, MessageConstants.ERR_Invalid_Issuing_Country + "of" + AppController.flightPassengerDetailsList.get(i).get(Constants.PaxHeader));
                    return false;
                }
            }

            if (IsPassportExpDateMandatory) {
                if (paxDetails.get(Constants.PassportExpDate) == null || paxDetails.get(Constants.PassportExpDate).isEmpty()) {
                    Utils.showToast(this, "Select Passport Expiry Date of" + AppController.flightPassengerDetailsList.get(i).get(Constants.PaxHeader));
                    return false;
                }
            }
        }
        return validateInputs();
    }

    /**
     * Checks run in a fixed order and only the first failing one reports: email, mobile number,
     * terms checkbox, then the GST fields when GST is checked. A failing GST field gets an inline
     * error via setError instead of a toast. result stays false unless a final branch is reached.
     */
    private boolean validateInputs() {
        boolean result = false;
        if (etEmail.getText().toString().isEmpty() || !Utils.isValidEmail(etEmail.getText().toString())) {
            Utils.showToast(this, getResources().getString(R.string.err_invalid_email_id));
        } else if (etMobileNumber.getText().toString().isEmpty() || !Utils.isValidPhoneNumber(etMobileNumber.getText().toString())) {
            Utils.showToast(this, getResources().getString(R.string.err_invalid_mobile_number));
        } else if (!cbAcceptTerms.isChecked()) {
            Utils.showAlert(this, "Invalid", "Please Accept terms & fare rules");
        } else if (gstcheckbox.isChecked()) {
            if (gstno.getText().toString().isEmpty()) {
                gstno.setError("Enter GST no");
            } else if (gstemail.getText().toString().isEmpty() || !Utils.isValidEmail(gstemail.getText().toString())) {
                gstemail.setError("Enter GST Email");
            } else if (gstcmpname.getText().toString().isEmpty()) {
                gstcmpname.setError("Enter GST Company name");
            } else if (gstmobileno.getText().toString().isEmpty() || !Utils.isValidPhoneNumber(gstmobileno.getText().toString())) {
                gstmobileno.setError("Enter GST Mobile no");
            } else if (gstaddress.getText().toString().isEmpty()) {
                gstaddress.setError("Enter GST Address");
            } else {
                result = true;

            }
        } else {
            result = true;
        }
        return result;
    }

    private void setValues() {
        // Station names default to empty text when the preference is missing.
        tvFromStationName.setText(PreferencesUtils.getStringPreference(this, Constants.fromAirportName, ""));
        tvToStationName.setText(PreferencesUtils.getStringPreference(this, Constants.toAirportName, ""));
        // Passenger counts are copied from the search screen's TextViews, so that screen's
        // instance must still be available.
        tvAdultCount.setText("" + SearchFlightNew.getInstance().tvAdults.getText().toString());

        tvChildCount.setText("" + SearchFlightNew.getInstance().tvChildren.getText().toString());
        tvInfantCount.setText("" + SearchFlightNew.getInstance().tvInfanants.getText().toString());

        // The child and infant rows are made visible only for counts above zero.
        if (SearchFlightNew.getInstance().children > 0) {
            llChildCount.setVisibility(View.VISIBLE);
        }

        if (SearchFlightNew.getInstance().infants > 0) {
            llInfantCount.setVisibility(View.VISIBLE);
        }

        if (getIntent() != null) {
        }

        // Formats the stored total to two decimals behind the currency string, for example
        // "1234.5" shows as the rs text, a space and "1234.50". Double.parseDouble throws
        // NumberFormatException when mTotalAmt is still empty or not numeric.
        tvTotalAmount.setText(getResources().getString(R.string.rs) + " " + String.format("%.2f", Double.parseDouble(mTotalAmt)));

    }


    /**
     * Sums TOTAL_AMOUNT plus AgencyCharge for each index; legs of 1000 + 50 and 900 + 50 give
     * 2000. The loop count comes from verifiedFlightFareDetailsList while the values come from
     * verifiedFlightDetailsList.
     */
    private double getTotalAmount() {
        double totalAmount = 0;

        for (int i = 0; i < AppController.verifiedFlightFareDetailsList.size(); i++) {
            totalAmount += Double.parseDouble(AppController.verifiedFlightDetailsList.get(i).get(Constants.TOTAL_AMOUNT));
            totalAmount += Double.parseDouble(AppController.verifiedFlightDetailsList.get(i).get(Constants.AgencyCharge));
        }

        return totalAmount;
    }

    /**
     * Returns FlightTotalAmnt of the first fare entry whose FlightFareIndex matches flightIndx,
     * ignoring case, or an empty string when none matches.
     */
    private String getTotal(String flightIndx, ArrayList<HashMap<String, String>> selectedFlightFareDetailsList) {
        String total = "";
        for (int i = 0; i < selectedFlightFareDetailsList.size(); i++) {
            if (flightIndx.equalsIgnoreCase(selectedFlightFareDetailsList.get(i).get(Constants.FlightFareIndex))) {
                total = selectedFlightFareDetailsList.get(i).get(Constants.FlightTotalAmnt);
                break;
            }
        }
        return total;
    }


    /**
     * Lighter check of the contact fields alone, with its own messages; returns true only when
     * both email and mobile number are valid.
     */
    public boolean validateInputData() {
        boolean result = false;
        if (etEmail.getText().toString().isEmpty() || !Utils.isValidEmail(etEmail.getText().toString()))
            Utils.showToast(this, "Enter Valid Email");
        else if (etMobileNumber.getText().toString().isEmpty() || !Utils.isValidPhoneNumber(etMobileNumber.getText().toString()))
            Utils.showToast(this, "Enter Mobile Number");
        else
            result = true;
        return result;
    }

    private void setAdapter() {
        // The flight list and the passenger list both show the live AppController lists rather
        // than copies made here.
        mAdapter = new VerifyFlightDetailsAdapter(this, AppController.verifiedFlightDetailsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        Utils.LOGE("Passsize", "Size Passenger = " + AppController.flightPassengerDetailsList.size());
        flightDetailsPassengerDetailsAdapter = new FlightDetailsPassengerDetailsAdapter(this, AppController.flightPassengerDetailsList);
        lvPassengerDetails.setAdapter(flightDetailsPassengerDetailsAdapter);

        Utils.setListViewHeightBasedOnChildren(lvPassengerDetails);
    }

    private void setWidgetReferences() {

        // Clears GST values left over from an earlier booking before the form is used again.
        AppController.GSTno = "";
        AppController.GSTemail = "";
        AppController.GSTmobileno = "";
        AppController.GSTcmpname = "";
        AppController.GSTAddress = "";

        tvFromStationName = (TextView) findViewById(R.id.tvFlightPassengerDetailsFromStation);
        tvToStationName = (TextView) findViewById(R.id.tvFlightPassengerDetailsToStation);
        tvAdultCount = (TextView) findViewById(R.id.tvFlightPassengerDetailsAdultCount);
        tvChildCount = (TextView) findViewById(R.id.tvFlightPassengerDetailsChildCount);
        tvInfantCount = (TextView) findViewById(R.id.tvFlightPassengerDetailsInfantCount);
        tvTotalAmount = (TextView) findViewById(R.id.tvFlightPassengerDetailsTotalAmount);

        llFlightDetailsVisibility = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsFlightDetails);
        llChildCount = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsChildCount);
        llInfantCount = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsInfantCount);
        llFlightDetails = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsFlightDetailsView);

        llAddPassenger = (LinearLayout) findViewById(R.id.llFlightPassengerDetailsAddPassenger);
        lineargstdetails = (LinearLayout) findViewById(R.id.lineargstdetails);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        lvPassengerDetails = (ListView) findViewById(R.id.lvFlightPassengerDetails);
        ivTripArrow = (ImageView) findViewById(R.id.ivFlightPassengerDetailsTripArrow);
        ivSelectPassenger = (ImageView) findViewById(R.id.ivFlightPassengerDetailsSelectPassenger);
        etEmail = (EditText) findViewById(R.id.etFlightPassengerDetailsEmail);
        etMobileNumber = (EditText) findViewById(R.id.etFlightPassengerDetailsMobileNumber);
        gstno = (EditText) findViewById(R.id.gstno);
        gstemail = (EditText) findViewById(R.id.gstemail);
        gstcmpname = (EditText) findViewById(R.id.gstcmpname);
        gstmobileno = (EditText) findViewById(R.id.gstmobileno);
        gstaddress = (EditText) findViewById(R.id.gstaddress);
        btnBook = (Button) findViewById(R.id.btnFlightPassengerDetailsBook);
        cbAcceptTerms = (CheckBox) findViewById(R.id.cbFlightPassengerDetailsAcceptTerms);
        gstcheckbox = (CheckBox) findViewById(R.id.gstcheckbox);


        stateprogressbar = (StateProgressBar) findViewById(R.id.usage_stateprogressbar);

        // Marks this screen as the second step of the booking progress bar.
        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref_TotalAmount", 0);

        // When the key is absent, mTotalAmt keeps its empty initial value.
        if (pref.contains("totalAmt")) {
            mTotalAmt = pref.getString("totalAmt", "");

        }

    }

    private void setTitleBar() {
        getSupportActionBar().setTitle(MessageConstants.TRAVELER_DETAILS_CHANGES);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen like the back button.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread and
     * can update views and start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An outbound additional-services response is parsed with isChangeRequired true; only
            // if that succeeds is the next step chosen.
            if (msg.what == additionalServiceResponse) {
                if (parseGetFlightAvailabilityResponse(true)) {
                    Boolean isRoundTripAndNotSpecialCase = false;

                    // Only a domestic round trip that is not booked as special needs a second call for the return leg
                    if (SearchFlightNew.isRoundTrip) {
                        if (SearchFlightNew.getInstance().checkIsDomesticTrip()) {
                            if (!SearchFlightNew.cbSpecialRoundTrip.isChecked())
                                isRoundTripAndNotSpecialCase = true;
                        }
                    }

                    // The return-leg request reuses the handler under
                    // additionalServiceNormalReturn, whose branch below opens
                    // AdditionalServiceSelection after parsing with isChangeRequired false.
                    if (isRoundTripAndNotSpecialCase) {
                        getAdditionalServiceCall(additionalServiceNormalReturn, true);
                    } else {
                        Intent intent = new Intent(AirPassengerDetails.this, AdditionalServiceSelection.class);
                        intent.putExtra(Constants.Email, etEmail.getText().toString());
                        intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                        startActivity(intent);
                    }
                }
            } else if (msg.what == additionalServiceNormalReturn) {
                if (parseGetFlightAvailabilityResponse(false)) {
                    Intent intent = new Intent(AirPassengerDetails.this, AdditionalServiceSelection.class);
                    intent.putExtra(Constants.Email, etEmail.getText().toString());
                    intent.putExtra(Constants.MobileNumber, etMobileNumber.getText().toString());
                    startActivity(intent);
                }
            } else if (msg.what == fareRulesResponse) {
                // Fare-rule responses are only shown as an alert; nothing else changes.
                parseResponse();
            }
        }
    };

    /**
     * Starts the additional-services request and records it in AppController.task. responseCode
     * decides which handler branch processes the result, and isNormalRoundWayReturnRequest picks
     * the return leg's track number.
     */
    public void getAdditionalServiceCall(int responseCode, Boolean isNormalRoundWayReturnRequest) {

        // Cleared before the request starts, so later booking presses skip this call even if
        // parsing fails.
        Utils.isAdditionServicesCallRequired = false;
        airCmnAsyncTask = new AirCmnAsyncTask(this, getFlightAvailabilityRequest(isNormalRoundWayReturnRequest),
                Constants.REQUEST_STR_XML_STRING,
                "GetAdditionalServices",
                "http://tempuri.org/GetAdditionalServices",
                "Additional Services", handler, responseCode);
        AppController.task = airCmnAsyncTask;
        airCmnAsyncTask.execute();

    }

    /**
     * Defaults to the first verified leg's track number; for a return request it takes the first
     * leg whose TRIP_TYPE equals "2". With TRIP_TYPE values "1" and "2", the second entry's number
     * is used; with no "2", the first leg's number stays.
     */
    public String getTrackNumber(Boolean isNormalRoundWayReturnRequest) {
        String trackNumber = AppController.verifiedFlightDetailsList.get(0).get(Constants.TRACK_NUMBER);

        if (isNormalRoundWayReturnRequest) {
            for (int i = 0; i < AppController.verifiedFlightDetailsList.size(); i++) {
                if (AppController.verifiedFlightDetailsList.get(i).get(Constants.TRIP_TYPE).equalsIgnoreCase("2")) {
                    trackNumber = AppController.verifiedFlightDetailsList.get(i).get(Constants.TRACK_NUMBER);
                    break;
                }
            }
        }
        return trackNumber;
    }

    /**
     * Builds the request body by plain concatenation, for example TrackNo T and SessionID S give
     * <GetAdditionalServicesRequest><TrackNo>T</TrackNo><SessionID>S</SessionID></GetAdditionalServicesRequest>.
     */
    public String getFlightAvailabilityRequest(Boolean isNormalRoundWayReturnRequest) {

        String FlightAvailabilityRequest = "";

        FlightAvailabilityRequest += String.format(
                "<GetAdditionalServicesRequest>" +
                        "<TrackNo>" + getTrackNumber(isNormalRoundWayReturnRequest) + "</TrackNo>" +
                        "<SessionID>" + AppController.SessionID + "</SessionID>" +
                        "</GetAdditionalServicesRequest>");

        return FlightAvailabilityRequest.trim();

    }

    /**
     * Returns true only when the response status is not "Failed" and the whole body parses. get()
     * returns the task's result string, waiting if it has not finished. Any read, task or XML
     * error shows a generic alert and returns false.
     */
    private Boolean parseGetFlightAvailabilityResponse(Boolean isChangeRequired) {
        // Set before the status check, so it is true even when the response fails.
        Utils.isChangeAdditionSelection = true;
        Boolean result = false;
        try {
            if (Utils.parseXML(airCmnAsyncTask.get(), Constants.Status).equalsIgnoreCase("Failed")) {
                result = false;
            } else {
                InputStream stream = Utils.getInputStream(airCmnAsyncTask.get());
                XMLReader xmlR = Utils.getXMLReader();
                // isChangeRequired is passed to XmlParserAdditionalServices: true for the outbound
                // response, false for the return leg.
                XmlParserAdditionalServices xmlParserAdditionalServices = new XmlParserAdditionalServices(this, isChangeRequired);
                xmlR.setContentHandler(xmlParserAdditionalServices);
                xmlR.parse(new InputSource(stream));
                stream.close();
                result = true;
            }

        } catch (InterruptedException | ExecutionException | IOException | SAXException e) {
            e.printStackTrace();
            result = false;
            Utils.showAlert(this, "Error", MessageConstants.SOMETHING_WENT_WRONG);
        }

        return result;
    }

    /**
     * Same flow as getAdditionalServiceCall, but for fare rules; the track number comes from
     * selectedFlightDetailsList, and the services flag is left as it is.
     */
    public void getFareRulesCall(int responseCode, Boolean isNormalRoundWayReturnRequest) {

        airCmnAsyncTask = new AirCmnAsyncTask(this, getFareRulesRequest(isNormalRoundWayReturnRequest),
                Constants.REQUEST_XML_STRING,
                "GetFareRule",
                "http://tempuri.org/GetFareRule",
                "Fare Rules", handler, responseCode);
        AppController.task = airCmnAsyncTask;
        airCmnAsyncTask.execute();
    }

    public String getFareRulesRequest(Boolean isNormalRoundWayReturnRequest) {
        String GetFairRuleRequest = "";
        GetFairRuleRequest += String.format(
                "<GetFareRuleRequest>" +
                        "<TrackNo>" + getOldTrackNumber(isNormalRoundWayReturnRequest) + "</TrackNo>" +
                        "<SessionID>" + AppController.SessionID + "</SessionID>" +
                        "</GetFareRuleRequest>");

        return GetFairRuleRequest.trim();
    }

    /**
     * Same selection rule as getTrackNumber, applied to selectedFlightDetailsList: the first entry
     * by default, or the first with TRIP_TYPE "2" for a return request.
     */
    public String getOldTrackNumber(Boolean isNormalRoundWayReturnRequest) {
        String trackNumber = AppController.selectedFlightDetailsList.get(0).get(Constants.TRACK_NUMBER);

        if (isNormalRoundWayReturnRequest) {
            for (int i = 0; i < AppController.selectedFlightDetailsList.size(); i++) {
                if (AppController.selectedFlightDetailsList.get(i).get(Constants.TRIP_TYPE).equalsIgnoreCase("2")) {
                    trackNumber = AppController.selectedFlightDetailsList.get(i).get(Constants.TRACK_NUMBER);
                    break;
                }
            }
        }
        return trackNumber;
    }

    private void parseResponse() {
        try {

            // A response whose text contains the error marker is parsed for its error description,
            // which is shown in place of the fare rules.
            if (airCmnAsyncTask.get().contains(Constants.Error)) {
                InputStream stream = Utils.getInputStream(airCmnAsyncTask.get());
                XMLReader xmlR = Utils.getXMLReader();
                CMNAttributeXMLParser cmnAttributeXMLParser = new CMNAttributeXMLParser(Constants.Error, Constants.errorDescription);
                xmlR.setContentHandler(cmnAttributeXMLParser);
                xmlR.parse(new InputSource(stream));
                stream.close();
                Utils.showAlert(this, "Fare Rules", cmnAttributeXMLParser.getAttributeValue());
            } else
                Utils.showAlert(this, "Fare Rules", Utils.parseXML(airCmnAsyncTask.get(), "Farerules"));

        } catch (InterruptedException | ExecutionException | IOException | SAXException e) {
            e.printStackTrace();
            Utils.showAlert(this, "Error", MessageConstants.SOMETHING_WENT_WRONG);
        }
    }
}
