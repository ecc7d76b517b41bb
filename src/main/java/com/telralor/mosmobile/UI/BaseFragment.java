/*
 * Fragments that extend this class listen for an "OnBackPressed" broadcast while they are resumed.
 * On each one they ask the subclass whether it handles back, then reply with an "acknowledgement"
 * broadcast that carries the answer and passes the incoming "isBackAsUp" flag back unchanged. The
 * receiver is registered in onResume and unregistered in onPause, so only a fragment in front
 * answers.
 */
package com.telralor.mosmobile.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    /**
     * Holds the answer from the most recent onFragmentBackPressed call made by the receiver.
     */
    public boolean isExit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        getActivity().registerReceiver(brOnBackPress, new IntentFilter("OnBackPressed"));
        super.onResume();
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(brOnBackPress);
        super.onPause();
    }

    public abstract boolean onFragmentBackPressed();

    // Asks the fragment whether it handles back and reports the answer to the activity
    BroadcastReceiver brOnBackPress = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            isExit = onFragmentBackPressed();

            Intent i = new Intent("acknowledgement");

            // The flag defaults to false when the incoming broadcast does not carry it.
            boolean isHomeAsBackPress = intent.getBooleanExtra("isBackAsUp", false);

            i.putExtra("acknowledgement", isExit);
            i.putExtra("isBackAsUp", isHomeAsBackPress);
            getActivity().sendBroadcast(i);
        }
    };
}
