/*
 * Lets the user pick two independent sort orders for a round trip, one for the onward leg and one
 * for the return leg, and returns both to the calling screen as an activity result. Each leg has
 * its own RadioGroup, its own ten radio buttons and its own int field. The onward code travels
 * under Constants.SELECTED_SORT_BY and the return code under Constants.SELECTED_SORT_BY_RETURN,
 * both in the launching intent and in the result. onCreate looks up the views, attaches one
 * listener per group, then reads both extras and checks the matching buttons. Apply and Done send
 * both fields with RESULT_OK, Reset sets both back to lowest price, and home leaves without a
 * result.
 */
package com.telralor.mosmobile.Activity.FilterSortRoundway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

public class SortByRoundWay extends AppCompatActivity {


    /**
     * The two groups are separate, so checking a button in one never changes the other's selection
     * or field.
     */
    RadioGroup rgOnwardsSortBy,rgReturnSortBy;
    RadioButton rbOnwardsPriceLowest, rbOnwardsPriceHighest,rbOnwardsDepartureTimeEarliestFirst,rbOnwardsDepartureTimeLatestFirst,rbOnwardsArrivalTimeEarliestFirst,rbOnwardsArrivalTimeLatestFirst,rbOnwardsDurationShortestFirst,rbOnwardsDurationLongestFirst,rbOnwardsAirlineAscending,rbOnwardsAirlineDescending;
    RadioButton rbReturnPriceLowest, rbReturnPriceHighest,rbReturnDepartureTimeEarliestFirst,rbReturnDepartureTimeLatestFirst,rbReturnArrivalTimeEarliestFirst,rbReturnArrivalTimeLatestFirst,rbReturnDurationShortestFirst,rbReturnDurationLongestFirst,rbReturnAirlineAscending,rbReturnAirlineDescending;
    Button btnApply;
    /**
     * Onward-leg sort code, returned under SELECTED_SORT_BY; replaced in onCreate by the incoming
     * extra.
     */
    int selectedOnwardsSortBy=Constants.LOWEST_PRICE;
    /**
     * Return-leg sort code, returned under SELECTED_SORT_BY_RETURN; kept apart from the onward
     * field so each leg can be sorted differently, for example onward by earliest departure and
     * return by lowest price.
     */
    int selectedReturnSortBy=Constants.LOWEST_PRICE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_by_return);
        setTitleBar();
        // Views are looked up before the listeners are bound and the selection is restored,
        // because both of those steps dereference these fields and would throw a
        // NullPointerException on nulls.
        setWidgetReferences();
        bindWidgetEventHandler();
        // Restoring after the listeners are attached means each setChecked fires its group's
        // OnCheckedChangeListener, which only writes back the value the field already holds.
        getSelectedSort();

    }

    private void getSelectedSort() {
        // Both reads need non-null extras; a missing key yields 0 from Bundle.getInt, and that
        // value is kept for its leg.
        selectedOnwardsSortBy=getIntent().getExtras().getInt(Constants.SELECTED_SORT_BY);
        selectedReturnSortBy=getIntent().getExtras().getInt(Constants.SELECTED_SORT_BY_RETURN);
        // Each leg is restored into its own group; a code matching no case leaves that group's
        // buttons as the layout sets them, while the field keeps the unmatched code.
        setSelectedOnwardsSort(selectedOnwardsSortBy);
        setSelectedReturnSort(selectedReturnSortBy);
    }

    /**
     * Maps an onward sort code to its button in the onward group. A new sort code needs a case
     * here, in setSelectedReturnSort and in both listeners, or it will not survive the round trip.
     */
    private void setSelectedOnwardsSort(int selectedOnwardsSortBy) {
        switch (selectedOnwardsSortBy){
            case Constants.LOWEST_PRICE://price lowest
                rbOnwardsPriceLowest.setChecked(true);
                break;
            case Constants.HIGHEST_PRICE://price highest
                rbOnwardsPriceHighest.setChecked(true);
                break;
            case Constants.EARLIEST_DEPARTURE://departure time earliest
                rbOnwardsDepartureTimeEarliestFirst.setChecked(true);
                break;
            case Constants.LATEST_DEPARTURE://departure time latest
                rbOnwardsDepartureTimeLatestFirst.setChecked(true);
                break;
            case Constants.EARLIEST_ARRIVAL://arrival time earliest
                rbOnwardsArrivalTimeEarliestFirst.setChecked(true);
                break;
            case Constants.LATEST_ARRIVAL://arrival time latest
                rbOnwardsArrivalTimeLatestFirst.setChecked(true);
                break;
            case Constants.SHORTEST_DURATION://duration shortest first
                rbOnwardsDurationShortestFirst.setChecked(true);
                break;
            case Constants.LONGEST_DURATION://duration longest first
                rbOnwardsDurationLongestFirst.setChecked(true);
                break;
            case Constants.ASCENDING_AIRLINE://airline ascending
                rbOnwardsAirlineAscending.setChecked(true);
                break;
            case Constants.DESCENDING_AIRLINE://airline descending
                rbOnwardsAirlineDescending.setChecked(true);
                break;
        }
    }
    /**
     * Same mapping as the onward version but against the return group's buttons; the parameter
     * shadows the field, so this method only reads the value and never stores it.
     */
    private void setSelectedReturnSort(int selectedReturnSortBy) {
        switch (selectedReturnSortBy){
            case Constants.LOWEST_PRICE://price lowest
                rbReturnPriceLowest.setChecked(true);
                break;
            case Constants.HIGHEST_PRICE://price highest
                rbReturnPriceHighest.setChecked(true);
                break;
            case Constants.EARLIEST_DEPARTURE://departure time earliest
                rbReturnDepartureTimeEarliestFirst.setChecked(true);
                break;
            case Constants.LATEST_DEPARTURE://departure time latest
                rbReturnDepartureTimeLatestFirst.setChecked(true);
                break;
            case Constants.EARLIEST_ARRIVAL://arrival time earliest
                rbReturnArrivalTimeEarliestFirst.setChecked(true);
                break;
            case Constants.LATEST_ARRIVAL://arrival time latest
                rbReturnArrivalTimeLatestFirst.setChecked(true);
                break;
            case Constants.SHORTEST_DURATION://duration shortest first
                rbReturnDurationShortestFirst.setChecked(true);
                break;
            case Constants.LONGEST_DURATION://duration longest first
                rbReturnDurationLongestFirst.setChecked(true);
                break;
            case Constants.ASCENDING_AIRLINE://airline ascending
                rbReturnAirlineAscending.setChecked(true);
                break;
            case Constants.DESCENDING_AIRLINE://airline descending
                rbReturnAirlineDescending.setChecked(true);
                break;
        }
    }


    private void bindWidgetEventHandler() {
        rgOnwardsSortBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Inverse of setSelectedOnwardsSort: turns the checked onward button id into a
                // sort code; ids outside the list leave the field as it was.
                switch (checkedId) {
                    case R.id.rbOnwardsSortByPriceLowest://price lowest
                        Utils.LOGE("tag","selected price");
                        selectedOnwardsSortBy=Constants.LOWEST_PRICE;
                        break;
                    case R.id.rbOnwardsSortByPriceHighest://price highest
                        Utils.LOGE("tag","selected price");
                        selectedOnwardsSortBy=Constants.HIGHEST_PRICE;
                        break;
                    case R.id.rbOnwardsSortByDepartureTimeEarliest://departure time earliest
                        Utils.LOGE("tag","rbOnwardsSortByDepartureTimeEarliest");
                        selectedOnwardsSortBy=Constants.EARLIEST_DEPARTURE;
                        break;
                    case R.id.rbOnwardsSortByDepartureTimeLatestFirst://departure time latest
                        Utils.LOGE("tag","rbOnwardsSortByDepartureTimeLatestFirst");
                        selectedOnwardsSortBy=Constants.LATEST_DEPARTURE;
                        break;
                    case R.id.rbOnwardsSortByArrivalTimeEarliest://arrival time earliest
                        Utils.LOGE("tag","rbOnwardsSortByArrivalTimeEarliest");
                        selectedOnwardsSortBy=Constants.EARLIEST_ARRIVAL;
                        break;
                    case R.id.rbOnwardsSortByArrivalTimeLatest://arrival time latest
                        Utils.LOGE("tag","rbOnwardsSortByArrivalTimeLatest");
                        selectedOnwardsSortBy=Constants.LATEST_ARRIVAL;
                        break;
                    case R.id.rbOnwardsSortByDurationShortestFirst://duration shortest first
                        Utils.LOGE("tag","rbOnwardsSortByDurationShortestFirst");
                        selectedOnwardsSortBy=Constants.SHORTEST_DURATION;
                        break;
                    case R.id.rbOnwardsSortByDurationLongestFirst://duration longest first
                        Utils.LOGE("tag","rbOnwardsSortByDurationLongestFirst");
                        selectedOnwardsSortBy=Constants.LONGEST_DURATION;
                        break;
                    case R.id.rbOnwardsSortByAirlineAscending://airline ascending
                        Utils.LOGE("tag","rbOnwardsSortByAirlineAscending");
                        selectedOnwardsSortBy=Constants.ASCENDING_AIRLINE;
                        break;
                    case R.id.rbOnwardsSortByAirlineDescending://airline descending
                        Utils.LOGE("tag","rbOnwardsSortByAirlineDescending");
                        selectedOnwardsSortBy=Constants.DESCENDING_AIRLINE;
                        break;
                }
            }
        });

        rgReturnSortBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Same translation for the return group, writing only selectedReturnSortBy; the
                // ids here carry the Return prefix, so an onward button id never matches.
                switch (checkedId) {
                    case R.id.rbReturnSortByPriceLowest://price lowest
                        Utils.LOGE("tag","selected price");
                        selectedReturnSortBy=Constants.LOWEST_PRICE;
                        break;
                    case R.id.rbReturnSortByPriceHighest://price highest
                        Utils.LOGE("tag","selected price");
                        selectedReturnSortBy=Constants.HIGHEST_PRICE;
                        break;
                    case R.id.rbReturnSortByDepartureTimeEarliest://departure time earliest
                        Utils.LOGE("tag","rbReturnSortByDepartureTimeEarliest");
                        selectedReturnSortBy=Constants.EARLIEST_DEPARTURE;
                        break;
                    case R.id.rbReturnSortByDepartureTimeLatestFirst://departure time latest
                        Utils.LOGE("tag","rbReturnSortByDepartureTimeLatestFirst");
                        selectedReturnSortBy=Constants.LATEST_DEPARTURE;
                        break;
                    case R.id.rbReturnSortByArrivalTimeEarliest://arrival time earliest
                        Utils.LOGE("tag","rbReturnSortByArrivalTimeEarliest");
                        selectedReturnSortBy=Constants.EARLIEST_ARRIVAL;
                        break;
                    case R.id.rbReturnSortByArrivalTimeLatest://arrival time latest
                        Utils.LOGE("tag","rbReturnSortByArrivalTimeLatest");
                        selectedReturnSortBy=Constants.LATEST_ARRIVAL;
                        break;
                    case R.id.rbReturnSortByDurationShortestFirst://duration shortest first
                        Utils.LOGE("tag","rbReturnSortByDurationShortestFirst");
                        selectedReturnSortBy=Constants.SHORTEST_DURATION;
                        break;
                    case R.id.rbReturnSortByDurationLongestFirst://duration longest first
                        Utils.LOGE("tag","rbReturnSortByDurationLongestFirst");
                        selectedReturnSortBy=Constants.LONGEST_DURATION;
                        break;
                    case R.id.rbReturnSortByAirlineAscending://airline ascending
                        Utils.LOGE("tag","rbReturnSortByAirlineAscending");
                        selectedReturnSortBy=Constants.ASCENDING_AIRLINE;
                        break;
                    case R.id.rbReturnSortByAirlineDescending://airline descending
                        Utils.LOGE("tag","rbReturnSortByAirlineDescending");
                        selectedReturnSortBy=Constants.DESCENDING_AIRLINE;
                        break;
                }
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // Both codes are sent together, so the caller receives a full pair even if the
                // user changed only one leg.
                returnIntent.putExtra(Constants.SELECTED_SORT_BY, selectedOnwardsSortBy);
                returnIntent.putExtra(Constants.SELECTED_SORT_BY_RETURN, selectedReturnSortBy);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });
    }

    private void setWidgetReferences() {

        //Onwards Sort By
        rgOnwardsSortBy = (RadioGroup) findViewById(R.id.radio_group_plus);
        rbOnwardsPriceLowest = (RadioButton)findViewById(R.id.rbOnwardsSortByPriceLowest);
        rbOnwardsPriceHighest = (RadioButton)findViewById(R.id.rbOnwardsSortByPriceHighest);
        rbOnwardsDepartureTimeEarliestFirst = (RadioButton)findViewById(R.id.rbOnwardsSortByDepartureTimeEarliest);
        rbOnwardsDepartureTimeLatestFirst = (RadioButton)findViewById(R.id.rbOnwardsSortByDepartureTimeLatestFirst);
        rbOnwardsArrivalTimeEarliestFirst = (RadioButton)findViewById(R.id.rbOnwardsSortByArrivalTimeEarliest);
        rbOnwardsArrivalTimeLatestFirst = (RadioButton)findViewById(R.id.rbOnwardsSortByArrivalTimeLatest);
        rbOnwardsDurationShortestFirst = (RadioButton)findViewById(R.id.rbOnwardsSortByDurationShortestFirst);
        rbOnwardsDurationLongestFirst = (RadioButton)findViewById(R.id.rbOnwardsSortByDurationLongestFirst);
        rbOnwardsAirlineAscending = (RadioButton)findViewById(R.id.rbOnwardsSortByAirlineAscending);
        rbOnwardsAirlineDescending = (RadioButton)findViewById(R.id.rbOnwardsSortByAirlineDescending);

        //Return sort by
        rgReturnSortBy = (RadioGroup) findViewById(R.id.radio_group_plus_return);
        rbReturnPriceLowest = (RadioButton)findViewById(R.id.rbReturnSortByPriceLowest);
        rbReturnPriceHighest = (RadioButton)findViewById(R.id.rbReturnSortByPriceHighest);
        rbReturnDepartureTimeEarliestFirst = (RadioButton)findViewById(R.id.rbReturnSortByDepartureTimeEarliest);
        rbReturnDepartureTimeLatestFirst = (RadioButton)findViewById(R.id.rbReturnSortByDepartureTimeLatestFirst);
        rbReturnArrivalTimeEarliestFirst = (RadioButton)findViewById(R.id.rbReturnSortByArrivalTimeEarliest);
        rbReturnArrivalTimeLatestFirst = (RadioButton)findViewById(R.id.rbReturnSortByArrivalTimeLatest);
        rbReturnDurationShortestFirst = (RadioButton)findViewById(R.id.rbReturnSortByDurationShortestFirst);
        rbReturnDurationLongestFirst = (RadioButton)findViewById(R.id.rbReturnSortByDurationLongestFirst);
        rbReturnAirlineAscending = (RadioButton)findViewById(R.id.rbReturnSortByAirlineAscending);
        rbReturnAirlineDescending = (RadioButton)findViewById(R.id.rbReturnSortByAirlineDescending);
        // The return layout has its own Apply button id; the button is forced visible in code
        // whatever the layout's setting.
        btnApply = (Button) findViewById(R.id.btnSoryByReturnApply);
        btnApply.setVisibility(View.VISIBLE);
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("SORT BY");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            // Home closes without setResult, so the caller gets the default cancelled result and
            // both selections are discarded.
            case android.R.id.home:
                finish();
                return true;

            // Reset puts both legs back to lowest price in both the fields and the groups, and
            // keeps the screen open until Apply or Done.
            case R.id.action_reset:
                selectedOnwardsSortBy=Constants.LOWEST_PRICE;
                selectedReturnSortBy=Constants.LOWEST_PRICE;
                rbOnwardsPriceLowest.setChecked(true);
                rbReturnPriceLowest.setChecked(true);
                break;
            // Done does the same as the Apply button, returning both codes with RESULT_OK before
            // finishing.
            case R.id.action_done:
                Intent returnIntent = new Intent();
                returnIntent.putExtra(Constants.SELECTED_SORT_BY, selectedOnwardsSortBy);
                returnIntent.putExtra(Constants.SELECTED_SORT_BY_RETURN, selectedReturnSortBy);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
                break;
        }
        // Reset and Done break out of the switch and return whatever the superclass reports; only
        // home returns true directly.
        return super.onOptionsItemSelected(item);
    }
}
