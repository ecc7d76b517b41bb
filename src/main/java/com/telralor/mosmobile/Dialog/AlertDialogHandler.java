/*
 * Builds a generic non-cancelable alert whose title, button labels and message all come from the
 * caller. Pressing OK dismisses it and posts the fixed code 100 to the given Handler. Pressing
 * decline just dismisses, so the Handler receives nothing.
 */
package com.telralor.mosmobile.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telralor.mosmobile.R;

public class AlertDialogHandler extends Dialog {
    public AlertDialogHandler(Context context, String title, String okButton, String decline, String message,Boolean must, final Handler handler) {
        super(context);
        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);
        // Get contents
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alert_dialog, null);

        // Reference layout objects
        Button btnOk = (Button) view.findViewById(R.id.btnAlertDialogOk);
        Button btnDecline = (Button) view.findViewById(R.id.btnDecline);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvAlertDialogTitle);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvAlertDialogMessage);

        // Show contents
        tvTitle.setText(title);
        btnOk.setText(okButton);
        btnDecline.setText(decline);

        // The decline button is only forced visible when must is true; otherwise it keeps the
        // visibility the layout gives it. A null must throws NullPointerException on unboxing.
        if(must){
            btnDecline.setVisibility(View.VISIBLE);
        }
        tvMessage.setText(message);

       // Reference and set Event handlers
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing first means the dialog is already gone when the Handler processes
                // 100, since sendEmptyMessage queues the message instead of running the handler
                // inline.
                AlertDialogHandler.this.dismiss();
                handler.sendEmptyMessage(100);
            }
        });

        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHandler.this.dismiss();
            }
        });

        // Finally set view
        setContentView(view);
    }
}
