/*
 * Callback contract that lets callers adjust one calendar cell view for its date.
 */
package com.telralor.mosmobile.CalanderView;

import java.util.Date;

public interface CalendarCellDecorator {
    void decorate(CalendarCellView cellView, Date date);
}
