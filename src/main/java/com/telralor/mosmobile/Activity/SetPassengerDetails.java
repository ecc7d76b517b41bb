/*
 * Lets the user fill in or edit one passenger's booking details and writes them back into the
 * shared AppController.flightPassengerDetailsList. onCreate binds the views and shows only the
 * sections that the static AirPassengerDetails flags require. It then loads country names from
 * DbHandler and, when the entry at the index passed in the intent is already marked as set,
 * prefills the form from that entry's map. Pressing Add runs verifyData; only if it passes does
 * addPassenger copy the form into that same map, after which the AirPassengerDetails list adapter
 * is refreshed and the screen closes. Countries are shown as names but stored as codes, converted
 * through DbHandler in both directions.
 */
package com.telralor.mosmobile.Activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.CalanderView.CalendarViewPickerDialog;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.DbHandlr.DbHandler;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

public class SetPassengerDetails extends AppCompatActivity {

    Spinner spPassengerTitle;
    EditText etFirstName, etMiddleName, etLastName, etFrequentFlyerNumber, etPassportNumber;
    TextView tvBirthDate, tvPassportExpiryDate, tvPassengerCountIndicator;
    LinearLayout llIssuingCountry, llNationality, llPassport, llBirthDate, llPassportExpDate, llPassportNumber;

    AutoCompleteTextView atvNationality, atvIssuingCountry;
    ArrayAdapter<String> adapterIssuingCountry;
    Button btnButtonAdd, btnDismiss;
    /**
     * Filled in setValue from the adult or child title array. The spinner listener indexes it with
     * the selected position, so it must stay the same array the spinner adapter was built from.
     */
    String[] passengerTitleList;
    /**
     * Country names loaded from the database. They back both autocomplete fields and are the list
     * isValidCountry matches typed text against.
     */
    String[] countryList;
    String selectedPassengerTitle;
    String selectedIssuingCountry;
    String selectedNationality;
    String passengerType = "";
    String passengerTitle = "";
    /**
     * Static, so every instance of this activity shares it. setValue sets it from the intent, and
     * addPassenger writes into the list entry at this index.
     */
    static int position = 0;
    DbHandler dbHandler;
    /**
     * Handed to the passport expiry CalendarViewPickerDialog.
     */
    Handler handler = new Handler();
    Calendar cal1;
    Calendar cal;
    private int year;
    private int month;
    private int day;
    static final int DATE_DIALOG_ID = 999;
    private DatePicker dpResult;
    HashMap<String, String> map;
    int mDay;
    int mYear;
    int mMonth;
    int mHour;
    int mMinute;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_single_passenger);
        // This instance serves the code-to-name lookups in setValue and the name-to-code lookups
        // in addPassenger.
        dbHandler=new DbHandler(this);
        // The order matters: initValue, setValue and the listeners all use the view references
        // bound here, and setValue fills the title array that the spinner listener reads.
        setWidgetReference();
        setTitleBar();
        initValue();
        setValue();
        bindWidgetEventHandler();


    }

    private void setTitleBar() {
        getSupportActionBar().setTitle(MessageConstants.ADD_PASSENGER_CHANGES);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initValue() {
        // A separate local DbHandler loads the list; the field created in onCreate handles the
        // other lookups.
        DbHandler dbHandler = new DbHandler(getApplicationContext());
        countryList = dbHandler.getCountry();
        // One adapter serves both autocomplete fields, so both offer the same country names.
        adapterIssuingCountry = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item_dropdown, countryList);
        adapterIssuingCountry.setDropDownViewResource(R.layout.spinner_item_dropdown);
        atvNationality.setAdapter(adapterIssuingCountry);
        atvIssuingCountry.setAdapter(adapterIssuingCountry);
    }


    private void setValue() {

        if (getIntent() != null) {
            // Without a POSITION extra this defaults to index 0, the first passenger in the shared
            // list.
            position = getIntent().getIntExtra(Constants.POSITION, 0);
            tvPassengerCountIndicator.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.PaxHeader));
            passengerType = AppController.flightPassengerDetailsList.get(position).get(Constants.PaxType);
            // Adults get the adult title array. Every other type gets the child array, and its
            // birth date row is shown even when IsDOBMandatory is false, which matches verifyData
            // demanding a birth date from every non-adult.
            if (passengerType.equalsIgnoreCase(Constants.Adult)) {
                passengerTitleList = getResources().getStringArray(R.array.Adult_Title);
            } else {
                passengerTitleList = getResources().getStringArray(R.array.Child_Title);
                llBirthDate.setVisibility(View.VISIBLE);
            }
            setSpinnerAdapter(spPassengerTitle, passengerTitleList);

            // Only an entry already saved by addPassenger, which sets IsPaxSet to "true", is
            // copied back into the form; a fresh entry leaves the fields empty.
            if (AppController.flightPassengerDetailsList.get(position).get(Constants.IsPaxSet).equalsIgnoreCase("true")) {
                Utils.LOGE("tag", "Selection " + getItemIndex(passengerTitleList, AppController.flightPassengerDetailsList.get(position).get(Constants.PaxTitle)));
                // getItemIndex maps the saved title text back to its spinner index.
                spPassengerTitle.setSelection(getItemIndex(passengerTitleList, AppController.flightPassengerDetailsList.get(position).get(Constants.PaxTitle)));
                etFirstName.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.FirstName));
                etLastName.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.LastName));
                tvBirthDate.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.BirthDate));
                etPassportNumber.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.PassportNumber));
                tvPassportExpiryDate.setText(AppController.flightPassengerDetailsList.get(position).get(Constants.PassportExpDate));
                // Nationality and issuing country are stored as codes, so they are turned back
                // into names. This happens only when their flag is set, mirroring addPassenger,
                // which stores them only then.
                if (AirPassengerDetails.IsNationalityMandatory)
                atvNationality.setText(dbHandler.getCountryNamebycode(AppController.flightPassengerDetailsList.get(position).get(Constants.Nationality)));
                if (AirPassengerDetails.IsPICountryMandatory)
                atvIssuingCountry.setText(dbHandler.getCountryNamebycode(AppController.flightPassengerDetailsList.get(position).get(Constants.PassportIssuingCountry)));
            }

        }
    }

    /**
     * Case-insensitive linear search, so a saved title differing only in letter case still
     * matches. A value not in the list, or null, returns 0, which verifyData treats as no title
     * chosen, so the user has to pick the title again.
     */
    public int getItemIndex(String[] list, String value) {
        for (int i = 0; i < list.length; i++) {
            if (list[i].equalsIgnoreCase(value)) return i;
        }
        return 0;
    }

    /**
     * The closed spinner uses the spinner_item layout and its open list uses
     * spinner_item_dropdown.
     */
    private void setSpinnerAdapter(Spinner spinner, String[] list) {
        ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        stateAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinner.setAdapter(stateAdapter);

    }


    private void bindWidgetEventHandler() {

        atvIssuingCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        spPassengerTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The callback's position parameter hides the static field of the same name, so
                // this is the spinner index, not the passenger index. The stored title is what
                // addPassenger saves.
                selectedPassengerTitle = passengerTitleList[position];
                Utils.LOGE("Tag", "Select Title" + selectedPassengerTitle + " position " + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tvPassportExpiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selectable range runs from today to the date Utils.changeYear(40, ...)
                // derives from today. The current text, or an empty string when there is none, is
                // passed as the starting value, along with the target view and the pattern
                // dd/MM/yyyy.
                new CalendarViewPickerDialog(SetPassengerDetails.this, "Expiry Date", Utils.getCurrentDate(), Utils.changeYear(40, Utils.getCurrentDate()), tvPassportExpiryDate, (tvPassportExpiryDate.getText().toString().isEmpty() ? "" : tvPassportExpiryDate.getText().toString()), "dd/MM/yyyy", handler, 10000).show();

            }
        });

        tvBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means every empty check below passes. So each tap reopens the
                // picker, and backing out of it leaves the field blank.
                tvBirthDate.setText("");
                // Child and infant are matched against literal type strings, ignoring case. Any
                // other type, adults included, falls to the last branch.
                if (passengerType.equalsIgnoreCase("child")) {
                    if (tvBirthDate.getText().toString().equalsIgnoreCase("")) {
                        Calendar calender_child = Calendar.getInstance();
                        calender_child.clear();
                        mYear = calender_child.get(Calendar.YEAR);
                        mMonth = calender_child.get(Calendar.MONTH);
                        mDay = calender_child.get(Calendar.DAY_OF_MONTH);
                        // The picker opens on today. cal1 sets the earliest selectable day to
                        // exactly 11 years before now, and the latest is now.
                        cal = Calendar.getInstance();
                        cal1 = Calendar.getInstance();
                        cal1.add(Calendar.YEAR, -11);
                        DatePickerDialog datePickerDialog = new DatePickerDialog(SetPassengerDetails.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so day 5 of month index 2 becomes
                                // "5/3/" followed by the year. Day and month are not zero-padded.
                                tvBirthDate.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);
                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                                cal.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.getDatePicker().setMinDate(cal1.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.show();
                    }
                } else if (passengerType.equalsIgnoreCase("Infant")) {

                    if (tvBirthDate.getText().toString().equalsIgnoreCase("")) {

                        Calendar calender_child = Calendar.getInstance();
                        calender_child.clear();
                        mYear = calender_child.get(Calendar.YEAR);
                        mMonth = calender_child.get(Calendar.MONTH);
                        mDay = calender_child.get(Calendar.DAY_OF_MONTH);
                        cal = Calendar.getInstance();
                        cal1 = Calendar.getInstance();
                        // Infants are limited to the last two years, up to now.
                        cal1.add(Calendar.YEAR, -2);
                        DatePickerDialog datePickerDialog = new DatePickerDialog(SetPassengerDetails.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                tvBirthDate.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);
                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                                cal.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.getDatePicker().setMinDate(cal1.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.show();
                    }
                }

                else {
                    if (tvBirthDate.getText().toString().equalsIgnoreCase("")) {

                        Calendar calender_child = Calendar.getInstance();
                        calender_child.clear();
                        mYear = calender_child.get(Calendar.YEAR);
                        mMonth = calender_child.get(Calendar.MONTH);
                        mDay = calender_child.get(Calendar.DAY_OF_MONTH);
                        cal = Calendar.getInstance();
                        cal1 = Calendar.getInstance();
                        DatePickerDialog datePickerDialog = new DatePickerDialog(SetPassengerDetails.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                tvBirthDate.setText(dayOfMonth + "/"
                                        + (monthOfYear + 1) + "/" + year);
                            }
                        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                                cal.get(Calendar.DAY_OF_MONTH));
                        // Other types get only an upper bound, so any past day can be picked but
                        // no future one.
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.show();
                    }

                }
            }
        });


        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes without writing anything back, so the list entry keeps its earlier
                // values.
                finish();
            }
        });


        btnButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared entry changes only after verifyData passes. The AirPassengerDetails
                // adapter is then notified so its list shows the new details once this screen
                // closes.
                if (verifyData()) {
                    addPassenger();
                    AirPassengerDetails.flightDetailsPassengerDetailsAdapter.notifyDataSetChanged();
                    finish();
                }
            }
        });


    }

    /**
     * The picker opens on today and its range comes only from cal and cal1: two years back up to
     * now, whatever paxtype is. The chosen date goes into the given view as d/M/yyyy.
     */
    private void getDialog(final TextView tvBirthDate, String paxtype) {
        if (paxtype.equalsIgnoreCase("Adult")) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
        } else if (paxtype.equalsIgnoreCase("Infant")) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
        } else if (paxtype.equalsIgnoreCase("child")) {
            final Calendar c = Calendar.getInstance();
            c.clear();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
        }

        cal = Calendar.getInstance();
        cal1 = Calendar.getInstance();
        cal1.add(Calendar.YEAR, -2);
        DatePickerDialog datePickerDialog = new DatePickerDialog(SetPassengerDetails.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                tvBirthDate.setText(dayOfMonth + "/"
                        + (monthOfYear + 1) + "/" + year);
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMinDate(cal1.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();


    }

    /**
     * Writes today as month-day-year with a trailing space, so month index 2, day 5 gives "3-5-"
     * then the year and a space. It then sets dpResult to the same day.
     */
    public void setCurrentDateOnView(final TextView tvBirthDate) {

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // set current date into textview
        tvBirthDate.setText(new StringBuilder().append(month + 1).append("-").append(day).append("-").append(year).append(" "));
        // set current date into datepicker
        dpResult.init(year, month, day, null);

    }


    /**
     * Exact, case-sensitive match against the loaded names, so typed text must equal a suggestion
     * character for character. Null input yields false, because String.equals(null) is false.
     */
    public Boolean isValidCountry(String country) {
        for (int i = 0; i < countryList.length; i++) {
            if (countryList[i].equals(country)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Writes into the map object held by the shared list, so the calling screen sees the change
     * without a result intent. Setting IsPaxSet to "true" makes setValue prefill this form the
     * next time it opens.
     */
    private void addPassenger() {
        Utils.LOGE("Tag", "Add Title" + selectedPassengerTitle);
        AppController.flightPassengerDetailsList.get(position).put(Constants.IsPaxSet, "true");
        AppController.flightPassengerDetailsList.get(position).put(Constants.PaxTitle, selectedPassengerTitle);
        AppController.flightPassengerDetailsList.get(position).put(Constants.FirstName, etFirstName.getText().toString());
        AppController.flightPassengerDetailsList.get(position).put(Constants.LastName, etLastName.getText().toString());
        AppController.flightPassengerDetailsList.get(position).put(Constants.PassportNumber, etPassportNumber.getText().toString());
        // Typed country names are stored as codes through getCountrycode, and only when the flag
        // is set; otherwise the entry keeps whatever value it had.
        if (AirPassengerDetails.IsPICountryMandatory)
            AppController.flightPassengerDetailsList.get(position).put(Constants.PassportIssuingCountry, dbHandler.getCountrycode(atvIssuingCountry.getText().toString()));
        AppController.flightPassengerDetailsList.get(position).put(Constants.PassportExpDate, tvPassportExpiryDate.getText().toString());
        if (AirPassengerDetails.IsNationalityMandatory)
            AppController.flightPassengerDetailsList.get(position).put(Constants.Nationality, dbHandler.getCountrycode(atvNationality.getText().toString()));
        AppController.flightPassengerDetailsList.get(position).put(Constants.BirthDate, tvBirthDate.getText().toString());
        Utils.LOGE("Tag", AppController.flightPassengerDetailsList.toString());
    }


    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast and returning
     * false. Spinner index 0 counts as no title selected.
     */
    private Boolean verifyData() {
        if (spPassengerTitle.getSelectedItemPosition() == 0) {
            Utils.showToast(SetPassengerDetails.this, "Please Select Title");
            return false;
        } else if (etFirstName.getText().toString().equalsIgnoreCase("") || etLastName.getText().toString().equalsIgnoreCase("")) {
            // When both names are empty, only the first name message appears.
            if (etFirstName.getText().toString().equalsIgnoreCase("")) {
                Utils.showToast(SetPassengerDetails.this, MessageConstants.ERR_Invalid_FirstName);
            } else if (etLastName.getText().toString().equalsIgnoreCase("")) {
                Utils.showToast(SetPassengerDetails.this, MessageConstants.ERR_Invalid_LastName);
            }
            return false;
        }
       else if (((passengerType.equalsIgnoreCase(Constants.Adult) && !AirPassengerDetails.IsDOBMandatory) || !(tvBirthDate.getText().toString().isEmpty()))) {

            // This block runs only when a birth date is present, or when the passenger is an adult
            // and IsDOBMandatory is false. Each check applies only when its AirPassengerDetails
            // flag is set, and country fields must also pass isValidCountry.
            if (AirPassengerDetails.IsPassportNoMandatory && (etPassportNumber.getText().toString().equalsIgnoreCase(""))) {
                Utils.showToast(SetPassengerDetails.this, MessageConstants.ERR_Invalid_Passport_Number);
                return false;
            } else if (AirPassengerDetails.IsNationalityMandatory && (atvNationality.getText().toString().equalsIgnoreCase("") || !isValidCountry(atvNationality.getText().toString()))) {
                Utils.showToast(SetPassengerDetails.this, MessageConstants.ERR_Invalid_Nationality);
                return false;
            } else if (AirPassengerDetails.IsPICountryMandatory && (atvIssuingCountry.getText().toString().equalsIgnoreCase("") || !isValidCountry(atvIssuingCountry.getText().toString()))) {
                Utils.showToast(SetPassengerDetails.this, MessageConstants.ERR_Invalid_Issuing_Country);
                return false;
            } else if (AirPassengerDetails.IsPassportExpDateMandatory && (tvPassportExpiryDate.getText().toString().equalsIgnoreCase(""))) {
                Utils.showToast(SetPassengerDetails.this, "Select Passport Expiry Date");
                return false;
            } else return true;
        }
        // Reached only when the birth date condition fails, for example a child with no date, or
        // an adult with IsDOBMandatory true and no date.
        Utils.showToast(SetPassengerDetails.this, "Select Birth Date");
        return false;
    }

    /**
     * Ignores the mandatory flags. Passport number, nationality and issuing country must all be
     * filled, and the first empty one is reported in that order. Both countries must then be in
     * the list, and the expiry date must be set.
     */
    public Boolean verifyPassportDetails() {

        if (etPassportNumber.getText().toString().equalsIgnoreCase("") || atvNationality.getText().toString().equalsIgnoreCase("") || atvIssuingCountry.getText().toString().equalsIgnoreCase("")) {

            if (etPassportNumber.getText().toString().equalsIgnoreCase("")) {
                Utils.showToast(SetPassengerDetails.this, MessageConstants.ERR_Invalid_Passport_Number);
            } else if (atvNationality.getText().toString().equalsIgnoreCase("")) {
                Utils.showToast(SetPassengerDetails.this, MessageConstants.ERR_Invalid_Nationality);
            } else {
                Utils.showToast(SetPassengerDetails.this, MessageConstants.ERR_Invalid_Issuing_Country);
            }
            return false;
        } else if (!isValidCountry(atvNationality.getText().toString())) {
            Utils.showToast(SetPassengerDetails.this, MessageConstants.ERR_Invalid_Nationality);
            return false;
        } else if (!isValidCountry(atvIssuingCountry.getText().toString())) {
            Utils.showToast(SetPassengerDetails.this, MessageConstants.ERR_Invalid_Issuing_Country);
            return false;
        } else if (tvPassportExpiryDate.getText().toString().isEmpty()) {
            Utils.showToast(SetPassengerDetails.this, "Select Passport Expiry Date");
            return false;
        } else return true;
    }


    /**
     * Must run before initValue and setValue, which use these references.
     */
    private void setWidgetReference() {

        etFirstName = (EditText) findViewById(R.id.etAddSinglePassengerFirstName);
        etMiddleName = (EditText) findViewById(R.id.etAddSinglePassengerMiddleName);
        etLastName = (EditText) findViewById(R.id.etAddSinglePassengerLastName);
        etPassportNumber = (EditText) findViewById(R.id.etAddSinglePassengerPassportNumber);
        tvBirthDate = (TextView) findViewById(R.id.etAddSinglePassengerBirthDate);
        etFrequentFlyerNumber = (EditText) findViewById(R.id.etAddSinglePassengerFrequentFlyerNumber);
        tvPassportExpiryDate = (TextView) findViewById(R.id.tvAddSingelPassengerPassportExpiryDate);
        tvPassengerCountIndicator = (TextView) findViewById(R.id.tvAddPassengerCountIndicator);
        spPassengerTitle = (Spinner) findViewById(R.id.spAddSinglePassengerGender);
        llBirthDate = (LinearLayout) findViewById(R.id.llAddSinglePassengerBirthdate);
        llPassport = (LinearLayout) findViewById(R.id.llAddsinglePassengerPassPort);
        btnButtonAdd = (Button) findViewById(R.id.btnAddSinglePassenger);
        btnDismiss = (Button) findViewById(R.id.btnAddSinglePassengerDismissDialog);
        llPassportNumber = (LinearLayout) findViewById(R.id.llAddSinglePassengerPassportNumber);
        llIssuingCountry = (LinearLayout) findViewById(R.id.llAddSinglePassengerIssuingCountry);
        llNationality = (LinearLayout) findViewById(R.id.llAddSinglePassengerNationality);
        llPassportExpDate = (LinearLayout) findViewById(R.id.llAddSinglePassengerExpiryDate);
        atvNationality = (AutoCompleteTextView) findViewById(R.id.atvAddSingelPassengerNationality);
        atvIssuingCountry = (AutoCompleteTextView) findViewById(R.id.atvAddSingelPassengerIssuingCountry);

        // Only logs whether SearchFlightNew reports a domestic trip; the result does not affect
        // the form.
        Utils.LOGE("TYag","Is Domestin "+ SearchFlightNew.getInstance().checkIsDomesticTrip());
        // Show only the sections the booking requires
        if (AirPassengerDetails.IsPassportNoMandatory)
        llPassportNumber.setVisibility(View.VISIBLE);
        if (AirPassengerDetails.IsNationalityMandatory)
        llNationality.setVisibility(View.VISIBLE);
        if (AirPassengerDetails.IsPassportExpDateMandatory)
        llPassportExpDate.setVisibility(View.VISIBLE);
        if (AirPassengerDetails.IsPICountryMandatory)
        llIssuingCountry.setVisibility(View.VISIBLE);
        // setValue later also shows this row for every non-adult passenger, whatever this flag
        // says.
        if (AirPassengerDetails.IsDOBMandatory)
            llBirthDate.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation refreshes the list adapter as Add does but saves nothing. Returning true
        // consumes the event.
        if (item.getItemId() == android.R.id.home) {
            AirPassengerDetails.flightDetailsPassengerDetailsAdapter.notifyDataSetChanged();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
