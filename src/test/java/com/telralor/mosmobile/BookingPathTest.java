package com.telralor.mosmobile;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.FlightPayment;
import com.telralor.mosmobile.Activity.FlightPaymentStatus;
import com.telralor.mosmobile.Activity.ReviewFlightDetails;
import com.telralor.mosmobile.Activity.SearchFlightNew;
import com.telralor.mosmobile.Activity.VerifiedFlightDetails;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightNormalRoundWayResult;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightOnewaySearchResult;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightSpecialRoundWaySearch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingPathTest extends AppTestBase {

    @Test
    public void aOneWayTicketIsBookedFromTheAgencyBalanceAndShownWithItsReferenceNumber() {
        Journey.login("agent01", "secret01", "K1001");
        SearchFlightNew search = Journey.search("DEL", "India", "BOM", "India", 5, null, 2, 1, 1);
        AvailableFlightOnewaySearchResult results = next(search, AvailableFlightOnewaySearchResult.class);
        VerifiedFlightDetails verified = next(Journey.chooseOneWay(results, 0), VerifiedFlightDetails.class);
        FlightPayment payment = Journey.skipAddOns(Journey.enterPassengers(verified, "pax@example.com", "9800000000"));
        double payable = payable(payment);
        double balance = Double.parseDouble(server.getBalance("agent01"));

        Journey.pay(payment);
        FlightPaymentStatus status = next(payment, FlightPaymentStatus.class);
        assertEquals("Booking Succeed", text(status, R.id.tvPaymentSuccessFullStatus));
        assertTrue(text(status, R.id.tvSuccessFullPaymentReferenceNumber).matches("Reference No\\.  BK\\d+"));
        assertEquals("First Name :  PaxA", text(status, R.id.tvPaymentSuccessFullFirstName));
        assertEquals(balance - payable, Double.parseDouble(server.getBalance("agent01")), 0.001);
    }

    /** The first pair is IndiGo's, whose international fares ask for the passport's issuing country but not its expiry. */
    @Test
    public void anInternationalRoundTripSendsTheIssuingCountryAndTheStatusShowsTheFirstPassengerAndTheContact() {
        Journey.login("agent01", "secret01", "K1001");
        SearchFlightNew search = Journey.search("BOM", "India", "DXB", "United Arab Emirates", 10, 17, 1, 1, 0);
        AvailableFlightSpecialRoundWaySearch result = next(search, AvailableFlightSpecialRoundWaySearch.class);
        shadowOf((ListView) result.findViewById(R.id.lvAvailableFlightSplRoundWayResult)).performItemClick(0);
        FlightPaymentStatus status = payDebitingThePayable(next(next(result, ReviewFlightDetails.class), VerifiedFlightDetails.class));
        assertEquals("First Name :  PaxA", text(status, R.id.tvPaymentSuccessFullFirstName));
        assertEquals("Last Name :  Traveller", text(status, R.id.tvPaymentSuccessFullLastName));
        assertEquals("Mobile :  9811111111", text(status, R.id.tvPaymentSuccessFullMobileNumber));
        assertEquals("Email :  pax@example.com", text(status, R.id.tvPaymentSuccessFullEmail));
    }

    @Test
    public void aDomesticRoundTripIsBookedWithBothLegs() {
        Journey.login("agent01", "secret01", "K1001");
        SearchFlightNew search = Journey.search("DEL", "India", "BOM", "India", 10, 17, 1, 0, 0);
        AvailableFlightNormalRoundWayResult result = next(search, AvailableFlightNormalRoundWayResult.class);
        shadowOf((ListView) result.findViewById(R.id.lvAvailableFlightRoundWayResultOnwards)).performItemClick(0);
        shadowOf((ListView) result.findViewById(R.id.lvAvailableFlightRoundWayResultReturn)).performItemClick(0);
        click(result, R.id.btnAvailableFlightRoundWayResultBook);
        payDebitingThePayable(next(next(result, ReviewFlightDetails.class), VerifiedFlightDetails.class));
    }

    /** The agent looks at the card option and declines it first; Pay Now still pays from the balance. */
    @Test
    public void aBalanceTooLowIsRefusedWithTheServersMessage() {
        Journey.login("agent02", "secret02", "K2002");
        SearchFlightNew search = Journey.search("DEL", "India", "BOM", "India", 5, null, 1, 0, 0);
        AvailableFlightOnewaySearchResult results = next(search, AvailableFlightOnewaySearchResult.class);
        VerifiedFlightDetails verified = next(Journey.chooseOneWay(results, 0), VerifiedFlightDetails.class);
        FlightPayment payment = Journey.skipAddOns(Journey.enterPassengers(verified, "pax@example.com", "9800000000"));
        click(payment, R.id.llFlighPaymentCreditCards);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDecline).performClick();
        Journey.pay(payment);
        assertEquals("Insufficient balance: INR 1500.00 available, INR " + String.format("%.2f", payable(payment)) + " required",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    private static FlightPaymentStatus payDebitingThePayable(VerifiedFlightDetails verified) {
        FlightPayment payment = Journey.skipAddOns(Journey.enterPassengers(verified, "pax@example.com", "9811111111"));
        double balance = Double.parseDouble(server.getBalance("agent01"));
        Journey.pay(payment);
        FlightPaymentStatus status = next(payment, FlightPaymentStatus.class);
        assertEquals(balance - payable(payment), Double.parseDouble(server.getBalance("agent01")), 0.001);
        return status;
    }

    private static double payable(FlightPayment payment) {
        return Double.parseDouble(text(payment, R.id.tvTotal_Payable).replaceAll("[^0-9.]", ""));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
