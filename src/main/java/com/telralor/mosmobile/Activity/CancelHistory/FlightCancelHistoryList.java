/*
 * Lists the cancelled-ticket history held in the ticketDetails field of the
 * XMLParserFlightCancelHistory singleton, and opens FlightCancelHistoryItemDetails for a tapped
 * row. The row's index is the only thing passed to the details screen, so that index means
 * something only against the same ticketDetails data. In onCreate, setWidgetReferences must run
 * before setAdapter and bindWidgetEventHandler, because both of those use lvFlightHistory.
 */
package com.telralor.mosmobile.Activity.CancelHistory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telralor.mosmobile.Adapter.FlightCancelHistoryListAdapter;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Xmlparser.Cancel.XMLParserFlightCancelHistory;

public class FlightCancelHistoryList extends AppCompatActivity {

    ListView lvFlightHistory;
    FlightCancelHistoryListAdapter flightCancelHistoryListAdapter;


    @Override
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // open the details of the selected cancelled ticket
                Intent intent = new Intent(FlightCancelHistoryList.this, FlightCancelHistoryItemDetails.class);
                // The index i is the row's position in the adapter built from ticketDetails; no
                // ticket data goes in the Intent.
                intent.putExtra(Constants.POSITION, i);
                startActivity(intent);
            }
        });
    }

    private void setTitleBar(){
        getSupportActionBar().setTitle(getResources().getString(R.string.select_my_trips_CHANGES));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setAdapter(){
        // The list is read from the parser singleton once, when the screen is created, so it must
        // already be filled by then.
        flightCancelHistoryListAdapter = new FlightCancelHistoryListAdapter(FlightCancelHistoryList.this, XMLParserFlightCancelHistory.getInstance().ticketDetails);
        lvFlightHistory.setAdapter(flightCancelHistoryListAdapter);
    }

    private void setWidgetReferences() {
        lvFlightHistory = (ListView) findViewById(R.id.listView);
        lvFlightHistory.setBackgroundColor(getResources().getColor(R.color.bg_color));
        // A null divider removes the separator lines between rows.
        lvFlightHistory.setDivider(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean all=true;
        // The Up arrow enabled in setTitleBar arrives here as android.R.id.home and closes this
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return all;
        }
        return super.onOptionsItemSelected(item);
    }
}
