package com.telralor.mosmobile.UI;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The seat map's tab strip: astuetz's PagerSlidingTabStrip under the app's package.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
