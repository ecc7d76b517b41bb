/*
 * Shows the tickets found by the last booking history search and opens a detail screen for the
 * tapped one. The list adapter is given XMLParserFlightBookingHistory.ticketDetails directly, so
 * that static list must be filled before this screen starts. On a tap, the ticket and its fare,
 * passenger and cancel rows with the same RefNo are copied into static fields of
 * FlightBookingHistoryItemDetails. The position, status text and reference number then travel to
 * that screen as intent extras.
 */
package com.telralor.mosmobile.Activity.BookingHistory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telralor.mosmobile.Adapter.FlightBookingHistoryListAdapter;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Xmlparser.Book.XMLParserFlightBookingHistory;

import java.util.ArrayList;

public class FlightBookingHistoryList extends AppCompatActivity {
    ListView lvFlightHistory;
    FlightBookingHistoryListAdapter flightBookingHistoryListAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view);
        setTitleBar();
        setWidgetReferences();
        setAdapter();
        bindWidgetEventHandler();
    }

    private void bindWidgetEventHandler() {
        lvFlightHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status and reference text are read from the tapped row's views, so the extras
                // carry what the row displays rather than raw parser values.
                TextView StatusTXT=(TextView)view.findViewById(R.id.tvFlightBookingHistoryDatasetStatus);
                TextView RefnoTXT=(TextView)view.findViewById(R.id.tvFlightBookingHistoryDatasetReferenceNumber);
                // Must run before startActivity so the detail screen's static fields are already
                // set when it opens.
                initValue(position, XMLParserFlightBookingHistory.ticketDetails.get(position).get(Constants.RefNo));
                Intent i = new Intent(FlightBookingHistoryList.this, FlightBookingHistoryItemDetails.class);
                i.putExtra(Constants.POSITION, position);
                i.putExtra(Constants.STATUS_TXT,StatusTXT.getText().toString());
                // Strips the row's label, so that Reference No. 123 becomes 123.
                i.putExtra(Constants.REF_NO_TXT,RefnoTXT.getText().toString().replace("Reference No. ",""));
                startActivity(i);
            }
        });
    }

    private void initValue(int position, String refNo) {
        // The three detail lists are rebuilt on every tap so rows from an earlier tap never carry
        // over. Each keeps only rows whose RefNo matches the tapped ticket's, ignoring case.
        FlightBookingHistoryItemDetails.ticketDetails = XMLParserFlightBookingHistory.ticketDetails.get(position);

        FlightBookingHistoryItemDetails.flightFareDetails = new ArrayList<>();
        FlightBookingHistoryItemDetails.passengerDetails = new ArrayList<>();
        FlightBookingHistoryItemDetails.cancelDetails = new ArrayList<>();

        for (int i = 0; i < XMLParserFlightBookingHistory.flightFareDetails.size(); i++) {
            if (XMLParserFlightBookingHistory.flightFareDetails.get(i).get(Constants.RefNo).equalsIgnoreCase(refNo))
                FlightBookingHistoryItemDetails.flightFareDetails.add(XMLParserFlightBookingHistory.flightFareDetails.get(i));
        }
        for (int i = 0; i < XMLParserFlightBookingHistory.passengerDetails.size(); i++) {
            if (XMLParserFlightBookingHistory.passengerDetails.get(i).get(Constants.RefNo).equalsIgnoreCase(refNo))
                FlightBookingHistoryItemDetails.passengerDetails.add(XMLParserFlightBookingHistory.passengerDetails.get(i));
        }
        for (int i = 0; i < XMLParserFlightBookingHistory.cancelDetails.size(); i++) {
            if (XMLParserFlightBookingHistory.cancelDetails.get(i).get(Constants.RefNo).equalsIgnoreCase(refNo))
                FlightBookingHistoryItemDetails.cancelDetails.add(XMLParserFlightBookingHistory.cancelDetails.get(i));
        }

    }

    private void setTitleBar() {
        getSupportActionBar().setTitle(getResources().getString(R.string.select_my_trips_CHANGES));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setAdapter() {
        // Rows are built from the parser's static ticket list, so the list positions match indexes
        // into ticketDetails used on click.
        flightBookingHistoryListAdapter = new FlightBookingHistoryListAdapter(FlightBookingHistoryList.this, XMLParserFlightBookingHistory.ticketDetails);
        lvFlightHistory.setAdapter(flightBookingHistoryListAdapter);
    }

    private void setWidgetReferences() {
        lvFlightHistory = (ListView) findViewById(R.id.listView);
        lvFlightHistory.setBackgroundColor(getResources().getColor(R.color.bg_color));
        lvFlightHistory.setDivider(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added, so the only action bar control left is the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow closes this list and returns to the search form, which keeps its
            // entered values.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }


    }

}
