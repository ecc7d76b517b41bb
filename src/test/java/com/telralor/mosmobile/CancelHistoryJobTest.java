/*
 * Checks the Cancel History screens with two separate cancellations of one two-passenger booking,
 * made first through My Bookings. It searches by cancel date, by travel date and by reference.
 * Each search must list both cancellations, and the older one's details must show only its own leg
 * and passenger. A last test checks that an unknown reference opens nothing and shows no toast.
 */
package com.telralor.mosmobile;

import android.view.View;
import android.widget.ListView;

import com.telralor.mosmobile.Activity.BookingHistory.FlightBookingHistory;
import com.telralor.mosmobile.Activity.CancelHistory.FlightCancelHistory;
import com.telralor.mosmobile.Activity.CancelHistory.FlightCancelHistoryItemDetails;
import com.telralor.mosmobile.Activity.CancelHistory.FlightCancelHistoryList;
import com.telralor.mosmobile.Activity.MainActivityNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CancelHistoryJobTest extends AppTestBase {

    @Test
    public void eachOfTwoCancellationsOfABookingIsFoundByDateAndReferenceWithOnlyItsOwnLegAndPassenger() {
        MainActivityNew home = Journey.login("agent01", "secret01", "K1001");
        String ref = Journey.bookOneWay(2);
        FlightBookingHistory bookings = Journey.openFromHome(home, 1, FlightBookingHistory.class);
        // Cancels PaxA. The greedy, line-spanning pattern drops everything up to the last "Refund
        // ", so "…\nRefund Rs 2500" leaves "Rs 2500".
        String refund = Journey.cancelPassengers(Journey.findBooking(bookings, ref), 0).replaceAll("(?s).*Refund ", "");
        // Cancels PaxB separately. Its row index is still 1 because the list keeps both
        // passengers.
        Journey.cancelPassengers(Journey.findBooking(bookings, ref), 1);
        FlightCancelHistory history = Journey.openFromHome(home, 2, FlightCancelHistory.class);

        Journey.pickToday(history, R.id.tvCancelHistoryCancelFromDate);
        Journey.pickToday(history, R.id.tvCancelHistoryCancelToDate);
        click(history, R.id.btnCancelHistorySearch);
        ListView rows = next(history, FlightCancelHistoryList.class).findViewById(R.id.listView);
        // Row 1 is expected to hold the first cancellation, whose refund was kept above, so the
        // newer cancellation sits in row 0.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Reference No. " + ref, text(row, R.id.tvFlightBookingHistoryDatasetReferenceNumber));
        // This list reuses the booking-history row's fields, and its trip-type field carries the
        // refund. The captured amount is expected with ".00" appended: "Rs 2500" shows as "Refund
        // Rs 2500.00".
        assertEquals("Refund " + refund + ".00", text(row, R.id.tvFlightBookingHistoryDatasetTripType));
        assertEquals("Refunded", text(row, R.id.tvFlightBookingHistoryDatasetStatus));

        click(history, R.id.btnCancelHistoryClear);
        // The flight departs five days ahead, so the 5-to-7-day travel window matches both
        // cancellations.
        Journey.pickDay(history, R.id.tvCancelHistoryTravelFromDate, 5);
        Journey.pickDay(history, R.id.tvCancelHistoryTravelToDate, 7);
        click(history, R.id.btnCancelHistorySearch);
        rows = next(history, FlightCancelHistoryList.class).findViewById(R.id.listView);
        assertEquals("Reference No. " + ref, text(rows.getAdapter().getView(1, null, rows), R.id.tvFlightBookingHistoryDatasetReferenceNumber));

        click(history, R.id.btnCancelHistoryClear);
        type(history, R.id.etCancelHistoryTransactionReferenceNumber, ref);
        click(history, R.id.btnCancelHistorySearch);
        FlightCancelHistoryList list = next(history, FlightCancelHistoryList.class);
        rows = list.findViewById(R.id.listView);
        // One reference with two cancellations gives two rows.
        assertEquals(2, rows.getAdapter().getCount());
        // Opens the first cancellation, PaxA's.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        ListView legs = next(list, FlightCancelHistoryItemDetails.class).findViewById(R.id.lvFlightCancelHistoryItemDetails);
        // Each cancellation shows only the leg it cancelled, and under it only the passenger it
        // cancelled.
        assertEquals(1, legs.getAdapter().getCount());
        View leg = legs.getAdapter().getView(0, null, legs);
        assertEquals("DEL BOM", text(leg, R.id.tvCancelHistotyItemDetailsDatasetSource) + " " + text(leg, R.id.tvCancelHistotyItemDetailsDatasetDestination));
        ListView passengers = leg.findViewById(R.id.lvCancelHistotyItemDetailsDatasetPassengerDetails);
        assertEquals(1, passengers.getAdapter().getCount());
        assertTrue(text(passengers.getAdapter().getView(0, null, passengers), R.id.tvFlightPassengerDetailsDatasetPassengerName).contains("PaxA"));
    }

    @Test
    public void aSearchWithoutMatchShowsNothing() {
        FlightCancelHistory history = Journey.openFromHome(Journey.login("agent01", "secret01", "K1001"), 2, FlightCancelHistory.class);
        type(history, R.id.etCancelHistoryTransactionReferenceNumber, "BK0000000");
        click(history, R.id.btnCancelHistorySearch);
        assertNull(shadowOf(history).getNextStartedActivity());
        // Unlike My Bookings, an unknown reference here gives no toast as well as no list.
        assertNull(ShadowToast.getLatestToast());
    }
}
