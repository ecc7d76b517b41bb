/*
 * Shows one entry of the cancel history ticket list, picked by an index passed in the intent. The
 * entry's amounts and status appear at the top, and its matching flight rows appear in a list.
 * onCreate looks up the views and records itself in the static instance. It then copies the
 * selected ticket's flight rows out of the parser before filling the text views and the adapter,
 * and both of those steps rely on that order. getInstance returns the latest live screen until
 * that screen is destroyed.
 */
package com.telralor.mosmobile.Activity.CancelHistory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telralor.mosmobile.Adapter.FlightCancelHistoryItemDetailsAdapter;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Xmlparser.Cancel.XMLParserFlightCancelHistory;

import java.util.ArrayList;
import java.util.HashMap;

public class FlightCancelHistoryItemDetails extends AppCompatActivity {

    ArrayList<HashMap<String,String>> ticketDetails;
    ArrayList<HashMap<String,String>> flightDetails;

    TextView tvTicketStatus,tvReferenceNumber,tvTotalAmount,tvRefundAmount,tvStatus,tvCancelDate;
    ListView lvCancelHistoryDetails;
    Button btnCancel;

    FlightCancelHistoryItemDetailsAdapter adapter;

    /**
     * This holds the most recently created instance and is cleared when that instance is destroyed.
     */
    private static FlightCancelHistoryItemDetails instance;

    /**
     * This is the index into ticketDetails, taken from the Constants.POSITION extra. It defaults
     * to 0 when the extra is absent and must be a valid index into that list.
     */
    int position;

    public static FlightCancelHistoryItemDetails getInstance(){
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.flight_cancel_hitsoty_item_details);
        setWidgetReferences();
        setTitleBar();
        // Set before initValue, so getInstance already returns this screen while the data steps
        // run.
        instance = this;
        initValue();
        SetValue();
        setAdapter();

    }

    private void setAdapter() {
        adapter = new FlightCancelHistoryItemDetailsAdapter(this,flightDetails);
        lvCancelHistoryDetails.setAdapter(adapter);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void initValue() {
        position = getIntent().getIntExtra(Constants.POSITION,0);
        // The ticket list is the parser's own list, referenced rather than copied. flightDetails
        // is a fresh list filled by the filter below.
        ticketDetails = XMLParserFlightCancelHistory.getInstance().ticketDetails;
        flightDetails = new ArrayList<>();

        // Keeps only the flight rows whose RefNo and CancelReqNo match the selected ticket, ignoring
        // case, so another cancellation of the same booking is left out. Every flight row must
        // carry both.
        for(int i=0;i<XMLParserFlightCancelHistory.getInstance().flightDetails.size();i++){
            // For example, given flight rows A1/7, A1/8 and B2/7 and a selected ticket A1/7, only
            // the A1/7 row is kept.
            if(XMLParserFlightCancelHistory.getInstance().flightDetails.get(i).get(Constants.RefNo).equalsIgnoreCase(ticketDetails.get(position).get(Constants.RefNo))
                    && XMLParserFlightCancelHistory.getInstance().flightDetails.get(i).get(Constants.CancelReqNo).equalsIgnoreCase(ticketDetails.get(position).get(Constants.CancelReqNo))){
                flightDetails.add(XMLParserFlightCancelHistory.getInstance().flightDetails.get(i));
            }
        }
    }

    private void SetValue() {
        tvReferenceNumber.setText("Reference No. "+ticketDetails.get(position).get(Constants.RefNo));
        tvCancelDate.setText(ticketDetails.get(position).get(Constants.CancelRequestDateTime));
        // The amount strings must be numeric. They are parsed to double and printed with two
        // decimals, so 1500 becomes 1500.00 and 99.999 becomes 100.00.
        tvTotalAmount.setText(getResources().getString(R.string.rs)+" "+String.format("%.2f",Double.parseDouble(ticketDetails.get(position).get(Constants.TotalAmount))));
        // tvTicketStatus shows the refund amount, prefixed with Refund and the currency string.
        tvTicketStatus.setText("Refund "+getResources().getString(R.string.rs)+" "+String.format("%.2f",Double.parseDouble(ticketDetails.get(position).get(Constants.RefundAmount))));
        tvStatus.setText(ticketDetails.get(position).get(Constants.CancelStatus));

    }

    private void setWidgetReferences() {
        tvReferenceNumber = (TextView) findViewById(R.id.tvFlightCancelHistoryItemDetailsDatasetReferenceNumber);
        tvTotalAmount = (TextView) findViewById(R.id.tvFlightCancelHistoryItemDetailsDatasetTotalAmount);
        tvCancelDate = (TextView) findViewById(R.id.tvFlightCancelHistoryItemDetailsDatasetBookingDate);
        tvTicketStatus = (TextView) findViewById(R.id.tvFlightCancelHistoryItemDetailsDatasetTripType);
        tvStatus = (TextView) findViewById(R.id.tvFlightCancelHistoryItemDetailsDatasetStatus);
        lvCancelHistoryDetails = (ListView) findViewById(R.id.lvFlightCancelHistoryItemDetails);
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle(getResources().getString(R.string.bus_cancel_history_Changes));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still points here. Destroying an older screen
        // after a newer one has opened therefore leaves the newer one reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
