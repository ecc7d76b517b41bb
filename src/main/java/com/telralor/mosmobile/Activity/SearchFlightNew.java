/*
 * Runs the flight search form. It restores the last airports and dates from preferences, lets the
 * user pick airports through AirportListNew and dates through CalendarViewPickerDialog, and keeps
 * passenger counts within limits. On search it builds an XML availability request and sends it
 * with a GzipAsyncTask. The task reports back through the shared handler, whose msg.what code
 * decides whether the reply fills the outbound or the return lists on AppController and which
 * result screen opens. The request builder and the handler both read the static round-trip flag
 * and the special-round-trip checkbox, so a domestic normal round trip makes two requests in
 * sequence while every other search makes one.
 */
package com.telralor.mosmobile.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightNormalRoundWayResult;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightOnewaySearchResult;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightSpecialRoundWaySearch;
import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.AsyncTask.GzipAsyncTask;
import com.telralor.mosmobile.CalanderView.CalendarViewPickerDialog;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.PreferencesUtils;
import com.telralor.mosmobile.Utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class SearchFlightNew extends AppCompatActivity {
    /**
     * Trip mode shared as a static. The one-way and round-trip tabs set it, and so does opening
     * the return date picker. The request builder and the handler read it to pick the trip type
     * and the result screen.
     */
    public static Boolean isRoundTrip = false;
    public static Boolean isSpecialRoundTrip = false;
    private static SearchFlightNew instance;
    public static String airLinePreference = "";
    /**
     * Visible only while checkIsSpecialRoundTrip finds a domestic round trip; when that method
     * hides the box it also unchecks it, so a hidden box is not left checked by it.
     */
    public static CheckBox cbSpecialRoundTrip;
    public static String date;
    public static String returnDate;
    public static String selectedClass;
    public static final int progress_bar_type = 0;
    /**
     * Recomputed on each search: it becomes 1 only when the special-fare box is visible but
     * unchecked during a round trip, which under checkIsSpecialRoundTrip means a domestic normal
     * round trip; otherwise 0.
     */
    public static int PassFlag = 0;
    public Spinner spClass;
    public Button btnSearch;
    public TextView tvDepartureDate;
    public TextView tvFromAirportName, tvFromAirportCode, tvToAirportName, tvToAirportCode;
    ImageView ivExchangeAirport, ivAdultMinus, ivAdultPlus, ivChildrenMinus, ivChildrenPlus, ivInfantsMinus, ivInfantsPlus;
    /**
     * Passenger counters shown in tvAdults, tvChildren and tvInfanants. Adults start at 1 and are
     * never lowered below it by the minus button.
     */
    public int adults = 1;
    public int children = 0;
    public int infants = 0;
    /**
     * Holds adults plus children only; infants are capped by the adult count instead of the
     * overall limit of 9 in checkPassenger.
     */
    public int total = 0;
    LinearLayout llSource;
    LinearLayout llDestination;
    LinearLayout llReturnDate;
    LinearLayout llDepartureDate;
    LinearLayout llOneWayTrip;
    LinearLayout llRoundTrip;
    LinearLayout llFromAirportUnderLine;
    public TextView tvRoundTripDate;
    public TextView tvAirLines;
    public TextView tvAdults;
    public TextView tvChildren;
    public TextView tvInfanants;
    public TextView tvAddMarkUp;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    GzipAsyncTask airCmnAsyncTask;
    List<Integer> position;
    String[] classCodes;
    String[] classItems;
    private ProgressDialog pDialog;
    String fromCountryName, toCountryName;
    /**
     * Request codes for the two AirportListNew launches; onActivityResult uses them to tell the
     * source pick from the destination pick.
     */
    final int FROM_AIRPORT_CODE = 1, TO_AIRPORT_CODE = 2;
    /**
     * Codes 0 to 3 that the handler compares with msg.what: two for GzipAsyncTask replies and two
     * for the date pickers. They must stay distinct, or one kind of message would run another's
     * branch. totalPassenger is overwritten by setDefaultPassengerList.
     */
    public int getFlightAvailabilityResponse = 0, departureDateCode = 1, returnDateCode = 2, getFlightAvailabilityNormalReturnResponse = 3, totalPassenger = 1;
    public Intent intent = null;

    /**
     * Returns the activity most recently created, because each onCreate overwrites instance; it is
     * null before the first onCreate.
     */
    public static SearchFlightNew getInstance() {
        return instance;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Utils.LOGE("tag", "onStart");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.LOGE("tag", "onCreate");
        setContentView(R.layout.flight_search_new);
        // Set before the setup steps, so getInstance returns this activity from then on.
        instance = this;
        setTitleBar();
        // Views must be bound first, because every step below reads or writes them.
        setWidgetReference();
        getLastSearchStation();
        // initDate runs before setStationInPreference so that the dates written back are the
        // restored ones, not whatever text the layout gave the date views.
        initDate();
        // Saves the restored stations and dates right away, so the stored values match the screen
        // before any user change.
        setStationInPreference();
        bindWidgetEventHandler();
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle(MessageConstants.FLIGHT_SEARCH_CHANGES);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        if (item.getItemId() == android.R.id.home) {
            finish();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.LOGE("tag", "onResume");
        // Android runs this after onActivityResult, so airports picked just before are saved here.
        // The visibility check then reapplies the special-fare box for the current countries and
        // trip mode.
        setStationInPreference();
        checkIsSpecialRoundTrip();
    }


    @Override
    public void onPause() {
        super.onPause();
        Utils.LOGE("tag", "onPause");
        // Saves the stations and dates again on the way out, so the next onCreate restores the
        // latest picks.
        setStationInPreference();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.LOGE("tag", "onDestroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Utils.LOGE("tag", "onStop");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Utils.LOGE("tag", "onRestart");
    }

    private void getLastSearchStation() {
        // When nothing is stored, names default to Select, codes to empty and countries to India,
        // so a first run counts as domestic in checkIsDomesticTrip.
        tvFromAirportName.setText(PreferencesUtils.getStringPreference(SearchFlightNew.this, Constants.fromAirportName, "Select"));
        tvFromAirportCode.setText(PreferencesUtils.getStringPreference(SearchFlightNew.this, Constants.FromAirportCode, ""));
        fromCountryName = PreferencesUtils.getStringPreference(SearchFlightNew.this, Constants.fromCountryName, "India");
        tvToAirportName.setText(PreferencesUtils.getStringPreference(SearchFlightNew.this, Constants.toAirportName, "Select"));
        tvToAirportCode.setText(PreferencesUtils.getStringPreference(SearchFlightNew.this, Constants.ToAirportCode, ""));
        toCountryName = PreferencesUtils.getStringPreference(SearchFlightNew.this, Constants.toCountryName, "India");
    }

    private void setStationInPreference() {
        // Stores the texts exactly as shown, including a Select placeholder and dates in the "E,
        // dd MMM yyyy" display pattern. getLastSearchStation and initDate read these back in that
        // same form.
        PreferencesUtils.saveStringPreference(SearchFlightNew.this, Constants.fromAirportName, tvFromAirportName.getText().toString());
        PreferencesUtils.saveStringPreference(SearchFlightNew.this, Constants.FromAirportCode, tvFromAirportCode.getText().toString());
        PreferencesUtils.saveStringPreference(SearchFlightNew.this, Constants.toAirportName, tvToAirportName.getText().toString());
        PreferencesUtils.saveStringPreference(SearchFlightNew.this, Constants.ToAirportCode, tvToAirportCode.getText().toString());
        PreferencesUtils.saveStringPreference(SearchFlightNew.this, Constants.departureDate, tvDepartureDate.getText().toString());
        PreferencesUtils.saveStringPreference(SearchFlightNew.this, Constants.returnDate, tvRoundTripDate.getText().toString());
    }

    private void bindWidgetEventHandler() {
        llSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen station comes back in onActivityResult under FROM_AIRPORT_CODE; the
                // destination picker below uses TO_AIRPORT_CODE.
                Intent intent = new Intent(SearchFlightNew.this, AirportListNew.class);
                startActivityForResult(intent, FROM_AIRPORT_CODE);
            }
        });
        llDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchFlightNew.this, AirportListNew.class);
                startActivityForResult(intent, TO_AIRPORT_CODE);
            }
        });
        llOneWayTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag first lets checkIsSpecialRoundTrip hide and uncheck the
                // special-fare box. The return date keeps its text and is only greyed out.
                isRoundTrip = false;
                checkIsSpecialRoundTrip();
                llOneWayTrip.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                llRoundTrip.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvRoundTripDate.setTextColor(getResources().getColor(R.color.light_black));
            }
        });
        llRoundTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRoundTrip = true;
                // Both texts are converted from the display pattern to dd/MM/yyyy before
                // comparing. If the kept return date is on or before the departure, it is reset to
                // the departure date. For example, a departure moved three days past an old return
                // puts both on the same day.
                if (Utils.checkDateBeforeOrEquals(Utils.formatDate(tvRoundTripDate.getText().toString(),
                        "E, dd MMM yyyy", "dd/MM/yyyy"),
                        Utils.formatDate(tvDepartureDate.getText().toString(),
                                "E, dd MMM yyyy", "dd/MM/yyyy"))) {
                    tvRoundTripDate.setText(tvDepartureDate.getText().toString());
                }
                llOneWayTrip.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llRoundTrip.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvRoundTripDate.setTextColor(getResources().getColor(R.color.black));
                // Runs after isRoundTrip is set, so a domestic route now shows the special-fare
                // box.
                checkIsSpecialRoundTrip();
            }
        });
        ivAdultMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrease, then clamp at 1: from 1 the count briefly drops to 0, and the clamp
                // sets it back to 1 and disables the minus button.
                adults--;
                // Any decrease re-enables both plus buttons. checkPassenger below disables them
                // again if total is still 9 or more, as when adults was already clamped at 1.
                disablePlusButton(true);
                if (adults <= 1) {
                    ivAdultMinus.setEnabled(false);
                    adults = 1;
                }
                total = adults + children;
                checkPassenger();
                // Keeps infants at or below adults. With 3 adults and 3 infants, one tap gives 2
                // adults, infants drops to 2, and the infant plus is disabled.
                if (adults <= infants) {
                    infants = adults;
                    tvInfanants.setText("" + infants);
                    ivInfantsPlus.setEnabled(false);
                }
                tvAdults.setText("" + adults);
            }
        });
        ivAdultPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adults++;
                // One more adult raises the infant cap, so infant plus is re-enabled. With 5
                // adults and 3 children, a tap makes total 9, and checkPassenger disables both
                // plus buttons.
                ivInfantsPlus.setEnabled(true);
                ivAdultMinus.setEnabled(true);
                total = adults + children;
                // The else branch takes back the increment if checkPassenger reports false, so the
                // shown count and the field stay equal.
                if (checkPassenger()) {
                    tvAdults.setText("" + adults);
                } else {
                    adults--;
                }
            }
        });
        ivChildrenMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Children clamp at 0, and reaching 0 disables the minus button. Like the adult
                // minus, any tap re-enables the plus buttons before checkPassenger checks the cap.
                children--;
                disablePlusButton(true);
                if (children <= 0) {
                    ivChildrenMinus.setEnabled(false);
                    children = 0;
                }
                total = adults + children;
                checkPassenger();
                tvChildren.setText("" + children);
            }
        });
        ivChildrenPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                children++;
                // Adding a child re-enables its minus button. The infant limit is not touched,
                // since only adults bound infants.
                ivChildrenMinus.setEnabled(true);
                total = adults + children;
                if (checkPassenger()) {
                    tvChildren.setText("" + children);
                } else {
                    children--;
                }
            }
        });
        ivInfantsMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infants--;
                // Dropping an infant always leaves room under the adult count, so the plus button
                // is re-enabled. The count clamps at 0.
                ivInfantsPlus.setEnabled(true);
                if (infants <= 0) {
                    ivInfantsMinus.setEnabled(false);
                    infants = 0;
                }
                tvInfanants.setText("" + infants);
            }
        });
        ivInfantsPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus is disabled once infants equal adults: 2 adults allow at most 2 infants.
                // Infants are not counted in the 9-passenger total.
                infants++;
                ivInfantsMinus.setEnabled(true);
                tvInfanants.setText("" + infants);
                if (infants == adults) {
                    ivInfantsPlus.setEnabled(false);
                }
            }
        });
        llDepartureDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.LOGE("tag", "Date " + Utils.formatDate(tvDepartureDate.getText().toString(),
                        "E, dd MMM yyyy", "dd/MM/yyyy"));
                // The picker's range runs from today to Utils.changeMonth(5, today), and the
                // current departure, converted to dd/MM/yyyy, is the preselected day. It gets
                // tvDepartureDate, the display pattern, and the handler with departureDateCode.
                // The handler then lines up the return date with the new departure.
                new CalendarViewPickerDialog(
                        SearchFlightNew.this,
                        Constants.DepartOn,
                        Utils.getCurrentDate(),
                        Utils.changeMonth(5, Utils.getCurrentDate()),
                        tvDepartureDate,
                        Utils.formatDate(tvDepartureDate.getText().toString(),
                                "E, dd MMM yyyy", "dd/MM/yyyy"),
                        "E, dd MMM yyyy", handler, departureDateCode).show();
            }
        });
        llReturnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return picker's lower bound is the current departure date and its upper
                // bound is Utils.changeMonth(5, departure), so the range moves whenever the
                // departure changes.
                new CalendarViewPickerDialog(
                        SearchFlightNew.this,
                        Constants.ReturnOn,
                        Utils.formatDate(tvDepartureDate.getText().toString(),
                                "E, dd MMM yyyy", "dd/MM/yyyy"),
                        Utils.changeMonth(5, Utils.formatDate(tvDepartureDate.getText().toString(),
                                "E, dd MMM yyyy", "dd/MM/yyyy")),
                        tvRoundTripDate,
                        Utils.formatDate(tvRoundTripDate.getText().toString(),
                                "E, dd MMM yyyy", "dd/MM/yyyy"),
                        "E, dd MMM yyyy", handler, returnDateCode).show();
                // Opening the return picker also switches the form to round trip, with the same
                // styling and special-fare check as the round-trip tab.
                isRoundTrip = true;
                llOneWayTrip.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                llRoundTrip.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvRoundTripDate.setTextColor(getResources().getColor(R.color.black));
                checkIsSpecialRoundTrip();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInputs()) {
                    // The passenger slots and both filter sets are reset before the request, so
                    // the result and booking screens start from this search's counts.
                    setDefaultPassengerList();
                    Utils.resetFilter();
                    Utils.resetReturnFilter();
                    Utils.isBookingCompleted = false;
                    // Hidden box gives 0. A visible box checked gives 0. A visible box unchecked
                    // gives 1 on a round trip. Since the box is visible only for domestic round
                    // trips, 1 marks a domestic normal round trip.
                    if (cbSpecialRoundTrip.getVisibility() == View.GONE) {
                        PassFlag = 0;
                    } else {
                        if (cbSpecialRoundTrip.isChecked()) {
                            PassFlag = 0;
                        } else {
                            if (isRoundTrip) {
                                PassFlag = 1;
                            } else {
                                PassFlag = 0;
                            }
                        }
                    }
                    Utils.LOGE("", "Flag = : " + PassFlag);
                    // Sends the outbound request. For a domestic normal round trip, the handler
                    // sends the return request only after this reply parses successfully.
                    getFlightAvailabilityCall(getFlightAvailabilityResponse, false);
                }
            }
        });
        ivExchangeAirport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spins the swap icon from 270 to 90 degrees about its centre over 500 ms.
                RotateAnimation rotateAnimation = new RotateAnimation(270, 90,
                        RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
                rotateAnimation.setDuration(500);
                ivExchangeAirport.startAnimation(rotateAnimation);
                // Each text is read now, but setText runs only when its 1000 ms slide ends. So the
                // later reads of the from-views still get the original values, and the two
                // stations swap rather than copy. The stored country names are not part of this
                // swap.
                setAnimationBottom(tvFromAirportName, tvToAirportName.getText().toString());
                setAnimationBottom(tvFromAirportCode, tvToAirportCode.getText().toString());
                setAnimationTop(tvToAirportName, tvFromAirportName.getText().toString());
                setAnimationTop(tvToAirportCode, tvFromAirportCode.getText().toString());
            }
        });
        tvAirLines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private boolean validateInputs() {
        boolean flag = true;
        return flag;
    }

    private void setDefaultPassengerList() {
        // Replaces the shared list with one placeholder map per passenger, ordered adults, then
        // children, then infants. Each map is marked unset and given a Title placeholder. For 2
        // adults, 1 child and 1 infant, the headers are the Adult constant with 1 and 2, then
        // Child with 1, then Infant with 1.
        AppController.flightPassengerDetailsList = new ArrayList<>();
        totalPassenger = adults + children + infants;
        Utils.LOGE("tag", "total pax " + totalPassenger);
        for (int i = 1; i <= totalPassenger; i++) {
            HashMap<String, String> pax = new HashMap<String, String>();
            pax.put(Constants.IsPaxSet, "false");
            pax.put(Constants.PaxTitle, "Title");
            if (i <= adults) {
                pax.put(Constants.PaxHeader, Constants.Adult + " " + i);
                pax.put(Constants.PaxType, Constants.Adult);
            } else if (i <= adults + children) {
                // Numbering restarts for each type: with 2 adults, i = 3 gives child number 3 - 2
                // = 1.
                pax.put(Constants.PaxHeader, Constants.Child + " " + (i - adults));
                pax.put(Constants.PaxType, Constants.Child);
            } else if (i <= adults + children + infants) {
                pax.put(Constants.PaxHeader, Constants.Infant + " " + (i - (adults + children)));
                pax.put(Constants.PaxType, Constants.Infant);
            }
            AppController.flightPassengerDetailsList.add(pax);
        }
    }

    /**
     * Created during the activity's construction on its thread, so every branch runs there and may
     * touch views. Reply codes are checked first. The departure-date check is a separate if, and
     * returnDateCode matches no branch.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == getFlightAvailabilityResponse) {
                // Outbound reply: parse into the main lists, then choose the next step. A false
                // result, after any alert shown by the parser, stops here.
                if (parseGetFlightAvailabilityResponse(false)) {
                    Utils.LOGE("List", "Flight Details " + AppController.availableFlightDetailsList.size() +
                            "\nFare Details " + AppController.availableFlightFareDetailsList.size() +
                            "\nAirline Details " + AppController.availableFlightAirlineList.size());
                    // Round trips other than the domestic normal one get both legs in one reply,
                    // so they open the special round-way screen. Domestic normal trips first send
                    // the swapped return request. One-way trips open the one-way screen.
                    if (isRoundTrip) {
                        // Domestic normal round trips fetch the return leg with a second request
                        if (checkIsDomesticTrip() && !cbSpecialRoundTrip.isChecked()) {
                            getFlightAvailabilityCall(getFlightAvailabilityNormalReturnResponse, true);
                        } else {
                            Utils.LOGE("searchnewwwww", "Special Call");
                            intent = new Intent(SearchFlightNew.this, AvailableFlightSpecialRoundWaySearch.class);
                            startActivity(intent);
                        }
                    } else {
                        intent = new Intent(SearchFlightNew.this, AvailableFlightOnewaySearchResult.class);
                        startActivity(intent);
                    }
                }
            } else if (msg.what == getFlightAvailabilityNormalReturnResponse) {
                // The reply to the return-leg request fills the Return lists, and only then does
                // the normal round-way screen open with both legs.
                if (parseGetFlightAvailabilityResponse(true)) {
                    Utils.LOGE("List", "Round Way");
                    intent = new Intent(SearchFlightNew.this, AvailableFlightNormalRoundWayResult.class);
                    startActivity(new Intent(SearchFlightNew.this, AvailableFlightNormalRoundWayResult.class));
                }
            }
            // After a departure pick, a return date now on or before it is moved up to match. On a
            // round trip the return picker then opens with the new departure as its lower bound.
            if (msg.what == departureDateCode) {
                if (Utils.checkDateBeforeOrEquals(Utils.formatDate(tvRoundTripDate.getText().toString(),
                        "E, dd MMM yyyy", "dd/MM/yyyy"),
                        Utils.formatDate(tvDepartureDate.getText().toString(),
                                "E, dd MMM yyyy", "dd/MM/yyyy"))) {
                    tvRoundTripDate.setText(tvDepartureDate.getText().toString());
                    Utils.LOGE("List", "Round Way date " + isRoundTrip);
                }
                if (isRoundTrip) {
                    new CalendarViewPickerDialog(
                            SearchFlightNew.this,
                            Constants.ReturnOn,
                            Utils.formatDate(tvDepartureDate.getText().toString(), "E, dd MMM yyyy", "dd/MM/yyyy"),
                            Utils.changeMonth(5, Utils.formatDate(tvDepartureDate.getText().toString(), "E, dd MMM yyyy",
                                    "dd/MM/yyyy")),
                            tvRoundTripDate,
                            Utils.formatDate(tvRoundTripDate.getText().toString(), "E, dd MMM yyyy", "dd/MM/yyyy"),
                            "E, dd MMM yyyy",
                            handler,
                            returnDateCode)
                            .show();
                }
            }
        }
    };

    public void calculateTotalMarkUp() {

    }

    public void setAnimationLeft(final TextView view, final String tvString) {
        // Slides the view right by the swap icon's left offset in pixels over 1000 ms and sets the
        // text when the slide ends. Without fillAfter, the view shows again at its own place with
        // the new text.
        TranslateAnimation translate = new TranslateAnimation(0, ivExchangeAirport.getLeft(), 0, 0);
        translate.setDuration(1000);
        translate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg) {
            }

            @Override
            public void onAnimationRepeat(Animation arg) {
            }

            @Override
            public void onAnimationEnd(Animation arg) {
                view.setText(tvString);
            }
        });

        view.startAnimation(translate);
    }

    public void setAnimationRight(final TextView view, final String tvString) {
        // Mirror of setAnimationLeft: it slides left by the same icon offset, then sets the text.
        TranslateAnimation translate = new TranslateAnimation(0, -ivExchangeAirport.getLeft(), 0, 0);
        translate.setDuration(1000);
        translate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg) {
            }

            @Override
            public void onAnimationRepeat(Animation arg) {
            }

            @Override
            public void onAnimationEnd(Animation arg) {
                view.setText(tvString);
            }
        });

        view.startAnimation(translate);
    }

    public void setAnimationTop(final TextView view, final String tvString) {
        // Moves the view up by the underline's top offset in pixels, then sets the text. The
        // to-airport views use this in the swap.
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -llFromAirportUnderLine.getTop());
        translate.setDuration(1000);
        translate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg) {
            }

            @Override
            public void onAnimationRepeat(Animation arg) {
            }

            @Override
            public void onAnimationEnd(Animation arg) {
                view.setText(tvString);
            }
        });

        view.startAnimation(translate);
    }

    public void setAnimationBottom(final TextView view, final String tvString) {
        // Moves the view down by the same underline offset, then sets the text. The from-airport
        // views use this in the swap.
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, llFromAirportUnderLine.getTop());
        translate.setDuration(1000);
        translate.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg) {
            }

            @Override
            public void onAnimationRepeat(Animation arg) {
            }

            @Override
            public void onAnimationEnd(Animation arg) {
                view.setText(tvString);
            }
        });

        view.startAnimation(translate);
    }

    /**
     * Enforces the 9-passenger cap on adults plus children by disabling both plus buttons once
     * total reaches 9. It returns true as written. The caller must update total before calling.
     */
    public Boolean checkPassenger() {
        Boolean flag = true;
        if (total >= 9) {
            disablePlusButton(false);
        }
        return flag;
    }

    /**
     * true enables both adult and child plus buttons, false disables them. Infant plus is handled
     * on its own against the adult count.
     */
    public void disablePlusButton(boolean flag) {
        if (flag) {
            ivAdultPlus.setEnabled(true);
            ivChildrenPlus.setEnabled(true);
        } else {
            ivAdultPlus.setEnabled(false);
            ivChildrenPlus.setEnabled(false);
        }
    }

    private void setWidgetReference() {
        llOneWayTrip = (LinearLayout) findViewById(R.id.llFlightSearchOneWayTripSelected);
        llRoundTrip = (LinearLayout) findViewById(R.id.llFlightSearchRoundTripSelected);
        llSource = (LinearLayout) findViewById(R.id.llSearchFlightSourceSelection);
        llDestination = (LinearLayout) findViewById(R.id.llSearchFlightDestinationSelection);
        llReturnDate = (LinearLayout) findViewById(R.id.llFlightSearchReturnDate);
        llDepartureDate = (LinearLayout) findViewById(R.id.llFlightSearchDepartureDate);
        llFromAirportUnderLine = (LinearLayout) findViewById(R.id.llFlightSearchFromAirportUnderline);
        tvFromAirportCode = (TextView) findViewById(R.id.tvSearchFlightSourceAipPortCode);
        tvToAirportCode = (TextView) findViewById(R.id.tvSearchFlightDEstinationAipPortCode);
        tvFromAirportName = (TextView) findViewById(R.id.tvSearchFlightSourceAipPortName);
        tvToAirportName = (TextView) findViewById(R.id.tvSearchFlightDestinationAipPortName);
        tvDepartureDate = (TextView) findViewById(R.id.tvSearchFlightDepartureDate);
        tvRoundTripDate = (TextView) findViewById(R.id.tvSearchFlightRoundTripDate);
        tvAdults = (TextView) findViewById(R.id.tvSearchFlightAdultsNumber);
        tvChildren = (TextView) findViewById(R.id.tvSearchFlightChildrenNumber);
        tvInfanants = (TextView) findViewById(R.id.tvSearchFlightInfantsNumber);
        tvAirLines = (TextView) findViewById(R.id.tvSearchFlightAirLines);
        ivAdultMinus = (ImageView) findViewById(R.id.ivAdultMinus);
        ivChildrenMinus = (ImageView) findViewById(R.id.ivChildrenMinus);
        ivAdultPlus = (ImageView) findViewById(R.id.ivAdultPlus);
        ivChildrenPlus = (ImageView) findViewById(R.id.ivChildrenPlus);
        ivInfantsMinus = (ImageView) findViewById(R.id.ivInfanantMinus);
        ivInfantsPlus = (ImageView) findViewById(R.id.ivInfanantPlus);
        ivExchangeAirport = (ImageView) findViewById(R.id.ivFlightSearchExchangeIcon);
        spClass = (Spinner) findViewById(R.id.spSearchFlightClass);
        btnSearch = (Button) findViewById(R.id.btnSearchFlightSearch);
        cbSpecialRoundTrip = (CheckBox) findViewById(R.id.cbSearchFlightSpecialRoundTrip);

        tvDepartureDate.setSelected(true);
        tvDepartureDate.requestFocus();
        tvAirLines.setSelected(true);
        tvAirLines.requestFocus();
        tvRoundTripDate.setSelected(true);
        tvRoundTripDate.requestFocus();

        // Shows the starting counts 1, 0 and 0 before any button is pressed.
        tvAdults.setText("" + adults);
        tvChildren.setText("" + children);
        tvInfanants.setText("" + infants);

        btnSearch.setEnabled(true);
        // An empty airline text clears the shared airline preference left over from earlier.
        if (tvAirLines.getText().toString().equalsIgnoreCase("")) {
            airLinePreference = "";
        }
    }

    private void initDate() {
        // Reads the stored departure, defaulting to today in the display pattern, and converts it
        // to dd/MM/yyyy for the check. A stored date before today is replaced by today.
        if (Utils.checkDateAfterOrEqualsCurrentDate(Utils.formatDate(PreferencesUtils.getStringPreference(SearchFlightNew.this, Constants.departureDate,
                Utils.getCurrentDate("E, dd MMM yyyy")), "E, dd MMM yyyy", "dd/MM/yyyy"))) {
            tvDepartureDate.setText(PreferencesUtils.getStringPreference(SearchFlightNew.this, Constants.departureDate,
                    Utils.getCurrentDate("E, dd MMM yyyy")));
        } else
            tvDepartureDate.setText(Utils.getCurrentDate("E, dd MMM yyyy"));

        // Same rule for the return date. It is not compared with the departure here; the
        // round-trip tab and the departure handler do that.
        if (Utils.checkDateAfterOrEqualsCurrentDate(Utils.formatDate(PreferencesUtils.getStringPreference(SearchFlightNew.this, Constants.returnDate,
                Utils.getCurrentDate("E, dd MMM yyyy")), "E, dd MMM yyyy", "dd/MM/yyyy"))) {
            tvRoundTripDate.setText(PreferencesUtils.getStringPreference(SearchFlightNew.this, Constants.returnDate,
                    Utils.getCurrentDate("E, dd MMM yyyy")));
        } else
            tvRoundTripDate.setText(Utils.getCurrentDate("E, dd MMM yyyy"));
    }

    public void duration() {
        // Expects Utils.getCurrentDate() in day/month/year order, since getDateWithHour splits it
        // on slashes.
        Utils.LOGE("tag", "date is AM " + getDateWithHour(Utils.getCurrentDate(), 10));
        Utils.LOGE("tag", "date is PM " + getDateWithHour(Utils.getCurrentDate(), 20));
        int count = 0;
        // Starts at 10:00 today and adds 30 minutes per pass while 20:00 is still later, logging
        // each time. It logs 10:00 through 19:30, which is 20 entries; at 20:00 the times are
        // equal, so the loop stops.
        while (checkIsUpdateDate(changeMonth(count, getDateWithHour(Utils.getCurrentDate(), 10)),
                getDateWithHour(Utils.getCurrentDate(), 20))
                ) {
            Utils.LOGE("Date", "Date Is " + changeMonth(count, getDateWithHour(Utils.getCurrentDate(), 10)));
            count = count + 30;
        }

    }

    /**
     * Returns true when the second time is strictly later than the first, or when the second
     * string is null. Equal times, or any parse failure (after printing the trace), return false.
     * Both strings use the 12-hour "dd/MM/yyyy hh:mm aa" pattern.
     */
    public static Boolean checkIsUpdateDate(String dbDateStr, String masterUpdationDateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Boolean flag = false;
        if (masterUpdationDateStr == null) {
            flag = true;
        } else {
            try {
                Date dbDate = simpleDateFormat.parse(dbDateStr);
                Date masterUpdationDate = simpleDateFormat.parse(masterUpdationDateStr);
                if (masterUpdationDate.after(dbDate))
                    return true;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Despite its name, this shifts by shift minutes, not months: 30 turns 10:00 AM into 10:30 AM.
     * If parsing fails, the calendar keeps the current time and is shifted from there.
     */
    public static String changeMonth(int shift, String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(formatter.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calendar.add(Calendar.MINUTE, shift);
        return formatter.format(calendar.getTime());
    }

    /**
     * Splits a dd/MM/yyyy string and sets that day at hourOfDay:00. The month is lowered by 1
     * because Calendar months start at 0. Hour 20 formats as 08:00 PM under the 12-hour pattern.
     */
    public static String getDateWithHour(String date, int hourOfDay) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Calendar calendar = Calendar.getInstance();
        int year = Integer.parseInt(date.split("/")[2]);
        int month = Integer.parseInt(date.split("/")[1]);
        int day = Integer.parseInt(date.split("/")[0]);
        calendar.set(year, month - 1, day, hourOfDay, 0);
        return formatter.format(calendar.getTime());
    }

    public boolean checkIsDomesticTrip() {
        // A route counts as domestic only when both stored country names equal India, ignoring
        // case. Either country falls back to India in getLastSearchStation when none is stored.
        return fromCountryName.equalsIgnoreCase("India") && toCountryName.equalsIgnoreCase("India");
    }

    /**
     * Besides returning the result, it shows or hides the special-fare box, and when hiding it
     * also unchecks the box. Every caller therefore also refreshes the UI, the request builder
     * included.
     */
    public boolean checkIsSpecialRoundTrip() {
        if (checkIsDomesticTrip() && isRoundTrip) {
            cbSpecialRoundTrip.setVisibility(View.VISIBLE);
            return true;
        } else {
            cbSpecialRoundTrip.setVisibility(View.GONE);
            cbSpecialRoundTrip.setChecked(false);
            return false;
        }
    }

    public void getFlightAvailabilityCall(int responseCode, Boolean isNormalRoundWayReturnRequest) {
        // The XML request goes to the task through its constructor, so execute gets no arguments.
        // The handler later matches msg.what against the responseCode given here, and the parser
        // reads the reply from the instance kept in airCmnAsyncTask.
        airCmnAsyncTask = new GzipAsyncTask(SearchFlightNew.this,
                getFlightAvailabilityRequest(isNormalRoundWayReturnRequest), Constants.REQUEST_STR_XML_STRING, "GetFlightAvailibility",
                "http://tempuri.org/GetFlightAvailibility", "Hold Up Tight!", handler, responseCode);
        // Also kept on AppController, so code outside this activity can reach the running task.
        AppController.task = airCmnAsyncTask;
        airCmnAsyncTask.execute(new String[0]);
        Log.e("Response", airCmnAsyncTask.toString());
    }

    /**
     * The return-leg request swaps the from and to codes and sends the return date as its
     * departure date. Otherwise the codes and the departure are sent as chosen.
     */
    public String getFlightAvailabilityRequest(Boolean isNormalRoundWayReturnRequest) {
        // The adult count is read from tvAdults, while children and infants come from the fields.
        // ReturnDate is filled and TripType is 2 only for round trips that are international or
        // special, which take one combined request; otherwise TripType is 1. FlightClass is the
        // Class_Code_Array entry at the spinner's position, upper-cased, so that array must line
        // up with the spinner's items. SpecialFare is 1 only when the box is checked during a
        // domestic round trip.
        String request;
        request =
                "<GetFlightAvailibilityRequest>" +
                        "<SessionID>" + AppController.SessionID + "</SessionID>" +
                        "<NoofAdult>" + tvAdults.getText().toString() + "</NoofAdult>" +
                        "<NoofChild>" + children + "</NoofChild>" +
                        "<NoofInfant>" + infants + "</NoofInfant>" +
                        "<FromAirportCode>" + (isNormalRoundWayReturnRequest ? tvToAirportCode.getText().toString() :
                        tvFromAirportCode.getText().toString()) + "</FromAirportCode>" +
                        "<ToAirportCode>" + (isNormalRoundWayReturnRequest ? tvFromAirportCode.getText().toString() :
                        tvToAirportCode.getText().toString()) + "</ToAirportCode>" +
                        "<DepartureDate>" + (isNormalRoundWayReturnRequest ?
                        Utils.formatDate(tvRoundTripDate.getText().toString(), "E, dd MMM yyyy", "dd/MM/yyyy") :
                        Utils.formatDate(tvDepartureDate.getText().toString(), "E, dd MMM yyyy", "dd/MM/yyyy")) +
                        "</DepartureDate>" +
                        "<ReturnDate>" + (isRoundTrip && (!checkIsDomesticTrip() || cbSpecialRoundTrip.isChecked()) ?
                        Utils.formatDate(tvRoundTripDate.getText().toString(), "E, dd MMM yyyy", "dd/MM/yyyy") : "") +
                        "</ReturnDate>" +
                        "<TripType>" + (isRoundTrip && (!checkIsDomesticTrip() || cbSpecialRoundTrip.isChecked()) ? "2" : "1") +
                        "</TripType>" +
                        "<FlightClass>" + getResources().getStringArray(R.array.Class_Code_Array)[spClass.
                        getSelectedItemPosition()].toUpperCase() + "</FlightClass>" +
                        "<SpecialFare>" + (checkIsSpecialRoundTrip() && cbSpecialRoundTrip.isChecked() ? "1" : "0") +
                        "</SpecialFare>" +
                        "<PreferedAirlines></PreferedAirlines>" +
                        "</GetFlightAvailibilityRequest>";
        return request.trim();
    }

    private Boolean parseGetFlightAvailabilityResponse(Boolean isNormalRoundWayReturn) {
        try {
            // get() waits for the task's result. When the handler runs, the task has already
            // replied, so this returns at once. An error marker wins over any flight data and
            // shows a no-flights alert.
            if (airCmnAsyncTask.get().contains(Constants.Error)) {
                Utils.showAlert(SearchFlightNew.this, "Error", "No Flight were Found");
                return false;
            } else if (airCmnAsyncTask.get().contains(Constants.FlightDetails)) {
                Utils.LOGE("", "FlightDetails = " + airCmnAsyncTask.get());
                if (isNormalRoundWayReturn) {
                    // split()[1] takes the text after the first FlightDetails marker, up to any
                    // second one. Return-leg replies fill the Return lists; outbound replies fill
                    // the main lists.
                    AppController.availableFlightReturnDetailsList = Utils.getFlightDetailsResponseList(
                            airCmnAsyncTask.get().split(Constants.FlightDetails)[1], true);
                } else {
                    AppController.availableFlightDetailsList = Utils.getFlightDetailsResponseList(
                            airCmnAsyncTask.get().split(Constants.FlightDetails)[1], false);
                }
                // Fare, fare-reference and airline sections are optional. A missing one leaves its
                // AppController list as it was, and the reply still counts as parsed.
                if (airCmnAsyncTask.get().contains(Constants.FareDetails)) {
                    Utils.LOGE("", "FareDetails = " + airCmnAsyncTask.get().split(Constants.FareDetails)[1]);
                    if (isNormalRoundWayReturn) {
                        AppController.availableFlightReturnFareDetailsList = Utils.getResponseList(
                                airCmnAsyncTask.get().split(Constants.FareDetails)[1]);
                    } else {
                        AppController.availableFlightFareDetailsList = Utils.getResponseList(
                                airCmnAsyncTask.get().split(Constants.FareDetails)[1]);
                    }
                }
                if (airCmnAsyncTask.get().contains(Constants.FlightFareRef)) {
                    Utils.LOGE("", "FlightFareRef = " + airCmnAsyncTask.get().split(Constants.FlightFareRef)[1]);
                    if (isNormalRoundWayReturn) {
                        AppController.availableFlightReturnFareRefDetailsList = Utils.getResponseList(
                                airCmnAsyncTask.get().split(Constants.FlightFareRef)[1]);
                    } else {
                        AppController.availableFlightFareRefDetailsList = Utils.getResponseList(
                                airCmnAsyncTask.get().split(Constants.FlightFareRef)[1]);
                    }
                }
                if (airCmnAsyncTask.get().contains(Constants.AirlineList)) {
                    Utils.LOGE("", "AirlineList = " + airCmnAsyncTask.get().split(Constants.AirlineList)[1]);
                    if (isNormalRoundWayReturn) {
                        AppController.availableFlightReturnAirlineList = Utils.getResponseList(
                                airCmnAsyncTask.get().split(Constants.AirlineList)[1]);
                    } else {
                        AppController.availableFlightAirlineList = Utils.getResponseList(
                                airCmnAsyncTask.get().split(Constants.AirlineList)[1]);
                    }
                }
                // Success needs only the FlightDetails marker. A reply with neither marker, or an
                // interrupted or failed task, falls through to false.
                return true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replies are read, so a cancelled picker leaves the station as it was. The
        // country is saved at once, while the name and code are saved by setStationInPreference in
        // the onResume that follows.
        switch (requestCode) {
            case FROM_AIRPORT_CODE: {
                if (resultCode == RESULT_OK) {
                    String airportName = data.getStringExtra(Constants.StationName);
                    String airportCode = data.getStringExtra(Constants.StationCode);
                    fromCountryName = data.getStringExtra(Constants.Country);
                    tvFromAirportCode.setText(airportCode);
                    tvFromAirportName.setText(airportName);
                    PreferencesUtils.saveStringPreference(SearchFlightNew.this, Constants.fromCountryName, fromCountryName);
                }
                break;
            }
            case TO_AIRPORT_CODE: {
                if (resultCode == RESULT_OK) {
                    String airportName = data.getStringExtra(Constants.StationName);
                    String airportCode = data.getStringExtra(Constants.StationCode);
                    toCountryName = data.getStringExtra(Constants.Country);
                    tvToAirportCode.setText(airportCode);
                    tvToAirportName.setText(airportName);
                    PreferencesUtils.saveStringPreference(SearchFlightNew.this, Constants.toCountryName, toCountryName);
                }
                break;
            }
            default:
                break;
        }
    }
}
