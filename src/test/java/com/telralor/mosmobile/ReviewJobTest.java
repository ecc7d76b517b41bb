/*
 * Robolectric tests of the fare review screens. Each test logs in as the same agent and uses
 * Journey helpers to drive a search to a verified flight. It then compares what the screens show
 * with the flight and fare maps in AppController's static lists. Most expected amounts are read
 * back from those lists rather than written in, so the tests check the screens' arithmetic and
 * wiring rather than fixed prices. Private helpers do the repeated steps: picking a result row by
 * its fields, opening a fare policy tab, tapping a leg's Fare Rules link, and parsing or summing
 * fare amounts that are held as strings.
 */
package com.telralor.mosmobile;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.telralor.mosmobile.Activity.AirPassengerDetails;
import com.telralor.mosmobile.Activity.FarePolicy;
import com.telralor.mosmobile.Activity.FlightPayment;
import com.telralor.mosmobile.Activity.FlightPaymentStatus;
import com.telralor.mosmobile.Activity.ReviewFlightDetails;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightNormalRoundWayResult;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightOnewaySearchResult;
import com.telralor.mosmobile.Activity.VerifiedFlightDetails;
import com.telralor.mosmobile.Adapter.SearchAdapter.AvailableFlightNormalRoundWaySearchResultAdapter;
import com.telralor.mosmobile.Adapter.SearchAdapter.AvailableFlightOnewaySearchResultAdapter;
import com.telralor.mosmobile.Constants.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReviewJobTest extends AppTestBase {

    @Test
    public void aChosenFlightIsVerifiedAndItsBreakdownShowsWhatTheServerPricedThenBookAsksForPassengers() {
        Journey.login("agent01", "secret01", "K1001");
        VerifiedFlightDetails verified = Journey.verifyOneWay("BOM", "India", 2, 1, 0);
        // The verified leg must carry the same flight number as the chosen one, so verification
        // kept the flight the agent picked.
        assertEquals(AppController.selectedFlightDetailsList.get(0).get(Constants.FlightNo),
                AppController.verifiedFlightDetailsList.get(0).get(Constants.FlightNo));
        // Every value in this map is a string, so number and sum parse them as floats before they
        // are compared with the screen.
        HashMap<String, String> fare = AppController.verifiedFlightFareDetailsList.get(0);
        assertEquals("2 Adult", text(verified, R.id.tvAdultHeader));
        assertEquals("1 Child", text(verified, R.id.tvChildHeader));
        // The search asked for no infants, so the infant row must be hidden entirely, not just
        // left empty.
        assertEquals(View.GONE, verified.findViewById(R.id.llinfant).getVisibility());
        assertEquals(number(fare, Constants.AdultBaseFare), amount(verified, R.id.tvAdultBasFare), 0.01);
        // sum adds every entry whose key starts with "Adult". For example, entries of 1000 and 250
        // must show as an Adult total of 1250, so the row has to include every adult fee and not
        // only the base fare.
        assertEquals(sum(fare, "Adult"), amount(verified, R.id.tvAdult_Total), 0.01);
        assertEquals(sum(fare, "Child"), amount(verified, R.id.tvChild_Total), 0.01);
        float total = number(fare, Constants.TotalAmount), commission = number(fare, Constants.TOTAL_FLIGHT_COMMISSION_AMOUNT);
        assertEquals(total, amount(verified, R.id.tvTotal_Pub_Fare), 0.01);
        assertEquals(commission, amount(verified, R.id.tvComm_Earned), 0.01);
        // Payable is the published total plus TDS minus the commission earned. For example, a
        // total of 5000, TDS of 50 and commission of 200 must show 4850.
        assertEquals(total + number(fare, Constants.TDS_AMOUNT) - commission, amount(verified, R.id.tvTotal_Payable), 0.01);

        click(verified, R.id.btnVerifiedFlightDetailsBook);
        // After the Book tap, the passenger details screen is expected to follow.
        next(verified, AirPassengerDetails.class);
    }

    /** A fare booked from the results is refused when chosen again; the review shows why, as do its fare rules. */
    @Test
    public void aFareAlreadyBookedIsRefusedWithTheServersMessage() {
        Journey.login("agent01", "secret01", "K1001");
        AvailableFlightOnewaySearchResult results = next(Journey.search("DEL", "India", "BOM", "India", 6, null, 1, 0, 0),
                AvailableFlightOnewaySearchResult.class);
        // Scans for the first result with one stop. The loop has no bound of its own, so if no
        // such row is listed, get throws IndexOutOfBoundsException and the test errors.
        int row = 0;
        while (!((AvailableFlightOnewaySearchResultAdapter) ((ListView) results.findViewById(R.id.listView)).getAdapter())
                .flightDetails.get(row).get(Constants.Stops).equals("1"))
            row++;
        // This first choice goes through review, passenger entry, add-ons and payment, so the fare
        // becomes booked.
        ReviewFlightDetails review = Journey.chooseOneWay(results, row);
        FlightPayment payment = Journey.skipAddOns(Journey.enterPassengers(next(review, VerifiedFlightDetails.class), "pax@example.com", "9800000000"));
        Journey.pay(payment);
        next(payment, FlightPaymentStatus.class);

        // The same row is chosen again on the same results screen, after the booking went through.
        ReviewFlightDetails again = Journey.chooseOneWay(results, row);
        assertEquals("Fare no longer available, please search again", ShadowToast.getTextOfLatestToast());
        // Nothing is started after the refusal; the review screen stays and its leg list is still
        // used for the rules link below.
        assertNull(shadowOf(again).getNextStartedActivity());
        rules(again, 0);
        assertEquals("Fare Rules", dialogText(R.id.tvAlertDialogTitle));
        assertEquals("Fare rules not available", dialogText(R.id.tvAlertDialogMessage));
    }

    /** The return leg's link asks for the return fare's rules; the breakdown adds both fares. */
    @Test
    public void aDomesticRoundTripShowsTheReturnFaresRulesAndBothFaresInTheBreakdown() {
        Journey.login("agent01", "secret01", "K1001");
        AvailableFlightNormalRoundWayResult result = next(Journey.search("DEL", "India", "BOM", "India", 10, 17, 1, 0, 0),
                AvailableFlightNormalRoundWayResult.class);
        ListView back = result.findViewById(R.id.lvAvailableFlightRoundWayResultReturn);
        List<HashMap<String, String>> returns = ((AvailableFlightNormalRoundWaySearchResultAdapter) back.getAdapter()).flightDetails;
        // The return leg is found by flight number 313, not by position, so the test does not
        // depend on the order of the return list.
        int viaGoa = 0;
        while (!returns.get(viaGoa).get(Constants.FlightNo).equals("313"))
            viaGoa++;
        // The first onward row is tapped, then the 313 return row, and only then Book, so that
        // both legs are selected before booking.
        shadowOf((ListView) result.findViewById(R.id.lvAvailableFlightRoundWayResultOnwards)).performItemClick(0);
        shadowOf(back).performItemClick(viaGoa);
        click(result, R.id.btnAvailableFlightRoundWayResultBook);
        VerifiedFlightDetails verified = next(next(result, ReviewFlightDetails.class), VerifiedFlightDetails.class);

        // The order of legs in verifiedFlightDetailsList is not assumed. The index of flight 313
        // found here becomes the RecyclerView position passed to rules.
        int leg = 0;
        while (!AppController.verifiedFlightDetailsList.get(leg).get(Constants.FlightNo).equals("313"))
            leg++;
        rules(verified, leg);
        assertEquals("Flight Rules", dialogText(R.id.tvAlertDialogTitle));
        // The dialog must start with the 313 flight pair, which shows that the return leg's link
        // asked for the return fare's rules and not the onward fare's.
        assertTrue(dialogText(R.id.tvAlertDialogMessage).startsWith("IndiGo 6E 313 and 6E 312, Economy class"));
        List<HashMap<String, String>> fares = AppController.verifiedFlightFareDetailsList;
        // The published total must equal both fares' TotalAmount added together; fares must hold
        // at least two maps, or get(1) throws.
        assertEquals(number(fares.get(0), Constants.TotalAmount) + number(fares.get(1), Constants.TotalAmount),
                amount(verified, R.id.tvTotal_Pub_Fare), 0.01);
    }

    /** The breakdown's totals are kept between visits; a later one without an infant shows no infant total. */
    @Test
    public void aBreakdownWithoutInfantsCarriesNoInfantTotalFromAnEarlierOne() {
        Journey.login("agent01", "secret01", "K1001");
        // This earlier search has one infant and fills the breakdown first. The later search
        // without an infant must then show a total equal to its own fare's TotalAmount alone.
        Journey.verifyOneWay("BOM", "India", 1, 0, 1);
        VerifiedFlightDetails later = Journey.verifyOneWay("BOM", "India", 1, 0, 0);
        assertEquals(number(AppController.verifiedFlightFareDetailsList.get(0), Constants.TotalAmount),
                amount(later, R.id.tvTotal_Pub_Fare), 0.01);
    }

    /** The breakdown's Fare Policy shows the chosen fare's penalties per passenger type and its baggage. */
    @Test
    public void theFarePolicyShowsTheChosenFaresPenaltiesForARefundableAndANonRefundableFare() {
        Journey.login("agent01", "secret01", "K1001");
        // AI gives the refundable fare; tab 0 is Cancellation, with a header and then adult, child
        // and infant texts.
        FarePolicy refundable = policy("AI");
        assertEquals(List.of("Cancellation", "3000 + 250 * ", "3000 + 250 * ", "497 + 250 * "), tab(refundable, 0, R.id.tvDateChangeHeader,
                R.id.tvDateChangeAdultBaggage, R.id.tvDateChangeChildBaggage, R.id.tvDateChangeInfantBaggage));
        // Tab 1 is Date Change; only the adult and infant views are read here.
        assertEquals(List.of("Date Change", "2500 + 250 *  + Fare Difference", "497 + 250 *  + Fare Difference"),
                tab(refundable, 1, R.id.tvDateChangeHeader, R.id.tvDateChangeAdultBaggage, R.id.tvDateChangeInfantBaggage));
        // Tab 2 shows baggage per passenger type: adult first, then infant.
        assertEquals(List.of("15KG   Check In", "7KG   Check In"),
                tab(refundable, 2, R.id.tvFlightDetailsDialogDatasetAdultBaggage, R.id.tvFlightDetailsDialogDatasetInfantBaggage));

        FarePolicy nonRefundable = policy("SG");
        // For the non-refundable SG fare, the cancellation texts start with "Non Refundable"
        // instead of an amount.
        assertEquals(List.of("Non Refundable + 250 * ", "Non Refundable + 250 * "),
                tab(nonRefundable, 0, R.id.tvDateChangeAdultBaggage, R.id.tvDateChangeInfantBaggage));
        assertEquals(List.of("3000 + 250 *  + Fare Difference", "384 + 250 *  + Fare Difference"),
                tab(nonRefundable, 1, R.id.tvDateChangeAdultBaggage, R.id.tvDateChangeInfantBaggage));
    }

    /** Chooses the direct DEL-BOM flight of the airline (AI refundable, SG not; both fly daily) for an adult, a child and an infant; opens its policy. */
    private static FarePolicy policy(String airline) {
        // A null return date makes this a one-way search, with one adult, one child and one
        // infant.
        AvailableFlightOnewaySearchResult results = next(Journey.search("DEL", "India", "BOM", "India", 5, null, 1, 1, 1),
                AvailableFlightOnewaySearchResult.class);
        List<HashMap<String, String>> flights = ((AvailableFlightOnewaySearchResultAdapter) ((ListView) results.findViewById(R.id.listView))
                .getAdapter()).flightDetails;
        int row = 0;
        // The loop moves on until a row matches both the airline code and zero stops. A row of the
        // right airline that has stops is skipped, as is a non-stop row of another airline.
        while (!flights.get(row).get(Constants.AirlineCode).equals(airline) || !flights.get(row).get(Constants.Stops).equals("0"))
            row++;
        VerifiedFlightDetails verified = next(Journey.chooseOneWay(results, row), VerifiedFlightDetails.class);
        // The Fare Policy link on the breakdown must start the FarePolicy screen that is returned.
        click(verified, R.id.tvVerifiedFlightDetailsFarePolicy);
        return next(verified, FarePolicy.class);
    }

    /** Shows a tab of the fare policy and returns the texts of the given views of its page. */
    private static List<String> tab(FarePolicy policy, int tab, int... ids) {
        ViewPager pager = policy.findViewById(R.id.vpTicketLists);
        // Switching the page and then running idle lets the pager attach that page before its
        // views are read.
        pager.setCurrentItem(tab);
        idle();
        // The page's view is taken from the adapter's item for the same index that setCurrentItem
        // used.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        List<String> texts = new ArrayList<>();
        // Texts are returned in the order of ids, so callers compare against lists in the same
        // order.
        for (int id : ids)
            texts.add(text(page, id));
        return texts;
    }

    /** Taps the Fare Rules link of a leg shown on the screen's list of legs. */
    private static void rules(Activity screen, int leg) {
        RecyclerView legs = screen.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out. The
        // leg must therefore be on screen, or this line throws NullPointerException.
        View link = legs.findViewHolderForAdapterPosition(leg).itemView.findViewById(R.id.tvFlightDetailsDialogFareDatasetRules);
        // The link must be visible before it is clicked, so a hidden link fails here rather than
        // in the dialog checks.
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        // idle lets the dialog opened by the click appear before the caller reads its texts.
        idle();
    }

    /** The fare's amounts for one passenger type (its base fare and every fee). */
    private static float sum(Map<String, String> fare, String type) {
        // All entries whose key starts with the type name are added. For example, "Child" adds
        // every child fee and the child base fare.
        float sum = 0;
        for (Map.Entry<String, String> e : fare.entrySet())
            if (e.getKey().startsWith(type))
                sum += Float.parseFloat(e.getValue());
        return sum;
    }

    private static float number(Map<String, String> fare, String key) {
        // A missing key gives null, and Float.parseFloat(null) throws NullPointerException, so an
        // absent fare field fails the test.
        return Float.parseFloat(fare.get(key));
    }
}
