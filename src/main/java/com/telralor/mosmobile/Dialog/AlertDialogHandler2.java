/*
 * Works like the generic alert, but inflates the payment variant of the layout and drops the
 * window title. Pressing OK posts a code chosen by the caller instead of a fixed one. Decline only
 * dismisses, so the Handler receives nothing in that case.
 */
package com.telralor.mosmobile.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telralor.mosmobile.R;

public class AlertDialogHandler2 extends Dialog {
    public AlertDialogHandler2(Context context, String title, String okButton, String decline, String message, Boolean must, final Handler handler,final int code) {
        super(context);
        setTitle(null);
        // This must run before setContentView below, because window features cannot be requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setOnCancelListener(null);
        // Get contents
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.alert_dialog_payment, null);

        // Reference layout objects
        Button btnOk = (Button) view.findViewById(R.id.btnAlertDialogOk);
        Button btnDecline = (Button) view.findViewById(R.id.btnDecline);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvAlertDialogTitle);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvAlertDialogMessage);

        // Show contents
        tvTitle.setText(title);
        btnOk.setText(okButton);
        btnDecline.setText(decline);

        // This only turns the decline button on. When must is false its visibility comes from the
        // layout, and a null must fails on unboxing.
        if(must){
            btnDecline.setVisibility(View.VISIBLE);
        }
        tvMessage.setText(message);

       // Reference and set Event handlers
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialogHandler2.this.dismiss();
                // The code is sent after dismiss, so whatever the Handler does with it runs with
                // the dialog already closed.
                handler.sendEmptyMessage(code);
            }
        });

        btnDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHandler2.this.dismiss();
            }
        });

        // Finally set view
        setContentView(view);
    }
}
