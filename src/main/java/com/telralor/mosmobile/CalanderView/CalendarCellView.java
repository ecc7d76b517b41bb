package com.telralor.mosmobile.CalanderView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A day cell of the date picker: times-square's CalendarCellView under the app's package.
 */
public class CalendarCellView extends com.squareup.timessquare.CalendarCellView {
    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
