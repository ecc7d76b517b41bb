/*
 * Lets the user pick one sort order for a one-way flight list and returns the choice to the
 * calling screen as an activity result. The starting order arrives as an int extra under
 * Constants.SELECTED_SORT_BY. It is stored in selectedSortBy and shown by checking its radio
 * button, and each later check change in the group overwrites that field. The Apply button and the
 * Done menu item both return the field under the same key with RESULT_OK, while the home button
 * finishes without setting a result. onCreate must look up the views before binding listeners and
 * before restoring the selection, since both later steps use the view fields.
 */
package com.telralor.mosmobile.Activity.FilterSortOneway;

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

import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

import worker8.com.github.radiogroupplus.RadioGroupPlus;

public class SortByOneWay extends AppCompatActivity {


    RadioGroupPlus rgSortBy;
    RadioButton rbPriceLowest, rbPriceHighest,rbDepartureTimeEarliestFirst,rbDepartureTimeLatestFirst,rbArrivalTimeEarliestFirst,rbArrivalTimeLatestFirst,rbDurationShortestFirst,rbDurationLongestFirst,rbAirlineAscending,rbAirlineDescending;
    Button btnApply;
    /**
     * Holds the sort code that Apply or Done returns; the LOWEST_PRICE default is replaced in
     * onCreate by the incoming extra before the user can act.
     */
    int selectedSortBy=Constants.LOWEST_PRICE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_by);
        setTitleBar();
        // Views are looked up first because the listener binding and the restore step below both
        // dereference these fields; running either of them earlier would throw a
        // NullPointerException.
        setWidgetReferences();
        bindWidgetEventHandler();
        // Runs after the listener is attached; the field already holds the restored value, so any
        // callback caused by checking the button just stores the same value again.
        getSelectedSort();

    }

    private void getSelectedSort() {
        // getExtras() must be non-null, so callers have to start this screen with extras;
        // Bundle.getInt returns 0 when the key is absent, and that 0 is kept as the selection.
        selectedSortBy=getIntent().getExtras().getInt(Constants.SELECTED_SORT_BY);
        setSelectedSort(selectedSortBy);
    }

    private void setSelectedSort(int selectedSortBy) {
        // Maps a sort code to its radio button; a code that matches no case checks nothing,
        // leaving the group as the layout defines it while selectedSortBy still holds the
        // unmatched code.
        switch (selectedSortBy){
            case Constants.LOWEST_PRICE://price lowest
                rbPriceLowest.setChecked(true);
                break;
            case Constants.HIGHEST_PRICE://price highest
                rbPriceHighest.setChecked(true);
                break;
            case Constants.EARLIEST_DEPARTURE://departure time earliest
                rbDepartureTimeEarliestFirst.setChecked(true);
                break;
            case Constants.LATEST_DEPARTURE://departure time latest
                rbDepartureTimeLatestFirst.setChecked(true);
                break;
            case Constants.EARLIEST_ARRIVAL://arrival time earliest
                rbArrivalTimeEarliestFirst.setChecked(true);
                break;
            case Constants.LATEST_ARRIVAL://arrival time latest
                rbArrivalTimeLatestFirst.setChecked(true);
                break;
            case Constants.SHORTEST_DURATION://duration shortest first
                rbDurationShortestFirst.setChecked(true);
                break;
            case Constants.LONGEST_DURATION://duration longest first
                rbDurationLongestFirst.setChecked(true);
                break;
            case Constants.ASCENDING_AIRLINE://airline ascending
                rbAirlineAscending.setChecked(true);
                break;
            case Constants.DESCENDING_AIRLINE://airline descending
                rbAirlineDescending.setChecked(true);
                break;
        }
    }

    private void bindWidgetEventHandler() {
        rgSortBy.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupPlus group, @IdRes int checkedId) {
                // Turns the checked button's view id back into a sort code, the inverse of
                // setSelectedSort; an id not listed here leaves selectedSortBy unchanged. A new
                // sort code needs a case in both switches or it will not survive the round trip.
                switch (checkedId) {
                    case R.id.rbSortByPriceLowest://price lowest
                        Utils.LOGE("tag","selected price");
                        selectedSortBy=Constants.LOWEST_PRICE;
                        break;
                    case R.id.rbSortByPriceHighest://price highest
                        Utils.LOGE("tag","selected price");
                        selectedSortBy=Constants.HIGHEST_PRICE;
                        break;
                    case R.id.rbSortByDepartureTimeEarliest://departure time earliest
                        Utils.LOGE("tag","rbSortByDepartureTimeEarliest");
                        selectedSortBy=Constants.EARLIEST_DEPARTURE;
                        break;
                    case R.id.rbSortByDepartureTimeLatestFirst://departure time latest
                        Utils.LOGE("tag","rbSortByDepartureTimeLatestFirst");
                        selectedSortBy=Constants.LATEST_DEPARTURE;
                        break;
                    case R.id.rbSortByArrivalTimeEarliest://arrival time earliest
                        Utils.LOGE("tag","rbSortByArrivalTimeEarliest");
                        selectedSortBy=Constants.EARLIEST_ARRIVAL;
                        break;
                    case R.id.rbSortByArrivalTimeLatest://arrival time latest
                        Utils.LOGE("tag","rbSortByArrivalTimeLatest");
                        selectedSortBy=Constants.LATEST_ARRIVAL;
                        break;
                    case R.id.rbSortByDurationShortestFirst://duration shortest first
                        Utils.LOGE("tag","rbSortByDurationShortestFirst");
                        selectedSortBy=Constants.SHORTEST_DURATION;
                        break;
                    case R.id.rbSortByDurationLongestFirst://duration longest first
                        Utils.LOGE("tag","rbSortByDurationLongestFirst");
                        selectedSortBy=Constants.LONGEST_DURATION;
                        break;
                    case R.id.rbSortByAirlineAscending://airline ascending
                        Utils.LOGE("tag","rbSortByAirlineAscending");
                        selectedSortBy=Constants.ASCENDING_AIRLINE;
                        break;
                    case R.id.rbSortByAirlineDescending://airline descending
                        Utils.LOGE("tag","rbSortByAirlineDescending");
                        selectedSortBy=Constants.DESCENDING_AIRLINE;
                        break;
                }
            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the current code under the same key the caller used to pass it in, so
                // the caller reads it back the same way; finish() closes the screen right after
                // the result is set.
                Intent returnIntent = new Intent();
                returnIntent.putExtra(Constants.SELECTED_SORT_BY, selectedSortBy);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });
    }

    private void setWidgetReferences() {
        rgSortBy = (RadioGroupPlus) findViewById(R.id.radio_group_plus);
        rbPriceLowest = (RadioButton)findViewById(R.id.rbSortByPriceLowest);
        rbPriceHighest = (RadioButton)findViewById(R.id.rbSortByPriceHighest);
        rbDepartureTimeEarliestFirst = (RadioButton)findViewById(R.id.rbSortByDepartureTimeEarliest);
        rbDepartureTimeLatestFirst = (RadioButton)findViewById(R.id.rbSortByDepartureTimeLatestFirst);
        rbArrivalTimeEarliestFirst = (RadioButton)findViewById(R.id.rbSortByArrivalTimeEarliest);
        rbArrivalTimeLatestFirst = (RadioButton)findViewById(R.id.rbSortByArrivalTimeLatest);
        rbDurationShortestFirst = (RadioButton)findViewById(R.id.rbSortByDurationShortestFirst);
        rbDurationLongestFirst = (RadioButton)findViewById(R.id.rbSortByDurationLongestFirst);
        rbAirlineAscending = (RadioButton)findViewById(R.id.rbSortByAirlineAscending);
        rbAirlineDescending = (RadioButton)findViewById(R.id.rbSortByAirlineDescending);
        btnApply = (Button) findViewById(R.id.btnSoryByApply);
        // Forced visible in code whatever visibility the layout gives it.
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
        // Home closes without setResult, so the caller gets the default cancelled result and any
        // change made here is discarded.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;

            // Reset restores the lowest-price order in both the field and the radio group but
            // keeps the screen open; the user still has to press Apply or Done to return it.
            case R.id.action_reset:
                selectedSortBy=Constants.LOWEST_PRICE;
                rbPriceLowest.setChecked(true);
                break;
            // Done does the same as the Apply button: same key, RESULT_OK, then finish().
            case R.id.action_done:
                Intent returnIntent = new Intent();
                returnIntent.putExtra(Constants.SELECTED_SORT_BY, selectedSortBy);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
                break;
        }
        // Reset and Done break out of the switch and return whatever the superclass reports; only
        // home returns true directly.
        return super.onOptionsItemSelected(item);
    }
}
