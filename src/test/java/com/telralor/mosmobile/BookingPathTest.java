package com.telralor.mosmobile;

import android.app.Activity;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.FlightPayment;
import com.telralor.mosmobile.Activity.FlightPaymentStatus;
import com.telralor.mosmobile.Activity.SearchFlightNew;
import com.telralor.mosmobile.Activity.VerifiedFlightDetails;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightOnewaySearchResult;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BookingPathTest extends AppTestBase {

    @Test
    public void aOneWayTicketIsBookedFromTheAgencyBalanceAndShownWithItsReferenceNumber() {
        Journey.login("agent01", "secret01", "K1001");
        SearchFlightNew search = Journey.search("DEL", "India", "BOM", "India", 5, null, 2, 1, 1);
        AvailableFlightOnewaySearchResult results = next(search, AvailableFlightOnewaySearchResult.class);
        VerifiedFlightDetails verified = next(Journey.chooseOneWay(results, 0), VerifiedFlightDetails.class);
        FlightPayment payment = Journey.skipAddOns(Journey.enterPassengers(verified, "pax@example.com", "9800000000"));
        double payable = Double.parseDouble(text(payment, R.id.tvTotal_Payable).replaceAll("[^0-9.]", ""));
        double balance = Double.parseDouble(server.getBalance("agent01"));

        Journey.pay(payment);
        FlightPaymentStatus status = next(payment, FlightPaymentStatus.class);
        assertEquals("Booking Succeed", text(status, R.id.tvPaymentSuccessFullStatus));
        assertTrue(text(status, R.id.tvSuccessFullPaymentReferenceNumber).matches("Reference No\\.  BK\\d+"));
        assertEquals("First Name :  PaxA", text(status, R.id.tvPaymentSuccessFullFirstName));
        assertEquals(balance - payable, Double.parseDouble(server.getBalance("agent01")), 0.001);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
