/*
 * Lets the user search flight booking history by reference number, PNR, passenger name, or a
 * booking or travel date range, and then opens the list of results. A search builds a
 * TicketHistoryRequest XML string from the fields and starts an AirCmnAsyncTask with it. That task
 * is stored in AppController.task and given the shared handler and response code 0. When a message
 * with that code reaches the handler, it reads the task's result and checks its status. It then
 * parses the result into the static lists of XMLParserFlightBookingHistory, which the next screen
 * reads.
 */
package com.telralor.mosmobile.Activity.BookingHistory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.AsyncTask.AirCmnAsyncTask;
import com.telralor.mosmobile.CalanderView.CalendarViewPickerDialog;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.Book.XMLParserFlightBookingHistory;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class FlightBookingHistory extends AppCompatActivity {
    /**
     * Message code passed to the async task and matched in the handler. It is 0, so a message with
     * any other code, such as the 10000 passed to the date dialogs, does nothing here.
     */
    int flightBookingHistoryResponseCode = 0;
    EditText etTransactionReferenceNumber, etReferenceNumber, etPNRNumber, etCustomerName;
    TextView tvBookingFromDate, tvBookingToDate, tvTravelFromDate, tvTravelToDate;
    Button btnSearch, btnClear;
    /**
     * Kept so the handler can read the response with get() once the task reports back. It is
     * replaced on every search.
     */
    AirCmnAsyncTask airCmnAsyncTask;

    /**
     * Created as a field while the activity is built, so it is tied to the main thread's looper
     * and may show toasts and start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == flightBookingHistoryResponseCode) {
                // A false result has already been reported inside the parse method (toast for a
                // "Failed" status or an exception), so nothing more is shown here.
                if (parseFlightBookingHistoryResponse()) {
                    // Even when the status is not Failed, a non-empty AppController.ERROR is shown
                    // instead of opening the list.
                    if (AppController.ERROR.isEmpty()) {
                        // A null or empty ticket list counts as no match and gives a toast rather
                        // than an empty list screen.
                        if (XMLParserFlightBookingHistory.ticketDetails != null && XMLParserFlightBookingHistory.ticketDetails.size() > 0)
                            startActivity(new Intent(FlightBookingHistory.this, FlightBookingHistoryList.class));
                        else
                            Utils.showToast(FlightBookingHistory.this, getResources().getString(R.string.err_no_data_fount));
                    } else
                        Utils.showToast(FlightBookingHistory.this, AppController.ERROR);
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_history);
        setWidgetReferences();
        setTitleBar();
        bindWidgetEventHandler();
    }


    private void bindWidgetEventHandler() {
        tvBookingFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking from date can be picked from five years back up to tomorrow, with the
                // current text, if any, preselected.
                new CalendarViewPickerDialog(FlightBookingHistory.this, "From Date", Utils.changeYear(-5, Utils.getCurrentDate()), Utils.changeDate(1, Utils.getCurrentDate()), tvBookingFromDate, tvBookingFromDate.getText().toString().isEmpty() ? "" : tvBookingFromDate.getText().toString(), "dd/MM/yyyy", handler, 10000).show();
            }
        });
        tvBookingToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The to-date range depends on the from date. With none, it is the last ten days
                // up to tomorrow. If from plus ten days is still today or earlier, it is exactly
                // from to from plus ten. Otherwise it is from to tomorrow, so the window never
                // reaches past tomorrow. For example, from 01/03 with today 20/03 allows 01/03 to
                // 11/03.
                if (tvBookingFromDate.getText().toString().equalsIgnoreCase(""))
                    new CalendarViewPickerDialog(FlightBookingHistory.this, "To Date", Utils.changeDate(-10, Utils.getCurrentDate()), Utils.changeDate(1, Utils.getCurrentDate()), tvBookingToDate, "", "dd/MM/yyyy", handler, 10000).show();
                else if (Utils.checkDateBeforeOrEqualsCurrentDate(Utils.changeDate(10, tvBookingFromDate.getText().toString())))
                    new CalendarViewPickerDialog(FlightBookingHistory.this, "To Date", tvBookingFromDate.getText().toString(), Utils.changeDate(10, tvBookingFromDate.getText().toString()), tvBookingToDate, tvBookingFromDate.getText().toString(), "dd/MM/yyyy", handler, 10000).show();
                else
                    new CalendarViewPickerDialog(FlightBookingHistory.this, "To Date", tvBookingFromDate.getText().toString(), Utils.changeDate(1, Utils.getCurrentDate()), tvBookingToDate, "", "dd/MM/yyyy", handler, 10000).show();


            }
        });

        tvTravelFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Travel from date allows five years back and five years ahead, since departures
                // can lie in the future.
                new CalendarViewPickerDialog(FlightBookingHistory.this, "From Date", Utils.changeYear(-5, Utils.getCurrentDate()), Utils.changeYear(5, Utils.getCurrentDate()), tvTravelFromDate, tvTravelFromDate.getText().toString().isEmpty() ? "" : tvTravelFromDate.getText().toString(), "dd/MM/yyyy", handler, 10000).show();
            }
        });
        tvTravelToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same ten-day window rule as the booking to date, but a future from date (travel
                // dates may lie ahead) always gets the ten days after it.
                if (tvTravelFromDate.getText().toString().equalsIgnoreCase(""))
                    new CalendarViewPickerDialog(FlightBookingHistory.this, "To Date", Utils.changeDate(-10, Utils.getCurrentDate()), Utils.changeDate(1, Utils.getCurrentDate()), tvTravelToDate, "", "dd/MM/yyyy", handler, 10000).show();
                else if (Utils.checkDateBeforeOrEqualsCurrentDate(Utils.changeDate(10, tvTravelFromDate.getText().toString())) || !Utils.checkDateBeforeOrEqualsCurrentDate(tvTravelFromDate.getText().toString()))
                    new CalendarViewPickerDialog(FlightBookingHistory.this, "To Date", tvTravelFromDate.getText().toString(), Utils.changeDate(10, tvTravelFromDate.getText().toString()), tvTravelToDate, tvTravelFromDate.getText().toString(), "dd/MM/yyyy", handler, 10000).show();
                else
                    new CalendarViewPickerDialog(FlightBookingHistory.this, "To Date", tvTravelFromDate.getText().toString(), Utils.changeDate(1, Utils.getCurrentDate()), tvTravelToDate, "", "dd/MM/yyyy", handler, 10000).show();


            }
        });


        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed check does nothing at all: no request and no message.
                if (validateInputs())
                    flightBookingHistoryCall();
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
            }
        });

    }

    private boolean validateInputs() {
        // Passes if reference number, PNR or customer name is filled, or if both booking dates or
        // both travel dates are set. A single from or to date alone does not pass. The transaction
        // reference field is not read here.
        return !etReferenceNumber.getText().toString().isEmpty() || !etPNRNumber.getText().toString().isEmpty() || !etCustomerName.getText().toString().isEmpty() || (!tvBookingFromDate.getText().toString().isEmpty() && !tvBookingToDate.getText().toString().isEmpty()) || (!tvTravelToDate.getText().toString().isEmpty() && !tvTravelFromDate.getText().toString().isEmpty());
    }

    private void setWidgetReferences() {
        etTransactionReferenceNumber = (EditText) findViewById(R.id.etBookingHistoryTransactionReferenceNumber);
        etReferenceNumber = (EditText) findViewById(R.id.etBookingHistoryReferenceNumber);
        etPNRNumber = (EditText) findViewById(R.id.etBookingHistoryPNRNumber);
        etCustomerName = (EditText) findViewById(R.id.etBookingHistoryCustomerName);
        tvBookingFromDate = (TextView) findViewById(R.id.tvBookingHistoryBookingFromDate);
        tvBookingToDate = (TextView) findViewById(R.id.tvBookingHistoryBookingToDate);
        tvTravelFromDate = (TextView) findViewById(R.id.tvBookingHistoryTravelFromDate);
        tvTravelToDate = (TextView) findViewById(R.id.tvBookingHistoryTravelToDate);
        btnSearch = (Button) findViewById(R.id.btnBookingHistorySearch);
        btnClear = (Button) findViewById(R.id.btnBookingHistoryClear);
    }

    /**
     * Empties every search field except the transaction reference number.
     */
    public void clearSelection() {
        etReferenceNumber.setText("");
        etPNRNumber.setText("");
        etCustomerName.setText("");
        tvTravelFromDate.setText("");
        tvTravelToDate.setText("");
        tvBookingFromDate.setText("");
        tvBookingToDate.setText("");
    }

    private void setTitleBar() {
        getSupportActionBar().setTitle("MY BOKINGS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void flightBookingHistoryCall() {
        // Sends the request with the TicketHistory action. The handler and code 0 are passed so
        // the result comes back to this activity's handler.
        airCmnAsyncTask = new AirCmnAsyncTask(FlightBookingHistory.this, flightBookingHistoryRequest(), Constants.REQUEST_STR_XML_STRING, "TicketHistory", "http://tempuri.org/TicketHistory", "My Bookings", handler, flightBookingHistoryResponseCode);
        AppController.task = airCmnAsyncTask;
        airCmnAsyncTask.execute();
    }

    public String flightBookingHistoryRequest() {
        // Every element is always sent, with blank fields as empty tags. User text is escaped
        // before it is inserted, and the whole string is trimmed.
        return ("<TicketHistoryRequest><SessionID>" + AppController.SessionID + "</SessionID><RefNo>"
                + escapeXml(etReferenceNumber.getText().toString()) + "</RefNo><AirlinePNR>" + escapeXml(etPNRNumber.getText().toString())
                + "</AirlinePNR><BookingFromDate>" + escapeXml(tvBookingFromDate.getText().toString())
                + "</BookingFromDate><BookingToDate>" + escapeXml(tvBookingToDate.getText().toString())
                + "</BookingToDate><DepartureFromDate>" + escapeXml(tvTravelFromDate.getText().toString())
                + "</DepartureFromDate><DepartureToDate>" + escapeXml(tvTravelToDate.getText().toString())
                + "</DepartureToDate><PassengerName>" + escapeXml(etCustomerName.getText().toString())
                + "</PassengerName></TicketHistoryRequest>").trim();
    }

    // Keeps user-entered text from breaking or altering the request XML.
    private static String escapeXml(String value) {
        // The & replacement must come first, or the &lt; made for < would turn into &amp;lt;. For
        // example, a<b&c becomes a&lt;b&amp;c. Quotes need no escaping inside element text.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }


    /**
     * Called from the handler once the task has reported. get() reads the finished task's result
     * and may be called up to three times on the same response. Returns true only when the SAX
     * parse finishes. Every failure path has already shown a toast, so the caller shows nothing
     * more.
     */
    private boolean parseFlightBookingHistoryResponse() {
        try {
            // The status match ignores case. Any status other than Failed goes on to a full parse
            // of the response.
            if (Utils.parseXML(airCmnAsyncTask.get(), Constants.Status).equalsIgnoreCase("Failed")) {
                Utils.showToast(FlightBookingHistory.this, Utils.parseXML(airCmnAsyncTask.get(), "ErrorDesc"));
                return false;
            } else {
                InputStream is = Utils.getInputStream(airCmnAsyncTask.get());
                XMLReader xr = Utils.getXMLReader();
                // The content handler fills XMLParserFlightBookingHistory's static lists, which
                // the result screen and its detail screen read afterwards.
                XMLParserFlightBookingHistory parserFlightBookingHistory = new XMLParserFlightBookingHistory();
                xr.setContentHandler(parserFlightBookingHistory);
                xr.parse(new InputSource(is));
                is.close();
            }
        } catch (InterruptedException e) {
            // Any wait or parse error shows a message to the user and returns false.
            e.printStackTrace();
            Utils.showToast(FlightBookingHistory.this, "Unable to load booking history. Please try again.");
            return false;
        } catch (ExecutionException e) {
            e.printStackTrace();
            Utils.showToast(FlightBookingHistory.this, "Unable to load booking history. Please try again.");
            return false;
        } catch (SAXException e) {
            e.printStackTrace();
            Utils.showToast(FlightBookingHistory.this, "Unable to load booking history. Please try again.");
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Utils.showToast(FlightBookingHistory.this, "Unable to load booking history. Please try again.");
            return false;
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the action bar closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
