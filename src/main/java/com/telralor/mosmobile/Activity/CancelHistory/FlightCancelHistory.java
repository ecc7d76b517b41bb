/*
 * Collects search filters for flight cancellation history, sends them as an XML request through
 * AirCmnAsyncTask, and opens FlightCancelHistoryList when the parsed reply holds tickets. onCreate
 * inflates the form, looks up the views, then wires one click listener per date field plus Search
 * and Clear. Each To-date picker derives its window from the matching From date and today, and
 * validateInputs requires a reference, a PNR or a complete date pair. Search builds the request
 * from the current field text and runs the task with handler and response code 0; handleMessage
 * then SAX-parses the task's result and checks AppController.ERROR and the parser's ticket list
 * before navigating.
 */
package com.telralor.mosmobile.Activity.CancelHistory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.AsyncTask.AirCmnAsyncTask;
import com.telralor.mosmobile.CalanderView.CalendarViewPickerDialog;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.Cancel.XMLParserFlightCancelHistory;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FlightCancelHistory extends AppCompatActivity {

    EditText etTransactionReferenceNumber, etPNRNumber;
    TextView tvBookingFromDate, tvBookingToDate, tvCancelFromDate, tvCancelToDate, tvTravelFromDate, tvTravelToDate, tvArrivalFromDate, tvArrivalToDate;
    LinearLayout llArrivalDate;
    AppCompatSpinner spStationFrom, spStationTo, spStatus;
    Button btnSearch, btnClear;
    /**
     * Kept so that parseCancelHistoryResponse can read this task's result with get(). It stays
     * null until the first search, so the handler's parse step depends on cancelHistoryCall having
     * run first.
     */
    AirCmnAsyncTask airCmnAsyncTask;

    /**
     * This is the what-code handed to AirCmnAsyncTask and the only code handleMessage acts on.
     * Messages with any other what are ignored, so the 10000 given to the date dialogs never
     * matches it.
     */
    int flightBookingHistoryResponseCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_history);
        setTitleBar();
        // Must run before bindWidgetEventHandler, which calls setOnClickListener on the fields
        // assigned here and would fail on null views.
        setWidgetReferences();
        bindWidgetEventHandler();
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle(getResources().getString(R.string.bus_cancel_history_Changes));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Navigation needs three checks to pass in turn: a parse with no exception, an empty
            // AppController.ERROR, and a non-empty ticket list. If any check fails, nothing
            // happens here beyond the toast that parseCancelHistoryResponse shows for exceptions.
            if (msg.what == flightBookingHistoryResponseCode) {
                if (parseCancelHistoryResponse()) {
                    if (AppController.ERROR.isEmpty()) {
                        // The list is read through XMLParserFlightCancelHistory.getInstance(), not
                        // from the parser object created in parseCancelHistoryResponse. A null or
                        // empty list leaves the user on this screen.
                        if (XMLParserFlightCancelHistory.getInstance().ticketDetails != null && XMLParserFlightCancelHistory.getInstance().ticketDetails.size() > 0) {
                            startActivity(new Intent(FlightCancelHistory.this, FlightCancelHistoryList.class));
                        }
                    }
                }
            }
        }
    };

    private void bindWidgetEventHandler() {
        tvBookingFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sixth argument is the field's current text either way, since the empty
                // branch also yields an empty string. Booking From spans five years back to
                // tomorrow.
                new CalendarViewPickerDialog(FlightCancelHistory.this, "From Date", Utils.changeYear(-5, Utils.getCurrentDate()), Utils.changeDate(1, Utils.getCurrentDate()), tvBookingFromDate, tvBookingFromDate.getText().toString().isEmpty() ? "" : tvBookingFromDate.getText().toString(), "dd/MM/yyyy", handler, 10000).show();
            }
        });

        tvBookingToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window has three cases in dd/MM/yyyy. With no From date it runs from ten
                // days back to tomorrow. If From plus 10 days is on or before today, it runs from
                // From to From+10. Otherwise it runs from From to tomorrow. For example, with
                // today 20/03, From 01/03 gives 01/03 to 11/03 and From 15/03 gives 15/03 to
                // 21/03.
                if (tvBookingFromDate.getText().toString().equalsIgnoreCase("")) {
                    new CalendarViewPickerDialog(FlightCancelHistory.this, "To Date", Utils.changeDate(-10, Utils.getCurrentDate()), Utils.changeDate(1, Utils.getCurrentDate()), tvBookingToDate, "", "dd/MM/yyyy", handler, 10000).show();
                } else if (Utils.checkDateBeforeOrEqualsCurrentDate(Utils.changeDate(10, tvBookingFromDate.getText().toString()))) {
                    new CalendarViewPickerDialog(FlightCancelHistory.this, "To Date", tvBookingFromDate.getText().toString(), Utils.changeDate(10, tvBookingFromDate.getText().toString()), tvBookingToDate, tvBookingFromDate.getText().toString(), "dd/MM/yyyy", handler, 10000).show();
                } else {
                    new CalendarViewPickerDialog(FlightCancelHistory.this, "To Date", tvBookingFromDate.getText().toString(), Utils.changeDate(1, Utils.getCurrentDate()), tvBookingToDate, "", "dd/MM/yyyy", handler, 10000).show();
                }

            }
        });

        tvTravelFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Travel and arrival From dates span from five years before today to five years
                // after. The booking and cancel From dates stop at tomorrow.
                new CalendarViewPickerDialog(FlightCancelHistory.this, "From Date", Utils.changeYear(-5, Utils.getCurrentDate()),Utils.changeYear(5, Utils.getCurrentDate()),tvTravelFromDate,tvTravelFromDate.getText().toString().isEmpty()?"":tvTravelFromDate.getText().toString(),"dd/MM/yyyy", handler, 10000).show();
            }
        });

        tvTravelToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same windowing as the booking To date: at most 10 days after From and, unless
                // From lies in the future, never past tomorrow.
                if (tvTravelFromDate.getText().toString().equalsIgnoreCase("")) {
                    new CalendarViewPickerDialog(FlightCancelHistory.this, "To Date", Utils.changeDate(-10, Utils.getCurrentDate()), Utils.changeDate(1, Utils.getCurrentDate()), tvTravelToDate, "", "dd/MM/yyyy", handler, 10000).show();
                } else if (Utils.checkDateBeforeOrEqualsCurrentDate(Utils.changeDate(10, tvTravelFromDate.getText().toString())) || !Utils.checkDateBeforeOrEqualsCurrentDate(tvTravelFromDate.getText().toString())) {
                    new CalendarViewPickerDialog(FlightCancelHistory.this, "To Date", tvTravelFromDate.getText().toString(), Utils.changeDate(10, tvTravelFromDate.getText().toString()), tvTravelToDate, tvTravelFromDate.getText().toString(), "dd/MM/yyyy", handler, 10000).show();
                } else {
                    new CalendarViewPickerDialog(FlightCancelHistory.this, "To Date", tvTravelFromDate.getText().toString(), Utils.changeDate(1, Utils.getCurrentDate()), tvTravelToDate, "", "dd/MM/yyyy", handler, 10000).show();
                }
            }
        });

        tvArrivalFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CalendarViewPickerDialog(FlightCancelHistory.this, "From Date", Utils.changeYear(-5, Utils.getCurrentDate()),Utils.changeYear(5, Utils.getCurrentDate()),tvArrivalFromDate,tvArrivalFromDate.getText().toString().isEmpty()?"":tvArrivalFromDate.getText().toString(),"dd/MM/yyyy", handler, 10000).show();
            }
        });

        tvArrivalToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrival To has no tomorrow cap. Once From is set, the window is always From to
                // From+10, past or future.
                if (tvArrivalFromDate.getText().toString().equalsIgnoreCase("")) {
                    new CalendarViewPickerDialog(FlightCancelHistory.this, "To Date", Utils.changeDate(-10, Utils.getCurrentDate()), Utils.changeDate(1, Utils.getCurrentDate()), tvArrivalToDate, "", "dd/MM/yyyy", handler, 10000).show();
                } else {
                    new CalendarViewPickerDialog(FlightCancelHistory.this, "To Date", tvArrivalFromDate.getText().toString(), Utils.changeDate(10, tvArrivalFromDate.getText().toString()), tvArrivalToDate, tvArrivalFromDate.getText().toString(), "dd/MM/yyyy", handler, 10000).show();
                }
            }
        });

        tvCancelFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CalendarViewPickerDialog(FlightCancelHistory.this, "From Date", Utils.changeYear(-5, Utils.getCurrentDate()), Utils.changeDate(1, Utils.getCurrentDate()),tvCancelFromDate,tvCancelFromDate.getText().toString().isEmpty()?"":tvCancelFromDate.getText().toString(),"dd/MM/yyyy", handler, 10000).show();
            }
        });

        tvCancelToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel To follows the same three cases as Booking To.
                if (tvCancelFromDate.getText().toString().equalsIgnoreCase("")) {
                    new CalendarViewPickerDialog(FlightCancelHistory.this, "To Date", Utils.changeDate(-10, Utils.getCurrentDate()), Utils.changeDate(1, Utils.getCurrentDate()), tvCancelToDate, "", "dd/MM/yyyy", handler, 10000).show();
                } else if (Utils.checkDateBeforeOrEqualsCurrentDate(Utils.changeDate(10, tvCancelFromDate.getText().toString()))) {
                    new CalendarViewPickerDialog(FlightCancelHistory.this, "To Date", tvCancelFromDate.getText().toString(), Utils.changeDate(10, tvCancelFromDate.getText().toString()), tvCancelToDate, tvCancelFromDate.getText().toString(), "dd/MM/yyyy", handler, 10000).show();
                } else {
                    new CalendarViewPickerDialog(FlightCancelHistory.this, "To Date", tvCancelFromDate.getText().toString(), Utils.changeDate(1, Utils.getCurrentDate()), tvCancelToDate, "", "dd/MM/yyyy", handler, 10000).show();
                }

            }
        });


        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validateInputs fails, the click does nothing and no message is shown.
                if (validateInputs()) {
                    cancelHistoryCall();
                }
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
            }
        });
    }

    /**
     * Empties the two text inputs and all eight date fields. The hidden spinners are left
     * untouched, and nothing already sent or parsed is reset.
     */
    private void clearData() {
        etTransactionReferenceNumber.setText("");
        etPNRNumber.setText("");
        tvBookingFromDate.setText("");
        tvBookingToDate.setText("");
        tvTravelFromDate.setText("");
        tvTravelToDate.setText("");
        tvArrivalFromDate.setText("");
        tvArrivalToDate.setText("");
        tvCancelFromDate.setText("");
        tvCancelToDate.setText("");
    }

    private boolean validateInputs() {
        // Because && binds tighter than ||, this passes when the reference number or PNR is
        // non-empty, or when both ends of any one date pair are set. For example, Booking From
        // alone fails, Booking From with Booking To passes, and Travel From with Cancel To fails.
        if (!etTransactionReferenceNumber.getText().toString().isEmpty() || !etPNRNumber.getText().toString().isEmpty() || !tvBookingFromDate.getText().toString().isEmpty() && !tvBookingToDate.getText().toString().isEmpty() || !tvTravelToDate.getText().toString().isEmpty() && !tvTravelFromDate.getText().toString().isEmpty() || !tvArrivalFromDate.getText().toString().isEmpty() && !tvArrivalToDate.getText().toString().isEmpty() || !tvCancelFromDate.getText().toString().isEmpty() && !tvCancelToDate.getText().toString().isEmpty()) {
            return true;
        }

        return false;
    }

    public void cancelHistoryCall() {
        // The request XML is built at this moment from the current field text. handler and
        // flightBookingHistoryResponseCode are the same pair that handleMessage checks.
        airCmnAsyncTask = new AirCmnAsyncTask(FlightCancelHistory.this, cancelHistoryRequest(), Constants.REQUEST_STR_XML_STRING, "CancelTicketHistory", "http://tempuri.org/CancelTicketHistory", getResources().getString(R.string.select_my_trips), handler, flightBookingHistoryResponseCode);
        // The task is also stored in the static AppController.task, replacing whatever that field
        // held before.
        AppController.task = airCmnAsyncTask;
        airCmnAsyncTask.execute();
    }

    public String cancelHistoryRequest() {
        // Date fields are inserted unescaped; in this class their text changes only through the
        // picker dialogs and clearData. Empty fields still produce their element, so an empty
        // reference gives <RefNo></RefNo>. String.format leaves the constant tags unchanged
        // because they hold no format specifiers.
        String request = "";
        // Typed text is XML-escaped so it cannot alter the request structure
        request += String.format("<CancelTicketHistoryRequest>")
                + "<SessionID>" + AppController.SessionID + "</SessionID>" + "<RefNo>" + TextUtils.htmlEncode(etTransactionReferenceNumber.getText().toString()) + "</RefNo>" + "<AirlinePNR>" + TextUtils.htmlEncode(etPNRNumber.getText().toString()) + "</AirlinePNR>" + "<BookingFromDate>" + tvBookingFromDate.getText().toString() + "</BookingFromDate>" + "<BookingToDate>" + tvBookingToDate.getText().toString() + "</BookingToDate>" + "<DepartureFromDate>" + tvTravelFromDate.getText().toString() + "</DepartureFromDate>" + "<DepartureToDate>" + tvTravelToDate.getText().toString() + "</DepartureToDate>" + "<ArrivalFromDate>" + tvArrivalFromDate.getText().toString() + "</ArrivalFromDate>" + "<ArrivalToDate>" + tvArrivalToDate.getText().toString() + "</ArrivalToDate>" + "<CancelFromDate>" + tvCancelFromDate.getText().toString() + "</CancelFromDate>" + "<CancelToDate>" + tvCancelToDate.getText().toString() + "</CancelToDate>" + String.format("</CancelTicketHistoryRequest>");
        return (request.trim());
    }

    /**
     * Returns true only if the whole response parsed without throwing.
     */
    private boolean parseCancelHistoryResponse() {
        boolean isSuccess = false;
        try {
            // get() waits for the task's result, which requires cancelHistoryCall to have run,
            // because airCmnAsyncTask is otherwise null. The result is wrapped as a stream for the
            // SAX reader.
            InputStream is = Utils.getInputStream(airCmnAsyncTask.get());

            // Get the XMLReader
            XMLReader xr = Utils.getXMLReader();


            // Create a new ContentHandler and apply it to the cancel history parser
            XMLParserFlightCancelHistory xmlParserFlightCancelHistory = new XMLParserFlightCancelHistory();
            // The content handler receives the SAX events during parse, so it must be set before
            // xr.parse is called.
            xr.setContentHandler(xmlParserFlightCancelHistory);

            // Parse the response
            InputSource is1 = new InputSource(is);
            xr.parse(is1);
            is.close();
            // Reached only when parse returns normally. Each of the four caught exceptions logs
            // its trace, shows the same toast and leaves the result false.
            isSuccess = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            Utils.showToast(FlightCancelHistory.this, "Unable to load cancel history. Please try again.");
        } catch (ExecutionException e) {
            e.printStackTrace();
            Utils.showToast(FlightCancelHistory.this, "Unable to load cancel history. Please try again.");
        } catch (IOException e) {
            e.printStackTrace();
            Utils.showToast(FlightCancelHistory.this, "Unable to load cancel history. Please try again.");
        } catch (SAXException e) {
            e.printStackTrace();
            Utils.showToast(FlightCancelHistory.this, "Unable to load cancel history. Please try again.");
        }

        return isSuccess;
    }

    private void setWidgetReferences() {
        etTransactionReferenceNumber = (EditText) findViewById(R.id.etCancelHistoryTransactionReferenceNumber);
        etPNRNumber = (EditText) findViewById(R.id.etCancelHistoryPNRNumber);
        tvBookingFromDate = (TextView) findViewById(R.id.tvCancelHistoryBookingFromDate);
        tvBookingToDate = (TextView) findViewById(R.id.tvCancelHistoryBookingToDate);
        tvCancelFromDate = (TextView) findViewById(R.id.tvCancelHistoryCancelFromDate);
        tvCancelToDate = (TextView) findViewById(R.id.tvCancelHistoryCancelToDate);
        tvTravelFromDate = (TextView) findViewById(R.id.tvCancelHistoryTravelFromDate);
        tvTravelToDate = (TextView) findViewById(R.id.tvCancelHistoryTravelToDate);
        tvArrivalFromDate = (TextView) findViewById(R.id.tvCancelHistoryArrivalFromDate);
        tvArrivalToDate = (TextView) findViewById(R.id.tvCancelHistoryArrivalToDate);
        llArrivalDate = (LinearLayout) findViewById(R.id.llCancelHistoryArrivalDate);
        spStationFrom = (AppCompatSpinner) findViewById(R.id.spCancelHistoryFromStation);
        spStationTo = (AppCompatSpinner) findViewById(R.id.spCancelHistoryToStation);
        spStatus = (AppCompatSpinner) findViewById(R.id.spCancelHistorySelectStatus);
        btnSearch = (Button) findViewById(R.id.btnCancelHistorySearch);
        btnClear = (Button) findViewById(R.id.btnCancelHistoryClear);

        // The arrival row is made visible and the three spinners are hidden. cancelHistoryRequest
        // never reads the spinners.
        llArrivalDate.setVisibility(View.VISIBLE);
        spStationFrom.setVisibility(View.GONE);
        spStationTo.setVisibility(View.GONE);
        spStatus.setVisibility(View.GONE);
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
