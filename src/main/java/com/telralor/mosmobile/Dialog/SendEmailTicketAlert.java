/*
 * Collects a mobile number, an email address or both to send the ticket for a reference number,
 * with an option to leave the fare out. The constructor first stores the widgets in fields and
 * only then attaches listeners, because the listeners read those fields. Pressing send checks
 * connectivity and validates the entries. When they pass, it starts SendEmailTicketTask and closes
 * the dialog; any failed check leaves the dialog open behind an alert.
 */
package com.telralor.mosmobile.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.telralor.mosmobile.AsyncTask.SendEmailTicketTask;
import com.telralor.mosmobile.Constants.MessageConstants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

public class SendEmailTicketAlert extends Dialog {

    EditText etMobileNumber,etEmail;
    CheckBox cbSendMailWithOutFare;
    Button btnSendMail;
    ImageView ivClose;
    /**
     * The click listener needs this for the connectivity check, the alerts and the task.
     */
    Context context;
    public String referenceNumber = "";

    public SendEmailTicketAlert(Context context,String referenceNumber) {
        super(context);
        setTitle(null);
        this.referenceNumber = referenceNumber;
        this.context = context;
        setCancelable(false);
        setOnCancelListener(null);
        // Get contents
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.send_mail_ticket_dialog, null);
        setWidgetEventHandler(view);
        bindWidgetEventHandler();

        // Finally set view

        setContentView(view);
    }
    @Override
    public void onStart() {
        super.onStart();
        // The guard covers a dialog with no window. The fade animation is set again on every
        // start, not just once.
        if(getWindow()!=null)
        {
            getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        }
    }
    private void setWidgetEventHandler(View view)
    {
        etMobileNumber = (EditText) view.findViewById(R.id.etSendMailTicketMobileNumber);
        etEmail= (EditText) view.findViewById(R.id.etSendMailTicketEmailId);
        cbSendMailWithOutFare = (CheckBox) view.findViewById(R.id.cbSendMailTicketWithoutFare);
        btnSendMail = (Button) view.findViewById(R.id.btnSendMailTicket);
        ivClose = (ImageView) view.findViewById(R.id.ivSendMailTicketClose);
    }
    private void bindWidgetEventHandler()
    {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendEmailTicketAlert.this.dismiss();
            }
        });
       btnSendMail.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {


               if(Utils.isOnlineWithAlert(context)) {

                   String email = etEmail.getText().toString();
                   String mobileNumber = etMobileNumber.getText().toString();

                   if (mobileNumber.equalsIgnoreCase("") && email.equalsIgnoreCase("")) {
                       Utils.showAlert(context, MessageConstants.ERR_Invalid_Entry, "Please enter at-least entry");
                   } else {
                       if (mobileNumber.equalsIgnoreCase("") || isValidPhoneNumber(mobileNumber)) {
                           if (email.equalsIgnoreCase("") || isValidEmail(email)) {

                               // The last two flags are false for an empty field, which tells the
                               // task which channels to use. The dialog closes as soon as the task
                               // starts, without waiting for its result.
                               new SendEmailTicketTask(context,mobileNumber, email, referenceNumber, cbSendMailWithOutFare.isChecked(), isValidEmail(email), isValidPhoneNumber(mobileNumber)).execute();
                               SendEmailTicketAlert.this.dismiss();

                           } else {
                               Utils.showAlert(context, MessageConstants.ERR_Invalid_Entry, "Please enter valid email-id or mobile number");
                           }
                       } else {
                           Utils.showAlert(context, MessageConstants.ERR_Invalid_Entry, "Please enter valid email-id or mobile number");
                       }
                   }
               }
           }
       });


    }
    public boolean isValidPhoneNumber(CharSequence target) {
        // The length must be exactly ten before Patterns.PHONE is tried, so a number written with
        // a leading + and country code fails on length alone.
        return (target.length() != 10) ? false : android.util.Patterns.PHONE.matcher(target).matches();
    }
    public boolean isValidEmail(CharSequence target) {
        return (target == null) ? false : android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

}
