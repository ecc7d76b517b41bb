/*
 * Shows one tab per flight segment listed in AdditionalServiceSelection.seatStation. Each tab
 * holds a SeatMapTabItems page built from that segment's origin code, destination code and service
 * flight key. The pager and tab strip are wired only when
 * XmlParserAdditionalServices.seatMapDetails is non-empty; otherwise the inflated layout is
 * returned with no adapter attached. The fragment whose view was created last is kept in a static
 * field for getInstance.
 */
package com.telralor.mosmobile.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telralor.mosmobile.Activity.AdditionalServiceSelection;
import com.telralor.mosmobile.Constants.Constants;
import com.telralor.mosmobile.R;
import com.telralor.mosmobile.UI.PagerSlidingTabStrip;
import com.telralor.mosmobile.Utils.Utils;
import com.telralor.mosmobile.Xmlparser.XmlParserAdditionalServices;
import com.splunk.mint.Mint;

public class SeatMapSelection extends Fragment {
    /**
     * Set in onCreateView, so it is null until a view has been created.
     */
    private static SeatMapSelection instance;

    PagerSlidingTabStrip tab;
    ViewPager viewPager;

    public static SeatMapSelection getInstance() {
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Mint.initAndStartSession(getActivity(), Constants.API_KEY);
        View view = inflater.inflate(R.layout.seat_map_selection, null);
        instance = this;
        setHasOptionsMenu(true);

        // With no seat map data the pager is left without an adapter, so no tabs appear.
        if (checkHasSeatSelectionAvailable()) {
            setWidgetReferences(view);
            setWidgetEventHandler();
        }
        return view;
    }

    /**
     * method to check whether flight has seat map details available
     *
     * @return hasSeatDetailsAvailable
     */
    private boolean checkHasSeatSelectionAvailable() {
        // Relies on the parser's static seatMapDetails having been filled before this view is
        // created.
        boolean hasSeatDetailsAvailable = XmlParserAdditionalServices.seatMapDetails.size() > 0;
        return hasSeatDetailsAvailable;
    }

    /**
     * seat selection pager adapter
     */
    private class SeatSelectionPagerAdapter extends FragmentPagerAdapter {

        SeatSelectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Builds the title from the origin and destination codes, for example 'AAA - BBB'.
            return AdditionalServiceSelection.seatStation.get(position).get(Constants.FromAirportCode) + " - " + AdditionalServiceSelection.seatStation.get(position).get(Constants.ToAirportCode);

        }

        @Override
        public Fragment getItem(int itemPosition) {

            Utils.LOGE("test", "Tabasad");
            // FragmentPagerAdapter calls this only when the child FragmentManager holds no
            // fragment for the position yet, so each segment's page is usually built once and then
            // reused.
            return new SeatMapTabItems(AdditionalServiceSelection.seatStation.get(itemPosition).get(Constants.FromAirportCode), AdditionalServiceSelection.seatStation.get(itemPosition).get(Constants.ToAirportCode), AdditionalServiceSelection.seatStation.get(itemPosition).get(Constants.ServiceFlightKey));
        }

        @Override
        public int getCount() {

            return AdditionalServiceSelection.seatStation.size();
        }

    }

    /**
     * method to set widget event handler
     */
    private void setWidgetEventHandler() {

    }

    /**
     * method to set widget references
     *
     * @param view - view
     */
    private void setWidgetReferences(View view) {
        tab = (PagerSlidingTabStrip) view.findViewById(R.id.tbSeatSelectionTab);
        viewPager = (ViewPager) view.findViewById(R.id.seatSelectionPager);
        // Pages live inside this fragment, so they are managed by the child fragment manager.
        SeatSelectionPagerAdapter adapter = new SeatSelectionPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // The adapter is attached first, so the tab strip is linked to a pager that already has
        // its pages.
        tab.setViewPager(viewPager);

    }

    /**
     * Handler bound to the looper of the thread that constructs the fragment. A message with what
     * equal to 0 only writes a log line, and other codes do nothing beyond the base handling.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0)
            {
                Utils.LOGE("test","Call");
            }
        }
    };

}
