/*
 * Shows the result of a flight booking on one screen. The status and reference number come from
 * static fields on AppController. The passenger's first and last name come from the first entry of
 * XMLParserFlightBookTicket's static passenger list. The mobile number and email come from the
 * extras of the launching Intent. onCreate inflates the layout, binds the text views, sets the
 * static Utils.isBookingCompleted flag and then fills the views, so the views must be bound before
 * setValue runs. The action-bar up arrow closes the screen.
 */
package com.telralor.mosmobile.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.Book.XMLParserFlightBookTicket;

public class FlightPaymentStatus extends AppCompatActivity
{

    TextView tvStatus,tvReferenceNumber,tvNotice,tvEmail,tvFirstName,tvLastName,tvMobileNumber;
    Boolean isBlueStarPg = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.flight_booking_status);
        setTitleBar();
        setWidgetReference();
        // Set before setValue, so this shared flag is already true even if reading the passenger
        // data below throws.
        Utils.isBookingCompleted = true;
        setValue();
    }

    private void setTitleBar()
    {
        getSupportActionBar().setTitle("Booking Status");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void getBundleArguments()
    {
    }

    private void setValue() {
        tvStatus.setText(AppController.STATUS);
        tvReferenceNumber.setText("Reference No.  " + AppController.REFERENCE_NUMBER);

        // A null STATUS would throw NullPointerException here. The notice is shown only when the
        // status text matches exactly, ignoring case. Otherwise it keeps the visibility the layout
        // gives it.
        if (AppController.STATUS.equalsIgnoreCase("Booking Under Processing")) {
            tvNotice.setText(MessageConstants.PLEASE_CONTACT_CUSTOMER_CARE);
            tvNotice.setVisibility(View.VISIBLE);
        }

        // Only the first passenger is shown. An empty passenger list makes get(0) throw
        // IndexOutOfBoundsException.
        tvFirstName.setText("First Name :  " + XMLParserFlightBookTicket.passengerDetails.get(0).get(Constants.FirstName));
        tvLastName.setText("Last Name :  "+ XMLParserFlightBookTicket.passengerDetails.get(0).get(Constants.LastName));
        // getStringExtra returns null when the extra is absent, and string concatenation then
        // shows the word null after the label.
        tvMobileNumber.setText("Mobile :  "+ getIntent().getStringExtra(Constants.MobileNumber));
        tvEmail.setText("Email :  " + getIntent().getStringExtra(Constants.Email));

    }

    private void setWidgetReference()
    {
        tvReferenceNumber = (TextView) findViewById(R.id.tvSuccessFullPaymentReferenceNumber);
        tvStatus = (TextView) findViewById(R.id.tvPaymentSuccessFullStatus);
        tvNotice = (TextView) findViewById(R.id.tvSuccessFullPaymentNotice);
        tvFirstName = (TextView) findViewById(R.id.tvPaymentSuccessFullFirstName);
        tvLastName = (TextView) findViewById(R.id.tvPaymentSuccessFullLastName);
        tvMobileNumber = (TextView) findViewById(R.id.tvPaymentSuccessFullMobileNumber);
        tvEmail = (TextView) findViewById(R.id.tvPaymentSuccessFullEmail);
    }

    private void updateBalance()
    {
    }

    private void setOtherPGBookingValue()
    {
    }

    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what == 2)
            {
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow reports android.R.id.home. Finishing returns to the previous screen, and
        // true marks the event as consumed. Every other item goes to the superclass.
        boolean result;
        switch (item.getItemId())
        {
            case android.R.id.home :
                finish();
                result = true;
                break;
            default :
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
