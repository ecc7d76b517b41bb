/*
 * Lets the user pick one of ten sort orders for one-way results and hands the choice back to the
 * calling activity. The choice travels as an int extra under Constants.SELECTED_SORT_BY with
 * RESULT_OK. onCreate binds the widgets and attaches the checked-change listener, then reads the
 * caller's current sort and checks the matching radio button. selectedSortBy is the shared state:
 * the listener and the reset item write it, and the Apply button and the done item read it. The Up
 * arrow closes the screen without setting a result.
 */
package com.telralor.mosmobile.Activity.Filter;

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
    RadioButton rbPriceLowest, rbPriceHighest, rbDepartureTimeEarliestFirst, rbDepartureTimeLatestFirst,
            rbArrivalTimeEarliestFirst, rbArrivalTimeLatestFirst,
            rbDurationShortestFirst, rbDurationLongestFirst,
            rbAirlineAscending, rbAirlineDescending;
    Button btnApply;
    /**
     * Default value. getSelectedSort overwrites it in onCreate with the caller's extra.
     */
    int selectedSortBy=Constants.LOWEST_PRICE;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_by);

        setTitleBar();
        setWidgetReferences();
        bindWidgetEventHandler();
        getSelectedSort();
    }

    private void getSelectedSort() {
        // If the extra holds a value matching none of the ten constants, no button is checked.
        // selectedSortBy keeps that value, so Apply or done return it unchanged.
        selectedSortBy = getIntent().getExtras().getInt(Constants.SELECTED_SORT_BY);
        setSelectedSort(selectedSortBy);
    }

    private void setSelectedSort(int selectedSortBy) {
        // Each sort constant maps to exactly one button, and this switch must stay the inverse of
        // the id-to-constant switch in bindWidgetEventHandler. A new sort option needs an entry in
        // both switches and a lookup in setWidgetReferences.
        switch (selectedSortBy) {
            case Constants.LOWEST_PRICE:
                rbPriceLowest.setChecked(true);
                break;
            case Constants.HIGHEST_PRICE:
                rbPriceHighest.setChecked(true);
                break;
            case Constants.EARLIEST_DEPARTURE:
                rbDepartureTimeEarliestFirst.setChecked(true);
                break;
            case Constants.LATEST_DEPARTURE:
                rbDepartureTimeLatestFirst.setChecked(true);
                break;
            case Constants.EARLIEST_ARRIVAL:
                rbArrivalTimeEarliestFirst.setChecked(true);
                break;
            case Constants.LATEST_ARRIVAL:
                rbArrivalTimeLatestFirst.setChecked(true);
                break;
            case Constants.SHORTEST_DURATION:
                rbDurationShortestFirst.setChecked(true);
                break;
            case Constants.LONGEST_DURATION:
                rbDurationLongestFirst.setChecked(true);
                break;
            case Constants.ASCENDING_AIRLINE:
                rbAirlineAscending.setChecked(true);
                break;
            case Constants.DESCENDING_AIRLINE:
                rbAirlineDescending.setChecked(true);
                break;
        }
    }

    private void bindWidgetEventHandler() {
        rgSortBy.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroupPlus group, @IdRes int checkedId) {
                // Translates the newly checked button's resource id back to its sort constant. An
                // id not listed here leaves selectedSortBy unchanged.
                switch (checkedId) {
                    case R.id.rbSortByPriceLowest:
                        Utils.LOGE("tag", "selected price");
                        selectedSortBy = Constants.LOWEST_PRICE;
                        break;
                    case R.id.rbSortByPriceHighest:
                        Utils.LOGE("tag", "selected price");
                        selectedSortBy = Constants.HIGHEST_PRICE;
                        break;
                    case R.id.rbSortByDepartureTimeEarliest:
                        Utils.LOGE("tag", "rbSortByDepartureTimeEarliest");
                        selectedSortBy = Constants.EARLIEST_DEPARTURE;
                        break;
                    case R.id.rbSortByDepartureTimeLatestFirst:
                        Utils.LOGE("tag", "rbSortByDepartureTimeLatestFirst");
                        selectedSortBy = Constants.LATEST_DEPARTURE;
                        break;
                    case R.id.rbSortByArrivalTimeEarliest:
                        Utils.LOGE("tag", "rbSortByArrivalTimeEarliest");
                        selectedSortBy = Constants.EARLIEST_ARRIVAL;
                        break;
                    case R.id.rbSortByArrivalTimeLatest:
                        Utils.LOGE("tag", "rbSortByArrivalTimeLatest");
                        selectedSortBy = Constants.LATEST_ARRIVAL;
                        break;
                    case R.id.rbSortByDurationShortestFirst:
                        Utils.LOGE("tag", "rbSortByDurationShortestFirst");
                        selectedSortBy = Constants.SHORTEST_DURATION;
                        break;
                    case R.id.rbSortByDurationLongestFirst:
                        Utils.LOGE("tag", "rbSortByDurationLongestFirst");
                        selectedSortBy = Constants.LONGEST_DURATION;
                        break;
                    case R.id.rbSortByAirlineAscending:
                        Utils.LOGE("tag", "rbSortByAirlineAscending");
                        selectedSortBy = Constants.ASCENDING_AIRLINE;
                        break;
                    case R.id.rbSortByAirlineDescending:
                        Utils.LOGE("tag", "rbSortByAirlineDescending");
                        selectedSortBy = Constants.DESCENDING_AIRLINE;
                        break;
                }
            }
        });


        // Apply returns the current selectedSortBy even if the user changed nothing. In that case
        // the caller gets back the same value it sent.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Uses the same key the caller's value was read from in getSelectedSort, so the
                // caller reads the result under one constant.
                intent.putExtra(Constants.SELECTED_SORT_BY, selectedSortBy);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void setWidgetReferences() {
        rgSortBy = (RadioGroupPlus) findViewById(R.id.radio_group_plus);

        rbPriceLowest = (RadioButton) findViewById(R.id.rbSortByPriceLowest);
        rbPriceHighest = (RadioButton) findViewById(R.id.rbSortByPriceHighest);
        rbDepartureTimeEarliestFirst = (RadioButton) findViewById(R.id.rbSortByDepartureTimeEarliest);
        rbDepartureTimeLatestFirst = (RadioButton) findViewById(R.id.rbSortByDepartureTimeLatestFirst);
        rbArrivalTimeEarliestFirst = (RadioButton) findViewById(R.id.rbSortByArrivalTimeEarliest);
        rbArrivalTimeLatestFirst = (RadioButton) findViewById(R.id.rbSortByArrivalTimeLatest);
        rbDurationShortestFirst = (RadioButton) findViewById(R.id.rbSortByDurationShortestFirst);
        rbDurationLongestFirst = (RadioButton) findViewById(R.id.rbSortByDurationLongestFirst);
        rbAirlineAscending = (RadioButton) findViewById(R.id.rbSortByAirlineAscending);
        rbAirlineDescending = (RadioButton) findViewById(R.id.rbSortByAirlineDescending);

        btnApply = (Button) findViewById(R.id.btnSoryByApply);
        // Forces the Apply button visible in code rather than relying on its state in the sort_by
        // layout.
        btnApply.setVisibility(View.VISIBLE);
    }

    private void setTitleBar(){
        getSupportActionBar().setTitle("SORT BY");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean all=true;

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return all;
        }else if (id== R.id.action_reset){
            // Reset only changes the on-screen choice back to lowest price and keeps the screen
            // open. The value is returned only if the user then taps Apply or done.
            selectedSortBy=Constants.LOWEST_PRICE;
            rbPriceLowest.setChecked(true);
        }else if (id== R.id.action_done){
            // Done behaves like the Apply button: it returns selectedSortBy with RESULT_OK and
            // closes the screen.
            Intent intent = new Intent();
            intent.putExtra(Constants.SELECTED_SORT_BY, selectedSortBy);
            setResult(RESULT_OK, intent);
            finish();
        }

        // Reset and done fall through to the superclass call instead of returning true as the home
        // branch does.
        return super.onOptionsItemSelected(item);
    }
}
