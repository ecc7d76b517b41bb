package com.telralor.mosmobile.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telralor.mosmobile.R;

/**
 * The app's general alert: a title, a message and an OK button that closes it.
 */
public class AlertDialogCustom extends Dialog {
    public AlertDialogCustom(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTitle(null);
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        Button btnOk = (Button) view.findViewById(R.id.btnAlertDialogOk);
        ((TextView) view.findViewById(R.id.tvAlertDialogTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvAlertDialogMessage)).setText(message);
        view.findViewById(R.id.btnDecline).setVisibility(View.GONE);
        btnOk.setText("OK");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogCustom.this.dismiss();
            }
        });
        setContentView(view);
    }
}
