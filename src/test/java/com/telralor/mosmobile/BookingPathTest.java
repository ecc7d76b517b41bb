/*
 * Walks through whole bookings from search to payment status: a domestic one-way trip,
 * international and domestic round trips, a balance too low, and a card payment the gateway leaves
 * unpaid. Each test logs in, then uses the Journey steps to search, choose a fare, fill in
 * passengers and skip add-ons. payDebitingThePayable pays from the agency balance and checks,
 * through the server, that the balance dropped by exactly the Total Payable shown. The card test
 * plays the gateway's screen by hand and passes its result back to the payment screen.
 */
package com.telralor.mosmobile;

import android.content.Intent;
import android.widget.ListView;

import com.telralor.mosmobile.Activity.BookingHistory.FlightBookingHistory;
import com.telralor.mosmobile.Activity.FlightPayment;
import com.telralor.mosmobile.Activity.FlightPaymentStatus;
import com.telralor.mosmobile.Activity.MainActivityNew;
import com.telralor.mosmobile.Activity.ReviewFlightDetails;
import com.telralor.mosmobile.Activity.SearchFlightNew;
import com.telralor.mosmobile.Activity.VerifiedFlightDetails;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightNormalRoundWayResult;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightSpecialRoundWaySearch;
import com.telralor.mosmobile.Constants.MessageConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paymentgateway.PaymentGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingPathTest extends AppTestBase {

    @Test
    public void aOneWayTicketIsBookedFromTheAgencyBalanceAndShownWithItsReferenceNumber() {
        Journey.login("agent01", "secret01", "K1001");
        // Two adults, a child and an infant; enterPassengers gives them ages 30, 30, 6 and 1, and
        // PaxA is the first.
        FlightPaymentStatus status = payDebitingThePayable(Journey.verifyOneWay("BOM", "India", 2, 1, 1));
        assertEquals("Booking Succeed", text(status, R.id.tvPaymentSuccessFullStatus));
        // The label is followed by two spaces, then "BK" and digits.
        assertTrue(text(status, R.id.tvSuccessFullPaymentReferenceNumber).matches("Reference No\\.  BK\\d+"));
        assertEquals("First Name :  PaxA", text(status, R.id.tvPaymentSuccessFullFirstName));
    }

    /** The first pair is IndiGo's, whose international fares ask for the passport's issuing country but not its expiry. */
    @Test
    public void anInternationalRoundTripSendsTheIssuingCountryAndTheStatusShowsTheFirstPassengerAndTheContact() {
        Journey.login("agent01", "secret01", "K1001");
        // Passing a return day (17) selects round trip; one adult and one child travel.
        SearchFlightNew search = Journey.search("BOM", "India", "DXB", "United Arab Emirates", 10, 17, 1, 1, 0);
        AvailableFlightSpecialRoundWaySearch result = next(search, AvailableFlightSpecialRoundWaySearch.class);
        // International round trips come back as a single list of paired fares, so one tap picks
        // both legs.
        shadowOf((ListView) result.findViewById(R.id.lvAvailableFlightSplRoundWayResult)).performItemClick(0);
        // The review screen opens the verified fare screen itself, so the two next calls follow
        // that chain.
        FlightPaymentStatus status = payDebitingThePayable(next(next(result, ReviewFlightDetails.class), VerifiedFlightDetails.class));
        assertEquals("First Name :  PaxA", text(status, R.id.tvPaymentSuccessFullFirstName));
        assertEquals("Last Name :  Traveller", text(status, R.id.tvPaymentSuccessFullLastName));
        // The mobile number is the one payDebitingThePayable enters.
        assertEquals("Mobile :  9811111111", text(status, R.id.tvPaymentSuccessFullMobileNumber));
        assertEquals("Email :  pax@example.com", text(status, R.id.tvPaymentSuccessFullEmail));
    }

    @Test
    public void aDomesticRoundTripIsBookedWithBothLegs() {
        Journey.login("agent01", "secret01", "K1001");
        // A domestic round trip shows separate onward and return lists; a flight is tapped in each
        // before Book.
        SearchFlightNew search = Journey.search("DEL", "India", "BOM", "India", 10, 17, 1, 0, 0);
        AvailableFlightNormalRoundWayResult result = next(search, AvailableFlightNormalRoundWayResult.class);
        shadowOf((ListView) result.findViewById(R.id.lvAvailableFlightRoundWayResultOnwards)).performItemClick(0);
        shadowOf((ListView) result.findViewById(R.id.lvAvailableFlightRoundWayResultReturn)).performItemClick(0);
        click(result, R.id.btnAvailableFlightRoundWayResultBook);
        // The status screen is not checked here; the helper's balance check is what this test
        // asserts.
        payDebitingThePayable(next(next(result, ReviewFlightDetails.class), VerifiedFlightDetails.class));
    }

    /** The agent looks at the card option and declines it first; Pay Now still pays from the balance. */
    @Test
    public void aBalanceTooLowIsRefusedWithTheServersMessage() {
        // agent02's balance is 1500.00, below any fare searched here.
        Journey.login("agent02", "secret02", "K2002");
        VerifiedFlightDetails verified = Journey.verifyOneWay("BOM", "India", 1, 0, 0);
        FlightPayment payment = Journey.skipAddOns(Journey.enterPassengers(verified, "pax@example.com", "9800000000"));
        // Opens the card dialog only to decline it, so the later Pay Now must still go through the
        // balance.
        click(payment, R.id.llFlighPaymentCreditCards);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDecline).performClick();
        Journey.pay(payment);
        // The required amount is the Total Payable shown, formatted to two places; a payable of
        // 4321.5 reads "INR 4321.50 required".
        assertEquals("Insufficient balance: INR 1500.00 available, INR " + String.format("%.2f", amount(payment, R.id.tvTotal_Payable)) + " required",
                ShadowToast.getTextOfLatestToast());
        // The refusal starts no status screen.
        assertNull(shadowOf(payment).getNextStartedActivity());
    }

    /** A card payment is handed to the gateway, whose stand-in answers unpaid: the booking stays unpaid, the balance untouched. */
    @Test
    public void aCardPaymentTheGatewayAnswersUnpaidLeavesTheBookingUnpaidAndTheBalanceUntouched() {
        // The home screen is kept so My Bookings can be opened after paying.
        MainActivityNew home = Journey.login("agent01", "secret01", "K1001");
        FlightPayment payment = Journey.skipAddOns(Journey.enterPassengers(Journey.verifyOneWay("CCU", "India", 1, 0, 0), "pax@example.com", "9800000000"));
        double balance = Double.parseDouble(server.getBalance("agent01"));
        click(payment, R.id.llFlighPaymentCreditCards);
        // OK in the card dialog takes the card route, which starts the gateway for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAlertDialogOk).performClick();
        idle();
        // Robolectric does not run a started activity, so the intent handed out is used to build
        // PaymentGateway directly. Its result code and data are then fed back with receiveResult,
        // as Android would on return.
        Intent handed = shadowOf(payment).getNextStartedActivityForResult().intent;
        PaymentGateway gateway = Robolectric.buildActivity(PaymentGateway.class, handed).setup().get();
        shadowOf(payment).receiveResult(handed, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        idle();

        FlightPaymentStatus status = next(payment, FlightPaymentStatus.class);
        assertEquals("Booking Under Processing", text(status, R.id.tvPaymentSuccessFullStatus));
        assertEquals(MessageConstants.PLEASE_CONTACT_CUSTOMER_CARE, text(status, R.id.tvSuccessFullPaymentNotice));
        // An unpaid card booking must leave the agency balance where it was.
        assertEquals(balance, Double.parseDouble(server.getBalance("agent01")), 0.001);
        // Removes the label and surrounding spaces, leaving only the reference.
        String ref = text(status, R.id.tvSuccessFullPaymentReferenceNumber).replace("Reference No.", "").trim();
        FlightBookingHistory history = Journey.openFromHome(home, 1, FlightBookingHistory.class);
        // My Bookings must show the same unpaid status for that reference.
        assertEquals("Booking Under Processing", text(Journey.findBooking(history, ref), R.id.tvFlightBookingHistoryItemDetailsStatus));
    }

    /**
     * Reads agent01's balance, so every caller logs in as agent01. If the balance is 20000.00 and
     * the payable is 5400.75, it must read 14599.25 after paying, within 0.001.
     */
    private static FlightPaymentStatus payDebitingThePayable(VerifiedFlightDetails verified) {
        FlightPayment payment = Journey.skipAddOns(Journey.enterPassengers(verified, "pax@example.com", "9811111111"));
        double balance = Double.parseDouble(server.getBalance("agent01"));
        Journey.pay(payment);
        FlightPaymentStatus status = next(payment, FlightPaymentStatus.class);
        assertEquals(balance - amount(payment, R.id.tvTotal_Payable), Double.parseDouble(server.getBalance("agent01")), 0.001);
        return status;
    }
}
