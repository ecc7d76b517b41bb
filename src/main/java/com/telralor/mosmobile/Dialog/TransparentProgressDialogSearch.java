/*
 * Shows a full-width transparent progress dialog while a search runs, optionally with a message
 * and single-trip or return-trip route lines. The caller chooses which sections appear by passing
 * visibility values, and the same two airports fill both route lines in opposite order. A back
 * press while the AsyncTask held in AppController is running cancels that task and closes the
 * dialog.
 */
package com.telralor.mosmobile.Dialog;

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

public class TransparentProgressDialogSearch extends Dialog{

    private ImageView iv ;

    TextView tvTitle,tvMessage,tvSingleTripAirport,tvSingleTripDate,
            tvReturnTripAirport,tvReturnTripDate;
    LinearLayout llMessage,llSingleTrip,llRoundTrip;

    public TransparentProgressDialogSearch(Context context, int msgVisible, int singleTripVisible,
                                           int roundTripVisible, String title, String message, String fromAirport, String toAirport, String date, String returnDate) {
        // The TransparentProgressDialog style supplies the window look, and the window gravity is
        // then narrowed to horizontal centering.
        super(context,R.style.TransparentProgressDialog);
        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(wlmp);
        setTitle(null);
        setCancelable(false);

        // Get contents
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.progress_dialog_search, null);
        LinearLayout.LayoutParams layout_description = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);


        // This is requested before addContentView below, because window features cannot be added
        // once content is present.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setWidgetReference(view);
        // These ints go straight to setVisibility, so callers must pass View.VISIBLE,
        // View.INVISIBLE or View.GONE.
        llMessage.setVisibility(msgVisible);
        llSingleTrip.setVisibility(singleTripVisible);
        llRoundTrip.setVisibility(roundTripVisible);

        tvTitle.setText(title);
        tvMessage.setText(message);

        tvSingleTripAirport.setText(fromAirport + " - "+ toAirport );
        tvSingleTripDate.setText(date);

        // The return leg reverses the pair: from "AAA" and to "BBB" give "AAA - BBB" above and
        // "BBB - AAA" here.
        tvReturnTripAirport.setText( toAirport + " - "+ fromAirport );
        tvReturnTripDate.setText(returnDate);

        // MATCH_PARENT on both axes makes the inflated view fill the dialog window instead of
        // wrapping its content.
        addContentView(view, layout_description);
    }

    private void setWidgetReference(View view){

        tvTitle = (TextView) view.findViewById(R.id.tvProgressDialogTitle);
        tvMessage = (TextView) view.findViewById(R.id.tvProgreeDialogMessage);
        tvSingleTripAirport = (TextView) view.findViewById(R.id.tvProgressDialogSingleTripAirPort);
        tvSingleTripDate = (TextView) view.findViewById(R.id.tvProgressDialogDate);

        tvReturnTripAirport = (TextView) view.findViewById(R.id.tvProgressDialogRetutnAirport);
        tvReturnTripDate = (TextView) view.findViewById(R.id.tvProgressDialogReturnDate);

        llMessage = (LinearLayout) view.findViewById(R.id.llProgreeDialogMessage);
        llSingleTrip = (LinearLayout) view.findViewById(R.id.llProgressDialogSingleTrip);
        llRoundTrip = (LinearLayout) view.findViewById(R.id.llProgreeDialogReturnTrip);
    }
    @Override
    public void onBackPressed() {
        // Back only has an effect while the shared task is running: it requests cancellation with
        // interruption and dismisses the dialog. Because the dialog is not cancelable, the base
        // call below does not close it, so otherwise back is ignored.
        if(AppController.getInstance().task!=null &&
                AppController.getInstance().task.getStatus()== AsyncTask.Status.RUNNING)
        {
            Utils.LOGE("test","OnDialogBackPressed");
            AppController.getInstance().task.cancel(true);
            TransparentProgressDialogSearch.this.dismiss();
        }
        super.onBackPressed();
    }

}
