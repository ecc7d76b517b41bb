/*
 * Builds one tab per flight segment for seat selection. It does this only when
 * XmlParserAdditionalServices.seatMapDetails has at least one row; otherwise the inflated layout
 * is returned with no pager adapter attached. The pager's page count, titles and pages all come
 * from AdditionalServiceSelection.seatStation, while the availability check reads seatMapDetails,
 * so both static lists must be filled before onCreateView runs. Each page is a SeatMapTabItems
 * built from one seatStation entry's from code, to code and flight key.
 */
package com.telralor.mosmobile.Fragments.AdditionalServices;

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

    private static SeatMapSelection instance;
    ViewPager viewPager;
    PagerSlidingTabStrip tab;
    /**
     * Reacts only to message 0, and only by logging.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Utils.LOGE("test", "Call");
            }
        }
    };

    public static SeatMapSelection getInstance() {
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Mint.initAndStartSession(getActivity(), Constants.API_KEY);
        View view = inflater.inflate(R.layout.seat_map_selection, null);
        instance = this;
        setHasOptionsMenu(true);

        // When the check fails, tab and viewPager stay null, and the screen shows the bare layout.
        if (checkHasSeatSelectionAvailable()) {
            setWidgetReferences(view);
            setWidgetEventHandler();
        }


        return view;
    }

    /**
     * True only when at least one seat-map row was parsed; an empty list means the tabs are not
     * set up.
     */
    private boolean checkHasSeatSelectionAvailable() {

        if (XmlParserAdditionalServices.seatMapDetails.size() > 0) {
            return true;

        } else {
            return false;
        }
    }

    private void setWidgetEventHandler() {

    }

    private void setWidgetReferences(View view) {
        tab = (PagerSlidingTabStrip) view.findViewById(R.id.tbSeatSelectionTab);
        viewPager = (ViewPager) view.findViewById(R.id.seatSelectionPager);
        // Uses the child fragment manager because the pages are fragments nested inside this
        // fragment.
        SeatSelectionPagerAdapter adapter = new SeatSelectionPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // The tab strip is bound only after the pager has its adapter, so the adapter's titles are
        // in place when binding.
        tab.setViewPager(viewPager);
    }

    private class SeatSelectionPagerAdapter extends FragmentPagerAdapter {

        SeatSelectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Labels each tab "FROM - TO" from the seatStation entry at that position, e.g. codes
            // AAA and BBB give "AAA - BBB".
            return AdditionalServiceSelection.seatStation.get(position).get(Constants.FromAirportCode)+" - "+AdditionalServiceSelection.seatStation.get(position).get(Constants.ToAirportCode);
        }

        @Override
        public Fragment getItem(int itemPosition) {
            Utils.LOGE("test","Tabasad");
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position;
            // the three values reach the page through its arguments, so a recreated page keeps
            // them.
            return new SeatMapTabItems(AdditionalServiceSelection.seatStation.get(itemPosition).get(Constants.FromAirportCode),AdditionalServiceSelection.seatStation.get(itemPosition).get(Constants.ToAirportCode),AdditionalServiceSelection.seatStation.get(itemPosition).get(Constants.ServiceFlightKey));
        }

        @Override
        public int getCount() {
            // The count must match seatStation, because getPageTitle and getItem index that list
            // directly.
            return AdditionalServiceSelection.seatStation.size();
        }
    }

}
