/*
 * Covers the passenger details step of a one-way booking, from the verified flight screen to the
 * add-on services screen. verified logs in and reaches a verified flight for the given destination
 * and traveller counts, open taps Book to reach the passenger list, and Journey.enterPassenger
 * fills one row through its form. Results are read from the list rows, from AppController's static
 * passenger maps and GST fields, and from FlightPayment's static contact fields. One test drives
 * Book through its checks one by one, fixing each refusal in turn until the add-on screen opens.
 */
package com.telralor.mosmobile;

import android.app.DatePickerDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.AdditionalServiceSelection;
import com.telralor.mosmobile.Activity.AirPassengerDetails;
import com.telralor.mosmobile.Activity.FlightPayment;
import com.telralor.mosmobile.Activity.SetPassengerDetails;
import com.telralor.mosmobile.Activity.VerifiedFlightDetails;
import com.telralor.mosmobile.Constants.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PassengerJobTest extends AppTestBase {

    @Test
    public void twoAdultsAndAnInfantAreEnteredAndBookOpensTheAddOnScreen() {
        // Two adults and one infant give three rows, and the infant's row is titled "Mstr".
        AirPassengerDetails list = Journey.enterPassengers(verified("BOM", "India", 2, 0, 1), "pax@example.com", "9800000000");
        assertEquals(Arrays.asList("Mr PaxA Traveller", "Mr PaxB Traveller", "Mstr PaxC Traveller"), rows(list));
        // The infant's stored birth date is one year back, written with day and month unpadded in
        // the d/M/yyyy pattern.
        assertEquals(LocalDate.now().minusYears(1).format(DateTimeFormatter.ofPattern("d/M/yyyy")),
                AppController.flightPassengerDetailsList.get(2).get(Constants.BirthDate));
        // A successful Book leaves the contact details in FlightPayment's static fields.
        assertEquals("pax@example.com", FlightPayment.email);
        assertEquals("9800000000", FlightPayment.mobileNumber);
        next(list, AdditionalServiceSelection.class);
    }

    /** The app has no message for an infant older than 2: its birth date picker reaches back only 2 years (11 for a child). */
    @Test
    public void aPassengerWithoutTitleOrWithoutBirthDateIsRefusedAndBirthDatesReachBackOnlyToTheTypesAgeLimit() {
        AirPassengerDetails list = open(verified("BOM", "India", 1, 1, 1));
        // A row entered without a title is refused by toast, and the row stays flagged as not set.
        Journey.enterPassenger(list, 0, 0, "PaxA", "Traveller", null);
        assertEquals("Please Select Title", ShadowToast.getTextOfLatestToast());
        assertEquals("false", AppController.flightPassengerDetailsList.get(0).get(Constants.IsPaxSet));

        // The infant row without a birth date is refused; its form's picker then reaches back only
        // two years, while the child row's picker reaches back eleven.
        SetPassengerDetails form = Journey.enterPassenger(list, 2, 1, "PaxC", "Traveller", null);
        assertEquals("Select Birth Date", ShadowToast.getTextOfLatestToast());
        assertEquals(LocalDate.now().minusYears(2), earliestBirthDate(form));
        assertEquals(LocalDate.now().minusYears(11), earliestBirthDate(Journey.enterPassenger(list, 1, 1, "PaxB", "Traveller", null)));
    }

    @Test
    public void bookStopsAtTheFirstGapInTheCodesOrderAndTakesTheGstDetailsWhenTicked() {
        AirPassengerDetails list = open(verified("BOM", "India", 1, 0, 0));
        // Book checks for missing passengers first, naming the first row without details.
        click(list, R.id.btnFlightPassengerDetailsBook);
        assertEquals("Enter Adult 1 Details", dialogText(R.id.tvAlertDialogMessage));
        Journey.enterPassenger(list, 0, 1, "PaxA", "Traveller", null);
        // An address with no dot after the @ is refused as an e-mail, and then a five-digit mobile
        // number is refused.
        type(list, R.id.etFlightPassengerDetailsEmail, "pax@example");
        click(list, R.id.btnFlightPassengerDetailsBook);
        assertEquals("Please enter a valid e-mail id", ShadowToast.getTextOfLatestToast());
        type(list, R.id.etFlightPassengerDetailsEmail, "pax@example.com");
        type(list, R.id.etFlightPassengerDetailsMobileNumber, "98000");
        click(list, R.id.btnFlightPassengerDetailsBook);
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
        type(list, R.id.etFlightPassengerDetailsMobileNumber, "9800000000");
        click(list, R.id.btnFlightPassengerDetailsBook);
        // Once the contacts are valid, the terms check follows, shown as a dialog rather than a
        // toast.
        assertEquals("Please Accept terms & fare rules", dialogText(R.id.tvAlertDialogMessage));
        click(list, R.id.cbFlightPassengerDetailsAcceptTerms);
        // Ticking GST makes its fields required: the GST number field gets an error and no screen
        // starts.
        click(list, R.id.gstcheckbox);
        click(list, R.id.btnFlightPassengerDetailsBook);
        assertEquals("Enter GST no", ((TextView) list.findViewById(R.id.gstno)).getError().toString());
        assertNull(shadowOf(list).getNextStartedActivity());

        type(list, R.id.gstno, "07AAACA0000A1Z5");
        type(list, R.id.gstemail, "gst@example.com");
        type(list, R.id.gstcmpname, "Acme Travels");
        type(list, R.id.gstmobileno, "9811111111");
        type(list, R.id.gstaddress, "1 Main Road, Delhi");
        // With every GST field filled, Book opens the add-on screen, and the number and address
        // are kept in AppController.
        click(list, R.id.btnFlightPassengerDetailsBook);
        next(list, AdditionalServiceSelection.class);
        assertEquals("07AAACA0000A1Z5", AppController.GSTno);
        assertEquals("1 Main Road, Delhi", AppController.GSTAddress);
    }

    @Test
    public void anInternationalTripTakesABirthDateAndPassportWithCountriesFromTheLocalTable() {
        // DXB in the United Arab Emirates makes the trip international, so even an adult needs a
        // birth date.
        AirPassengerDetails list = open(verified("DXB", "United Arab Emirates", 1, 0, 0));
        Journey.enterPassenger(list, 0, 1, "PaxA", "Traveller", null);
        assertEquals("Select Birth Date", ShadowToast.getTextOfLatestToast());
        Journey.enterPassenger(list, 0, 1, "PaxA", "Traveller", LocalDate.now().minusYears(30));

        ListView rows = list.findViewById(R.id.lvFlightPassengerDetails);
        // Reopening the first row brings back its form, with nationality defaulting to India.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        SetPassengerDetails form = next(list, SetPassengerDetails.class);
        assertEquals("India", ((TextView) form.findViewById(R.id.atvAddSingelPassengerNationality)).getText().toString());
        // A misspelt country that matches no table entry is refused; a listed name is then
        // accepted.
        type(form, R.id.atvAddSingelPassengerNationality, "Indya");
        click(form, R.id.btnAddSinglePassenger);
        assertEquals("Invalid Nationality", ShadowToast.getTextOfLatestToast());
        type(form, R.id.atvAddSingelPassengerNationality, "United Arab Emirates");
        click(form, R.id.btnAddSinglePassenger);
        HashMap<String, String> pax = AppController.flightPassengerDetailsList.get(0);
        // The stored passenger keeps countries as three-letter codes: ARE for the chosen
        // nationality and IND for the passport issuer.
        assertEquals(Arrays.asList("Mr", "P1000000", "ARE", "IND"), Arrays.asList(pax.get(Constants.PaxTitle),
                pax.get(Constants.PassportNumber), pax.get(Constants.Nationality), pax.get(Constants.PassportIssuingCountry)));

        // Book then succeeds without GST.
        type(list, R.id.etFlightPassengerDetailsEmail, "pax@example.com");
        type(list, R.id.etFlightPassengerDetailsMobileNumber, "9800000000");
        click(list, R.id.cbFlightPassengerDetailsAcceptTerms);
        click(list, R.id.btnFlightPassengerDetailsBook);
        next(list, AdditionalServiceSelection.class);
    }

    private static VerifiedFlightDetails verified(String to, String toCountry, int adults, int children, int infants) {
        Journey.login("agent01", "secret01", "K1001");
        return Journey.verifyOneWay(to, toCountry, adults, children, infants);
    }

    private static AirPassengerDetails open(VerifiedFlightDetails verified) {
        click(verified, R.id.btnVerifiedFlightDetailsBook);
        return next(verified, AirPassengerDetails.class);
    }

    private static List<String> rows(AirPassengerDetails list) {
        ListView rows = list.findViewById(R.id.lvFlightPassengerDetails);
        List<String> names = new ArrayList<>();
        // Row views come from the adapter, so every passenger is read, with the title included in
        // the name.
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            names.add(((TextView) rows.getAdapter().getView(i, null, rows)
                    .findViewById(R.id.tvFlightPassengerDetailsDatasetPassengerName)).getText().toString());
        return names;
    }

    private static LocalDate earliestBirthDate(SetPassengerDetails form) {
        click(form, R.id.etAddSinglePassengerBirthDate);
        // The picker's lower bound is in epoch milliseconds; it is turned into a date in the
        // system zone so it can be compared with LocalDate.now().
        long min = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate();
        return Instant.ofEpochMilli(min).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
