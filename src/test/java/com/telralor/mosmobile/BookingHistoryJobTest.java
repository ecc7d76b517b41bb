/*
 * Drives the My Bookings screens the way a user does, through the Journey steps and against the
 * booking server, and checks the server's own records as well. The first test makes a fresh
 * booking and finds it by booking date, by travel date and by reference. It then e-mails it,
 * prints it and cancels one of its passengers, comparing the agency balance before and after. The
 * second test checks that an empty search sends nothing and that an unknown reference gets a
 * toast.
 */
package com.telralor.mosmobile;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.BookingHistory.FlightBookingHistory;
import com.telralor.mosmobile.Activity.BookingHistory.FlightBookingHistoryItemDetails;
import com.telralor.mosmobile.Activity.BookingHistory.FlightBookingHistoryList;
import com.telralor.mosmobile.Activity.MainActivityNew;
import com.telralor.mosmobile.Constants.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingHistoryJobTest extends AppTestBase {

    @Test
    public void aBookingIsFoundByDateAndReferenceTicketedAndOneOfItsTwoPassengersCancelledWithARefund() throws Exception {
        MainActivityNew home = Journey.login("agent01", "secret01", "K1001");
        // Books DEL-BOM five days ahead for two adults, which enterPassengers names PaxA and PaxB,
        // and returns the reference parsed from the status screen.
        String ref = Journey.bookOneWay(2);
        FlightBookingHistory history = Journey.openFromHome(home, 1, FlightBookingHistory.class);

        // The booking was just made, so today to today as booking dates must list it.
        Journey.pickToday(history, R.id.tvBookingHistoryBookingFromDate);
        Journey.pickToday(history, R.id.tvBookingHistoryBookingToDate);
        click(history, R.id.btnBookingHistorySearch);
        ListView rows = next(history, FlightBookingHistoryList.class).findViewById(R.id.listView);
        // The assertions expect the fresh booking in the list's first row.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Reference No. " + ref, text(row, R.id.tvFlightBookingHistoryDatasetReferenceNumber));
        assertEquals("One way - Domestic", text(row, R.id.tvFlightBookingHistoryDatasetTripType));
        assertEquals("Booking Succeed", text(row, R.id.tvFlightBookingHistoryDatasetStatus));

        // Clearing first matters: the flight departs five days ahead, so the 5-to-7-day travel
        // window only matches if the booking dates no longer narrow the search.
        click(history, R.id.btnBookingHistoryClear);
        Journey.pickDay(history, R.id.tvBookingHistoryTravelFromDate, 5);
        Journey.pickDay(history, R.id.tvBookingHistoryTravelToDate, 7);
        click(history, R.id.btnBookingHistorySearch);
        rows = next(history, FlightBookingHistoryList.class).findViewById(R.id.listView);
        assertEquals("Reference No. " + ref, text(rows.getAdapter().getView(0, null, rows), R.id.tvFlightBookingHistoryDatasetReferenceNumber));

        click(history, R.id.btnBookingHistoryClear);
        FlightBookingHistoryItemDetails details = Journey.findBooking(history, ref);
        assertEquals("Reference No. " + ref, text(details, R.id.tvFlightBookingHistoryItemDetailsReferenceNumber));
        // getChildAt only reaches rows already laid out as children, so index 0 is the first
        // visible leg.
        View leg = ((ListView) details.findViewById(R.id.lvFlightBookingHistoryItemDetailsItinerary)).getChildAt(0);
        assertEquals("DEL BOM", text(leg, R.id.tvFlightItineraryDatasetSource) + " " + text(leg, R.id.tvFlightItineraryDatasetDestination));
        // Row 1 is the second passenger; spinner position 1, the title enterPassenger chose, shows
        // as "Mr".
        assertEquals("Mr PaxB Traveller", text(passenger(details, 1), R.id.tvSinglePassengerDatasetName));

        click(details, R.id.btnFlightBookingHistoryItemDetailsEmail);
        Dialog mail = ShadowDialog.getLatestDialog();
        ((TextView) mail.findViewById(R.id.etSendMailTicketEmailId)).setText("agent@example");
        mail.findViewById(R.id.btnSendMailTicket).performClick();
        // An address with no domain ending is refused in an alert before anything is sent.
        assertEquals("Please enter valid email-id or mobile number", dialogText(R.id.tvAlertDialogMessage));
        ((TextView) mail.findViewById(R.id.etSendMailTicketEmailId)).setText("agent@example.com");
        mail.findViewById(R.id.btnSendMailTicket).performClick();
        idle();
        assertEquals("Success", dialogText(R.id.tvAlertDialogTitle));
        assertEquals("Ticket " + ref + " sent to agent@example.com", dialogText(R.id.tvAlertDialogMessage));
        // The server writes each sent ticket as a file in its outbox, named ending in the
        // reference plus "-email.txt".
        try (Stream<Path> sent = Files.list(server.getOutbox())) {
            assertTrue(sent.anyMatch(p -> p.getFileName().toString().endsWith(ref + "-email.txt")));
        }

        click(details, R.id.btnFlightBookingHistoryItemDetailsPrint);
        assertEquals(Constants.PRINT_TICKET_URL + ref, shadowOf(details).getNextStartedActivity().getDataString());

        // Balance is read before cancelling. If it is 10000.00 and the answer says "Refund Rs
        // 2500.50", the balance afterwards must be 12500.50, within 0.001.
        double balance = Double.parseDouble(server.getBalance("agent01"));
        // cancelPassengers ticks the first leg and passenger row 1 (PaxB), confirms, and returns
        // the alert's two-line message.
        Matcher answer = Pattern.compile("Cancel Request No\\. CR\\d+\nRefund Rs ([0-9.]+)").matcher(Journey.cancelPassengers(details, 1));
        assertTrue(answer.matches());
        assertEquals(balance + Double.parseDouble(answer.group(1)), Double.parseDouble(server.getBalance("agent01")), 0.001);

        // Reopens the booking so the list reflects the cancellation. Once the leg is ticked, only
        // the uncancelled passenger's box may be enabled.
        details = Journey.findBooking(history, ref);
        Journey.tick(details, R.id.lvFlightBookingHistoryItemDetailsItinerary, 0, R.id.cbFlightItineraryDatasetChcek);
        assertTrue(passenger(details, 0).findViewById(R.id.cbSinglePassengerDatasetChcek).isEnabled());
        assertFalse(passenger(details, 1).findViewById(R.id.cbSinglePassengerDatasetChcek).isEnabled());
    }

    @Test
    public void aSearchWithoutCriteriaSendsNothingAndOneWithoutMatchSaysNoData() {
        FlightBookingHistory history = Journey.openFromHome(Journey.login("agent01", "secret01", "K1001"), 1, FlightBookingHistory.class);
        // No criteria entered, so no request goes out and no toast appears.
        click(history, R.id.btnBookingHistorySearch);
        assertNull(ShadowToast.getLatestToast());
        type(history, R.id.etBookingHistoryReferenceNumber, "BK0000000");
        click(history, R.id.btnBookingHistorySearch);
        // An unknown reference gets the toast and never opens the result list.
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    /**
     * Returns the laid-out child at that row of the passenger list, or null if that row is not
     * laid out.
     */
    private static View passenger(Activity details, int row) {
        return ((ListView) details.findViewById(R.id.lvFlightBookingHistoryItemDetailsPassengers)).getChildAt(row);
    }
}
