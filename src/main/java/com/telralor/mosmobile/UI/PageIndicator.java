package com.telralor.mosmobile.UI;

import android.support.v4.view.ViewPager;

/**
 * Indicator bound to a ViewPager; it is itself a page-change listener so it can follow and forward
 * page events.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    public void setViewPager(ViewPager viewPager);

    /**
     * Binds to viewPager and starts at initialPosition.
     */
    public void setViewPager(ViewPager viewPager, int initialPosition);

    /**
     * Set the current page of both the ViewPager and indicator.
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    public void notifyDataSetChanged();
}
