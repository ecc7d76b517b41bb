package com.telralor.mosmobile;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.AdditionalServiceSelection;
import com.telralor.mosmobile.Activity.FlightPayment;
import com.telralor.mosmobile.Activity.FlightPaymentStatus;
import com.telralor.mosmobile.Activity.VerifiedFlightDetails;
import com.telralor.mosmobile.Constants.Constants;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The add-on screen for two adults on the cheapest DEL-BOM flight (a B737: Veg Meal 250, Non Veg Meal 300,
 * 5 Kg 1800, 10 Kg 3500; rows 1-3 premium at 550, 2A taken in the data), on a screen tall enough to show those rows.
 */
@Config(qualifiers = "h800dp")
public class AddOnJobTest extends AppTestBase {

    @Test
    public void mealsAndBagsForBothPassengersAndASeatForOneAreBookedWithTheirTotal() {
        AdditionalServiceSelection addOns = addOns();
        choose(addOns, 0, 1);
        sameForAll(addOns);
        assertEquals("Grand Total : Rs. 500.00", text(addOns, R.id.tvAddOnMealGrandTotalPrice));
        click(addOns, R.id.llAdditionalServicesSelectionBaggageSelection);
        choose(addOns, 0, 2);
        sameForAll(addOns);
        assertEquals("Grand Total : Rs. 7000.00", text(addOns, R.id.tvAddOnMealGrandTotalPrice));
        click(addOns, R.id.llAdditionalServicesSelectionSeatSelection);
        choose(addOns, 0, 1);
        tap(addOns, "3B");
        shadowOf(addOns).clickMenuItem(R.id.action_done);
        idle();

        FlightPayment payment = next(addOns, FlightPayment.class);
        assertEquals("Rs 8050.00", text(payment, R.id.tvAdditionalServiceTotal));
        double payable = amount(payment, R.id.tvTotal_Payable);
        double balance = Double.parseDouble(server.getBalance("agent01"));
        Journey.pay(payment);
        next(payment, FlightPaymentStatus.class);
        assertEquals(balance - payable, Double.parseDouble(server.getBalance("agent01")), 0.001);
    }

    @Test
    public void aSeatNeedsAPassengerPickedAndAFreeSeat() {
        AdditionalServiceSelection addOns = addOns();
        click(addOns, R.id.llAdditionalServicesSelectionSeatSelection);
        tap(addOns, "2B");
        assertEquals("Please select passenger to assign seat", dialogText(R.id.tvAlertDialogMessage));
        choose(addOns, 0, 1);
        tap(addOns, "2A");
        assertEquals("", seat(0));
        tap(addOns, "2B");
        assertEquals("2B", seat(0));
        choose(addOns, 0, 2);
        tap(addOns, "2B");
        assertEquals("Seat is already selected for other passenger.", dialogText(R.id.tvAlertDialogMessage));
        assertEquals("", seat(1));
        choose(addOns, 0, 1);
        tap(addOns, "2B");
        assertEquals("", seat(0));
    }

    @Test
    public void theScreenRecreatedWhileTheSeatMapIsShownStillAssignsSeats() {
        AdditionalServiceSelection addOns = addOns();
        click(addOns, R.id.llAdditionalServicesSelectionSeatSelection);
        addOns.recreate();
        idle();
        addOns = AdditionalServiceSelection.getInstance();
        click(addOns, R.id.llAdditionalServicesSelectionSeatSelection);
        choose(addOns, 0, 1);
        tap(addOns, "2B");
        assertEquals("2B", seat(0));
    }

    @Test
    public void theMealResetClearsTheChoicesAndTheBaggageDoneGoesToPaymentWithTheRest() {
        AdditionalServiceSelection addOns = addOns();
        choose(addOns, 0, 1);
        sameForAll(addOns);
        click(addOns, R.id.btnddonMealsAndBaggageReset);
        assertEquals("Grand Total : Rs. 0.00", text(addOns, R.id.tvAddOnMealGrandTotalPrice));
        choose(addOns, 1, 2);
        click(addOns, R.id.llAdditionalServicesSelectionBaggageSelection);
        choose(addOns, 0, 1);
        click(addOns, R.id.btnAddonMealsAndBaggageDone);

        FlightPayment payment = next(addOns, FlightPayment.class);
        assertEquals("Rs 2100.00", text(payment, R.id.tvAdditionalServiceTotal));
        assertEquals(2, FlightPayment.additionalServiceSelection.size());
    }

    /** Skip from the seat tab after a meal, a bag and a seat; then the next booking's meal list Done with nothing chosen. */
    @Test
    public void skippedAddOnsAreNeitherChargedNorCarriedIntoTheNextBooking() {
        AdditionalServiceSelection addOns = addOns();
        choose(addOns, 0, 1);
        click(addOns, R.id.llAdditionalServicesSelectionBaggageSelection);
        choose(addOns, 0, 1);
        click(addOns, R.id.llAdditionalServicesSelectionSeatSelection);
        choose(addOns, 0, 1);
        tap(addOns, "3C");
        shadowOf(addOns).clickMenuItem(R.id.action_skip);
        idle();
        FlightPayment payment = next(addOns, FlightPayment.class);
        assertEquals("Rs 0.00", text(payment, R.id.tvAdditionalServiceTotal));
        assertTrue(FlightPayment.additionalServiceSelection.isEmpty());

        addOns = addOns();
        click(addOns, R.id.btnAddonMealsAndBaggageDone);
        assertEquals("Rs 0.00", text(next(addOns, FlightPayment.class), R.id.tvAdditionalServiceTotal));
    }

    /** Logs in, books the cheapest DEL-BOM flight for two adults and returns the add-on screen the passengers' Book opens. */
    private static AdditionalServiceSelection addOns() {
        Journey.login("agent01", "secret01", "K1001");
        VerifiedFlightDetails verified = Journey.verifyOneWay("BOM", "India", 2, 0, 0);
        AdditionalServiceSelection addOns = next(Journey.enterPassengers(verified, "pax@example.com", "9800000000"), AdditionalServiceSelection.class);
        idle();
        return addOns;
    }

    /** Picks an entry of the nth spinner shown (a passenger's meal or bag, or the seat map's passenger). */
    private static void choose(Activity screen, int spinner, int entry) {
        ((Spinner) shown(screen.getWindow().getDecorView(), Spinner.class).get(spinner)).setSelection(entry);
        idle();
    }

    /** Taps the first passenger's "Same for all". */
    private static void sameForAll(Activity screen) {
        shown(screen.getWindow().getDecorView(), "Same for all").get(0).performClick();
        idle();
    }

    private static void tap(Activity screen, String seat) {
        shown(screen.findViewById(R.id.lvSeatMapLayoutListSeat), seat).get(0).performClick();
        idle();
    }

    /** The seat chosen for a passenger (0 the first). */
    private static String seat(int passenger) {
        return AdditionalServiceSelection.seatSelectionDetails.get(passenger).get(Constants.Selection);
    }

    /** The views laid out under the given one that are of the given class or show the given text. */
    private static List<View> shown(View root, Object what) {
        List<View> found = new ArrayList<>();
        find(root, what, found);
        return found;
    }

    private static void find(View view, Object what, List<View> found) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(view) : view instanceof TextView && what.equals(((TextView) view).getText().toString()))
            found.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            find(((ViewGroup) view).getChildAt(i), what, found);
    }
}
