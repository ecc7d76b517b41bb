/*
 * Modal date picker: it seeds a CalendarPickerView with a range and an initial selection taken
 * from dd/MM/yyyy strings. On a tap it writes the date to the caller's TextView in the caller's
 * format, sends the caller's code to the Handler and dismisses itself. onDateSet is a separate
 * path that writes a zero-padded dd/MM/yyyy string straight to that same TextView.
 */
package com.telralor.mosmobile.CalanderView;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarViewPickerDialog extends Dialog {
    TextView tvTitle, tvDate;
    Context context;
    CalendarPickerView calendarPickerView;
    String selectedDate;

    public CalendarViewPickerDialog(final Context context, String title, String fromDate, String toDate, TextView tvDate, String selectedDate, final String dateFormat, final Handler handler, final int code) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTitle(null);

        // These fields must be set before the log line below, because getSelectedDate reads both
        // selectedDate and tvDate.
        this.tvDate = tvDate;
        this.context = context;
        this.selectedDate = selectedDate;

        Log.e("tag", "TiS is" + getSelectedDate());

        View view = LayoutInflater.from(context).inflate(R.layout.calendar_picker_view, null);
        calendarPickerView = (CalendarPickerView) view.findViewById(R.id.calendar_view);
        tvTitle = (TextView) view.findViewById(R.id.tvCalenderPickerViewTitle);
        tvTitle.setText(title);
        Calendar lastCal = Calendar.getInstance();
        lastCal.add(Calendar.YEAR, 1);
        Calendar nextYear = Calendar.getInstance();

        // All three dates go through getDate, so each must be dd/MM/yyyy; any that fails to parse
        // becomes the current moment rather than aborting the dialog.
        calendarPickerView.init(getDate(fromDate), getDate(toDate)).withSelectedDate(getDate(getSelectedDate()));

        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
                tvDate.setText(formatter.format(date));
                // The message carries only the code, so the receiver has to read the new date from
                // tvDate.
                handler.sendEmptyMessage(code);
                CalendarViewPickerDialog.this.dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });


        setContentView(view);

    }

    /**
     * Precedence is a non-empty selectedDate, then non-empty tvDate text, then
     * Utils.getCurrentDate(); selectedDate must not be null or isEmpty throws.
     */
    private String getSelectedDate() {
        if (!selectedDate.isEmpty()) {
            return selectedDate;
        } else if (!tvDate.getText().toString().equalsIgnoreCase("")) {
            return tvDate.getText().toString();
        } else {
            return Utils.getCurrentDate();
        }
    }

    /**
     * Parse failures are printed and replaced by new Date(), so a parsed result is never null
     * whatever the input text.
     */
    public Date getDate(String strDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date=null;
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            date=new Date();
        }
        return date;
    }

    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so one is added and indexes below 9 (January to September)
        // get a leading zero; for example year 2024, month 8, day 5 gives 05/09/2024, while month
        // 9 gives 10 unpadded.
        if (monthOfYear < 9) {
            if (dayOfMonth <= 9) {
                tvDate.setText("0" + dayOfMonth + "/0" + (monthOfYear + 1) + "/" + year);
            } else {
                tvDate.setText(dayOfMonth + "/0" + (monthOfYear + 1) + "/" + year);
            }
        } else {
            if (dayOfMonth <= 9) {
                tvDate.setText("0" + dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            } else {
                tvDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        }
    }

}
