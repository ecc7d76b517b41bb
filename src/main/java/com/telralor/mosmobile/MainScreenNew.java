package com.telralor.mosmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telralor.mosmobile.Activity.BookingHistory.FlightBookingHistory;
import com.telralor.mosmobile.Activity.CancelHistory.FlightCancelHistory;
import com.telralor.mosmobile.Activity.SearchFlightNew;
import com.telralor.mosmobile.Adapter.MainNavigationListAdapter;
import com.telralor.mosmobile.UI.BaseFragment;

/**
 * Home screen that MainActivityNew puts in R.id.container. Its rows are R.array.navigation_list
 * (Flight, My Bookings, Cancel History) and open what the drawer opens for them.
 */
public class MainScreenNew extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_screen_new, container, false);
        ListView lvMainScreen = (ListView) view.findViewById(R.id.lvMainScreenNew);
        lvMainScreen.setAdapter(new MainNavigationListAdapter(getActivity()));
        lvMainScreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    startActivity(new Intent(getActivity(), SearchFlightNew.class));
                } else if (position == 1) {
                    startActivity(new Intent(getActivity(), FlightBookingHistory.class));
                } else if (position == 2) {
                    startActivity(new Intent(getActivity(), FlightCancelHistory.class));
                }
            }
        });
        return view;
    }

    // Not handled here, so MainActivityNew leaves the home screen on Back.
    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }
}
