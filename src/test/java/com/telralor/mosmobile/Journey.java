package com.telralor.mosmobile;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellView;
import com.telralor.mosmobile.Activity.AdditionalServiceSelection;
import com.telralor.mosmobile.Activity.AirPassengerDetails;
import com.telralor.mosmobile.Activity.BookingHistory.FlightBookingHistory;
import com.telralor.mosmobile.Activity.BookingHistory.FlightBookingHistoryItemDetails;
import com.telralor.mosmobile.Activity.BookingHistory.FlightBookingHistoryList;
import com.telralor.mosmobile.Activity.FlightPayment;
import com.telralor.mosmobile.Activity.FlightPaymentStatus;
import com.telralor.mosmobile.Activity.Login;
import com.telralor.mosmobile.Activity.MainActivityNew;
import com.telralor.mosmobile.Activity.ReviewFlightDetails;
import com.telralor.mosmobile.Activity.SearchFlightNew;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightOnewaySearchResult;
import com.telralor.mosmobile.Activity.SetPassengerDetails;
import com.telralor.mosmobile.Activity.VerifiedFlightDetails;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Utils.PreferencesUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Locale;

import static com.telralor.mosmobile.AppTestBase.click;
import static com.telralor.mosmobile.AppTestBase.dialogText;
import static com.telralor.mosmobile.AppTestBase.idle;
import static com.telralor.mosmobile.AppTestBase.next;
import static com.telralor.mosmobile.AppTestBase.start;
import static com.telralor.mosmobile.AppTestBase.type;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps a user takes through the app, from its launcher on, shared by the job tests.
 */
public final class Journey {
    private Journey() {
    }

    /** Logs in from the launcher screen and returns the home screen it opens. */
    public static MainActivityNew login(String code, String password, String kCode) {
        Login login = start(Login.class);
        type(login, R.id.etLoginUserName, code);
        type(login, R.id.etLoginPassword, password);
        type(login, R.id.etKCode, kCode);
        click(login, R.id.btnLogin);
        return next(login, MainActivityNew.class);
    }

    /**
     * Opens Search Flight as a returning user finds it (the last search's airports and dates, which the screen keeps in
     * its preferences), sets the travellers with the +/- buttons and searches; returns the search screen.
     */
    public static SearchFlightNew search(String from, String fromCountry, String to, String toCountry, int daysAhead,
                                         Integer returnDaysAhead, int adults, int children, int infants) {
        save(Constants.FromAirportCode, from);
        save(Constants.fromAirportName, from);
        save(Constants.fromCountryName, fromCountry);
        save(Constants.ToAirportCode, to);
        save(Constants.toAirportName, to);
        save(Constants.toCountryName, toCountry);
        save(Constants.departureDate, day(daysAhead));
        save(Constants.returnDate, day(returnDaysAhead == null ? daysAhead : returnDaysAhead));
        SearchFlightNew search = start(SearchFlightNew.class);
        if (returnDaysAhead != null)
            click(search, R.id.llFlightSearchRoundTripSelected);
        else
            click(search, R.id.llFlightSearchOneWayTripSelected);
        for (int i = 1; i < adults; i++)
            click(search, R.id.ivAdultPlus);
        for (int i = 0; i < children; i++)
            click(search, R.id.ivChildrenPlus);
        for (int i = 0; i < infants; i++)
            click(search, R.id.ivInfanantPlus);
        click(search, R.id.btnSearchFlightSearch);
        return search;
    }

    /** Taps a row of the one-way results; returns the review screen, which re-checks the fare as it opens. */
    public static ReviewFlightDetails chooseOneWay(AvailableFlightOnewaySearchResult results, int row) {
        ListView list = results.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
        return next(results, ReviewFlightDetails.class);
    }

    /**
     * Books the fare breakdown and fills in every passenger (PaxA, PaxB ... Traveller, the first title, adults 30,
     * children 6 and infants 1 year old), the e-mail and mobile, ticks the terms and books; returns the passenger
     * screen.
     */
    public static AirPassengerDetails enterPassengers(VerifiedFlightDetails verified, String email, String mobile) {
        click(verified, R.id.btnVerifiedFlightDetailsBook);
        AirPassengerDetails list = next(verified, AirPassengerDetails.class);
        for (int i = 0; i < AppController.flightPassengerDetailsList.size(); i++) {
            String paxType = AppController.flightPassengerDetailsList.get(i).get(Constants.PaxType);
            int age = paxType.equals(Constants.Adult) ? 30 : paxType.equals(Constants.Child) ? 6 : 1;
            LocalDate born = LocalDate.now().minusYears(age);
            enterPassenger(list, i, 1, "Pax" + (char) ('A' + i), "Traveller", born);
        }
        type(list, R.id.etFlightPassengerDetailsEmail, email);
        type(list, R.id.etFlightPassengerDetailsMobileNumber, mobile);
        click(list, R.id.cbFlightPassengerDetailsAcceptTerms);
        click(list, R.id.btnFlightPassengerDetailsBook);
        return list;
    }

    /**
     * Opens a passenger row and fills its form: the title at that place of the list (0 is no title), the names, the
     * birth date (if given) from the date picker where the form shows it, and a passport (India, expiring in two
     * years) where the trip needs one; taps Add and returns the form.
     */
    public static SetPassengerDetails enterPassenger(AirPassengerDetails list, int row, int title, String first,
                                                     String last, LocalDate born) {
        ListView rows = list.findViewById(R.id.lvFlightPassengerDetails);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        SetPassengerDetails form = next(list, SetPassengerDetails.class);
        ((Spinner) form.findViewById(R.id.spAddSinglePassengerGender)).setSelection(title);
        type(form, R.id.etAddSinglePassengerFirstName, first);
        type(form, R.id.etAddSinglePassengerLastName, last);
        if (born != null && form.findViewById(R.id.llAddSinglePassengerBirthdate).getVisibility() == View.VISIBLE) {
            click(form, R.id.etAddSinglePassengerBirthDate);
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(born.getYear(), born.getMonthValue() - 1, born.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        if (form.findViewById(R.id.llAddSinglePassengerPassportNumber).getVisibility() == View.VISIBLE) {
            type(form, R.id.etAddSinglePassengerPassportNumber, "P100000" + row);
            type(form, R.id.atvAddSingelPassengerNationality, "India");
            type(form, R.id.atvAddSingelPassengerIssuingCountry, "India");
            click(form, R.id.tvAddSingelPassengerPassportExpiryDate);
            ListView months = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
            dayOfMonth(months.getAdapter().getView(24, null, months), 1).performClick();
        }
        click(form, R.id.btnAddSinglePassenger);
        return form;
    }

    /** Skips the add-on screen that the passengers' Book opened; returns the payment screen. */
    public static FlightPayment skipAddOns(AirPassengerDetails list) {
        AdditionalServiceSelection addOns = next(list, AdditionalServiceSelection.class);
        shadowOf(addOns).clickMenuItem(R.id.action_skip);
        idle();
        return next(addOns, FlightPayment.class);
    }

    /** Pays from the agency account (the Multilink button) and confirms; the status screen or a refusal follows. */
    public static void pay(FlightPayment payment) {
        click(payment, R.id.btnFlightPaymentRDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertConfirmPaymentOk).performClick();
        idle();
    }

    /** Searches one way from DEL five days ahead and chooses the first flight listed; returns its fare breakdown. */
    public static VerifiedFlightDetails verifyOneWay(String to, String toCountry, int adults, int children, int infants) {
        SearchFlightNew search = search("DEL", "India", to, toCountry, 5, null, adults, children, infants);
        return next(chooseOneWay(next(search, AvailableFlightOnewaySearchResult.class), 0), VerifiedFlightDetails.class);
    }

    /** Books a one-way DEL-BOM flight five days ahead for the given adults from the agency balance; returns its reference. */
    public static String bookOneWay(int adults) {
        FlightPayment payment = skipAddOns(enterPassengers(verifyOneWay("BOM", "India", adults, 0, 0), "pax@example.com", "9800000000"));
        pay(payment);
        TextView ref = next(payment, FlightPaymentStatus.class).findViewById(R.id.tvSuccessFullPaymentReferenceNumber);
        return ref.getText().toString().replace("Reference No.", "").trim();
    }

    /** Taps a row of the home menu (0 Flight, 1 My Bookings, 2 Cancel History); returns the screen it opens. */
    public static <T extends Activity> T openFromHome(MainActivityNew home, int row, Class<T> screen) {
        ListView menu = home.findViewById(R.id.lvMainScreenNew);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        return next(home, screen);
    }

    /** Picks today in the date picker that the given field opens. */
    public static void pickToday(Activity screen, int field) {
        pickDay(screen, field, 0);
    }

    /** Picks the day the given number of days from today in the date picker that the given field opens. */
    public static void pickDay(Activity screen, int field, int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        String month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day.getTime());
        click(screen, field);
        ListView months = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
        View view = null;
        for (int i = 0; view == null; i++) {
            view = months.getAdapter().getView(i, null, months);
            view = AppTestBase.text(view, com.squareup.timessquare.R.id.title).equals(month) ? view : null;
        }
        dayOfMonth(view, day.get(Calendar.DAY_OF_MONTH)).performClick();
        idle();
    }

    private static View dayOfMonth(View view, int day) {
        if (view instanceof CalendarCellView)
            return ((CalendarCellView) view).isCurrentMonth()
                    && ((CalendarCellView) view).getDayOfMonthTextView().getText().toString().equals(String.valueOf(day)) ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View cell = dayOfMonth(((ViewGroup) view).getChildAt(i), day);
            if (cell != null)
                return cell;
        }
        return null;
    }

    /** Searches My Bookings by reference and opens the first booking listed; returns its details. */
    public static FlightBookingHistoryItemDetails findBooking(FlightBookingHistory history, String ref) {
        type(history, R.id.etBookingHistoryReferenceNumber, ref);
        click(history, R.id.btnBookingHistorySearch);
        FlightBookingHistoryList list = next(history, FlightBookingHistoryList.class);
        ListView rows = list.findViewById(R.id.listView);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        return next(list, FlightBookingHistoryItemDetails.class);
    }

    /** Ticks the first leg and the given passenger rows, cancels and confirms; returns the message of the answer's alert. */
    public static String cancelPassengers(FlightBookingHistoryItemDetails details, int... passengers) {
        tick(details, R.id.lvFlightBookingHistoryItemDetailsItinerary, 0, R.id.cbFlightItineraryDatasetChcek);
        for (int row : passengers)
            tick(details, R.id.lvFlightBookingHistoryItemDetailsPassengers, row, R.id.cbSinglePassengerDatasetChcek);
        click(details, R.id.btnFlightBookingHistoryItemDetailsCancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertDialogOk).performClick();
        idle();
        return dialogText(R.id.tvAlertDialogMessage);
    }

    /** Taps the check box of a row shown in the given list. */
    public static void tick(Activity screen, int list, int row, int box) {
        ((ListView) screen.findViewById(list)).getChildAt(row).findViewById(box).performClick();
        idle();
    }

    private static void save(String key, String value) {
        PreferencesUtils.saveStringPreference(RuntimeEnvironment.getApplication(), key, value);
    }

    /** A date the given number of days from today, in the search screen's "E, dd MMM yyyy". */
    public static String day(int daysAhead) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysAhead);
        return new SimpleDateFormat("E, dd MMM yyyy", Locale.getDefault()).format(calendar.getTime());
    }
}
