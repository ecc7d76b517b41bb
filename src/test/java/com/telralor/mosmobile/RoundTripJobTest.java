/*
 * Robolectric tests of round-trip searches. A plain domestic trip shows separate onward and return
 * lists on AvailableFlightNormalRoundWayResult. An international trip, or a domestic one with the
 * special fare tick, shows paired itineraries on AvailableFlightSpecialRoundWaySearch. Tests open
 * the filter and sort screens and hand their results back to the results screen through
 * returnResult. They then check that the adapters' flightDetails lists were narrowed or reordered,
 * and after booking they check the legs, fare references and track numbers placed in
 * AppController's static lists. Every test first logs in with the same agent credentials.
 */
package com.telralor.mosmobile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telralor.mosmobile.Activity.Filter.FilterIntRoundWayTrip;
import com.telralor.mosmobile.Activity.Filter.FilterRoundWayTrip;
import com.telralor.mosmobile.Activity.Filter.FilterSpecialRoundWayTrip;
import com.telralor.mosmobile.Activity.FilterSortRoundway.SortByRoundWay;
import com.telralor.mosmobile.Activity.ReviewFlightDetails;
import com.telralor.mosmobile.Activity.SearchFlightNew;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightNormalRoundWayResult;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightSpecialRoundWaySearch;
import com.telralor.mosmobile.Activity.VerifiedFlightDetails;
import com.telralor.mosmobile.Adapter.SearchAdapter.AvailableFlightNormalRoundWaySearchResultAdapter;
import com.telralor.mosmobile.Adapter.SearchAdapter.AvailableFlightSplRoundWaySearchResultAdapter;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Utils.Utils;

import org.florescu.android.rangeseekbar.RangeSeekBar;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoundTripJobTest extends AppTestBase {

    @Test
    public void aDomesticRoundTripIsFilteredChosenAndBookedIntoReviewWithBothLegs() {
        Journey.login("agent01", "secret01", "K1001");
        SearchFlightNew search = Journey.search("DEL", "India", "BOM", "India", 10, 17, 1, 0, 0);
        AvailableFlightNormalRoundWayResult result = next(search, AvailableFlightNormalRoundWayResult.class);
        ListView onward = result.findViewById(R.id.lvAvailableFlightRoundWayResultOnwards);
        ListView back = result.findViewById(R.id.lvAvailableFlightRoundWayResultReturn);

        // The filter starts from this results screen, so its result must be handed back here by
        // returnResult.
        click(result, R.id.llRoundWayResultFilter);
        FilterRoundWayTrip filter = next(result, FilterRoundWayTrip.class);
        // The option clicked here must leave only return rows whose Stops is "0", as the loop
        // after the result checks.
        click(filter, R.id.llReturnRoundWayFlightFilterOneStop);
        // Unticking one onward airline keeps the others
        ((ViewGroup) ((ViewGroup) filter.findViewById(R.id.llOnwardsAirlinesCheckBox)).getChildAt(0)).getChildAt(0).performClick();
        // The box unticked above is taken to stand for the first entry of
        // availableFlightAirlineList. That airline's code must then be absent from every onward
        // row.
        String unticked = AppController.availableFlightAirlineList.get(0).get(Constants.AirlineCode);
        shadowOf(filter).clickMenuItem(R.id.action_done);
        // Robolectric does not deliver activity results between screens by itself, so the filter's
        // result is replayed into the results screen.
        returnResult(result, filter);
        for (HashMap<String, String> row : ((AvailableFlightNormalRoundWaySearchResultAdapter) back.getAdapter()).flightDetails)
            assertEquals("0", row.get(Constants.Stops));
        List<HashMap<String, String>> onwardRows = ((AvailableFlightNormalRoundWaySearchResultAdapter) onward.getAdapter()).flightDetails;
        // More than one onward row must remain, so the airline check is not empty and row 1 exists
        // for the click below.
        assertTrue(onwardRows.size() > 1);
        for (HashMap<String, String> row : onwardRows)
            assertNotEquals(unticked, row.get(Constants.AirlineCode));

        shadowOf(onward).performItemClick(1);
        shadowOf(back).performItemClick(1);
        // The gross amount must be the two selected rows' displayed prices added together, within
        // 0.001.
        assertEquals(price(onward, 1) + price(back, 1), amount(result, R.id.tvGross), 0.001);
        // The return row is captured before booking so its flight number can be matched with the
        // verified return leg.
        HashMap<String, String> chosenReturn = ((AvailableFlightNormalRoundWaySearchResultAdapter) back.getAdapter()).flightDetails.get(1);

        click(result, R.id.btnAvailableFlightRoundWayResultBook);
        ReviewFlightDetails review = next(result, ReviewFlightDetails.class);
        List<HashMap<String, String>> legs = AppController.selectedFlightDetailsList;
        assertEquals("DEL", legs.get(0).get(Constants.FromAirportCode));
        // The last selected leg has TRIP_TYPE "2" and lands in DEL, which marks it as the return
        // leg.
        assertEquals("2", legs.get(legs.size() - 1).get(Constants.TRIP_TYPE));
        assertEquals("DEL", legs.get(legs.size() - 1).get(Constants.ToAirportCode));
        // Both legs verified; the return one by the return reply's TrackNo
        HashMap<String, String> verifiedReturn = AppController.verifiedFlightDetailsList.get(AppController.verifiedFlightDetailsList.size() - 1);
        assertEquals(chosenReturn.get(Constants.FlightNo), verifiedReturn.get(Constants.FlightNo));
        // Index 1 of the selected fare references belongs to the return leg, so its TRACK_NUMBER
        // must match the verified return.
        assertEquals(AppController.selectedFlightFareRefDetailsList.get(1).get(Constants.TRACK_NUMBER), verifiedReturn.get(Constants.TRACK_NUMBER));
        // The review screen itself must go on to VerifiedFlightDetails without a further tap.
        assertEquals(VerifiedFlightDetails.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTickForSharingStaysWithItsFlightWhenTheListIsSorted() {
        Journey.login("agent01", "secret01", "K1001");
        AvailableFlightNormalRoundWayResult result = next(Journey.search("DEL", "India", "BOM", "India", 10, 17, 1, 0, 0), AvailableFlightNormalRoundWayResult.class);
        ListView onward = result.findViewById(R.id.lvAvailableFlightRoundWayResultOnwards);
        // The share mode shows a send checkbox on each row; populateItems lays out the rows so the
        // checkbox of child 0 exists.
        shadowOf(result).clickMenuItem(R.id.action_share);
        shadowOf(onward).populateItems();
        onward.getChildAt(0).findViewById(R.id.cbAvilableFlightRoundWayDatasetSend).performClick();
        // The ticked flight's map is kept, so after sorting the test can tell whether the tick
        // followed the flight or stayed at position 0.
        HashMap<String, String> ticked = ((AvailableFlightNormalRoundWaySearchResultAdapter) onward.getAdapter()).flightDetails.get(0);

        click(result, R.id.llRoundWayResultSortBy);
        SortByRoundWay sort = next(result, SortByRoundWay.class);
        sort.findViewById(R.id.rbOnwardsSortByPriceHighest).performClick();
        // Highest-price ordering is applied to the onward list and returned to the results screen
        // like a filter result.
        click(sort, R.id.btnSoryByReturnApply);
        returnResult(result, sort);
        // HashMap equality compares contents, so this proves a different flight now sits at the
        // top.
        assertNotEquals(ticked, ((AvailableFlightNormalRoundWaySearchResultAdapter) onward.getAdapter()).flightDetails.get(0));
        click(result, R.id.llSendShareSend);
        // The started activity's intent wraps the actual send intent in EXTRA_INTENT, whose
        // EXTRA_TEXT is the shared message.
        String shared = shadowOf(result).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // Counting pieces of a split gives the number of "Price" occurrences, e.g. "A Price 1 B
        // Price 2 C" splits into three pieces, which counts two. Exactly one flight must therefore
        // be shared. Trailing empty strings are dropped by split, so an occurrence at the very end
        // of the text would not be counted.
        assertEquals(1, shared.split("Price").length - 1);
        // The shared text must name the ticked flight's airline, its trimmed flight number and the
        // route, even though that flight has moved in the list.
        assertTrue(shared.contains(ticked.get(Constants.AIRLINE_CODE) + "-" + ticked.get(Constants.FLIGHT_NUMBER).trim() + "  DEL - BOM"));
    }

    @Test
    public void anInternationalRoundTripPairIsFilteredAndChosen() {
        Journey.login("agent01", "secret01", "K1001");
        // A destination outside India sends the search to the paired results screen.
        SearchFlightNew search = Journey.search("DEL", "India", "LHR", "United Kingdom", 10, 17, 1, 0, 0);
        AvailableFlightSpecialRoundWaySearch result = next(search, AvailableFlightSpecialRoundWaySearch.class);
        List<HashMap<String, String>> pairs = filterNonStopAndTapFirst(result, FilterIntRoundWayTrip.class);
        ReviewFlightDetails review = next(result, ReviewFlightDetails.class);
        // The first filtered pair's TRACK_NUMBER must become the first selected fare reference.
        assertEquals(pairs.get(0).get(Constants.TRACK_NUMBER), AppController.selectedFlightFareRefDetailsList.get(0).get(Constants.TRACK_NUMBER));
        // The second fare reference's SrNo ends with "R", which marks the return half of the pair.
        assertTrue(AppController.selectedFlightFareRefDetailsList.get(1).get(Constants.SrNo).endsWith("R"));
        HashMap<String, String> verifiedReturn = AppController.verifiedFlightDetailsList.get(AppController.verifiedFlightDetailsList.size() - 1);
        // The last verified leg departs LHR, so the pair's return was verified along with its
        // onward leg.
        assertEquals("LHR", verifiedReturn.get(Constants.FromAirportCode));
        assertEquals(VerifiedFlightDetails.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
    }

    /** Unticked, a domestic round trip is two one-way searches; ticked, one search answers both legs. */
    @Test
    public void theSpecialFareTickAsksForPairsWhichItsFilterNarrows() {
        Journey.login("agent01", "secret01", "K1001");
        SearchFlightNew search = Journey.search("DEL", "India", "BOM", "India", 10, 17, 1, 0, 0);
        // Without the tick, the same domestic search starts the separate-lists screen.
        assertEquals(AvailableFlightNormalRoundWayResult.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // Ticking the special fare box and searching again must start the paired screen for the
        // same route.
        click(search, R.id.cbSearchFlightSpecialRoundTrip);
        click(search, R.id.btnSearchFlightSearch);
        AvailableFlightSpecialRoundWaySearch result = next(search, AvailableFlightSpecialRoundWaySearch.class);
        filterNonStopAndTapFirst(result, FilterSpecialRoundWayTrip.class);
        next(result, ReviewFlightDetails.class);
        // The last verified leg must leave BOM, showing that one pair supplied the return leg as
        // well.
        assertEquals("BOM", AppController.verifiedFlightDetailsList.get(AppController.verifiedFlightDetailsList.size() - 1).get(Constants.FromAirportCode));
    }

    /** The onward list has one itinerary more than the return list; each list reads its own commissions. */
    @Test
    public void agentPricesOfTheOnwardListComeFromTheOnwardReply() {
        Journey.login("agent01", "secret01", "K1001");
        AvailableFlightNormalRoundWayResult result = next(Journey.search("DEL", "India", "BOM", "India", 10, 17, 1, 0, 0),
                AvailableFlightNormalRoundWayResult.class);
        ListView onward = result.findViewById(R.id.lvAvailableFlightRoundWayResultOnwards);
        // action_display turns on the agent discount views; the rows are laid out so their
        // visibility can be read.
        shadowOf(result).clickMenuItem(R.id.action_display);
        shadowOf(onward).populateItems();
        int shown = 0;
        for (int i = 0; i < onward.getChildCount(); i++)
            if (onward.getChildAt(i).findViewById(R.id.tvAgentDiscount).getVisibility() == View.VISIBLE)
                shown++;
        // The same menu item is clicked again after counting, to switch the display back.
        shadowOf(result).clickMenuItem(R.id.action_display);
        // The onward reply has more fare references than the return reply, so reading the return's
        // list for onward rows would leave some of them without one.
        assertTrue(AppController.availableFlightFareRefDetailsList.size() > AppController.availableFlightReturnFareRefDetailsList.size());
        // Every adapter row must have been laid out as a child and show its discount.
        assertEquals(onward.getAdapter().getCount(), shown);
    }

    /** The fare text of a domestic return row asks for that return fare's rules. */
    @Test
    public void aDomesticReturnRowShowsItsOwnFaresRules() {
        Journey.login("agent01", "secret01", "K1001");
        AvailableFlightNormalRoundWayResult result = next(Journey.search("DEL", "India", "BOM", "India", 10, 17, 1, 0, 0),
                AvailableFlightNormalRoundWayResult.class);
        ListView back = result.findViewById(R.id.lvAvailableFlightRoundWayResultReturn);
        // Rows are laid out first so child 0 exists before its fare text is tapped.
        shadowOf(back).populateItems();
        back.getChildAt(0).findViewById(R.id.tvFarruls).performClick();
        idle();
        HashMap<String, String> row = ((AvailableFlightNormalRoundWaySearchResultAdapter) back.getAdapter()).flightDetails.get(0);
        assertEquals("Fare Rules", dialogText(R.id.tvAlertDialogTitle));
        // The message must contain the row's own airline code and flight number, each preceded by
        // a space.
        assertTrue(dialogText(R.id.tvAlertDialogMessage).contains(" " + row.get(Constants.AirlineCode) + " " + row.get(Constants.FlightNo)));
    }

    /** International pairs: a return connection shows its whole flying time; the filter prices pairs as the list does. */
    @Test
    public void anInternationalPairShowsItsReturnConnectionsFlyingTimeAndIsFilteredByItsPairPrice() {
        Journey.login("agent01", "secret01", "K1001");
        AvailableFlightSpecialRoundWaySearch result = next(Journey.search("BOM", "India", "DXB", "United Arab Emirates", 20, 25, 2, 1, 0),
                AvailableFlightSpecialRoundWaySearch.class);
        ListView list = result.findViewById(R.id.lvAvailableFlightSplRoundWayResult);
        AvailableFlightSplRoundWaySearchResultAdapter pairs = (AvailableFlightSplRoundWaySearchResultAdapter) list.getAdapter();
        double cheapest = Double.MAX_VALUE, dearest = 0;
        int connections = 0;
        for (int i = 0; i < pairs.getCount(); i++) {
            // getView with a null convertView builds a fresh row, so the displayed total is read
            // for every pair, not only for those on screen.
            View row = pairs.getView(i, null, list);
            cheapest = Math.min(cheapest, amount(row, R.id.tvAvailableFlightSplRoundWayDatasetTotalAmount));
            dearest = Math.max(dearest, amount(row, R.id.tvAvailableFlightSplRoundWayDatasetTotalAmount));
            for (HashMap<String, String> back : pairs.returnFlightDetails)
                if (back.get(Constants.SrNo).replace("R", "O").equals(pairs.onwardsFlightDetails.get(i).get(Constants.SrNo)) && back.get(Constants.Stops).equals("1")) {
                    int minutes = 0;
                    for (HashMap<String, String> segment : AppController.availableFlightDetailsList)
                        minutes += segment.get(Constants.FlightIndex).equals(back.get(Constants.FlightIndex)) ? Integer.parseInt(segment.get(Constants.FlightTime)) : 0;
                    assertEquals(Utils.getDuration(String.valueOf(minutes)) + " | 1 Stops", text(row, R.id.tvAvailableFlightSplRoundWayDatasetReturnStops));
                    connections++;
                }
        }
        // At least one one-stop return must exist, so the duration check actually ran.
        assertTrue(connections > 0);

        click(result, R.id.llRoundWayResultFilter);
        FilterIntRoundWayTrip filter = next(result, FilterIntRoundWayTrip.class);
        // The price bar's end labels must be the cheapest and dearest pair totals rounded to whole
        // numbers, so the filter prices pairs as the list does.
        assertEquals(Math.round(cheapest) + "", text(filter, R.id.tvFilterResultSeekBarStart));
        assertEquals(Math.round(dearest) + "", text(filter, R.id.tvFilterResultSeekBarEnd));
        ((RangeSeekBar<Integer>) filter.findViewById(R.id.rsbFilterTwoWaySeekPrice)).setSelectedMinValue((int) Math.round(dearest));
        shadowOf(filter).clickMenuItem(R.id.action_done);
        returnResult(result, filter);
        // The adapter is read again after the filter result, rather than reusing the earlier
        // reference.
        pairs = (AvailableFlightSplRoundWaySearchResultAdapter) list.getAdapter();
        assertTrue(pairs.getCount() > 0);
        for (int i = 0; i < pairs.getCount(); i++)
            assertEquals(dearest, amount(pairs.getView(i, null, list), R.id.tvAvailableFlightSplRoundWayDatasetTotalAmount), 0.001);
    }

    /** Filters the pairs to non-stop ones, checks them and taps the first. */
    private static List<HashMap<String, String>> filterNonStopAndTapFirst(AvailableFlightSpecialRoundWaySearch result, Class<? extends Activity> filterClass) {
        ListView list = result.findViewById(R.id.lvAvailableFlightSplRoundWayResult);
        click(result, R.id.llRoundWayResultFilter);
        Activity filter = next(result, filterClass);
        // The option clicked must leave only pairs whose onward Stops is "0", as checked below.
        click(filter, R.id.llFilterResultOneStop);
        shadowOf(filter).clickMenuItem(R.id.action_done);
        returnResult(result, filter);
        // The onward half of each pair is returned; the caller reads the first pair's TRACK_NUMBER
        // from it.
        List<HashMap<String, String>> pairs = ((AvailableFlightSplRoundWaySearchResultAdapter) list.getAdapter()).onwardsFlightDetails;
        assertTrue(pairs.size() > 0);
        for (HashMap<String, String> row : pairs)
            assertEquals("0", row.get(Constants.Stops));
        // Tapping the first pair starts booking; callers then expect the review screen.
        shadowOf(list).performItemClick(0);
        return pairs;
    }

    private static void returnResult(Activity to, Activity from) {
        // receiveResult looks up the request code under which 'to' started the filter's intent,
        // then delivers the filter's result code and data to it.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static double price(ListView list, int position) {
        // Rows are laid out first; position must be among the laid-out children, or getChildAt
        // returns null.
        shadowOf(list).populateItems();
        return amount(list.getChildAt(position), R.id.tvAvilableFlightRoundWayDataSetPrice);
    }
}
