/*
 * Shows a non-cancelable confirmation before paying through the payment gateway, with the password
 * field hidden and the title and message text fixed in code. Confirming dismisses the dialog and
 * then posts the caller's code as an empty message to the caller's Handler. Declining only
 * dismisses, so the caller hears nothing back.
 */
package com.telralor.mosmobile.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telralor.mosmobile.Activity.FlightPayment;
import com.telralor.mosmobile.R;

public class AlertConfirmPayment extends Dialog {

    public AlertConfirmPayment(Context context, final Handler handler, final int code) {
        super(context);
        setTitle(null);
        // Requesting no title has to happen before setContentView at the end, because Android
        // rejects window feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setOnCancelListener(null);
        // Get contents
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alert_confirm_payment, null);

        // Reference layout objects
        Button btnOk = (Button) view.findViewById(R.id.btnAlertConfirmPaymentOk);
        Button btnCancel = (Button) view.findViewById(R.id.btnAlertConfirmPaymentDecline);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvAlertConfirmPaymentTitle);
        TextView tvMessage = (TextView) view.findViewById(R.id.textView29);
        EditText etTransactionPassword = (EditText) view.findViewById(R.id.etAlertConfirmPaymentTransactionPassword);
        // The layout carries a transaction password field that this confirmation does not use, so
        // it is removed from the layout space.
        etTransactionPassword.setVisibility(View.GONE);
        tvMessage.setText("Are you sure want to Pay through Multilink Payment Gateway ?");
        tvTitle.setText("Confirm");

        // Reference and set Event handlers
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FlightPayment fltPayment = (FlightPayment) context;

                AlertConfirmPayment.this.dismiss();
                // The code is whatever the caller passed, which lets one Handler tell this
                // confirmation apart from its other messages.
                handler.sendEmptyMessage(code);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertConfirmPayment.this.dismiss();
            }
        });


        // Finally set view
        setContentView(view);
    }
}
