/*
 * A dialog with no title that shows a CalendarPickerView and writes the picked day into the
 * caller's TextView as dd/MM/yyyy, then closes. Date strings from the caller are turned into Dates
 * by getDate, and the first highlighted day comes from getSelectedDate. onDateSet writes the same
 * format from separate year, month and day numbers.
 */
package com.telralor.mosmobile.UI;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.TextView;

import com.telralor.mosmobile.CalanderView.CalendarPickerView;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.Utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarViewPickerDialog extends Dialog {
    android.widget.TextView tvDate;
    Context context;
    String selectedDate;

    CalendarPickerView calendarPickerView;

    public CalendarViewPickerDialog(Context context, String preSelDate, String prePressedDate, TextView tvDate, String selectedDate) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTitle(null);
        this.tvDate = tvDate;
        this.context = context;
        this.selectedDate= selectedDate;
        getSelectedDate();

        calendarPickerView = (CalendarPickerView) LayoutInflater.from(context).inflate(R.layout.calendar_picker_view, null);

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar lastDate = Calendar.getInstance();

        // Both bound strings and the starting selection go through getDate, so any string that
        // does not parse becomes the current moment rather than failing.
        calendarPickerView.init(getDate(preSelDate), getDate(prePressedDate))
                .withSelectedDate(getDate(getSelectedDate()));

        // Picking a day formats it with the same dd/MM/yyyy pattern that getDate parses, so the
        // TextView text can be fed back in as the next selected date.
        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                tvDate.setText(formatter.format(date));
                dismiss();
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });


        setContentView(calendarPickerView);
    }

    /**
     * Chooses the starting date in priority order: the selectedDate given to the constructor, then
     * any text already in tvDate, then Utils.getCurrenttDate(). selectedDate must be non-null, and
     * an empty string means none was given.
     */
    private String getSelectedDate() {

        String selctedDate = "";
        if(!selectedDate.equalsIgnoreCase("")) {
            selctedDate = selectedDate;
        }else if(!tvDate.getText().toString().equalsIgnoreCase("")) {
            Log.e("tag", "TiS is");
            selctedDate =  tvDate.getText().toString();
        }else{
            selctedDate =  Utils.getCurrenttDate();
        }

        return selctedDate;
    }

    /**
     * Parses a dd/MM/yyyy string. On ParseException it logs the trace and returns the current
     * moment, so callers always get a Date back.
     */
    public Date getDate(String strDate) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();

        Date date = null;

        try {
            date = dateFormat.parse(strDate);

        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }

        return date;
    }

    /**
     * monthOfYear is zero-based and gets 1 added. Day and month are zero-padded to two digits, so
     * dayOfMonth 5 with monthOfYear 0 gives "05/01/" followed by the year, and dayOfMonth 12 with
     * monthOfYear 10 gives "12/11/" followed by the year.
     */
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {

        if (monthOfYear < 9) {

            if (dayOfMonth <= 9) {
                tvDate.setText("0" + dayOfMonth + "/" + "0" + (monthOfYear + 1) + "/" + year);
            } else {
                tvDate.setText(dayOfMonth + "/" + "0" + (monthOfYear + 1) + "/" + year);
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
        // The window can be null, so the fade animation is applied only when one exists.
        if (getWindow() != null)
            getWindow().setWindowAnimations(R.style.dialog_animation_fade);
    }
}
