package com.telralor.mosmobile.CalanderView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The date picker: times-square's CalendarPickerView under the app's package.
 */
public class CalendarPickerView extends com.squareup.timessquare.CalendarPickerView {
    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
