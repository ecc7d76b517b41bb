package com.telralor.mosmobile.Activity.BookingHistory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telralor.mosmobile.Adapter.BookingHistoryPassengerDetailsAdapter;
import com.telralor.mosmobile.Adapter.FlightItineraryAdapter;
import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.AsyncTask.AirCmnAsyncTask;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.Dialog.SendEmailTicketAlert;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

/**
 * Shows one booking chosen in FlightBookingHistoryList, which fills the statics below before
 * starting it. Ticked passengers on ticked legs can be cancelled while the booking is cancelable.
 */
public class FlightBookingHistoryItemDetails extends AppCompatActivity {

    public static HashMap<String, String> ticketDetails;
    public static ArrayList<HashMap<String, String>> flightFareDetails;
    public static ArrayList<HashMap<String, String>> passengerDetails;
    public static ArrayList<HashMap<String, String>> cancelDetails;

    private static FlightBookingHistoryItemDetails instance;

    // Read and written by FlightItineraryAdapter and BookingHistoryPassengerDetailsAdapter.
    public boolean isCancelable, oneWayPassengerCancelable, roundWayPassengerCancelable;
    public String oneWayTripSequenceNumber, roundWayTripSequenceNumber;
    public Boolean[] isCancelChecked, isCancelCheckedRoundWay;
    public BookingHistoryPassengerDetailsAdapter bookingHistoryPassengerDetailsAdapter;

    // 0 is what FlightItineraryAdapter sends on a leg tick; 100 is the OK of the success alert.
    int legCheckedCode = 0, ticketCancelResponseCode = 1, confirmCancelCode = 2, successOkCode = 100;
    TextView tvReferenceNumber, tvBookingDate, tvTripType, tvStatus, tvTotalAmount, tvFareSummary;
    ListView lvItinerary, lvPassengers;
    Button btnEmail, btnPrint, btnCancel;
    AirCmnAsyncTask airCmnAsyncTask;
    String refNo, status, cancelFlights;

    public static FlightBookingHistoryItemDetails getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == legCheckedCode)
                bookingHistoryPassengerDetailsAdapter.notifyDataSetChanged();
            else if (msg.what == confirmCancelCode)
                ticketCancelCall();
            else if (msg.what == ticketCancelResponseCode)
                parseTicketCancelResponse();
            else if (msg.what == successOkCode)
                finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_booking_history_item_details);
        // The adapters reach this activity through getInstance() as soon as they are built.
        instance = this;
        setWidgetReferences();
        setTitleBar();
        initValue();
        setValue();
        setAdapter();
        bindWidgetEventHandler();
    }

    private void initValue() {
        refNo = getIntent().getStringExtra(Constants.REF_NO_TXT);
        status = getIntent().getStringExtra(Constants.STATUS_TXT);
        isCancelable = status.equalsIgnoreCase(Constants.BOOKING_SUCCEED) || status.equalsIgnoreCase(Constants.BOOKING_COMPLETED);
    }

    private void setValue() {
        tvReferenceNumber.setText("Reference No. " + refNo);
        tvBookingDate.setText(ticketDetails.get(Constants.BookingDateTime));
        String tripType = ticketDetails.get(Constants.IsDomestic).equalsIgnoreCase("YES") ? "Domestic" : "International";
        tvTripType.setText((ticketDetails.get(Constants.TicketType).equalsIgnoreCase("R") ? "Round way - " : "One way - ") + tripType);
        tvStatus.setText(status);
        String rs = getResources().getString(R.string.rs) + " ";
        tvTotalAmount.setText(rs + String.format("%.2f", Float.parseFloat(ticketDetails.get(Constants.TotalAmount))));
        tvFareSummary.setText("Base Fare " + rs + ticketDetails.get(Constants.TotalBaseFare) + "   Tax " + rs + ticketDetails.get(Constants.TotalTax));
        btnCancel.setVisibility(isCancelable ? View.VISIBLE : View.GONE);
    }

    private void setAdapter() {
        lvItinerary.setAdapter(new FlightItineraryAdapter(flightFareDetails, this, handler));
        bookingHistoryPassengerDetailsAdapter = new BookingHistoryPassengerDetailsAdapter(passengerDetails, cancelDetails, this);
        lvPassengers.setAdapter(bookingHistoryPassengerDetailsAdapter);
        // Both lists sit in one ScrollView, so they are given their full height.
        Utils.setListViewHeightBasedOnChildren(lvItinerary);
        Utils.setListViewHeightBasedOnChildren(lvPassengers);
    }

    private void bindWidgetEventHandler() {
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SendEmailTicketAlert(FlightBookingHistoryItemDetails.this, refNo).show();
            }
        });
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PRINT_TICKET_URL + refNo)));
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only legs whose box is ticked count, so ticks left on an unticked leg are ignored.
                cancelFlights = (oneWayPassengerCancelable ? getFlightRequest(oneWayTripSequenceNumber, isCancelChecked) : "")
                        + (roundWayPassengerCancelable ? getFlightRequest(roundWayTripSequenceNumber, isCancelCheckedRoundWay) : "");
                if (cancelFlights.isEmpty())
                    Utils.showToast(FlightBookingHistoryItemDetails.this, "Please select at least one passenger");
                else
                    Utils.showAlertWithHandler2(FlightBookingHistoryItemDetails.this, "Cancel Ticket", "Ok", "Cancel", "Do you want to cancel the selected passengers?", true, handler, confirmCancelCode);
            }
        });
    }

    /**
     * One Flight element for the leg, or "" when none of its passengers is ticked.
     */
    private String getFlightRequest(String sequenceNumber, Boolean[] checked) {
        String passengers = "";
        for (int i = 0; i < passengerDetails.size(); i++) {
            if (checked[i])
                passengers += "<PaxSeqNo>" + passengerDetails.get(i).get(Constants.SeqNo) + "</PaxSeqNo>";
        }
        return passengers.isEmpty() ? "" : "<Flight><SeqNo>" + sequenceNumber + "</SeqNo>" + passengers + "</Flight>";
    }

    public void ticketCancelCall() {
        String request = "<TicketCancelRequest><SessionID>" + AppController.SessionID + "</SessionID><RefNo>" + refNo + "</RefNo>"
                + cancelFlights + "<Remarks></Remarks></TicketCancelRequest>";
        airCmnAsyncTask = new AirCmnAsyncTask(this, request, Constants.REQUEST_STR_XML_STRING, Constants.METHOD_NAME_TicketCancel, Constants.SOAP_ACTION_TicketCancel, MessageConstants.TITLE_MY_BOOKING, handler, ticketCancelResponseCode);
        AppController.task = airCmnAsyncTask;
        airCmnAsyncTask.execute();
    }

    private void parseTicketCancelResponse() {
        try {
            String response = airCmnAsyncTask.get();
            if (Utils.parseXML(response, Constants.Status).equalsIgnoreCase("Failed")) {
                Utils.showToast(this, Utils.parseXML(response, Constants.ErrorDesc));
            } else {
                // OK on this alert closes the screen, so a new search shows the booking's new state.
                Utils.showAlertWithHandler(this, "Success", "Ok", "", "Cancel Request No. " + Utils.parseXML(response, Constants.CancelReqNo)
                        + "\nRefund " + getResources().getString(R.string.rs) + " " + Utils.parseXML(response, Constants.RefundAmount), false, handler);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    private void setWidgetReferences() {
        tvReferenceNumber = (TextView) findViewById(R.id.tvFlightBookingHistoryItemDetailsReferenceNumber);
        tvBookingDate = (TextView) findViewById(R.id.tvFlightBookingHistoryItemDetailsBookingDate);
        tvTripType = (TextView) findViewById(R.id.tvFlightBookingHistoryItemDetailsTripType);
        tvStatus = (TextView) findViewById(R.id.tvFlightBookingHistoryItemDetailsStatus);
        tvTotalAmount = (TextView) findViewById(R.id.tvFlightBookingHistoryItemDetailsTotalAmount);
        tvFareSummary = (TextView) findViewById(R.id.tvFlightBookingHistoryItemDetailsFareSummary);
        lvItinerary = (ListView) findViewById(R.id.lvFlightBookingHistoryItemDetailsItinerary);
        lvPassengers = (ListView) findViewById(R.id.lvFlightBookingHistoryItemDetailsPassengers);
        btnEmail = (Button) findViewById(R.id.btnFlightBookingHistoryItemDetailsEmail);
        btnPrint = (Button) findViewById(R.id.btnFlightBookingHistoryItemDetailsPrint);
        btnCancel = (Button) findViewById(R.id.btnFlightBookingHistoryItemDetailsCancel);
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle(getResources().getString(R.string.select_my_trips_CHANGES));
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
}
