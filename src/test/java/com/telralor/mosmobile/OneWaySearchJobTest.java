/*
 * Walks one-way flight search from end to end: logging in, filling the search form, then working
 * the result list through its sort, filter, agent-price, share and fare-rule controls. Screens
 * return their choices through start-for-result, which these tests deliver by hand: finishInto
 * takes the parent's queued start and replays the finished child's result into it. Rows are read
 * by asking the list adapter for fresh views, and column turns each row into a string key, so
 * sorted can compare the shown order with those same keys sorted forward or in reverse.
 * delhiMumbai gives most tests one starting point: a logged-in agent looking at DEL to BOM
 * results.
 */
package com.telralor.mosmobile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellView;
import com.telralor.mosmobile.Activity.AirportListNew;
import com.telralor.mosmobile.Activity.Filter.FilterOneWayTrip;
import com.telralor.mosmobile.Activity.Filter.SortByOneWay;
import com.telralor.mosmobile.Activity.ReviewFlightDetails;
import com.telralor.mosmobile.Activity.SearchFlightNew;
import com.telralor.mosmobile.Activity.SearchResult.AvailableFlightOnewaySearchResult;
import com.telralor.mosmobile.Constants.Constants;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OneWaySearchJobTest extends AppTestBase {

    @Test
    public void searchingFromTheFormListsTheFlightsCheapestFirstWithTheirTimesAndARowOpensReview() {
        Journey.login("agent01", "secret01", "K1001");
        SearchFlightNew search = start(SearchFlightNew.class);
        click(search, R.id.llFlightSearchOneWayTripSelected);
        // Before anything is typed, the airport picker opens on a popular list of nine entries.
        AirportListNew airports = openAirports(search, R.id.llSearchFlightSourceSelection);
        assertEquals("Popular Airports", text(airports, R.id.tvAirPortListSearchAirPort));
        assertEquals(9, ((ListView) airports.findViewById(R.id.listView)).getAdapter().getCount());
        // Each pick narrows the list to one airport and hands it back to the search form through
        // finishInto.
        pick(search, airports, "del", "Delhi(DEL),India");
        pick(search, openAirports(search, R.id.llSearchFlightDestinationSelection), "bom", "Mumbai(BOM),India");

        click(search, R.id.llFlightSearchDepartureDate);
        List<CalendarCellView> days = new ArrayList<>();
        // The date dialog's selectable cells are gathered in order, today first, so index 2 is two
        // days ahead, matching Journey.day(2) and the date checked on the result row.
        selectableDays(ShadowDialog.getLatestDialog().getWindow().getDecorView(), days);
        days.get(2).performClick();
        idle();
        assertEquals(Journey.day(2), text(search, R.id.tvSearchFlightDepartureDate));

        // Three plus taps on top of the starting traveller give the "4 Passenger" header below;
        // spinner position 1 picks the class that rows show as "Class : J".
        click(search, R.id.ivAdultPlus);
        click(search, R.id.ivChildrenPlus);
        click(search, R.id.ivInfanantPlus);
        ((Spinner) search.findViewById(R.id.spSearchFlightClass)).setSelection(1);
        click(search, R.id.btnSearchFlightSearch);

        AvailableFlightOnewaySearchResult result = next(search, AvailableFlightOnewaySearchResult.class);
        assertEquals("4 Passenger", text(result, R.id.tvFlightSearchResultHeaderClassPassengerCount));
        // Three flights come back, and the default order is cheapest first, checked by comparing
        // the padded prices with their ascending sort.
        List<String> prices = column(result, AMOUNT);
        assertEquals(3, prices.size());
        assertEquals(sorted(prices, false), prices);
        View direct = row(result, 0);
        assertEquals("AI 101", text(direct, R.id.tvAvailableFlightOnewayDatasetAirline));
        assertEquals("Class : J", text(direct, R.id.tvClassmain));
        assertEquals("07:00", text(direct, R.id.tvAvailableFlightOnewayDatasetDepartureTime));
        assertEquals("09:10", text(direct, R.id.tvAvailableFlightOnewayDatasetArrivalTime));
        // The row's departure date is two days from today in day/month/year form.
        assertEquals(LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                text(direct, R.id.tvAvailableFlightOnewayDatasetDepartureDate));
        // The list must hold a one-stop flight whose duration and stops text matches exactly.
        assertTrue(column(result, DURATION_STOPS).contains("04h 25m | 1 Stops |"));

        // Clicking the first row opens review and records flight number "101" as the first
        // selected flight in AppController.
        shadowOf((ListView) result.findViewById(R.id.listView)).performItemClick(0);
        assertEquals(ReviewFlightDetails.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertEquals("101", AppController.selectedFlightDetailsList.get(0).get(Constants.FlightNo));
    }

    @Test
    public void aRouteWithoutFlightsShowsTheNoFlightMessage() {
        Journey.login("agent01", "secret01", "K1001");
        // GOI to LHR has no flights, so an alert dialog appears and no result screen is started.
        SearchFlightNew search = Journey.search("GOI", "India", "LHR", "United Kingdom", 2, null, 1, 0, 0);
        assertEquals("No Flight were Found", dialogText(R.id.tvAlertDialogMessage));
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void everySortModeOrdersTheListAndTheSortScreenShowsTheCurrentOne() {
        AvailableFlightOnewaySearchResult result = delhiMumbai();
        // The ten sort buttons come in pairs: even indexes sort a key ascending and odd indexes
        // the same key descending, in the order price, departure, arrival, duration, airline.
        int[] modes = {R.id.rbSortByPriceLowest, R.id.rbSortByPriceHighest, R.id.rbSortByDepartureTimeEarliest,
                R.id.rbSortByDepartureTimeLatestFirst, R.id.rbSortByArrivalTimeEarliest, R.id.rbSortByArrivalTimeLatest,
                R.id.rbSortByDurationShortestFirst, R.id.rbSortByDurationLongestFirst, R.id.rbSortByAirlineAscending,
                R.id.rbSortByAirlineDescending};
        // One key per pair: the padded price, departure and arrival as HH:mm text, the first seven
        // characters of the duration text such as "04h 25m", and the full airline name looked up
        // from the code before the space.
        List<Function<View, String>> keys = List.of(AMOUNT, v -> text(v, R.id.tvAvailableFlightOnewayDatasetDepartureTime),
                v -> text(v, R.id.tvAvailableFlightOnewayDatasetArrivalTime), v -> DURATION_STOPS.apply(v).substring(0, 7),
                v -> AIRLINES.get(text(v, R.id.tvAvailableFlightOnewayDatasetAirline).split(" ")[0]));
        // Each pass checks that the previous mode is shown checked, then applies the next one. For
        // mode 1 it leaves price lowest, applies price highest, reads key 1 % 10 / 2 = 0 (price)
        // and expects descending because 1 is odd; mode 10 applies modes[0] and expects price
        // ascending again, so the loop ends back at the default.
        for (int mode = 1; mode <= 10; mode++) {
            sort(result, modes[mode - 1], modes[mode % 10]);
            List<String> shown = column(result, keys.get(mode % 10 / 2));
            assertEquals("mode " + mode % 10, sorted(shown, mode % 2 == 1), shown);
        }
    }

    @Test
    public void filtersKeepOnlyTheChosenStopsTimesFareTypesAirlinesAndPricesAndNoMatchKeepsTheScreen() {
        AvailableFlightOnewaySearchResult result = delhiMumbai();
        // The unfiltered row count is the "of" figure in the results counter.
        int all = column(result, AMOUNT).size();

        // Tapping non-stop on a fresh filter screen removes the non-stop flights while one-stop
        // flights stay, and the counter reads shown count of all.
        filter(result, f -> click(f, R.id.llFilterResultNonStop));
        assertFalse(column(result, DURATION_STOPS).stream().anyMatch(s -> s.contains("Non Stop")));
        assertTrue(column(result, DURATION_STOPS).contains("04h 25m | 1 Stops |"));
        assertEquals(column(result, AMOUNT).size() + " of " + all + " Results ", text(result, R.id.tvAvailableFlightOnewayResultFlightCount));

        // After reset, tapping the afternoon, night and midnight slots and refundable-only must
        // leave only departures from 06:00 up to but not including 12:00, all with fare type "R";
        // zero-padded HH:mm text compares in time order.
        filter(result, f -> {
            shadowOf(f).clickMenuItem(R.id.action_reset);
            click(f, R.id.llFilterResultAfterNoon);
            click(f, R.id.llFilterResultNight);
            click(f, R.id.llFilterResultMidNight);
            click(f, R.id.tvFilterResultRefundableOnly);
        });
        for (String time : column(result, v -> text(v, R.id.tvAvailableFlightOnewayDatasetDepartureTime)))
            assertTrue(time, time.compareTo("06:00") >= 0 && time.compareTo("12:00") < 0);
        assertEquals(List.of("R"), column(result, v -> text(v, R.id.tvAvailableFlightOnewayDatasetFareType)).stream().distinct().toList());

        // After reset, only the Air India row's checkbox, its second child, is tapped to untick
        // that airline, and the top price is capped at 5500; the result must be non-empty, with no
        // "AI " flight and no price above 5500.
        filter(result, f -> {
            shadowOf(f).clickMenuItem(R.id.action_reset);
            ViewGroup airlines = f.findViewById(R.id.llAirlinesCheckBox);
            for (int i = 0; i < airlines.getChildCount(); i++) {
                ViewGroup airline = (ViewGroup) airlines.getChildAt(i);
                if (((TextView) airline.getChildAt(0)).getText().toString().equals("Air India"))
                    airline.getChildAt(1).performClick();
            }
            ((RangeSeekBar) f.findViewById(R.id.rsbFilterTwoWaySeekPrice)).setSelectedMaxValue(5500);
        });
        List<String> shown = column(result, v -> text(v, R.id.tvAvailableFlightOnewayDatasetAirline));
        assertTrue(shown.size() > 0 && shown.stream().noneMatch(a -> a.startsWith("AI ")));
        assertTrue(column(result, AMOUNT).stream().allMatch(a -> Float.parseFloat(a) <= 5500));

        // With all three stop options tapped off nothing matches, so the filter screen shows a
        // toast and stays open; finishInto would fail here, which is why the steps are written
        // out.
        click(result, R.id.llAvailableFlightOneWayResultFilter);
        FilterOneWayTrip f = next(result, FilterOneWayTrip.class);
        click(f, R.id.llFilterResultNonStop);
        click(f, R.id.llFilterResultOneStop);
        click(f, R.id.llFilterResultMultiStop);
        click(f, R.id.btnFilter);
        assertEquals("No Flight were found", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());
    }

    @Test
    public void agentPriceShowsNetAndDiscountShareSendsTheTickedFlightsAndFareRulesComeFromTheServer() {
        AvailableFlightOnewaySearchResult result = delhiMumbai();
        // The display menu item toggles agent pricing: while it is on, a row shows its net amount,
        // and the total must equal net plus discount within 0.001.
        shadowOf(result).clickMenuItem(R.id.action_display);
        View cheapest = row(result, 0);
        assertEquals(View.VISIBLE, cheapest.findViewById(R.id.tvAvailableFlightOnewayDatasetNetAmount).getVisibility());
        assertEquals(amount(cheapest, R.id.tvAvailableFlightOnewayDatasetTotalAmount), amount(cheapest, R.id.tvAvailableFlightOnewayDatasetNetAmount)
                + amount(cheapest, R.id.tvAvailableFlightOnewayDatasetDiscount), 0.001);
        shadowOf(result).clickMenuItem(R.id.action_display);
        assertEquals(View.GONE, row(result, 0).findViewById(R.id.tvAvailableFlightOnewayDatasetNetAmount).getVisibility());

        // In share mode, sending with nothing ticked is refused with a toast.
        shadowOf(result).clickMenuItem(R.id.action_share);
        click(result, R.id.llSendShareSend);
        assertEquals("Please select at least one flight", ShadowToast.getTextOfLatestToast());
        // The row view is fetched again so it reflects share mode, where the send checkbox can be
        // ticked.
        cheapest = row(result, 0);
        cheapest.findViewById(R.id.cbAvailableFlightOnewayDatasetSend).performClick();
        click(result, R.id.llSendShareSend);
        // The started activity wraps the real send intent under EXTRA_INTENT, as a chooser does;
        // the shared text holds the airline label with its space turned into a dash, such as "AI
        // 101" becoming "AI-101", and then the route.
        Intent send = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String flight = text(cheapest, R.id.tvAvailableFlightOnewayDatasetAirline).replace(' ', '-');
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(flight + "  DEL - BOM"));
        // Sorting by highest price moves the ticked cheapest flight to the end, yet sending again
        // must still include it.
        sort(result, R.id.rbSortByPriceLowest, R.id.rbSortByPriceHighest);
        assertEquals(sorted(column(result, AMOUNT), true), column(result, AMOUNT));
        // The tick stays with its flight, now last
        click(result, R.id.llSendShareSend);
        send = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(flight + "  DEL - BOM"));

        // After that sort, row 0 is the dearest flight; its fare-rules link opens a dialog whose
        // message names that flight's airline label followed by " and ".
        View dearest = row(result, 0);
        dearest.findViewById(R.id.tvFarruls).performClick();
        idle();
        assertEquals("Fare Rules", dialogText(R.id.tvAlertDialogTitle));
        assertTrue(dialogText(R.id.tvAlertDialogMessage).contains(text(dearest, R.id.tvAvailableFlightOnewayDatasetAirline) + " and "));
    }

    @Test
    public void travellerCountsKeepAtLeastOneAdultNoMoreInfantsThanAdultsAndNineSeats() {
        SearchFlightNew search = start(SearchFlightNew.class);
        // Adult minus stops at one and disables itself.
        click(search, R.id.ivAdultMinus);
        assertEquals("1", text(search, R.id.tvSearchFlightAdultsNumber));
        assertFalse(search.findViewById(R.id.ivAdultMinus).isEnabled());

        // Infants are capped at one per adult: with one adult the infant plus turns off after one
        // tap, and going from two adults to one pulls the infants back to one.
        click(search, R.id.ivInfanantPlus);
        assertFalse(search.findViewById(R.id.ivInfanantPlus).isEnabled());
        click(search, R.id.ivAdultPlus);
        click(search, R.id.ivInfanantPlus);
        click(search, R.id.ivAdultMinus);
        assertEquals("1", text(search, R.id.tvSearchFlightInfantsNumber));
        assertFalse(search.findViewById(R.id.ivInfanantPlus).isEnabled());

        // Four rounds of adult and child taps reach five adults with both plus buttons off; taking
        // away one child turns them back on.
        for (int i = 0; i < 4; i++) {
            click(search, R.id.ivAdultPlus);
            click(search, R.id.ivChildrenPlus);
        }
        assertEquals("5", text(search, R.id.tvSearchFlightAdultsNumber));
        assertFalse(search.findViewById(R.id.ivAdultPlus).isEnabled() || search.findViewById(R.id.ivChildrenPlus).isEnabled());
        click(search, R.id.ivChildrenMinus);
        assertTrue(search.findViewById(R.id.ivAdultPlus).isEnabled() && search.findViewById(R.id.ivChildrenPlus).isEnabled());
    }

    /** A minus tap at the floor leaves nine seats full, so no tenth traveller can be added. */
    @Test
    public void aMinusTapAtTheFloorKeepsNineSeatsFull() {
        SearchFlightNew search = start(SearchFlightNew.class);
        // Eight child taps on top of the starting adults fill the nine seats before the adult
        // minus is tried.
        for (int i = 0; i < 8; i++)
            click(search, R.id.ivChildrenPlus);
        click(search, R.id.ivAdultMinus);
        assertFalse(search.findViewById(R.id.ivAdultPlus).isEnabled() || search.findViewById(R.id.ivChildrenPlus).isEnabled());
    }

    /**
     * Maps the code before the space in an airline label to the name that the airline sort orders
     * by.
     */
    private static final Map<String, String> AIRLINES = Map.of("AI", "Air India", "6E", "IndiGo", "SG", "SpiceJet", "QP", "Akasa Air");
    /** A row's price as a fixed-width number, so that text order is number order. */
    private static final Function<View, String> AMOUNT = v -> String.format("%010.2f", amount(v, R.id.tvAvailableFlightOnewayDatasetTotalAmount));
    /**
     * The row's duration and stops text, such as "04h 25m | 1 Stops |".
     */
    private static final Function<View, String> DURATION_STOPS = v -> text(v, R.id.tvAvailableFlightOnewayDatasetStops);

    private static AvailableFlightOnewaySearchResult delhiMumbai() {
        // Logs in, searches DEL to BOM and returns the result screen that the search started.
        Journey.login("agent01", "secret01", "K1001");
        return next(Journey.search("DEL", "India", "BOM", "India", 2, null, 1, 0, 0), AvailableFlightOnewaySearchResult.class);
    }

    private static AirportListNew openAirports(SearchFlightNew search, int side) {
        // side is either the source or the destination selector on the form.
        click(search, side);
        return next(search, AirportListNew.class);
    }

    /** Types into the list's search box and picks the single airport it leaves, as the search screen receives it. */
    private static void pick(SearchFlightNew search, AirportListNew airports, String query, String shown) {
        ((TextView) airports.getWindow().getDecorView().findViewById(R.id.search_src_text)).setText(query);
        // The typed query must leave exactly one row, whose label is checked before that row is
        // clicked.
        ListView list = airports.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(shown, text(list.getAdapter().getView(0, null, list), R.id.tvAirportListDatasetAirportName));
        shadowOf(list).performItemClick(0);
        finishInto(search, airports);
    }

    /** Opens Sort, which shows the current order checked, and applies another. */
    private static void sort(AvailableFlightOnewaySearchResult result, int current, int mode) {
        // If current is not the checked button, the test fails before mode is applied, so each
        // call also checks what the sort screen shows.
        click(result, R.id.llAvailableFlightOneWayResultSortBy);
        SortByOneWay sort = next(result, SortByOneWay.class);
        assertTrue(((RadioButton) sort.findViewById(current)).isChecked());
        sort.findViewById(mode).performClick();
        click(sort, R.id.btnSoryByApply);
        finishInto(result, sort);
    }

    private static void filter(AvailableFlightOnewaySearchResult result, Consumer<FilterOneWayTrip> choose) {
        click(result, R.id.llAvailableFlightOneWayResultFilter);
        FilterOneWayTrip filter = next(result, FilterOneWayTrip.class);
        // choose taps options on the new filter screen; callers that need a clean start tap reset
        // inside it.
        choose.accept(filter);
        click(filter, R.id.btnFilter);
        finishInto(result, filter);
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    private static void finishInto(Activity parent, Activity child) {
        // The child must already be finishing; the parent's queued for-result start is then taken
        // off the queue and replayed with the child's result code and data, and the looper is
        // idled so the parent finishes handling it.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static View row(AvailableFlightOnewaySearchResult result, int position) {
        ListView list = result.findViewById(R.id.listView);
        // A new row view is built from the adapter on each call, so it shows the current data and
        // mode, even for rows not laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> column(AvailableFlightOnewaySearchResult result, Function<View, String> value) {
        List<String> out = new ArrayList<>();
        // Reads every adapter position, so the column holds all results and not just the visible
        // ones.
        for (int i = 0; i < ((ListView) result.findViewById(R.id.listView)).getAdapter().getCount(); i++)
            out.add(value.apply(row(result, i)));
        return out;
    }

    private static List<String> sorted(List<String> values, boolean descending) {
        List<String> out = new ArrayList<>(values);
        // A copy is sorted so the caller's list keeps the shown order to compare against.
        out.sort(descending ? Comparator.reverseOrder() : Comparator.naturalOrder());
        return out;
    }

    /** The calendar's selectable days in order, today first. */
    private static void selectableDays(View view, List<CalendarCellView> out) {
        // A depth-first walk of the view tree collects cells in layout order and skips those that
        // cannot be selected.
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isSelectable())
            out.add((CalendarCellView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                selectableDays(((ViewGroup) view).getChildAt(i), out);
    }
}
