/*
 * A dialog that cannot be cancelled. It inflates progress_dialog and fills it with a title, a
 * message, and single-trip and return-trip rows showing route and date. The visibility of each row
 * group is whatever the caller passes. The return row shows the same two airports in reverse
 * order. Pressing back cancels AppController.task if it is running and then closes the dialog.
 */
package com.telralor.mosmobile.UI;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telralor.mosmobile.AppController;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

public class TransparentProgressDialog extends Dialog   {

    private ImageView iv;
    TextView tvTitle, tvMessage, tvSingleTripAirport, tvSingleTripDate, tvReturnTripAirport, tvReturnTripDate;
    LinearLayout llMessage, llSingleTrip, llRoundTrip;

    /**
     * messageEnable, singleTripEnable and roundTripEnable are passed straight to setVisibility, so
     * they must be View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public TransparentProgressDialog(Context context, int messageEnable, int singleTripEnable, int roundTripEnable, String title, String message
    , String fromAirport, String toAirport, String date, String returnDate) {
        super(context, R.style.TransparentProgressDialog);
        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(wlmp);
        setTitle(null);

        // Because the dialog is not cancellable, Dialog's own back handling does not close it;
        // only the explicit dismiss in onBackPressed does.
        setCancelable(false);

        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Window features must be requested before content is added, so this call has to stay
        // ahead of addContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Fills the view fields, so it must run before any of the setVisibility and setText calls
        // below.
        setWidgetReference(view);

        llMessage.setVisibility(messageEnable);
        llSingleTrip.setVisibility(singleTripEnable);
        llRoundTrip.setVisibility(roundTripEnable);

        tvTitle.setText(title);
        tvMessage.setText(message);

        tvSingleTripAirport.setText(fromAirport+ " - "+ toAirport);
        tvSingleTripDate.setText(date);

        // The return leg is built from the same airports swapped, so "from - to" above becomes "to
        // - from" here.
        tvReturnTripAirport.setText(toAirport+ " - "+ fromAirport);
        tvReturnTripDate.setText(returnDate);

        addContentView(view ,params);
    }

    /**
     * Looks up each text and row view by id in the freshly inflated layout.
     */
    private void setWidgetReference(View parentView) {
        tvTitle = (TextView) parentView.findViewById(R.id.tvProgressDialogTitle);
        tvMessage = (TextView) parentView.findViewById(R.id.tvProgreeDialogMessage);

        tvSingleTripAirport = (TextView) parentView.findViewById(R.id.tvProgressDialogSingleTripAirPort);
        tvSingleTripDate = (TextView) parentView.findViewById(R.id.tvProgressDialogDate);

        tvReturnTripAirport = (TextView) parentView.findViewById(R.id.tvProgressDialogRetutnAirport);
        tvReturnTripDate= (TextView) parentView.findViewById(R.id.tvProgressDialogReturnDate);

        llMessage = (LinearLayout) parentView.findViewById(R.id.llProgreeDialogMessage);
        llSingleTrip = (LinearLayout) parentView.findViewById(R.id.llProgressDialogSingleTrip);
        llRoundTrip = (LinearLayout) parentView.findViewById(R.id.llProgreeDialogReturnTrip);


    }

    @Override
    public void onBackPressed() {
        // Cancel the running request before closing the dialog
        if (AppController.task != null) {
            if (AppController.task.getStatus() == AsyncTask.Status.RUNNING) {
                Utils.LOGE("test","OnDialogBackPressed");
                AppController.task.cancel(true);
                // This dismiss is the only path that closes the dialog. When no task exists or the
                // task is not running, back leaves the dialog open.
                dismiss();
            }
        }
        super.onBackPressed();
    }
}
